/*
 * Runs timeline-based video playback for one device. The intent chooses the host and channel, and
 * initView builds the menus, seek bars and timeline. The presenter is started only after an
 * optional device wake and a time-zone check have finished. Seek bars, the timeline delegate,
 * menus and popups turn user actions into presenter calls on the selected surface, and the
 * presenter sends state back through the view methods that update buttons, bars and the timeline.
 * Orientation comes from a sensor listener plus an observer on the auto-rotate setting, and
 * onConfigurationChanged rebuilds the portrait or landscape layout on every change. Shared fields
 * such as the storage type, playback-complete flag, drag flag and cached file list decide which
 * controls are visible.
 */
package com.dradatro.newplayback.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ScreenFoldManager;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.dradatro.aisearch.searchlist.view.PMSearchSliderPopupView;
import com.dradatro.guide.PBMPlayBackGuidePopupView;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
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
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclstring.StringTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.utils.AlarmTypeUtil;
import com.dradatro.utils.PMLocalConfigUtil;
import com.dradatro.utils.WonderfulMomentsH5Util;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.TimeZone;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dradatro.menu.utils.PMFishEyePlaceUtil;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import org.greenrobot.eventbus.EventBus;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.statisticmodule.manager.StatisticManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import androidx.constraintlayout.widget.ConstraintSet;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.SmartPicQueryResult;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.dradatro.aisearch.filter.view.PlayBackAISearchFilterViewActivity;
import com.dradatro.utils.PBMBinocularSplitHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.concurrent.TimeUnit;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import razerdp.basepopup.BasePopupWindow;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.dradatro.utils.LanguageUtil;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.Collections;
import java.util.Comparator;
import android.view.Gravity;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import androidx.core.app.ActivityCompat;
import com.mobile.commonlibrary.common.eventbus.APChannelChangeMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import android.app.Activity;
import android.net.Uri;
import com.blankj.utilcode.util.BarUtils;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

/**
 * Playback screen that implements the view contract and serves as the delegate for each menu,
 * popup and seek bar it hosts, so their callbacks all arrive on this one object.
 *
 * Playback screen that ties the video screen, menus and timeline to the presenter by implementing
 * their delegates.
 *
 * Playback screen that implements the presenter's view contract and the delegates of its menus,
 * timeline and video screen. Screen orientation follows the sensor unless the screen is locked or
 * system auto-rotate is off.
 *
 * 功能描述：回放主界面
 *
 * Playback screen for the new playback style. It implements the view side of PlaybackNewContract
 * and the callbacks of every menu, popup and split view, and forwards user actions to the
 * presenter together with the currently selected surface.
 *
 * Timeline-style playback screen. It is the delegate for its menus, popups, channel lists and
 * video screen, and forwards their actions to PBMNewPlaybackPresenter. Most handlers log and
 * return early when the presenter is null.
 *
 * Playback screen that acts as the presenter's view and as delegate for its menus, video screen,
 * timeline and pop-ups. Most callbacks pass work to the presenter and return early, with a log,
 * when no presenter is set.
 *
 * Playback screen that relays menu, video-screen and popup callbacks to PBMNewPlaybackPresenter.
 * Most handlers check for a null presenter and log or return instead of throwing, so callbacks
 * that arrive before the presenter exists are ignored.
 *
 * Playback screen that ties the video screen, menus, seek bar and popups to
 * PBMNewPlaybackPresenter. It also opens the cloud storage purchase and recording configuration
 * pages for the selected device.
 */
public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackNewView,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener, PMSplitView.PMSplitDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    /**
     * Root constraint layout. changeTimeLineOrientation clones its constraints and re-anchors the
     * timeline inside it on every orientation change.
     */
    private ConstraintLayout rootLayout;
    /**
     * Holds the video area. ratioReset clones its constraints to bring back the 16:9 ratio in
     * portrait, and the portrait channel popup uses screen height minus this group's height when
     * there is no timeline.
     */
    private ConstraintLayout videoGroup;
    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog recordAlertDialog;
    /**
     * Surface waiting for a capture while the storage permission dialog is open. The dialog is
     * built only once, so its OK callback reads this field to act on the surface from the most
     * recent request rather than the first one.
     */
    private VideoSufaceView pictureSurfaceView;
    /**
     * Surface waiting for a recording while the record permission dialog is open. It is read by
     * the dialog's OK callback for the same reason as pictureSurfaceView.
     */
    private VideoSufaceView recordSurfaceView;
    /**
     * Container that gets a new splash view added on every capture effect.
     */
    private FrameLayout mConstraintLayout;
    /**
     * Video content frame that is resized by orientation. It fills the parent in landscape, is
     * 16:9 in portrait, or takes a helper-computed height when a binocular split style is applied.
     */
    private FrameLayout flItemRlContent;

    private ImageView mIvVerBack;
    public RPMFishEyeHorView mRpmHorFishEyeView;                 //横屏鱼眼
    public RPMFishEyeHorView mRpmVarFishEyeView;                 //竖屏鱼眼
    // 视频画面
    private VideoScreen mVideoScreen;                           //视频组件
    /**
     * True while a storage permission request started from a permission dialog is running. onPause
     * then leaves the landscape channel popup open instead of dismissing it.
     */
    private boolean isRunPermission;
    /**
     * Only when this is set does the next portrait configuration restore the 16:9 ratio. Both
     * landscape and changeScreenWindowStyle set it.
     */
    private boolean isRatioChanged = false;                     //是否切换了画面比例
    private List<ChannelBean> mChannelBeanList;                 //通道视频UI展示
    // 设备号
    private String mHostId;        //主机号
    /**
     * Last playback time zone id applied to timeline times. It starts as null, so the first lookup
     * in touchMoveLine or onMoveTimeShaftChange always counts as a change.
     */
    private String currentTimeZone;

    private PBMVerMenu mPbmVerMenu;                      //竖屏下方菜单
    private PBMMidMenu mPbmMidMenu;                      //竖屏中部菜单
    private PBMHorTopMenu mPbmHorTopMenu;                      //横屏上面菜单
    private PBMVerChannelListView mPbmVerChannelView;    //竖屏底部设备Tree(可折叠)
    private PBMHorRouteView mPbmHorRouteView;    //横屏左侧设备Tree(可折叠)

    private PBMHorRightMenu mPbmHorRightMenu;            //横屏右面菜单栏
    private ShowCapturePopupWindow captureView;//截图界面
    private ShowRecordCapturePopupWindow recordCaptureView;

    View timeLineleftEmptyView;

    private ScreenFoldManager screenFoldManager;//处理折叠屏

    /**
     * Falls back to 1 when the intent gives 0 or no value. It is used as the fallback channel for
     * mode switches, the cloud record query in initView and wonderful moments.
     */
    private int channelNumber;             //通道号

    private CalendarWindow mCalendarHorWindow;   //横屏日历
    private PMSearchSliderPopupView pmSearchSliderPopupView; //ai检索帅选界面


    private PBMPlayBackGuidePopupView modeGuidePopupView;    //模式切换引导界面
    private DecrpyAlertDialog decrpyAlertDialog;             //加密弹框
    private VideoSufaceView decrpySurfaceView;
    private AssAlertDialog dialog;
    private AssAlertDialog changeModeDialog;
    private AssAlertDialog turnOffDialog;
    private AssAlertDialog upDownSplitModeDialog;
    private PBMNewPlaybackPresenter presenter;
    /**
     * Replaced by updateTimeShaft on every file update and sorted newest end time first. After the
     * first update it is an empty list rather than null when no files were found.
     */
    private List<TimeLineFileBean> lineFileBeans;    //录像文件列表

    private ScreenBroadcastReceiver screenReceiver;//锁屏解锁广播监听
    /**
     * 生命周期 广播
     */
    private LifecyclerBroadcastReceiver lifecyclerReceiver;

    private boolean isLockScreen = false;//是否锁屏

    /**
     * Storage type shown by the timeline. Value 1 takes the cloud branches and 0 counts as device
     * storage for AI search. setStorageType sends any value other than 1 down the device branch.
     */
    private int mCurrentStorageType = 0;
    private GroupChannel groupChannel;
    private PBMStreamTypeView mPBMStreamTypeView;
    private PBMStreamTypeView mPBMHorStreamTypeView;
    private String curPicName;

    /**
     * Last alarm type list pushed by the presenter. It is reused when the record type popup opens,
     * before a fresh list arrives.
     */
    private ArrayList<Integer> alarmTypes;


    /**
     * Same value as the literal request code used by showLocationDialog and checked in
     * onRequestPermissionsResult.
     */
    private static final int GET_WIFI_PERMISSION = 10;
    /**
     * Set to the current time when the activity object is created, not when it is shown.
     *
     * Holds the time of the latest user seek, recalculated on every drag.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    //是否支持人脸布控，isSupportFaceSearch是否支持人脸检索，isSupportHumanBodySearch是否支持人体检索，isSupportCarSearch是否支持车辆检索
    private boolean isSupportAISearch;
    private boolean isSupportCarSearch;
    private boolean isSupportHumanBodySearch;

    private boolean isSupportFaceSearch;
    //是否在拖动seekbar播放
    private boolean isSeekBarTouch;
    /**
     * Set when the selected surface finishes playing and cleared when a new bar length is set or
     * the bar is shown. In landscape the seek bar container is hidden only while this is true.
     */
    private boolean isPlayBackComplete;
    //拖拽播放进度条父容器
    private RelativeLayout rlHorSeekBar;
    private SeekBar playBackTimeSeekbar;
    private SeekBar horPlayBackTimeSeekbar;

    /**
     * Set when an AI search result detail page is opened. onResume then refreshes that one result
     * item and clears the flag.
     */
    private boolean isToDetail;
    private GroupInfo groupInfo;

    /**
     * Last sensor orientation bucket: 0, 90, 180, 270 or ORIENTATION_UNKNOWN. Readings that fall
     * between the buckets leave it unchanged.
     */
    private int mOrientation;
    private boolean mIsLANDSCAPE; //是否横屏
    private TextView tvHorPlayBack;
    private RelativeLayout rlHorBottom;
    private StringTextView tvHorSeekPlayTime;
    private StringTextView tvHorSeekbarCurtime;
    private StringTextView tvHorSeekbarEndtime;
    private StringTextView tvSeekPlayTime;
    /**
     * Tracks whether the landscape menus are hidden. A panel tap in landscape passes its inverse
     * to hideHorMenus, so each tap toggles the menus.
     */
    private boolean mHorMenuIsHidden;
    private RelativeLayout mRlBack;


    private OrientationEventListener mOrientationEventListener; //监听旋转状态
    private RotationObserver mRotationObserver;


    /**
     * Owns the play rate popup in both orientations. It reads layout and playback state, and
     * applies rates, only through the Host built in initVerMenu.
     */
    private PBMPlayRateHelper mPlayRateHelper;
    /**
     * Pattern for the landscape current-time label updated during playback.
     */
    private static String TIME_FORMAT = "HH:mm:ss";
    private PlayBackTimeLineView playBackTimeLineView;

    /**
     * Receives every timeline gesture and button. All seeks go through onMoveTimeShaftChangeUp:
     * submit and the previous or next day buttons pass isTouch true, and the end of a line drag
     * passes false. None of them seeks day-fast playback.
     */
    PlayBackTimeLineView.PlayBackTimelineDelegate playBackTimelineDelegate = new PlayBackTimeLineView.PlayBackTimelineDelegate() {
        @Override
        public void onSubmitData(Calendar calendar) {
            if (presenter == null) {
                BCLLog.e("presenter == null");
                return;
            }
            if (calendar == null) {
                BCLLog.e("calendar == null");
                return;
            }
            onMoveTimeShaftChangeUp(calendar, true, false);
        }

        @Override
        public void onClickRecordCard(Calendar calendar) {
            if (presenter != null) {
                // The clicked card time is moved forward one second before it is played, for
                // example 10:00:00 becomes 10:00:01. The calendar passed in is changed in place,
                // so the caller's object now holds the later time.
                calendar.add(Calendar.SECOND, 1);
                presenter.gridFilePlayTime(mVideoScreen.getCurSurfaceView(), calendar);
            }
        }

        @Override
        public void touchEndTimeLine(Calendar calendar) {
            onMoveTimeShaftChangeUp(calendar, false, false);
        }

        @Override
        public void onClickLastDay(Calendar calendar) {
            onMoveTimeShaftChangeUp(calendar, true, false);
        }

        @Override
        public void onClickNextDay(Calendar calendar) {
            onMoveTimeShaftChangeUp(calendar, true, false);
        }

        @Override
        public void changeMonth(int y, int m, int d) {
            if (presenter == null) {
                BCLLog.e("presenter == null");
                return;
            }
            if (mVideoScreen == null) {
                BCLLog.e("mVideoScreen == null");
                return;
            }
            // Year, month and day come from the timeline's month change and are passed to the
            // presenter unchanged for the selected surface.
            presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), y, m, d);
        }

        @Override
        public void touchMoveLine(Calendar calendar) {
            if (calendar == null) {
                BCLLog.e("calendar == null");
                return;
            }
            if (presenter != null) {
                // Stops the presenter's periodic time updates so they do not move the line while
                // the finger is dragging it. No seek happens until the drag ends.
                presenter.cancelUpdateTimer();
            }
            // The zone lookup runs on a copy with the same instant and zone. The timeline's own
            // calendar is changed only when the returned zone id differs from currentTimeZone.
            Calendar timeInMillisCalendar = Calendar.getInstance();
            timeInMillisCalendar.setTimeInMillis(calendar.getTimeInMillis());
            timeInMillisCalendar.setTimeZone(calendar.getTimeZone());
            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, timeInMillisCalendar, true);
            if (null != timeZoneDayLightBean) {
                String tmpCurrentTimeZone = timeZoneDayLightBean.getTimeZone();
                // Only a change of zone id updates the calendar and redraws the line. For example,
                // if the helper returns zone A for the first move and zone B later, only those two
                // moves redraw, and moves that stay in one zone do nothing.
                if (!tmpCurrentTimeZone.equals(currentTimeZone)) {
                    TimeZone nowTimeZoned = TimeZone.getTimeZone(tmpCurrentTimeZone);
                    currentTimeZone = tmpCurrentTimeZone;
                    calendar.setTimeZone(nowTimeZoned);
                    if (playBackTimeLineView != null) {
                        playBackTimeLineView.updateTime(calendar);
                    }
                }
            }
        }

        @Override
        public void refreshHeader(Calendar calendar) {
            if (presenter != null) {
                presenter.refreshPlayBackFileList(mVideoScreen.getCurSurfaceView(), true, calendar);
            }
        }

        @Override
        public void loadMoreData(Calendar calendar) {
            if (presenter != null) {
                presenter.refreshPlayBackFileList(mVideoScreen.getCurSurfaceView(), false, calendar);
            }
        }

        @Override
        public void setStorageType(int storageType) {
            if (presenter == null) {
                return;
            }
            if (mVideoScreen == null) {
                return;
            }
            // Device storage (0) is refused with a toast when the presenter reports the device as
            // shut down. The stored type and the top view then stay as they were.
            if (storageType == 0 && presenter.deviceIsShutDown(mVideoScreen.getCurSurfaceView())) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
                return;
            }
            mCurrentStorageType = storageType;
            if (playBackTimeLineView != null) {
                playBackTimeLineView.topViewSetStorageType(storageType);
            }
            // 只有云录像才支持一日快放和精彩时刻
            if (storageType != 1) {
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.setDayFastView(false);
                    playBackTimeLineView.setWonderfulMomentsView(false);
                }
            }

            if (storageType == 1) {
                mob("playback_onclick_cloud_playback");
                // Zoom is closed before the playback type switches in both branches, so a zoomed
                // picture does not carry over to the other storage.
                mVideoScreen.closeZoom();
                presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());
                // For cloud playback the record type filter depends on the AOV cloud check, and AI
                // search is always hidden.
                boolean supportRecordType = presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.topViewSetSupportRecordType(supportRecordType);
                    playBackTimeLineView.setAISearchViewShow(false);
                }
            } else {
                mob("playback_onclick_device_playback");
                mVideoScreen.closeZoom();
                presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue());
                // Device playback recomputes record type visibility and may ask for alarm types
                // through initRecordTypeVisible.
                initRecordTypeVisible();
                if (playBackTimeLineView != null) {
                    // The double negation reduces to: AI search supported and at least one of
                    // face, body or car search supported. For example, AI true with only car true
                    // shows it, and AI true with all three false hides it.
                    playBackTimeLineView.setAISearchViewShow(!(!isSupportAISearch || (!isSupportFaceSearch && !isSupportHumanBodySearch && !isSupportCarSearch)));
                }
            }
        }

        @Override
        public void setRecordType(int recordType) {
            if (presenter != null) {
                // Sends the chosen type together with the timeline's current date, so the
                // presenter can requery that day with the new filter.
                presenter.setRecordType(mVideoScreen.getCurSurfaceView(), recordType, playBackTimeLineView.getCurrentData());
            }
        }

        @Override
        public int getSelectRecordType() {
            // Returns 0 when the selected surface's device cannot filter by record type. Otherwise
            // it returns the presenter's stored type for the selected surface.
            if (presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView())) {
                return presenter.getRecordTypeBySurfaceView(getCurSelectedImageView());
            }
            return 0;
        }

        @Override
        public void noDataClick(int noDataType) {
            // Types 1, 3 and 5 open the cloud purchase flow, and type 2 opens the record
            // configuration page. Any other value does nothing.
            if (noDataType == 3 || noDataType == 5 || noDataType == 1) {
                buyCloudStorage();
            } else if (noDataType == 2) {
                sdCardFormat();
            }
        }

        @Override
        public void isShowSeekBarView(boolean isShow) {
            if (isShow) {
                showPlaySeekBar();
            } else {
                dismissPlaySeekBar();
            }
        }

        @Override
        public boolean isDeviceIsSmart() {
            if (presenter == null) {
                return false;
            }
            return presenter.isCurrentSelectChannelSmart();
        }

        @Override
        public void isSelectedGridFile() {
            if (presenter == null) {
                return;
            }
            // Re-highlights the grid cell of the file the presenter is playing, using its start
            // and stop strings. With no current file nothing is highlighted.
            TDHardPlayFile tdHardPlayFile = presenter.getCurPlayFile();
            if (tdHardPlayFile != null) {
                setSelectdGridFile(tdHardPlayFile.getStrStartTime(), tdHardPlayFile.getStrStopTime());
            }
        }

        @Override
        public void onClickShowPorCard(boolean isEnlarge, List<TimeLineFileBean> fileBeans) {
            if (presenter != null) {
                presenter.onClickShowPorCard(isEnlarge, fileBeans);
            }

        }

        @Override
        public void onClickRecordCardWithFileBean(TimeLineFileBean fileBean) {
            if (presenter != null) {
                presenter.setCurrentSelectCardBean(fileBean);
            }
        }

        @Override
        public void openChannelPop() {
            // The timeline's channel button reuses the portrait channel list handler, and a
            // channel item tap uses the same path as the channel popups.
            mm_onClickChannelListBtn();
        }

        @Override
        public void channelItemClick(int position) {
            cm_cellDidSelected(position);
        }

        @Override
        public void syncPlaySwipeStatus(boolean status) {
            if (presenter != null) {
                presenter.setSyncPlayStatus(status);
            }
        }

        @Override
        public void onClickDayFastPlayback() {
            if (presenter == null) {
                return;
            }
            if (mVideoScreen == null) {
                return;
            }
            // The day-fast button is marked selected before the presenter starts day-fast playback
            // for the selected surface.
            playBackTimeLineView.setOneDayFastSelectState(true);
            presenter.startDayFastPlayBack(getCurSelectedImageView());
        }

        @Override
        public void isShowDayFastPlayBack(boolean isDayFastPlay) {
            if (playBackTimeLineView == null) {
                return;
            }
            if (presenter == null) {
                return;
            }
            // 只有云录像才支持一日快放
            if (mCurrentStorageType != 1) {
                playBackTimeLineView.setDayFastView(false);
                return;
            }
            // Each failed condition turns the button off and returns: storage other than cloud, no
            // host id, unknown host, or a host not on the P2PPRO connection type.
            if (TextUtils.isEmpty(mHostId)) {
                playBackTimeLineView.setDayFastView(false);
                return;
            }
            Host host = TDDataSDK.getInstance().getHostById(mHostId);
            if (host == null || host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
                playBackTimeLineView.setDayFastView(false);
                return;
            }
            boolean isCurrentBuyCloudAndUsing = false;
            // Purchase state comes from a service resolved through ARouter. If the service cannot
            // be resolved, the channel counts as not purchased.
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            if (cloudBuyStateProvider != null) {
                isCurrentBuyCloudAndUsing = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(host, presenter.getCurSelectedChannelNum(getCurSelectedImageView()));
            }
            // 购买了云录像，或者有视频文件
            boolean isShowDayFast = isCurrentBuyCloudAndUsing || (getTimeLineFileList() != null && !getTimeLineFileList().isEmpty());
            // The button shows only when both the computed rule and the caller's flag allow it.
            // For example, if files exist but isDayFastPlay is false, it stays hidden.
            if (isShowDayFast && isDayFastPlay) {
                playBackTimeLineView.setDayFastView(true);
            } else {
                playBackTimeLineView.setDayFastView(false);
            }
        }

        @Override
        public void onClickWonderfulMoments() {
            if (presenter == null) {
                return;
            }
            if (TextUtils.isEmpty(mHostId)) {
                return;
            }
            // Falls back to the intent channel when the presenter returns 0 or less.
            int channelNo = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
            if (channelNo <= 0) {
                channelNo = channelNumber;
            }
            Calendar calendar = getCurrentCalendar();
            // Time is sent in whole seconds: the timeline date when one exists, otherwise now. For
            // example, 1,700,000,000,123 ms becomes 1,700,000,000.
            long utc = System.currentTimeMillis() / 1000;
            if (calendar != null) {
                utc = calendar.getTimeInMillis() / 1000;
            }
            boolean isJumpWonderfulMoments = WonderfulMomentsH5Util.openWonderfulMoments(context, mHostId, channelNo, utc);
            // Playback is paused only when the page actually opened, so a failed open leaves it
            // playing.
            if (isJumpWonderfulMoments) {
                manualPause();
            }
        }

        @Override
        public void isShowWonderfulMoments(boolean isWonderfulMoments) {
            if (playBackTimeLineView == null) {
                return;
            }
            if (presenter == null) {
                return;
            }
            // 只有云录像才支持精彩时刻
            if (mCurrentStorageType != 1) {
                playBackTimeLineView.setWonderfulMomentsView(false);
                return;
            }
            if (TextUtils.isEmpty(mHostId)) {
                playBackTimeLineView.setWonderfulMomentsView(false);
                return;
            }
            Host host = TDDataSDK.getInstance().getHostById(mHostId);
            if (host == null || host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
                playBackTimeLineView.setWonderfulMomentsView(false);
                return;
            }
            boolean isCurrentBuyAIEventAndUsing = false;
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            if (cloudBuyStateProvider != null) {
                isCurrentBuyAIEventAndUsing = cloudBuyStateProvider.isHostBuyAIEventAndUsingByChannel(host, presenter.getCurSelectedChannelNum(getCurSelectedImageView()));
            }
            // Unlike the day-fast rule, which accepts either condition, this needs both an AI
            // event purchase and at least one file on the timeline.
            boolean isShowWonderfulMoments = isCurrentBuyAIEventAndUsing && (getTimeLineFileList() != null && !getTimeLineFileList().isEmpty());
            if (isShowWonderfulMoments && isWonderfulMoments) {
                playBackTimeLineView.setWonderfulMomentsView(true);
            } else {
                playBackTimeLineView.setWonderfulMomentsView(false);
            }
        }

        @Override
        public void goToAlarmSetting() {
            navigateToAlarmSetting();
        }

        @Override
        public void onClickAISearch() {
            showAISearchSliderPop();
        }

        @Override
        public void setTimeLineShowType(int type) {
            // The chosen timeline style is stored, and initTimeLineView reads it back to restore
            // the mode on the next launch.
            PMLocalConfigUtil.setTimeLineShowType(PBMNewPlaybackActivity.this, type);
        }
    };
    /**
     * Fills the record type popup each time it opens, from either the fixed AOV cloud list or the
     * device's alarm types.
     */
    PlayBackTimeLineView.RecordTypePopupDelegate recordTypePopupDelegate = new PlayBackTimeLineView.RecordTypePopupDelegate() {
        @Override
        public void showRecordTypePopup() {
            if (presenter == null) {
                return;
            }
            if (mVideoScreen == null) {
                return;
            }
            // AOV cloud playback shows the fixed cloud record type list and skips the alarm type
            // lookup.
            if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.setCloudAovRecordTypes();
                }
                return;
            }

            if (playBackTimeLineView != null) {
                // Cached alarm types are shown at once. The presenter is then asked again, and
                // onRefreshAlarmTypes replaces the cached list and redraws whenever it is called.
                if (alarmTypes != null && !alarmTypes.isEmpty()) {
                    playBackTimeLineView.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
                }
            }
            if (presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView())) {
                presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
            }
        }
    };
    /**
     * Set when an AI search clip reaches its end and cleared before the next clip starts. The
     * presenter reads it through getAISearchPlayBackComplete.
     */
    private boolean isAiSearchPlayBackComplete;
    /**
     * Set when an orientation change closed the portrait channel popup. The next configuration
     * change then reopens it and clears the flag.
     */
    boolean hideChannelsViewByConfigChange = false;


    /**
     * Same value as the literal request code 100 used by jumpToSearchActivity and
     * onActivityResult.
     */
    private final int AI_SEARCH_FILTER = 100;

    /**
     * Tracks the lock state and stops orientation tracking when the app leaves the foreground.
     *
     * Screen off marks the screen as locked and unlocking clears it. The custom app-leave action
     * disables the orientation listener, and nothing in this class enables it again.
     *
     * isLockScreen turns true on screen off and back to false only on ACTION_USER_PRESENT, so a
     * lit but still locked screen still counts as locked. App leave disables orientation listening
     * and this receiver does not enable it again.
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

    /**
     * 注册系统屏幕点亮,监听熄屏等待解锁
     */
    private void registerScreenChange() {
        // The existing receiver object is reused if there is one. onCreate registers it, and
        // onDestroy unregisters it and clears the field.
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        // From API 33 the export flag is passed explicitly. Older versions use the overload that
        // has no flags argument.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(screenReceiver, screenFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, screenFilter);
        }
    }

    @Override
    protected void addListener() {
        // Paired with the unregister in onDestroy. Sticky subscribers also receive matching events
        // that were posted before this registration.
        EventBus.getDefault().register(this);

        //增加对屏幕方向的监听
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (isFinishing()) {
                    return;
                }
                // The previous bucket is kept so the requested orientation changes only when the
                // bucket actually moves, not on every sensor reading.
                final int previousOrientation = mOrientation;

                if (rotation == ORIENTATION_UNKNOWN) {
                    // An unknown reading resets the bucket, so the next valid reading always
                    // differs from it and reapplies the requested orientation.
                    mOrientation = ORIENTATION_UNKNOWN;
                    return;
                }

                //如果锁屏就不再继续往下
                if (isLockScreen) {
                    // While the screen counts as locked, the reading is dropped before the bucket
                    // is updated, so rotations during that time are forgotten.
                    return;
                }
                // Readings from 10 to 350 degrees set a bucket only inside the narrow windows
                // around 90, 180 and 270. For example, 95 gives 90, 45 keeps the old bucket, and 5
                // or 355 give 0.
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

                // The bucket has already been updated when auto-rotate is off, so turning
                // auto-rotate on later has no effect until the bucket changes again.
                try {
                    //判断系统方向是否开启
                    if (Settings.System.getInt(getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Landscape buckets unlock the orientation so the system follows the sensor, and 0
                // forces portrait. 180 coming from a landscape bucket requests sensor landscape,
                // while 180 coming from 0 changes nothing.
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

        // Devices without a usable orientation sensor keep the listener disabled.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is paused before the base class tears down, while the video screen and its
        // current surface still exist.
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        super.onDestroy();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
            mRotationObserver = null;
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (modeGuidePopupView != null && modeGuidePopupView.isShow()) {
            modeGuidePopupView.dismiss();
            modeGuidePopupView = null;
        }
        dismissModeChangeDialog();
        // The local app-leave receiver registered in onResume is removed only here, so it stays
        // registered across pauses.
        unRegisterLifecycler();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        if (screenFoldManager != null) {
            screenFoldManager.unRegisterWindowChange();
        }

        // Cleared last, so callbacks that arrive after destruction, such as the wake and time-zone
        // callbacks started in initView, find it null and return.
        presenter = null;
    }

    @Override
    protected void initPresenter() {
        // Created before initView, which relies on it for the wake and time-zone checks.
        presenter = new PBMNewPlaybackPresenter(this);
        presenter.setContext(this);
        mHostId = getIntent().getStringExtra("hostId");
        channelNumber = getIntent().getIntExtra("channelNumber", -1);
        groupChannel = (GroupChannel) getIntent().getSerializableExtra("groupChannel");
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        // A group channel from the intent overrides the separate host id and channel number
        // extras.
        if (groupChannel != null) {
            mHostId = groupChannel.getHost_id();
            channelNumber = groupChannel.getChannel_no();
        }
        // Both 0 and the missing-extra default of -1 become channel 1.
        if (channelNumber == 0 || channelNumber == -1) {
            channelNumber = 1;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_new_playback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        videoGroup = (ConstraintLayout) findViewById(R.id.ConstraintLayout);
        rootLayout = findViewById(R.id.cl_root);

        // Every view is found and wired before onConfigurationChanged, which uses the back
        // buttons, menus, seek bars and timeline right away.
        initVideoScreen();
        initSeekBar();
        initVerMenu();
        initHorBottom();
        initMidMenu();
        initTimeLineView();
        initHorRightMenu();
        initHorTopMenu();

        // Applies the layout for the current orientation once, as though a configuration change
        // had just happened.
        onConfigurationChanged(getResources().getConfiguration());
        // Menus start disabled, and setPlayState enables them when the selected surface reports
        // state 2.
        setMenuBtnState(false);

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // When a wake check is needed, cloud record info is queried first. An expired result or a
        // failed query wakes the device, and the time-zone check runs after the wake whether it
        // succeeds or fails.
        if (presenter.isNeedCheckWake(mHostId)) {
            presenter.getCloudRecordInfo(mHostId, channelNumber, new TDSDKListener.TDGetCloudRecordInfoCallBack() {
                @Override
                public void onSuccess(boolean isExpire) {
                    if (presenter == null) {
                        return;
                    }
                    if (isExpire) {
                        //录像过期需要先唤醒设备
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
                        // Not expired: no wake is needed and false is passed on.
                        presenter.checkIsSupportTimeZone(mHostId, false);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (presenter == null) {
                        return;
                    }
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
            // Without a wake check, true is passed, the same value the failed-query path uses.
            presenter.checkIsSupportTimeZone(mHostId, true);
        }
        // Fold state tracking is registered last and released in onDestroy.
        screenFoldManager = new ScreenFoldManager();
        screenFoldManager.setDefaultScreenFoldState();
        screenFoldManager.registerWindowChange(this);

    }

    private void initHorBottom() {
        // Landscape bottom bar. Its playback label opens the landscape timeline overlay through
        // the same handler as the right menu's playback button.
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
        // Both bars report to this activity, and onProgressChanged and the tracking callbacks
        // treat them the same way.
        horPlayBackTimeSeekbar.setOnSeekBarChangeListener(this);
        playBackTimeSeekbar.setOnSeekBarChangeListener(this);
    }

    /**
     * Reports false when there is no timeline view. Portrait seek bar visibility depends on this
     * value.
     */
    public boolean isShowGridTimeLine() {
        if (playBackTimeLineView != null) {
            return playBackTimeLineView.isShowGridTimeLine();
        }

        return false;
    }

    @Override
    public void showPlaySeekBar() {
        // If the presenter reports the selected surface as not playing, the bar stays as it is.
        if (presenter != null && !presenter.getPlayBackState(getCurSelectedImageView())) {
            return;
        }

        // Encrypted streams never show the bar.
        boolean streamEncode = getPlayState(getCurSelectedImageView()) == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        if (streamEncode) {
            return;
        }
        // Showing the bar clears the complete flag, so a later landscape dismiss leaves the
        // container up until playback finishes again.
        isPlayBackComplete = false;
        if (!mIsLANDSCAPE) {
            // In portrait the bar appears only for the grid timeline or day-fast playback. In
            // landscape the container is shown once the earlier checks pass.
            if (isShowGridTimeLine() || presenter.isStartDayFastPlay()) {
                playBackTimeSeekbar.setVisibility(View.VISIBLE);
            }
        } else {
            rlHorSeekBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAISearchPlaySeekBar() {
        // AI search clips show the portrait bar. In landscape only the portrait bar is hidden, and
        // the landscape container is left as it is.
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
        // Portrait hides the bar at once. Landscape hides the container only after playback has
        // completed, so pauses and seeks keep it visible.
        if (!mIsLANDSCAPE) {
            playBackTimeSeekbar.setVisibility(View.GONE);
        } else {
            if (isPlayBackComplete) {
                rlHorSeekBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSeekBarTotalLength(long from, long to) {
        isPlayBackComplete = false;
        // Both ends are cut to whole seconds before subtracting, so progress counts seconds. For
        // example, from 36,000,500 ms and to 36,300,000 ms give 36,300 - 36,000 = 300 steps.
        int length = (int) (to / 1000 - from / 1000);
        if (playBackTimeSeekbar != null) {
            playBackTimeSeekbar.setMax(length);
        }
        if (horPlayBackTimeSeekbar != null) {
            horPlayBackTimeSeekbar.setMax(length);
            // Labels stay as they are while the bar sits strictly inside the new range, for
            // example progress 120 of 300. At 0, or at or past the end, they are reset to the from
            // and to times.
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
        // The millisecond duration is cast to int before dividing, so 86,400,000 ms gives 86,400
        // steps. The labels still use the from and to times, as in setSeekBarTotalLength.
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
        // Presenter updates are ignored while the user drags, so the thumb is not pulled away from
        // the finger.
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
        // Highlighting applies only in grid mode. updatePlayComplete passes empty strings to clear
        // it when playback finishes.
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
        return null;
    }

    @Override
    public List<TimeLineFileBean> getTimeLineFileList() {
        // Returns the cached list from the last updateTimeShaft call, or null before the first
        // one. The day-fast and wonderful moments rules read it.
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

        // Only the selected surface finishing marks playback complete, hides its bar and clears
        // the grid highlight. Other surfaces only get their status text. Surfaces are matched by
        // view id.
        if (surfaceView == null || getCurSelectedImageView() == null) {
            return;
        }
        if (getCurSelectedImageView().getId() == surfaceView.getId()) {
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
        // The landscape current-time label stays fixed during a drag, just like the bars.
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
        // The portrait timeline and the landscape top menu both carry the sync swipe, so they are
        // always updated together.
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

    /**
     * Reacts to the same app-leave action as the screen receiver. That receiver only disables
     * orientation tracking, while this one pauses playback and closes the landscape device tree.
     *
     * Receives local broadcasts. On the app-leave action it pauses the current surface and closes
     * the route popup.
     *
     * 生命周期广播
     */
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the action of the latest broadcast. It is read only inside onReceive.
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

    private void unRegisterLifecycler() {
        // Skipped when onResume never registered the receiver.
        if (lifecyclerReceiver == null) {
            BCLLog.e("lifecyclerReceiver == null");
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lifecyclerReceiver);
    }

    @Override
    public void setPanelInterceptTouch(boolean b) {
        if (mVideoScreen == null) {
            BCLLog.e("mVideoScreen == null");
            return;
        }
        // Scrolling between panels is switched together with panel touch interception.
        setNoScroll(b);
        mVideoScreen.setPanelInterceptTouch(b);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage msg) {
        // Sticky and not removed here, so a stop message posted before this screen registered
        // still stops its playback.
        if (presenter != null) {
            presenter.stopPlayback();
        }
    }

    public void setOrientationListenerEnable(boolean enable) {
        if (mOrientationEventListener == null) {
            return;
        }
        // Enabling needs both the request and an orientation sensor. In every other case the
        // listener is disabled.
        if (mOrientationEventListener.canDetectOrientation() && enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    private void checkSystemDetectOrientation() {
        // A missing setting leaves 0, which disables orientation tracking just as auto-rotate off
        // does.
        int flag = 0;
        try {
            flag = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);//查看系统的自动旋转角度设置
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        //开启则启用横竖屏监听
        setOrientationListenerEnable(flag == 1);
    }

    private void showModeGuide() {
        boolean isSupportNewPlayBackStyle = AppConfigUtil.getInstance().isSupportNewPlayBackStyle();
        // The guide shows at most once: the flag is saved as the popup shows. It is skipped when
        // the app config does not support the new playback style.
        if (AppUtils.getPlayBackModeGuide(this) || !isSupportNewPlayBackStyle) {
            return;
        }
        modeGuidePopupView = (PBMPlayBackGuidePopupView) new XPopup.Builder(this)
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        AppUtils.setPlayBackModeGuide(context, true);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new PBMPlayBackGuidePopupView(this))
                .show();
    }

    private void buyCloudStorage() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // Purchase needs both a selected host and a selected channel. The channel's own id and
        // number are passed on, and a missing one only logs.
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

        String hostId = channel.getStrId();
        int channelNum = channel.getiNum();
        // The click is recorded in both statistics and the funnel tracker before navigating, and
        // the funnel source is passed on to the purchase page.
        StatisticManager.getInstance().onEvent(this, "VSM_playBack_pay_now");
        String fromType = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackEvent(this, "VSM2_click", fromType, "@", "@", "@");
        goToCloudStorageBuyByDeviceType(host, hostId, channelNum, "[playBack]"
                , fromType);
    }

    /**
     * 根据设备类型决定跳转
     *
     * @param host
     * @param hostId
     * @param channelNo
     * @param classType
     * @param funnelFromStr
     */
    private void goToCloudStorageBuyByDeviceType(Host host, String hostId, int channelNo, String classType, String funnelFromStr) {
        if (host == null) {
            BCLLog.e("host == null, cannot goToCloudStorageBuyByDeviceType");
            return;
        }

        // Branches by device: NVS hosts, and binocular hosts without single payment, go to plan
        // management. Binocular single-pay hosts use the first SDK channel. Other hosts keep the
        // given id and number when valid, else the host's first channel.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {//nvs
            CloudStorageNavigator.goToPlanManage(this, host.getStrId(), classType, 0, null, 0, funnelFromStr);
            return;
        }

        boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
        // 双目支持单次支付时，进入选包页
        boolean isBinocularSinglePayDevice = PayCloudUtils.isBinocularSinglePayDevice(host);
        if (isBinocularDevice && !isBinocularSinglePayDevice) {
            CloudStorageNavigator.goToPlanManage(this, host.getStrId(), classType, 0, null, 0, funnelFromStr);
            return;
        }
        Channel _channel = null;
        if (isBinocularDevice) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            // If the binocular host has no channels or a null first channel, nothing opens.
            if (channels == null || channels.isEmpty()) return;
            _channel = channels.get(0);
            if (_channel == null) return;
            hostId = _channel.getStrId();
            channelNo = _channel.getiNum();
        } else {
            // A non-empty id with a channel number above 0 is kept as given. Otherwise the host's
            // first channel replaces both.
            if (!TextUtils.isEmpty(hostId) && channelNo > 0) {

            } else {
                List<Channel> channels = host.getChannels();
                if (channels == null || channels.isEmpty()) return;
                _channel = channels.get(0);
                if (_channel == null) return;
                hostId = _channel.getStrId();
                channelNo = _channel.getiNum();
            }

        }

        openCloudStoragePackageOrRecharge(host, hostId, channelNo, classType, funnelFromStr);
    }

    // 去到云存储套餐页或卡充值页
    private void openCloudStoragePackageOrRecharge(Host host, String hostId, int channelNo, String classType, String funnelFromStr) {
        if (host == null || TextUtils.isEmpty(hostId)) {
            return;
        }

        // 1.是否只支持卡充值
        boolean isOnlyCloudStorageCard = isOnlyCloudStorageCard();
        // Areas whose only payment method is a recharge card go straight to card activation. ALI
        // connections are tagged ALI and all others TD.
        if (isOnlyCloudStorageCard) {
            String deviceType = host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "TD" : "ALI";
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId", hostId)
                    .withString("deviceType", deviceType)
                    .withString("hostId", host.getStrId())
                    .withString("pkuType", "CLOUD_DISK")
                    .withInt("productType", host.getProductType())
                    .withBoolean("isHaveUsing", true)
                    .withString("fromType", classType)
                    .navigation(this);
            return;
        }

        // 帐号所在地区
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        // Without an area config no page is opened.
        if (areaConfig == null) {
            return;
        }

        String hostStrId = host.getStrId();
        String cloudPageUrl = "index.html#/storagePackage";
        // International builds use the package fragment on the international domain. Domestic
        // builds open the domestic domain's index page without that fragment.
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {// 海外
            cloudPageUrl = AppUtils.getInternalH5DomainConfigData(this) + cloudPageUrl;
        } else {// 国内
            cloudPageUrl = AppUtils.getH5DomainConfigData(this) + "index.html";
        }

        String areaCode = areaConfig.getDomainAbbreviation();
        // Holds the current time in epoch milliseconds and is sent as the time parameter.
        long timeZone = System.currentTimeMillis();
        User userInfo = LoginUtils.getUserInfo(this);
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getStrId();
        }

        Calendar calendar = Calendar.getInstance();
        // Looks up the device's playback zone for now. The raw offset leaves out daylight saving;
        // a UTC+8 zone gives 28,800 seconds, and a missing result gives 0.
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostStrId, calendar, false);
        // 回放时区的原始偏移（秒）
        int cpOffset = timeZoneDayLightBean == null ? 0
                : TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()).getRawOffset() / 1000;
        String deviceType = (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD");

        // 2.透传主题色、语言类型
        String formatColor = String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(this,
                com.mobile.commonlibrary.R.attr.Style_Color)));
        // Only the low 24 bits of the theme color are kept, then URL-encoded. For example,
        // 0xFF3366CC becomes #3366CC.
        String themeColor = Uri.encode(formatColor);
        // The locale is sent as a language tag such as en-US.
        String langType = getResources().getConfiguration().locale.toLanguageTag();
        String barheight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());

        // 3.透传对应国家能支持的支付方式
        List<Integer> payTypeArray = new ArrayList<>();
        // Card support is checked against the area's payment channels, or against an empty list
        // when the area has no abbreviation.
        int supportCloudSupportCardValue = getCloudSupportCardValue(host, TextUtils.isEmpty(areaCode) ?
                payTypeArray : PayCloudUtils.getPayChannelByCountryAbbreviation(areaCode));
        String payTypeArrayStr = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        // 4.透传是否支持自动续费
        int supportAutoRenew = PayCloudUtils.getSupportCloudAIRenew();
        String renewTypeArrayStr = PayCloudUtils.getAutoRenewPayTypes(areaConfig);

        // Every value is placed into the query string in this order. platform and pageType are
        // always 0, and supportCard is the 0 or 1 value computed above.
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d" +
                        "&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&barheight=%s" +
                        "&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s",
                cloudPageUrl, areaCode, timeZone, hostStrId, hostId, host.getiChannelCount(), channelNo, deviceType,
                host.getProductType(), cpOffset, userId, classType, 0,
                supportCloudSupportCardValue, themeColor, langType, barheight, payTypeArrayStr, supportAutoRenew, renewTypeArrayStr);
        // aov
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url += "&aov=true";
        }

        String thirdPartUrl = url;
        // The funnel source is appended only when one was given. Otherwise the plain URL is
        // opened.
        if (!TextUtils.isEmpty(funnelFromStr)) {
            thirdPartUrl = VSMFunnelTracker.appendFromQueryToURL(url, funnelFromStr);
        }
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", thirdPartUrl)
                .navigation(this);
    }

    // 是否支持卡充值（返回 1 或 0）
    private int getCloudSupportCardValue(Host host, List<Integer> payType) {
        if (host == null) {
            return 0;
        }
        // deviceType here is always ALI or TD. So the result is 1 only when the list contains the
        // recharge card method and the connection is not ALI, and a null list gives 0.
        String deviceType = (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD");

        // 3.1 支持卡支付时，仅连接方式为“TD”的设备返回 1
        if (payType == null) {
            return 0;
        } else if (payType.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
            return TextUtils.isEmpty(deviceType) ? 0 : "ALI".equals(deviceType) ? 0 : 1;
        } else {
            return 0;
        }
    }

    // 是否只支持卡充值
    private boolean isOnlyCloudStorageCard() {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null || TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            return false;
        }

        List<Integer> payTypeArray = PayCloudUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
        // True only for a one-entry list holding the recharge card method. For example, card plus
        // any other method returns false.
        return payTypeArray != null && payTypeArray.size() == 1 && payTypeArray.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value);
    }

    private void sdCardFormat() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // P2PPRO hosts use the v3 record configuration route, and other hosts use the other route.
        // Both always pass channel 1.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // v3 p2p进入v3路由
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordConfigurationController")
                    .withString("StrProductId", host.getStrId())
                    .withInt("ChannelNum", 1)
                    .withSerializable("Host", host)
                    .navigation();
            return;
        }

        ARouter.getInstance().build("/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController")
                .withString("StrProductId", host.getStrId())
                .withInt("ChannelNum", 1)
                .withSerializable("Host", host)
                .navigation();
    }

    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public boolean isSupportUpDownSplit() {
        // Always false, so the binocular helper is told that up-down split is not available when
        // updateChannelManager picks the entry split.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 报警搜索选择通道返回
         */
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Request 100 is the AI search filter page started by jumpToSearchActivity. An OK
                // result with a condition reruns the popup's query with it, and a missing
                // condition is ignored.
                SmartPicQueryCondition smartPicQueryCondition = (SmartPicQueryCondition) data.getSerializableExtra("smartPicQueryCondition");
                if (smartPicQueryCondition == null) {
                    return;
                }
                if (pmSearchSliderPopupView != null) {
                    pmSearchSliderPopupView.aiSearchQueryListWithPageNo(smartPicQueryCondition);
                }

            }
        }
    }

    @Override
    protected void initVariables() {

    }

    private void registerLifecycler() {
        // The receiver instance is reused across calls. Each call drops any earlier registration
        // and registers it again for the app-leave action.
        if (lifecyclerReceiver == null) {
            lifecyclerReceiver = new LifecyclerBroadcastReceiver();
        }
        IntentFilter filterLeave = new IntentFilter();
        filterLeave.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lifecyclerReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(lifecyclerReceiver, filterLeave);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekBar.getId();
        if(presenter==null) return;
        // Only changes made by the finger are handled. Presenter-driven progress does nothing
        // here.
        if (fromUser) {
            // During day-fast playback the raw progress goes to the presenter, and no label or
            // calendar is updated here.
            if (presenter.isStartDayFastPlay()) {
                presenter.onProgressChange(progress,mVideoScreen.getCurSurfaceView());
                return;
            }
            if (presenter.isShowAiSearchPop) {
                String endTime = TimeUtils.millis2String(presenter.searchEndTime, "HH:mm:ss");
                // Progress is seconds from the search start. A start of 10:00:00 with progress 90
                // gives 10:01:30, shown as 10:01:30/end, and that time is kept in currentCalendar
                // for the seek on release.
                long curMillions = presenter.searchStartTime + (1000L * progress);
                currentCalendar.setTimeInMillis(curMillions);
                String curTime = TimeUtils.millis2String(curMillions, "HH:mm:ss");
                BCLLog.d("ai search play onProgressChanged-startTime:" + presenter.searchStartTime);
                tvSeekPlayTime.setText(curTime + "/" + endTime);
            } else {
                TDHardPlayFile fiile = presenter.getCurPlayFile();
                if(fiile!=null){
                    String endTime = TimeUtils.date2String(fiile.getCalendarStopTime().getTime(), "HH:mm:ss");
                    // Normal playback counts from the playing file's start and shows the file's
                    // stop time. With no current file nothing is computed and currentCalendar
                    // keeps its last value.
                    long curMillions = fiile.getCalendarStartTime().getTimeInMillis() + (1000L * progress);
                    currentCalendar.setTimeInMillis(curMillions);
                    String curTime = TimeUtils.millis2String(curMillions, "HH:mm:ss");
                    BCLLog.d("onProgressChanged-startTime:" + fiile.getStrStartTime() + " ,endTime,:" + fiile.getStrStopTime() + ". curTime:" + curTime);
                    tvSeekPlayTime.setText(curTime + "/" + endTime);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is set before the window is built and cleared in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Registered once here and removed in onDestroy.
        registerScreenChange();
    }

    @Override
    public void onSupportPersonSearch(boolean isSupport) {
        if (null != playBackTimeLineView) {
            //根据是否支持人形显示相关控件
            playBackTimeLineView.onSupportPersonSearch(isSupport);
        }
    }

    @Override
    public void searchFilePlayOver() {
        // Goes through setCurSeekBarValue, so it has no effect while the user is dragging.
        setCurSeekBarValue(100);
        isAiSearchPlayBackComplete = true;
        if (null != presenter) {
            presenter.stopAISearchPlayBack();
        }
    }

    @Override
    public void supportTimeZone(boolean isSupport, boolean isCloudExpire, boolean isFileExtive) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (isSupport) {
            // The supported branch waits for summer time info before starting. The other branch
            // applies the default zone and starts at once. Both then run the same four steps in
            // the same order.
            TimeZomeUtil.getSummerTimeInfo(this, mHostId, new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                @Override
                public void onComplete() {
                    presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, isCloudExpire);
                    //分割窗口的状态调整
                    presenter.setSpliteMenuState();
                    //初始化录像类型的可见性
                    initRecordTypeVisible();
                    //初始化专业录像模式切换按钮的可见性和状态
                    initModeChangeVisible();
                }
            });
        } else {
            //不支持时设置默认时区
            TimeZomeUtil.setDefaultSystemZoomInfo(this, mHostId);
            presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, isCloudExpire);
            //分割窗口的状态调整
            presenter.setSpliteMenuState();
            //初始化录像类型的可见性
            initRecordTypeVisible();
            //初始化专业录像模式切换按钮的可见性和状态
            initModeChangeVisible();
        }
    }

    /**
     * 初始化录像类型的可见性
     */
    private void initRecordTypeVisible() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        if (null == mVideoScreen) {
            BCLLog.e("mVideoScreen == null");
            return;
        }

        // The top view shows the record type filter only for devices that support it. Alarm types
        // are fetched only when the filter is not the fixed AOV cloud list.
        boolean isSupportRecordType = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
        //是否显示时间轴的录像类型
        if (playBackTimeLineView != null) {
            playBackTimeLineView.topViewSetSupportRecordType(isSupportRecordType);
        }
        //aov云 支持不支持告警类型
        if (isSupportRecordType && !presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
            presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
        }

    }

    /**
     * 初始化专业录像模式切换按钮的可见性和状态
     */
    private void initModeChangeVisible() {
        //是否支持专业录像模式回放
        boolean isSupport = AppUtils.isSupportNewProfessionPlayback();
        if (null != mPbmMidMenu) {
            mPbmMidMenu.updateModeChangeView(isSupport);
            //不管是普通模式还是专业回放模式，都默认适配模式切换后的状态
            mPbmMidMenu.setModeBtnState(true);
        }
    }

    /**
     * 控制底部处理栏显示与隐藏
     */
    @Override
    public void hideHorMenus(boolean isHidden) {
        // Ignored while the landscape timeline overlay is up or during a seek drag, so menus are
        // not shown or hidden in the middle of either.
        if (timeLineleftEmptyView.getVisibility() == View.VISIBLE) return;
        if (isSeekBarTouch) return;
        mHorMenuIsHidden = isHidden;
        mPbmHorRightMenu.setVisibility(mHorMenuIsHidden ? View.GONE : View.VISIBLE);
        mPbmHorTopMenu.setVisibility(mHorMenuIsHidden ? View.GONE : View.VISIBLE);
        rlHorBottom.setVisibility(mHorMenuIsHidden ? View.GONE : View.VISIBLE);
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // Fish-eye playback hides the landscape seek bar whenever the menus appear.
        if (presenter.isPlayFishEey() && !isHidden) {
            rlHorSeekBar.setVisibility(View.GONE);
        }
        // Showing schedules the delayed auto-hide, and hiding cancels any pending one, so the
        // menus do not reappear by themselves.
        if (!isHidden) {
            presenter.hideHorMenusDelay();
        } else {
            presenter.removeMessage();
        }

    }

    @Override
    public int getCurOration() {
        // Returns the video screen's current page, not an orientation.
        return mVideoScreen.getCurPage();
    }

    @Override
    public void goBack() {
        // Posted to the UI thread so presenter callbacks from other threads can trigger the back
        // flow.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onClickBack();
            }
        });
    }

    @Override
    public void showAISearchView(boolean isSupportAISearch, boolean isSupportFaceSearch, boolean isSupportHumanBodySearch, boolean isSupportCarSearch) {
        this.isSupportAISearch = isSupportAISearch;
        this.isSupportFaceSearch = isSupportFaceSearch;
        this.isSupportHumanBodySearch = isSupportHumanBodySearch;
        this.isSupportCarSearch = isSupportCarSearch;
        // The stored flags are also read by setStorageType and changeTimeLineOrientation, so AI
        // search follows them after later storage or orientation changes.
        updateAISearchVisibility();
    }

    @Override
    public boolean getAISearchPlayBackComplete() {
        return isAiSearchPlayBackComplete;
    }

    private void hideVerMenus(boolean isHidden) {
        // Portrait-only menus. Hiding them also hides the timeline through setChannelVisibility.
        mPbmVerMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mPbmMidMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        setChannelVisibility(isHidden);
    }

    @Override
    protected void loadData() {
        // Applies the current auto-rotate setting first, then keeps watching it for changes.
        checkSystemDetectOrientation();
        // The Handler is created here on the main thread, so the observer's callbacks run there.
        mRotationObserver = new RotationObserver(new Handler());
        mRotationObserver.startObserver();

    }

    @Override
    protected void onDetach() {
        isPlayBackComplete = false;
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    private void initVideoScreen() {
        mConstraintLayout = (FrameLayout) findViewById(R.id.container);
        flItemRlContent = (FrameLayout) findViewById(R.id.rpm_item_rl_content);
        mVideoScreen = (VideoScreen) findViewById(R.id.video_screen);
        // Playback mode with a single panel. updateChannelManager may change the panel count
        // later.
        mVideoScreen.setPlayBack(true);
        mVideoScreen.setScreeNum(1);
        mIvVerBack = (ImageView) findViewById(R.id.iv_ver_back);
        tvSeekPlayTime = (StringTextView) findViewById(R.id.tv_seekbar_progress);
        mVideoScreen.setScreenDelegate(this);
        mVideoScreen.setCodeRate(mVideoScreen.getCurSurfaceView(), -3);
        mIvVerBack.setVisibility(View.VISIBLE);
        mIvVerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
    }

    @Override
    public void onClickBack() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        hiddenProgressDialog();
        // With fish-eye active, back only leaves fish-eye and shows the seek bar again. Otherwise
        // the timeline is cleared, the presenter cleans up and the activity finishes.
        if(presenter.isPlayFishEey()){
            presenter.stopPlayFishEyeAndResume();
            showPlaySeekBar();
        }else{
            clearTimeLineView();
            presenter.onClickBack();
            finish();
        }
    }

    @Override
    public void stopRefresh() {
        if (null != playBackTimeLineView) {
            playBackTimeLineView.stopRefresh();
        }
    }

    @Override
    public Calendar getCurrentCalendar() {
        // Falls back to the current time when there is no timeline.
        if (null != playBackTimeLineView) {
            return playBackTimeLineView.getCurrentData();
        }
        return Calendar.getInstance();
    }

    @Override
    public void onRefreshAlarmTypes(ArrayList<Integer> alarmTypes) {
        this.alarmTypes = alarmTypes;
        // With AOV cloud playback the received list is still cached but not shown; the fixed cloud
        // types are shown instead.
        boolean cloudAovRecordTypes = (null != presenter) && null != mVideoScreen &&
                presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
        //aov云回放，显示固定的录像类型列表
        if (cloudAovRecordTypes) {
            if (playBackTimeLineView != null) {
                playBackTimeLineView.setCloudAovRecordTypes();
            }
            return;
        }
        if (playBackTimeLineView != null) {
            playBackTimeLineView.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
        }
    }

    @Override
    public void updatePlayFileImage(String path) {
        if (playBackTimeLineView != null) {
            playBackTimeLineView.reloadImageWithPath(path);
        }
    }

    @Override
    public void hideChannelListView() {
        if (null != mPbmHorRouteView && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }
        if (null != mPbmVerChannelView && mPbmVerChannelView.isShowing()) {
            mPbmVerChannelView.dismiss();
        }
    }

    private void initVerMenu() {
        mPbmVerMenu = (PBMVerMenu) findViewById(R.id.pbm_ver_menu);
        mPbmVerMenu.setRPMVerMenuDelegate(this);
        mPbmVerMenu.setSplitBtnState(1);

        // The helper reaches the activity only through this host. It reads orientation, menus and
        // presenter state, and applies rates through the presenter.
        mPlayRateHelper = new PBMPlayRateHelper(new PBMPlayRateHelper.Host() {
            @Override
            public Context getContext() {
                return PBMNewPlaybackActivity.this;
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
            public View getRealPlayView() {
                // This screen has no real-play view, so the helper gets null here and from
                // getRealPlayProvider.
                return null;
            }

            @Override
            public boolean applyPlayRate(int optionIndex) {
                // Without a presenter the rate cannot be applied, so false is returned.
                if (presenter == null) return false;
                return presenter.setPlayRate(optionIndex);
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
                if (null == presenter) {
                    return false;
                }
                // Cloud playback is decided by the selected channel's playback type. With no
                // selected channel it counts as not cloud.
                Channel channel = presenter.getCurSelectedChannel();
                if (null != channel) {
                    return presenter.getPlayBackType(channel.getiNum()) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
                }
                return false;
            }

            @Override
            public void onHorPlayRatePopupDismiss() {
                // The landscape menus hide while the rate popup is open and come back when it is
                // dismissed.
                hideHorMenus(false);
            }

            @Override
            public void onHorPlayRatePopupShow() {
                hideHorMenus(true);
            }

            @Override
            public RealPlayProvider getRealPlayProvider() {
                return null;
            }

        });
    }

    private void initMidMenu() {
        mPbmMidMenu = (PBMMidMenu) findViewById(R.id.pbm_mid_menu);
        mPbmMidMenu.setPBMMidMenuDelegate(this);
        mPbmMidMenu.setDownloadBtnEnable(true);
    }

    public void setChannelViewGroupVisibility() {
        // The timeline's channel row is shown only in portrait and only with more than one
        // channel.
        if (!mIsLANDSCAPE && mChannelBeanList != null && mChannelBeanList.size() > 1) {
            playBackTimeLineView.setChannelVisibility(true);
            return;
        }
        playBackTimeLineView.setChannelVisibility(false);
    }

    private void initTimeLineView() {
        timeLineleftEmptyView = findViewById(R.id.v_hor_left_empty);
        // A tap on the empty area left of the landscape timeline closes the timeline and brings
        // the menus back. Quick repeat taps are dropped.
        timeLineleftEmptyView.setOnClickListener(view -> { //时间轴左侧 防止多次点击
            if (AppUtils.isContinuousClick()) return;
            hideHorTimeLineView(true);
        });
        playBackTimeLineView = (PlayBackTimeLineView) findViewById(R.id.pbm_timeline_view);
        playBackTimeLineView.setDelegate(playBackTimelineDelegate);
        playBackTimeLineView.setRecordTypePopupDelegate(recordTypePopupDelegate);
        playBackTimeLineView.topViewSetDate(Calendar.getInstance());
        //时间轴显示模式
        int lastInitTimeLineType = PMLocalConfigUtil.getTimeLineShowType(this);
        playBackTimeLineView.topViewSetMode(lastInitTimeLineType);
        // Posted because view heights are 0 before layout. The card popup spans the timeline plus
        // the mid menu.
        playBackTimeLineView.post(new Runnable() {
            @Override
            public void run() {
                playBackTimeLineView.setCardItemsPopupHeight(playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight());
            }
        });
        if (!TextUtils.isEmpty(mHostId)) {
            // Alarm subtypes are enabled only for NVS hosts on the P2PPRO connection. A missing
            // host id or unknown host disables them.
            Host hostById = TDDataSDK.getInstance().getHostById(mHostId);
            //不同NVR对应不同告警类型
            if (null != hostById && hostById.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                    && hostById.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                playBackTimeLineView.setIsSupportAlarmSubType(true);
            } else {
                playBackTimeLineView.setIsSupportAlarmSubType(false);
            }
        } else {
            playBackTimeLineView.setIsSupportAlarmSubType(false);
        }
        // The statistic reads the stored style again: 0 is reported as time line and any other
        // value as grid.
        String event = PMLocalConfigUtil.getTimeLineShowType(this) == 0 ? "current new playback is time line" : "current new playback is grid";
        StatisticManager.getInstance().onEvent(this, "playback_timelineStyle", event);
    }

    private void hideHorTimeLineView(boolean isShowHorView) {
        // 隐藏横屏时间轴
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pm_right_out_anim);
        playBackTimeLineView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views are hidden only after the slide-out ends. With isShowHorView true, as for
                // the empty-area tap, the landscape menus come back.
                playBackTimeLineView.setVisibility(View.GONE);
                timeLineleftEmptyView.setVisibility(View.GONE);
                playBackTimeLineView.setBackgroundColor(ColorUtils.getColor(R.color.translucent));
                if (isShowHorView)
                    hideHorMenus(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Re-checks orientation whenever the system auto-rotate setting changes. Callbacks run on the
     * Handler passed in, which loadData creates on the main thread.
     *
     * Re-reads the system auto-rotate setting on each change so orientation listening follows it.
     * stopObserver must be called to unregister.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        //系统屏幕自动旋转的设置项发生变化时会触发
        //屏幕旋转设置改变时调用
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            checkSystemDetectOrientation();
        }

        public void startObserver() {
            // Only the auto-rotate setting is watched, without descendants, and onChange reruns
            // the orientation check.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    private void showAISearchSliderPop() {
        // The popup is built once and reused. The host id and filter types are refreshed before
        // every show.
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

                @Override
                public void onRecordPlayClicked(int startTime, String path) {
                    startPlayAISearchFile(startTime, path);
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
                public void gotoSearchFilterDetail(SmartPicQueryResult.MatchElement matchElement) {
                    Host host = TDDataSDK.getInstance().getHostById(mHostId);
                    // Pauses playback before opening the detail page and remembers the picture
                    // path, so onResume can refresh that result.
                    manualPause();
                    ARouter.getInstance().build("/dradatro/aisearch/PlayBackAISearchDetailViewActivity")
                            .withSerializable("smartQueryResult", matchElement).withSerializable("host", host)
                            .navigation(context);
                    isToDetail = true;
                    curPicName = matchElement.getPath();
                }
            });
        }
        pmSearchSliderPopupView.setHostId(mHostId);
        pmSearchSliderPopupView.setSupportFilterType(isSupportFaceSearch, isSupportHumanBodySearch, isSupportCarSearch);
        // The popup lets touches pass through to the screen, stays open on outside taps, cannot be
        // dragged, and is capped at the timeline plus mid menu height.
        new XPopup.Builder(getContext()).hasShadowBg(false).isClickThrough(true).dismissOnTouchOutside(false).setPopupCallback(new SimpleCallback() {
            @Override
            public void onShow(BasePopupView popupView) {
                // Showing and dismissing keep the presenter's AI search state and the menu state
                // in step with the popup.
                if (presenter != null) {
                    presenter.setAISearchPlayBackState(true);
                }
                setAISearchMenuState(true);
            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                if (presenter != null) {
                    presenter.setAISearchPlayBackState(false);
                }
                pmSearchSliderPopupView.clearPlaySelected();
                setAISearchMenuState(false);
            }
        }).enableDrag(false).maxHeight(playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight()).asCustom(pmSearchSliderPopupView).show();
    }

    private void setAISearchMenuState(boolean isShow) {
        if (isShow) {
            // Entering AI search disables the stream and split buttons, forces one panel, stops
            // sync play, and locks panel scrolling and double taps.
            mPbmVerMenu.setStreamTypeBtnEnable(false);
            mPbmVerMenu.setSplitBtnBtnEnable(false);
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
            mPbmVerMenu.setStreamTypeBtnEnable(true);
            mPbmVerMenu.setSplitBtnBtnEnable(true);
            if (mVideoScreen != null) {
                mVideoScreen.filterDoubleClick(false);
                mVideoScreen.setNoScroll(false, false);
            }
            // On exit the bar is hidden and then re-checked, so showPlaySeekBar decides from the
            // restored state.
            dismissPlaySeekBar();
            showPlaySeekBar();
            presenter.setFileSelectState();
        }
    }

    private void startPlayAISearchFile(int startTime, String path) {
        // The AI search complete flag is cleared before each new clip.
        isAiSearchPlayBackComplete = false;
        if (presenter != null) {
            presenter.startPlayAISearchFile(startTime, path);
        }
    }

    private void jumpToSearchActivity() {
        manualPause();
        Intent intent = new Intent(this, PlayBackAISearchFilterViewActivity.class);
        // Face is the default search type when no popup exists. The result comes back with request
        // code 100.
        String searchType = "Face";
        SmartPicQueryCondition smartPicQueryCondition = null;
        if (pmSearchSliderPopupView != null) {
            searchType = pmSearchSliderPopupView.getCurrentSelectTabType();
            smartPicQueryCondition = pmSearchSliderPopupView.getCurrentQueryCondition();
        }
        intent.putExtra("searchType", searchType);
        intent.putExtra("hostId", mHostId);
        intent.putExtra("smartPicQueryCondition", smartPicQueryCondition);
        startActivityForResult(intent, 100);
    }

    private void initHorRightMenu() {
        mPbmHorRightMenu = (PBMHorRightMenu) findViewById(R.id.pbm_hor_right_menu);
        mPbmHorRightMenu.setPlayBackView(true);
        mPbmHorRightMenu.setPBMHorRightMenuDelegate(this);
    }

    private void initHorTopMenu() {
        mPbmHorTopMenu = (PBMHorTopMenu) findViewById(R.id.pbm_hor_top_menu);
        mPbmHorTopMenu.setPBMHorTopMenuDelegate(this);
        mPbmHorTopMenu.setSplitBtnState(1);
        // The menu's own back button is hidden. The separate back container calls htm_onClickBack
        // instead.
        mPbmHorTopMenu.setBackShow(false);
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                htm_onClickBack();
            }
        });
    }

    private void ratioReset(Configuration newConfig) {
        // Landscape fills the parent and marks the ratio as changed. Portrait brings back 16:9
        // through a constraint set only if something had changed it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = flItemRlContent.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            flItemRlContent.setLayoutParams(params);

            isRatioChanged = true;
        } else {
            if (isRatioChanged) {
                ViewGroup.LayoutParams params = flItemRlContent.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = 0;

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(videoGroup);
                constraintSet.setDimensionRatio(R.id.rpm_item_rl_content, "16:9");
                constraintSet.applyTo(videoGroup);

                isRatioChanged = false;
            }
        }
    }

    private void changeTimeLineOrientation(boolean isLandscape) {
        // The timeline's top and left constraints are cleared and rebuilt. Landscape pins it right
        // of a guideline at the top, and portrait places it below the mid menu.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.clear(R.id.pbm_timeline_view, ConstraintSet.TOP);
        constraintSet.clear(R.id.pbm_timeline_view, ConstraintSet.LEFT);
        constraintSet.clear(R.id.pbm_timeline_view, ConstraintSet.START);
        if (isLandscape) {
            // An open AI search popup is closed, and AI search stays hidden while in landscape.
            if (pmSearchSliderPopupView != null && pmSearchSliderPopupView.isShow()) {
                pmSearchSliderPopupView.dismiss();
            }
            playBackTimeLineView.changeHorVerStyle(true);
            playBackTimeLineView.setAISearchViewShow(false);
            constraintSet.connect(R.id.pbm_timeline_view, ConstraintSet.LEFT, R.id.gl_hor_time, ConstraintSet.RIGHT);
            constraintSet.connect(R.id.pbm_timeline_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        } else {
            constraintSet.connect(R.id.pbm_timeline_view, ConstraintSet.TOP, R.id.pbm_mid_menu, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.pbm_timeline_view, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            playBackTimeLineView.changeHorVerStyle(false);

            // Portrait shows AI search only for device storage with AI support and at least one
            // search type, the same rule as updateAISearchVisibility.
            boolean isShowAISearch = mCurrentStorageType == 0 && isSupportAISearch && (isSupportFaceSearch || isSupportHumanBodySearch || isSupportCarSearch);
            playBackTimeLineView.setAISearchViewShow(isShowAISearch);
        }
        setChannelViewGroupVisibility();
        constraintSet.applyTo(rootLayout);
        // The timeline starts hidden in landscape. hrm_onClickPlayBackBtn opens it as an overlay.
        playBackTimeLineView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        playBackTimeLineView.setBackgroundColor(Color.parseColor(isLandscape ? "#F6F7FB" : "#00000000"));
    }

    private void changeSeekBarOrientation(boolean isLandscape) {
        boolean isEncryptVideo = getPlayState(getCurSelectedImageView()) == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        // A completed playback hides the bar in either orientation, and nothing else is checked.
        if (isPlayBackComplete) {
            dismissPlaySeekBar();
            return;
        }
        // Landscape shows its container only for non-encrypted video with files on the timeline,
        // when fish-eye is off and the selected surface is playing.
        if (isLandscape) {
            playBackTimeSeekbar.setVisibility(View.GONE);
            if (isEncryptVideo) {
                return;
            }
            if (lineFileBeans == null || lineFileBeans.size() == 0) {
                return;
            }
            if (presenter != null) {
                if (presenter.isPlayFishEey()) {
                    return;
                }
                boolean isPlaying = presenter.getPlayBackState(getCurSelectedImageView());
                if (!isPlaying) {
                    return;
                }
            }
            rlHorSeekBar.setVisibility(View.VISIBLE);
        } else {
            // Portrait also needs grid mode and files. The landscape container is always hidden
            // first.
            rlHorSeekBar.setVisibility(View.GONE);
            if (presenter != null) {
                if (presenter.isPlayFishEey()) {
                    return;
                }
                boolean isPlaying = presenter.getPlayBackState(getCurSelectedImageView());
                if (!isPlaying) {
                    return;
                }
            }
            if (!isShowGridTimeLine() || isEncryptVideo) {
                return;
            }
            if (lineFileBeans == null || lineFileBeans.size() <= 0) {
                return;
            }
            playBackTimeSeekbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The video frame is resized before anything else, and fish-eye playback is stopped on
        // every configuration change.
        ratioReset(newConfig);
        if (presenter != null) {
            if (presenter.isPlayFishEey()) {
                presenter.stopFishEyeRealPlay(true);
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIvVerBack.setVisibility(View.GONE);
            mRlBack.setVisibility(View.VISIBLE);
            mIsLANDSCAPE = true;
            hideHorMenus(false);
            hideVerMenus(true);
            changeSeekBarOrientation(true);
            changeTimeLineOrientation(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            /**
             * 横屏时要重新设置 Fullplayback全屏参数
             * */
            dismissPlayRateView();
            if (null != presenter) {
                if (presenter.isPlayFishEey()) {
                    FishEyePlayerManage.getInstance().notifyRefreshView(true);
                }
            }

            // Runs once on the next draw: the listener removes itself, then uses the frame's
            // longer side as the full-screen width, whichever side is longer at that moment.
            flItemRlContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    flItemRlContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    int realWid = Math.max(flItemRlContent.getWidth(), flItemRlContent.getHeight());
                    if (null != mVideoScreen) {
                        mVideoScreen.setFullPlaybackScreenWidthAndHeight(realWid, ScreenUtils.getCacheVerScreenWidth());
                        mVideoScreen.playBackfullScreenWithDrrection(0);
                    }
                    return true;
                }
            });

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIvVerBack.setVisibility(View.VISIBLE);
            mRlBack.setVisibility(View.GONE);
            mIsLANDSCAPE = false;
            hideHorMenus(true);
            hideVerMenus(false);
            changeSeekBarOrientation(false);
            changeTimeLineOrientation(false);
            if (timeLineleftEmptyView.getVisibility() == View.VISIBLE) {
                timeLineleftEmptyView.setVisibility(View.GONE);
            }
            if (presenter != null) {
                // Back in portrait the sync swipe follows the presenter's support and current sync
                // state.
                setSyncPlaySwipeVisible(presenter.isSyncPlaySupport());
                setSyncPlayStatus(presenter.isSyncPlayIng());
            }
            mVideoScreen.playBackfullScreenWithDrrection(1);
            if (null != presenter) {
                if (presenter.isPlayFishEey()) {
                    FishEyePlayerManage.getInstance().notifyRefreshView(false);
                }

            }
        }


        // In either orientation the calendar, fish-eye popups, channel popups and mode guide are
        // then closed.
        removeCalendarView();
        hideFishEyeView();

        // Example: the portrait channel list is open and the device rotates, so it closes and the
        // flag is set. On the next change it is not showing, so it reopens 200 ms later and the
        // flag is cleared.
        if (null != mPbmVerChannelView) {
            if (mPbmVerChannelView.isShowing()) {
                mPbmVerChannelView.dismiss(false);
                hideChannelsViewByConfigChange = true;
            } else {
                if (hideChannelsViewByConfigChange) {
                    Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    mPbmVerChannelView.showPopupWindow();
                                    hideChannelsViewByConfigChange = false;
                                }
                            }).subscribe();
                }
            }
        }

        if (null != mPbmHorRouteView && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss(false);
        }


        if (null != modeGuidePopupView && modeGuidePopupView.isShow()) {
            modeGuidePopupView.dismiss();
        }

        // The binocular split is applied again last, after the new layout settings.
        reApplyBinocularSplitOnOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 横竖屏切换后重新提交双目分屏。
     */
    private void reApplyBinocularSplitOnOrientationChanged() {
        // The orientation is read before posting, and the presenter call waits until the frame's
        // pending layout has run.
        final int orientation = getResources().getConfiguration().orientation;
        if (presenter == null || flItemRlContent == null) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return;
        }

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

    @Override
    public void scrollVideoScreenToIndex(int index, boolean isAutoPlay) {
        // The timeline highlight follows the presenter's selected index. A negative index leaves
        // it unchanged.
        mVideoScreen.setmCurrentIndex(index);
        if (presenter != null) {
            int curIndex = presenter.getCurSelectedIndex();
            if (curIndex >= 0) {
                playBackTimeLineView.updateSelectChannel(curIndex);
            }
        }
    }

    @Override
    public void removeCalendarView() {
        BCLLog.e("removeCalendarView:------1");
        if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
            mCalendarHorWindow.dismiss();
        }
    }

    /**
     * 显示码流Type
     */
    private void showStreamTypeView(int streamType) {
        // Built once. Its height is the ver menu plus the popup's measured content plus the mid
        // menu and timeline, measured with unspecified specs so the content reports its natural
        // height.
        if (null == this.mPBMStreamTypeView) {
            this.mPBMStreamTypeView = new PBMStreamTypeView(getContext(), false);
            this.mPBMStreamTypeView.setRPMStreamTypeDelegate(this);
            if (playBackTimeLineView != null && mPbmMidMenu != null) {
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                mPBMStreamTypeView.getPopupWindow().getContentView().measure(w, h);
                int height = mPbmVerMenu.getHeight() +
                        mPBMStreamTypeView.getPopupWindow().getContentView().getMeasuredHeight() +
                        (mPbmMidMenu.getHeight() + playBackTimeLineView.getHeight());
                mPBMStreamTypeView.setHeight(height);
            }

        }
        // Type 0 shows the high quality label, and any other type shows the save-stream label.
        mPBMStreamTypeView.setColorText(BCLStringUtils.getString(streamType == 0 ? R.string.pbm_rm_high_quality : R.string.pbm_rm_save_stream));
        mPBMStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 1);
        mPBMStreamTypeView.showPopupWindow(mPbmVerMenu.getTvStream());
    }

    /**
     * 删除码流界面
     */
    private void removeStreamTypeView() {
        // Closing the stream views also closes the play rate popup, so only one of these popups
        // stays open.
        dismissPlayRateView();
        if (null != this.mPBMStreamTypeView && this.mPBMStreamTypeView.isShowing()) {
            this.mPBMStreamTypeView.dismiss();
        }
        if (null != this.mPBMHorStreamTypeView && this.mPBMHorStreamTypeView.isShowing()) {
            this.mPBMHorStreamTypeView.dismiss();
        }
    }

    @Override
    public void changeRecordTypeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (playBackTimeLineView != null) {
            playBackTimeLineView.setRecordType(text);
        }

    }

    @Override
    public void updateChannelManager(List<Channel> channelList, boolean force) {
        // The old list is emptied before the new one is built, and both channel popups receive the
        // new list.
        if (mChannelBeanList != null) {
            mChannelBeanList.clear();
        }
        mChannelBeanList = convertChannel2ChannelBean(channelList);
        //设置界面是否显示
        setChannelViewGroupVisibility();
        // The timeline channel row is filled only for more than one channel. The video screen
        // learns the channel count in every case.
        if (mChannelBeanList.size() > 1) {
            playBackTimeLineView.getChannelCount();
            playBackTimeLineView.setChannelList(mChannelBeanList);
        }
        mVideoScreen.setChannelNumber(mChannelBeanList.size());

        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        boolean isBinocularSplitEnable = PBMBinocularSplitHelper.isBinocularSplitDevice(host);
        // Binocular split devices with several channels open in the helper's stored split. Index 0
        // is the panel count and index 1 the style, and the style is set before the count.
        if (isBinocularSplitEnable && mChannelBeanList.size() > 1) {
            int[] splitInfo = PBMBinocularSplitHelper.getEnterSplitState(host, this, isSupportUpDownSplit());
            mVideoScreen.setScreenStyle(splitInfo[1]);
            changeScreenWindowStyle(splitInfo[0], splitInfo[1]);
            mVideoScreen.setScreeNum(splitInfo[0]);
            refreshSplitBtnState(splitInfo[0], splitInfo[1]);
        } else {
            //设置屏幕数量
            mVideoScreen.setScreeNum(1);
        }

        if (null != mPbmVerChannelView) {
            mPbmVerChannelView.setChannelList(mChannelBeanList);
        }
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.setChannelList(mChannelBeanList);

        }

    }

    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> list) {
        List<ChannelBean> channelBeanList = new ArrayList<>();
        // Returns an empty list for null or empty input, so callers can read its size safely.
        if (list == null || list.size() == 0) {
            return channelBeanList;
        }
        for (int i = 0; i < list.size(); i++) {
            Channel channel = list.get(i);
            ChannelBean channelBean = new ChannelBean(channel.getStrId(), channel.getStrCaption(), channel.getiNum(), channel.getStrThumbnailPath(), channel.getIndex(), channel.getStatus(), channel.getSubStatus(), channel.isSelect(), channel.isPlay(), channel.isNeedUpGrade());
            channelBean.setHostId(channel.getHostId());
            channelBeanList.add(channelBean);
        }

        return channelBeanList;
    }

    @Override
    public void updateChannelPlayState(int channelNum, boolean status) {
        // This activity's list, the portrait popup and the landscape popup are all updated.
        updatePlayState(channelNum, status);
        if (null != mPbmVerChannelView) {
            mPbmVerChannelView.updatePlayState(channelNum, status);
        }
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updatePlayState(channelNum, status);
        }

    }

    /**
     * 设置播放状态列表
     *
     * @param channelNum 通道号
     * @param status     播放状态
     */
    private void updatePlayState(int channelNum, boolean status) {
        if (null == mChannelBeanList || mChannelBeanList.size() == 0) {
            return;
        }
        ChannelBean channel = getChannelByNumber(channelNum);
        int channelIndex = getChannelIndexByNumber(channelNum);
        if (channel != null && channelIndex != -1) {
            channel.setPlay(status);
        }
    }

    /**
     * 根据通道号返回通道channel
     */
    private ChannelBean getChannelByNumber(int channelNum) {
        // The first channel with that number wins, and null comes back when none matches.
        ChannelBean ret = null;
        for (int i = 0; i < mChannelBeanList.size(); i++) {
            if (mChannelBeanList.get(i).getiNum() == channelNum) {
                ret = mChannelBeanList.get(i);
                break;
            }
        }
        return ret;

    }

    /**
     * 返回通道基于列表的位置索引
     */
    private int getChannelIndexByNumber(int channelNum) {
        // Returns -1 when the number is not in the list.
        int ret = -1;
        for (int i = 0; i < mChannelBeanList.size(); i++) {
            if (mChannelBeanList.get(i).getiNum() == channelNum) {
                return i;
            }
        }
        return ret;
    }

    @Override
    public void updateChannelSelectedState(int channelNum, boolean status) {
        // When the portrait popup exists it is updated instead of this activity's list. The
        // timeline highlight follows the presenter's selected index.
        if (null != mPbmVerChannelView) {
            mPbmVerChannelView.updateSelectedState(channelNum, status);
        } else {
            //设置选中状态列表
            updateSelectedState(channelNum, status);
        }

        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updateSelectedState(channelNum, status);
        }

        if (playBackTimeLineView != null) {
            int selectedIndex = presenter.getCurSelectedIndex();
            if (selectedIndex >= 0) {
                playBackTimeLineView.updateSelectChannel(selectedIndex);
            }
            playBackTimeLineView.updateChannelSelectedState(channelNum, status);
        }

    }

    private void updateSelectedState(int channelNum, boolean status) {
        if (null == mChannelBeanList || mChannelBeanList.size() == 0) {
            BCLLog.e("null==channelList || channelList.size()==0");
            return;
        }
        ChannelBean channel = getChannelByNumber(channelNum);
        int channelIndex = getChannelIndexByNumber(channelNum);
        if (channel != null && channelIndex != -1) {
            channel.setSelect(status);
        }
    }

    @Override
    public void setMenuBtnState(boolean isEnable) {
        mPbmVerMenu.setBtnEnable(isEnable);
        mPbmMidMenu.setAllBtnEnable(isEnable);
        mPbmHorTopMenu.setAllBtnEnable(isEnable);
        mPbmHorRightMenu.setAllBtnEnable(isEnable);
        // During sync play the forward button stays disabled even when all buttons are enabled.
        if (null != presenter && presenter.isSyncPlayIng()) {
            mPbmMidMenu.setForwardBtnEnable(false);
            mPbmHorTopMenu.setForwardBtnEnable(false);
        }
    }

    @Override
    public void closeZoom() {
        mVideoScreen.closeZoom();
    }

    @Override
    public void setSoundBtnState(boolean isOpen) {
        mPbmVerMenu.setSoundBtnState(isOpen);
        mPbmHorTopMenu.setSoundBtnState(isOpen);
    }

    @Override
    public void setRecordState(VideoSufaceView videoSufaceView, boolean isRecording) {
        // Both menus show the recording state. The panel badge is updated only when a surface is
        // given.
        mPbmMidMenu.setRecordBtnState(isRecording);
        mPbmHorRightMenu.setRecordBtnState(isRecording);
        if (videoSufaceView != null) {
            mVideoScreen.setRecordState(videoSufaceView, isRecording);
        }
    }

    @Override
    public void setVideoSufaceViewRecordState(VideoSufaceView videoSufaceView, boolean isRecording) {
        if (videoSufaceView != null) {
            mVideoScreen.setRecordState(videoSufaceView, isRecording);
        }
    }

    @Override
    public void setStreamTypeBtnState(int streamType) {
        mPbmVerMenu.setStreamTypeBtnState(streamType);
        mPbmHorTopMenu.setStreamTypeBtnState(streamType);
    }

    @Override
    public void setBackwardBtnEnable(boolean isEnable) {
        mPbmHorTopMenu.setBackwardBtnEnable(isEnable);
    }

    @Override
    public void setPlayBtnEnable(boolean isPlaying) {
        mPbmMidMenu.setPlayPauseBtnEnable(isPlaying);
        mPbmHorRightMenu.setPlayPauseBtnState(isPlaying);
    }

    @Override
    public void setForwardBtnEnable(boolean isEnable) {
        // Sync play forces forward, and the portrait rate button with it, to disabled.
        if (null != presenter && presenter.isSyncPlayIng()) {
            isEnable = false;
        }
        mPbmMidMenu.setForwardBtnEnable(isEnable);
        mPbmHorTopMenu.setForwardBtnEnable(isEnable);
        if (null != mPbmVerMenu) {
            mPbmVerMenu.setPlayRateBtnEnable(isEnable);
        }
    }

    @Override
    public void setStepBtnEnable(boolean isEnable) {
        mPbmMidMenu.setStepBtnEnable(isEnable);
        mPbmHorTopMenu.setStepBtnEnable(isEnable);
    }

    @Override
    public void updateTimeShaft(List<TDHardPlayFile> hardPlayFileList, Calendar seekTime) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (this.playBackTimeLineView == null) {
            return;
        }
        // Files are converted using the presenter's playback-zone calendar for the seek time.
        Calendar calendar = presenter.getPlayBackTimeZone(seekTime);
        lineFileBeans = hardFileToTimeLineFile(hardPlayFileList, calendar);

        // With files the timeline draws them. With none, day-fast and wonderful moments are
        // hidden; then the presenter decides the empty state when a date exists, or status 0 and
        // an empty draw are applied directly.
        if (hardPlayFileList != null && !hardPlayFileList.isEmpty()) {
            playBackTimeLineView.parseRecords(lineFileBeans, calendar);
        } else {
            if (playBackTimeLineView != null) {
                playBackTimeLineView.setDayFastView(false);
                playBackTimeLineView.setWonderfulMomentsView(false);
            }
            if (calendar != null) {
                presenter.updateUiEmptyStatus(lineFileBeans, calendar);
            } else {
                playBackTimeLineView.reloadUiStatus(0);
                playBackTimeLineView.parseRecords(lineFileBeans, calendar);
            }
        }

    }

    @Override
    public void clearTimeLineView() {
        if (playBackTimeLineView != null) {
            playBackTimeLineView.clean();
        }
    }

    @Override
    public void reloadUiStorageUnSupported() {
        if (this.playBackTimeLineView != null) {
            playBackTimeLineView.reloadUiStatus(6);
        }
    }

    @Override
    public void reloadUiStatus(final List<TimeLineFileBean> list, Calendar calendar, int storageType, int uiStatus) {
        if (null == presenter) {
            return;
        }
        Channel currentChannel = presenter.getCurSelectedChannel();
        if (currentChannel == null) {
            return;
        }
        // Results for a storage type other than the selected channel's are out of date and
        // dropped.
        if (storageType != currentChannel.getStorageType()) {
            return;
        }
        boolean needShowCloudPurchasedHint = false;
        // The purchased hint needs status 0, cloud storage and today's date, and is never shown
        // for NVS hosts.
        if (uiStatus == 0) {
            if (storageType == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue() && isCalendarToday(calendar)) {
                needShowCloudPurchasedHint = true;
            }
        }
        Host host = null;
        if (null != presenter){
            host = presenter.getCurSelectedHost();
        }
        if (null != host){
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
                needShowCloudPurchasedHint = false;
            }
        }

        if (playBackTimeLineView != null) {
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            boolean isCurrentChannelCloudPurchased = false;
            // Purchase state and cloud support are set before the status so the timeline draws
            // with them.
            if (cloudBuyStateProvider != null && host != null) {
                isCurrentChannelCloudPurchased = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(host, currentChannel.getiNum());
            }
            boolean isCurrentDeviceSupportCloud = PayCloudUtils.isDeviceSupportCloud(host);
            playBackTimeLineView.setCurrentDeviceSupportCloud(isCurrentDeviceSupportCloud);
            playBackTimeLineView.setCurrentChannelCloudPurchased(isCurrentChannelCloudPurchased);

            playBackTimeLineView.reloadUiStatus(uiStatus);
            playBackTimeLineView.showCloudPurchasedHint(needShowCloudPurchasedHint);
            playBackTimeLineView.parseRecords(list, calendar);
        }
    }

    private boolean isCalendarToday(Calendar calendar) {
        if (calendar == null) {
            return false;
        }

        final Calendar today = Calendar.getInstance();
        // Compares calendar fields, so the answer depends on each calendar's own zone. The same
        // instant can fall on a different day in another zone.
        boolean isSameYear = (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR));
        boolean isSameMonth = (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH));
        boolean isSameDay = (calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH));
        return isSameYear && isSameMonth && isSameDay;
    }

    private void navigateToAlarmSetting() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        final Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // Only an online device can open alarm settings. Otherwise a toast is shown.
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            ToastUtils.showShort(R.string.pbm_device_not_online);
            return;
        }
        final Channel curSelectedChannel = presenter.getCurSelectedChannel();
        if (curSelectedChannel == null) {
            return;
        }
        final int channelNum = curSelectedChannel.getiNum();
        OnlySupportOneAlarmProvider provider;
        // The alarm provider route is chosen by connection type.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            provider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl")
                    .navigation();
        } else {
            provider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                    .build("/torreza/ipcconfig/service/AlarmEnableProviderImpl")
                    .navigation();
        }
        if (provider == null) {
            BCLLog.e("OnlySupportOneAlarmProvider == null");
            return;
        }
        final OnlySupportOneAlarmProvider finalProvider = provider;
        provider.isOnlySupportOneAlarm(this, host, channelNum, new IsOnlySupportOneAlarm() {
            @Override
            public void getIsOnlySupportOneAlarm(boolean isOnlySingleAlarm, boolean isAllAlarmSwitchSupported, AlarmEnable alarmEnable) {
                // Single-alarm devices open the provider's page with the enable state it returned.
                // Other devices open the channel alarm and message settings.
                if (isOnlySingleAlarm) {
                    finalProvider.jumpToAlarmSettingPage(PBMNewPlaybackActivity.this, host, channelNum, alarmEnable, isAllAlarmSwitchSupported);
                } else {
                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
                            .withSerializable("host", host)
                            .withSerializable("channelNum", channelNum)
                            .navigation();
                }
            }
        });
    }

    private List<TimeLineFileBean> hardFileToTimeLineFile(List<TDHardPlayFile> fileList, Calendar currentCalendar){
        List<TimeLineFileBean> mTimeLineFileList = new ArrayList<>();

        if(fileList == null || fileList.size() == 0){
            return mTimeLineFileList;
        }
        for(TDHardPlayFile file : fileList){
            // Start and end times come from the file's calendars. The strings are kept for display
            // and for the snapshot lookup.
            long startTime = file.getCalendarStartTime().getTimeInMillis();
            long endTime = file.getCalendarStopTime().getTimeInMillis();

            TimeLineFileBean bean = new TimeLineFileBean();
            bean.setStartTime(startTime);
            bean.setStartFormat(file.getStrStartTime());

            bean.setEndTime(endTime);
            bean.setEndFormat(file.getStrStopTime());
            int recordType = file.getRecordType();
            bean.setRecordType(recordType);
            String getStrStartTimeTemp = file.getStrStartTime();
            // The snapshot path uses the file's start string and the timeline's current date.
            bean.setSnapshotUrl(presenter.getImageNamePath(getStrStartTimeTemp, getCurrentCalendar()));

            // Record types 0, 2, 3 and 4 each have their own color. Any other type uses the type 3
            // color when the file has an alarm subtype, otherwise the type 1 color.
            if(recordType == 2){
                bean.bgColor = getResources().getColor(R.color.time_shift_view_background_2);
            }else if(recordType == 0){
                bean.bgColor = getResources().getColor(R.color.time_shift_view_background_0);
            }else if(recordType == 3){
                bean.bgColor = getResources().getColor(R.color.time_shift_view_background_3);
            }else if(recordType == 4){
                bean.bgColor = getResources().getColor(R.color.time_shift_view_background_aov);
            }
            else{
                // 有报警子类型才是报警视频
                if(file.getAlarmSubType() != 0){
                    bean.bgColor = getResources().getColor(R.color.time_shift_view_background_3);
                } else{
                    bean.bgColor = getResources().getColor(R.color.time_shift_view_background_1);
                }
            }

            mTimeLineFileList.add(bean);
        }

        // Sorted by end time, newest first. Files ending 09:00, 11:00 and 10:00 come out as 11:00,
        // 10:00, 09:00.
        Collections.sort(mTimeLineFileList, new Comparator<TimeLineFileBean>() {
            @Override
            public int compare(TimeLineFileBean o1, TimeLineFileBean o2) {
                return Long.compare(o2.getEndTime(),  o1.getEndTime());
            }
        });


        return mTimeLineFileList;
    }

    @Override
    public void setPlayState(VideoSufaceView videoSufaceView, int playState, String startPosition) {
        // Status text goes to any surface, but menu enabling follows only the selected one: state
        // 2 enables the menus and any other state disables them.
        mVideoScreen.setPlayStatus(videoSufaceView, playState, startPosition);

        VideoSufaceView curSelectedImageView = getCurSelectedImageView();
        if(curSelectedImageView != null && videoSufaceView != null && curSelectedImageView.getId() == videoSufaceView.getId()){
            if(playState == 2){
                setMenuBtnState(true);
            }else{
                setMenuBtnState(false);
            }
        }
    }

    @Override
    public int getPlayState(VideoSufaceView videoSufaceView) {
        if(videoSufaceView == null){
            // -1 stands for no surface.
            return -1;
        }

        return mVideoScreen.getPlayStatus(videoSufaceView);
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
        if(playBackTimeLineView != null){
            playBackTimeLineView.updateTime(calendar);
        }
    }

    @Override
    public void showCatchPictureView(String strTips, String imagePath, String strPictureName, String strPicturePathName) {
        int showCatchPictureViewWidth;
        int showCatchPictureViewX;
        int showCatchPictureViewY;

        // Portrait: the width is a third of screen width and the height a quarter plus 10 dp,
        // placed 50 dp from the right. A 1080 px wide screen gives a 360 px wide popup at x = 1080
        // minus 50 dp.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            showCatchPictureViewWidth = ScreenUtils.getScreenWidth(getContext()) / 3;
            captureView = new ShowCapturePopupWindow(getContext(), showCatchPictureViewWidth,
                    ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10), strTips, imagePath, strPictureName, strPicturePathName);
            // 屏幕x坐标
            showCatchPictureViewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50);
            // 屏幕y坐标
            showCatchPictureViewY = DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + ScreenUtils.getStatusHeight(getContext()) * 2;
            captureView.showCaptureView(strTips, showCatchPictureViewX, showCatchPictureViewY);
        } else {
            // Landscape sizes from screen height. Right-to-left layouts replace x with a value
            // computed from the width, 70 dp and the popup width.
            showCatchPictureViewWidth = ScreenUtils.getScreenHeight(getContext()) / 3;
            captureView = new ShowCapturePopupWindow(getContext(), showCatchPictureViewWidth,
                    ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10), strTips, imagePath, strPictureName, strPicturePathName);
            // 屏幕x坐标
            showCatchPictureViewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            showCatchPictureViewX = LanguageUtil.isNeedTurn(getContext()) ? ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - showCatchPictureViewWidth : showCatchPictureViewX;
            // 屏幕y坐标
            showCatchPictureViewY = ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2;
            captureView.showCaptureView(strTips, showCatchPictureViewX, showCatchPictureViewY);
        }

        // Each capture then schedules its own dismissal 3 seconds later on the main thread,
        // closing whatever popup the field holds at that time.
        captureView.setDelegate(this);
        // 几秒后自动消失
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (null != captureView) {
                    captureView.dismiss();
                }
            }
        });
    }

    @Override
    public void showRecordPictureView(String strPicturePathName, RecodeFile recodeFile) {

        if(recodeFile == null){
            BCLLog.e("recodeFile == null");
            return ;
        }

        int showCatchPictureViewWidth;
        int showCatchPictureViewX;
        int showCatchPictureViewY;

        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            showCatchPictureViewWidth = ScreenUtils.getScreenWidth(getContext()) / 3;
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), showCatchPictureViewWidth,
                    ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10),recodeFile);
            // 屏幕x坐标
            showCatchPictureViewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50);
            // 屏幕y坐标
            showCatchPictureViewY = DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + ScreenUtils.getStatusHeight(getContext()) * 2;
            recordCaptureView.showCaptureView(strPicturePathName, showCatchPictureViewX, showCatchPictureViewY);
        } else {
            showCatchPictureViewWidth = ScreenUtils.getScreenHeight(getContext()) / 3;
            // Landscape height adds 10 dp twice, unlike the picture popup.
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), showCatchPictureViewWidth,
                    ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10) + SizeUtils.dp2px(10),recodeFile);
            // 屏幕x坐标
            showCatchPictureViewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            showCatchPictureViewX = LanguageUtil.isNeedTurn(getContext()) ? ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - showCatchPictureViewWidth : showCatchPictureViewX;
            // 屏幕y坐标
            showCatchPictureViewY = ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2;
            recordCaptureView.showCaptureView(strPicturePathName, showCatchPictureViewX, showCatchPictureViewY);
        }

        recordCaptureView.setDelegate(this);
        // 几秒后自动消失
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (null != recordCaptureView) {
                    recordCaptureView.dismiss();
                }
            }
        });
    }

    @Override
    public void catchEffectOnView() {
        // A new splash view is added to the video container on every capture.
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        mConstraintLayout.addView(splashView);
        splashView.showAnimation(0);
    }

    @Override
    public void setVideoPlayState(boolean isPlaying) {
        mPbmMidMenu.setPlayPauseBtnState(isPlaying);
        mPbmHorRightMenu.setPlayPauseBtnState(isPlaying);
    }

    @Override
    public void setCodeRate(VideoSufaceView videoSufaceView,int iCodeStreamID) {
        // 设置码流
        mVideoScreen.setCodeRate(videoSufaceView, iCodeStreamID);
    }

    @Override
    public void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo) {
        List<Integer> recordDayList = new ArrayList<>();

        if(recordDaysInfo == null){
            BCLLog.e("setMonthDaysHaveRecordFile:recordDaysInfo == null");
            return;
        }

        int[] dayList = recordDaysInfo.dayList;

        if(dayList == null){
            BCLLog.e("setMonthDaysHaveRecordFile:dayList:null");
            return;
        }

        // Each index whose flag is 1 is collected unchanged. For example, {0,1,0,1} gives [1, 3].
        for(int i = 0; i < dayList.length; i++){
            if(dayList[i] == 1){
                recordDayList.add(i);
            }
        }

        if(playBackTimeLineView != null){
            playBackTimeLineView.setSelectedDayByRecord(recordDayList);
        }
    }

    @Override
    public void rePlayBack(VideoSufaceView videoSufaceView) {
        if(presenter != null){
            presenter.rePlayBack(videoSufaceView);
        }
    }

    @Override
    public void vm_onClickSoundBtn(boolean isSelected) {
        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        mob("playback_vm_onClickSoundBtn");

        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.openOrCloseSound(curSurfaceView,isSelected);
    }

    @Override
    public void vm_onClickStreamTypeBtn(int iCodeStreamType) {

        mob("playback_st_onClickStreamTypeBtn");

        // The rate popup closes before the stream popup opens.
        dismissPlayRateView();
        showStreamTypeView(iCodeStreamType);
    }

    @Override
    public void vm_onClickPlayRateBtn() {
        dismissPlayRateView();
        // Both other popups close before the rate popup toggles.
        removeStreamTypeView();
        if (mPlayRateHelper != null) {
            mPlayRateHelper.togglePlayRateView();
        }

    }

    @Override
    public void syncPlayRateUI() {
        if(mPlayRateHelper!=null){
            mPlayRateHelper.syncPlayRateUI();
        }


    }

    private void dismissPlayRateView(){

        if(mPlayRateHelper != null){
            mPlayRateHelper.dismissPlayRateView();

        }

    }

    @Override
    public void vm_onClickFullScreenBtn(boolean isSelected) {

        mob("playback_vsChangeToFullScreen");

        // Only the requested orientation changes here. The layout is rebuilt in
        // onConfigurationChanged.
        if(!mIsLANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        hideFishEyeView();
    }

    @Override
    public void vm_onClickSplitBtn(int screenNum) {

        mob("playback_vsChangeScreens");

        if(presenter == null){
            return ;
        }

        // Binocular split devices handle the button themselves. Other devices pass null to
        // doubleClickPanel.
        if (onClickBinocularSplitBtnIfNeeded()) {
            return;
        }

        presenter.doubleClickPanel(null);
    }

    /** 双目分屏设备: 分屏按钮按下一个分屏状态切换, 上下分屏时提示切换标准模式 */
    private boolean onClickBinocularSplitBtnIfNeeded() {
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        // Returns true for every binocular split device, even when there is no next state, so the
        // generic split path never runs for them.
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return false;
        }

        int[] nextState = PBMBinocularSplitHelper.getNextSplitState(host, this, getScreenCount(), getCurScreenStyle());
        if (nextState == null) {
            return true;
        }

        int nextPicNum = nextState[0];
        int nextScreenStyle = nextState[1];
        // 上下分屏状态: 提示切换标准模式
        if (PBMBinocularSplitHelper.isUpDownSplitting(nextPicNum, nextScreenStyle)) {
            showUpDownSplitChangeModeDialog();
            return true;
        }

        presenter.onClickBinocularSplitBtn();
        return true;
    }

    private void showUpDownSplitChangeModeDialog() {
        // Any previous dialog is closed first.
        dismissUpDownSplitDialog();
        upDownSplitModeDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                mob("playback_switchMode", "change to standard for up-down split");
                gotoStandardPlaybackWithUpDownSplit();
            }

            @Override
            public void onCancel() {
                dismissUpDownSplitDialog();
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.pbm_up_down_split_need_standard_mode));
        upDownSplitModeDialog.show();
    }

    private void dismissUpDownSplitDialog() {
        if (upDownSplitModeDialog != null) {
            upDownSplitModeDialog.dismiss();
            upDownSplitModeDialog = null;
        }
    }

    private void gotoStandardPlaybackWithUpDownSplit() {
        // 切到标准模式时，使用“上下分屏+监控”
        PBMBinocularSplitHelper.saveSplitState(mHostId, this, 2, 2);
        // The style flag is saved as false, as the change-to-standard dialog also does.
        CWLocalConfigUtil.setPlayBackStyle(this, false);

        clearTimeLineView();
        // The presenter's selected channel takes priority over the intent channel.
        int playChannelNumber = channelNumber;
        if (presenter != null) {
            Channel current = presenter.getCurSelectedChannel();
            if (current != null) {
                playChannelNumber = current.getiNum();
            }
            presenter.onClickBack();
        }

        ARouter.getInstance().build("/dradatro/playback/view/PlaybackActivity")
                .withString("hostId", mHostId)
                .withInt("channelNumber", playChannelNumber)
                .withSerializable("groupChannel", groupChannel)
                .withSerializable("groupInfo", groupInfo)
                .navigation(context);
        // No transition animation is used for the switch.
        overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_NO_ANIM);
        finish();
    }

    @Override
    public int getScreenCount(){
        if(mVideoScreen == null){
            return 0;
        }
        int screenCount = mVideoScreen.getScreenNum();
        return screenCount;
    }

    @Override
    public void mm_onClickCatchPictureBtn() {

        mob("playback_mm_onClickCatchPicBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.catchPicture(curSurfaceView);
    }

    @Override
    public void mm_onClickRecordBtn() {
        mob("playback_mm_onClickRecordBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.startOrStopRecord(curSurfaceView);
    }

    @Override
    public void mm_onClickPlayPauseBtn() {

        mob("playback_mm_onClickPlayPauseBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.playOrPause(curSurfaceView);
    }

    @Override
    public void mm_onClickVideoFrontBtn() {
        mob("playback_mm_onClickVideoFrontBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.videoFront(curSurfaceView);

    }

    @Override
    public void mm_onClickStepBtn() {
        mob("playback_mm_onClickStepBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }

        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.videoStep(curSurfaceView);
    }

    @Override
    public void mm_onClickTimeZoneBtn() {
        mob("playback_mm_onClickTimeZoneBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }

        // Fish-eye playback stops before opening the time-zone page, and the selected surface is
        // paused afterwards.
        if(presenter.isPlayFishEey()){
            presenter.stopFishEyeRealPlay(true);
        }

        Host host = presenter.getCurSelectedHost();
        if(host == null){
            BCLLog.e("host == null");
            return ;
        }

        if(host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() ){
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity")
                    .withString("hostId",mHostId)
                    .navigation();
        }else{
            ARouter.getInstance().build("/torreza/DCMPlayBackTimeZoneActivity")
                    .withString("hostId",mHostId)
                    .navigation();
        }
        if(mVideoScreen != null){
            VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
            presenter.onPause(curSurfaceView);
        }

    }

    @Override
    public void mm_onClickFishEyeBtn() {
        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        presenter.onClickFishEyeBtn(false);
    }

    @Override
    public void mm_onClickChannelListBtn() {
        // The popup is built once with the list at that time. Its height is recomputed on every
        // open, from the timeline and mid menu, or from screen height when there is no timeline.
        if (mPbmVerChannelView == null) {
            mPbmVerChannelView = new PBMVerChannelListView(PBMNewPlaybackActivity.this,mChannelBeanList);
            mPbmVerChannelView.setBaseCWChannelManagerDelegate(this);
            mPbmVerChannelView.setPopupGravity(Gravity.BOTTOM);

        }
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
            // Fish-eye playback stops before the cloud download flow starts.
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

    private void showModeChangeDialog() {
        // The previous dialog is dismissed and cleared first, so a new dialog is built on every
        // call.
        dismissModeChangeDialog();

        if (null == changeModeDialog) {
            changeModeDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    mob("playback_switchMode", "change to standard");

                    // Saves the standard style, clears the timeline and lets the presenter clean
                    // up before the standard screen opens.
                    CWLocalConfigUtil.setPlayBackStyle(PBMNewPlaybackActivity.this, false);
                    clearTimeLineView();
                    presenter.onClickBack();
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
        removeStreamTypeView();
    }

    public void onMoveTimeShaftChangeUp(Calendar calendar, boolean isTouch, boolean isDragFastPlayback) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // The presenter gets a copy with the same instant and zone, so later changes to the
        // caller's calendar do not affect the seek.
        Calendar seekCalendar = Calendar.getInstance();
        seekCalendar.setTimeInMillis(calendar.getTimeInMillis());
        if (calendar.getTimeZone() != null) {
            seekCalendar.setTimeZone(calendar.getTimeZone());
        }
        if(playBackTimeLineView!=null) {
            playBackTimeLineView.updateTime(seekCalendar);
        }
        mob("playback_ts_onMoveChange");
        BCLLog.d("tyd---onMoveTimeShaftChangeUp:" + TimeUtils.millis2String(seekCalendar.getTimeInMillis()));
        // Day-fast drags use the day-fast seek, and everything else moves the time shaft.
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
        // Same zone rule as the timeline's touchMoveLine: the shown time is updated only when the
        // zone id changes.
        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTimeInMillis(calendar.getTimeInMillis());
        currCalendar.setTimeZone(calendar.getTimeZone());
        TimeZoneDayLightBean timeZoneDL = TimeZomeUtil.getPlayBackTimeZone(mHostId, currCalendar, true);
        if (timeZoneDL != null) {
            String timeZoneId = timeZoneDL.getTimeZone();
            if (!timeZoneId.equals(currentTimeZone)) {
                TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
                currentTimeZone = timeZoneId;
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
        // Opens the landscape timeline as an overlay: menus hide, the empty view on the left
        // catches taps, and the timeline stays invisible until its slide-in ends.
        rlHorBottom.setVisibility(View.GONE);
        mPbmHorRightMenu.setVisibility(View.GONE);
        mPbmHorTopMenu.setVisibility(View.GONE);
        mHorMenuIsHidden = true;
        timeLineleftEmptyView.setVisibility(View.VISIBLE);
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

        // The popup delegate is set on every open. Its dismiss slides the timeline out without
        // bringing the menus back.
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
            // Built once, 230 dp wide and full screen height, and it closes on outside taps.
            mPbmHorRouteView = new PBMHorRouteView(PBMNewPlaybackActivity.this, SizeUtils.dp2px(230), ScreenUtils.getScreenHeight(PBMNewPlaybackActivity.this),mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);
            mPbmHorRouteView.setOutSideTouchable(true);
            mPbmHorRouteView.setTouchable(true);
            mPbmHorRouteView.setPopupGravity(Gravity.END);
        }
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
        // Menus hide while the landscape stream popup is open and come back when it is dismissed.
        hideHorMenus(true);
        showHorStreamView();
    }

    private void showHorStreamView() {
        if (mPBMHorStreamTypeView == null) {
            // Built once, 100 dp wide and screen height tall.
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
        // The label comes from the top menu's stream button.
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
        // Requests portrait. The layout change follows in onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoScreen.fullScreenWithDrrection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,this);
    }

    @Override
    public void hm_onClickSplitBtn(int position) {
        mob("playback_hrm_vsChangeScreens");
        if (presenter == null) {
            return;
        }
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

        // The landscape button passes true, and the portrait mid menu passes false.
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
        // Playback pauses before any purchase checks. The host comes from the bean's host id, and
        // the bean's id and number go to the purchase flow.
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
        // In landscape a panel selection toggles the menus and closes the calendar.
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

    /**
     * Both overloads record a statistics event, with or without a label.
     */
    private void mob(String eventId) {
        StatisticManager.getInstance().onEvent(PBMNewPlaybackActivity.this, eventId);
    }

    private void mob(String eventId, String label) {
        StatisticManager.getInstance().onEvent(getContext(), eventId, label);
    }

    @Override
    public void vs_onClickDecrpytBtn(final VideoSufaceView sufaceView) {
        mob("realplay_decrypt");
        // The dialog is built once, and onOk decrypts the surface view passed on the latest call.
        decrpySurfaceView = sufaceView;
        if (null == decrpyAlertDialog) {

            decrpyAlertDialog = new DecrpyAlertDialog(this, new DecrpyAlertDialog.DialogListener() {
                @Override
                public void onOk(String pwd) {
                    if (null == presenter) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    presenter.videoDecrypt(pwd, decrpySurfaceView);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        decrpyAlertDialog.show();
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel panel) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // Double taps are ignored when the screen was opened with a group channel.
        if (null != groupChannel) {
            return;
        }

        presenter.doubleClickPanel(panel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fish-eye playback stops on every pause. The landscape channel popup closes unless a
        // permission request is running.
        if (null != presenter && presenter.isPlayFishEey()) {
            presenter.stopFishEyeRealPlay(true);
        }
        if (!isRunPermission && null != mPbmHorRouteView) {
            mPbmHorRouteView.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exposure records are reset on every resume.
        VSMFunnelTracker.resetExposeRecord();
        if (null != playBackTimeLineView) {
            playBackTimeLineView.resetCloudExposeGuard();
        }
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        checkSystemDetectOrientation();//检测当前系统的朝向并作修订
        presenter.onResume(mVideoScreen.getCurSurfaceView());
        if (isToDetail) {
            if (null != pmSearchSliderPopupView) {
                pmSearchSliderPopupView.updateOneItem(curPicName);
            }
            isToDetail = false;
        }

        // Registered on every resume. registerLifecycler removes the earlier registration first,
        // so repeated resumes do not stack receivers.
        registerLifecycler();
    }

    @Override
    public void showNoWifiDialog() {
        // Built once and reused. OK pauses and opens Wi-Fi settings, and cancel leaves the screen.
        if (null == dialog) {
            dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    if (null != presenter) {
                        presenter.onPause(mVideoScreen.getCurSurfaceView());
                    }

                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);

                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    PBMNewPlaybackActivity.this.onClickBack();
                }
            }, BCLStringUtils.getString(R.string.pbm_rm_public_hint), BCLStringUtils.getString(R.string.pbm_wifi_whether_to_open_wifi),
                    BCLStringUtils.getString(R.string.pbm_rm_public_cancel),
                    BCLStringUtils.getString(R.string.pbm_rm_public_sure)
            );
        }
        dialog.show();
    }

    /**
     * 获取设备子功能集的回调消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent event) {
        // Handled only for this device and only with a presenter. The sticky event is removed
        // first, so only one handler acts on it.
        if (mHostId != null && mHostId.equals(event.deviceId) && null != presenter) {
            GetSystemCapabilityEvent stickyEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
            if (stickyEvent != null) {
                // 获取到设备能力集之后，刷新分屏菜单和下载按钮
                BCLLog.d("onGetSubDeviceFinishEvent");
                presenter.setSpliteMenuState();
                presenter.refreshDownloadBtnVisible();
            }
        }
    }

    /**
     * 设备状态变化 接收消息 的页面处理
     *
     * @param messageEvent 消息体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage messageEvent) {
        if (messageEvent == null) {
            return;
        }

        String deviceSN = messageEvent.getDeviceSn();
        int state = messageEvent.getState();


        // Messages for other devices are ignored.
        if (!TextUtils.equals(deviceSN, mHostId)) {
            return;
        }



        // State 2 shows a dialog whose OK leaves the screen. The dialog is built once.
        if (state == 2) {
            if (null == turnOffDialog) {
                turnOffDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        onClickBack();
                    }

                    @Override
                    public void onCancel() {

                        turnOffDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
            }
            turnOffDialog.show();
        } else if (state == 0)//设备唤醒以后重新获取能力集
        {
            if (null != presenter) {
                presenter.deviceWakeupReGetAbility(deviceSN);
            }
        }
    }

    @Override
    public void showLocationDialog() {
        CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.pbm_new_smart_select_wifi_permission_info));
        dialog.isShowTitleInfo(false);
        dialog.setTitleSize(18);
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {

                // Location and camera are requested with code 10, which onRequestPermissionsResult
                // checks.
                String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(getActivity(), permissions, 10);
            }
        });
        dialog.setOnLeftClickListener(new CommomDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                PBMNewPlaybackActivity.this.onClickBack();
            }
        });
    }

    @Override
    public void showCloudPlayBackView(boolean isShow, int storageType) {

        if (null != playBackTimeLineView) {

            playBackTimeLineView.topViewSetSupportCloud(isShow);


            playBackTimeLineView.topViewSetStorageType(storageType);
        }

        // The stored type is updated even without a timeline, and then AI search visibility is
        // recomputed.
        mCurrentStorageType = storageType;
        //更新AI搜索显示
        updateAISearchVisibility();


    }

    /**
     * 更新AI搜索显示状态（根据存储类型和AI能力集）
     */
    private void updateAISearchVisibility() {
        if (null == playBackTimeLineView) return;
        
        // 判断是否有AI能力集
        boolean hasAICapability = isSupportAISearch && 
                (isSupportFaceSearch || isSupportHumanBodySearch || isSupportCarSearch);
        
        // 判断是否显示AI搜索：本地录像 && 有AI能力集
        boolean shouldShow = mCurrentStorageType == 0 && hasAICapability;
        
        playBackTimeLineView.setAISearchViewShow(shouldShow);
    }

    @Override
    public int getNetworkSpeed() {
        if (mVideoScreen != null) {
            return mVideoScreen.getNetworkSpeed();
        } else {
            // With no video screen, the largest int is reported as the speed.
            return Integer.MAX_VALUE;
        }
    }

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

    @Override
    public void setScreenNum(int num) {
        // Split buttons are refreshed with the new count and the screen's current style.
        mVideoScreen.setScreeNum(num);
        //设置分屏按钮的高亮
        int screenStyle = mVideoScreen.getScreenStyle();
        if (null != mPbmVerMenu) {
            mPbmVerMenu.setSplitBtnState(num, screenStyle);
        }
        if (null != mPbmHorTopMenu) {
            mPbmHorTopMenu.setSplitBtnState(num, screenStyle);
        }
    }

    @Override
    public void setScreenStyle(int screenStyle) {
        if (null != mVideoScreen) {
            mVideoScreen.setScreenStyle(screenStyle);
        }
    }

    @Override
    public int getScreenStyle() {
        if (null != mVideoScreen) {
            return mVideoScreen.getScreenStyle();
        }
        return 1;
    }

    @Override
    public int getCurScreenStyle() {
        if (null != mVideoScreen) {
            return mVideoScreen.getCurScreenStyle();
        }
        return 1;
    }

    @Override
    public void changeScreenWindowStyle(int verticalLiving, int horizontalLiving) {
        // Landscape is skipped. In portrait the height comes from the frame width and the two
        // style values.
        if (mIsLANDSCAPE) {
            return;
        }

        if (null == flItemRlContent) {
            BCLLog.e("flItemRlContent == null");
            return;
        }

        int verVideoContentHigh = PBMBinocularSplitHelper.getVerVideoContentHigh(flItemRlContent.getWidth(), verticalLiving, horizontalLiving);

        ViewGroup.LayoutParams layoutParams = flItemRlContent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = verVideoContentHigh;
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams cParams = (ConstraintLayout.LayoutParams) layoutParams;
            // The ratio is cleared so it cannot override the fixed height. The changed flag lets
            // the next portrait change restore 16:9.
            cParams.dimensionRatio = null;
        }
        flItemRlContent.setLayoutParams(layoutParams);
        flItemRlContent.requestLayout();
        isRatioChanged = true;

    }

    @Override
    public void refreshSplitBtnState(int screenNum, int screenStyle) {
        if (null != mPbmVerMenu) {
            mPbmVerMenu.setSplitBtnState(screenNum, screenStyle);
        }
        if (null != mPbmHorTopMenu) {
            mPbmHorTopMenu.setSplitBtnState(screenNum, screenStyle);
        }
    }

    @Override
    public void updateChannelSelectedStateWithGroupIndex(int channelGroupIndex, int channelIndex, boolean selected) {
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.updateSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, selected);
        }
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, selected);
        }

        if (null != playBackTimeLineView) {
            playBackTimeLineView.updateChannelSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, selected);
        }

    }

    @Override
    public void showTimeLineDefault() {
        playBackTimeLineView.showTimeLineDefault();
    }

    @Override
    public void updateChannelPlayStateWithGroupIndex(int channelGroupIndex, int channelIndex, boolean show) {
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.updatePlayStateWithGroupIndex(channelGroupIndex, channelIndex, show);
        }
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayStateWithGroupIndex(channelGroupIndex, channelIndex, show);
        }
    }

    @Override
    public void setCurrentChannelIndexChangeWindow(int channelIndex) {
        mVideoScreen.setCurrentChannelVideoPanel(channelIndex);

        //按当前页换算出在通道列表中的位置
        if (null != playBackTimeLineView) {
            // Converts a panel index on the current page to a list position: page 2 with 4 panels
            // and index 1 gives 2 × 4 + 1 = 9.
            int page = mVideoScreen.getCurPage();
            int screenNum = mVideoScreen.getScreenNum();
            int indexWithPage = page * screenNum;
            int curvideoPanelIndex = indexWithPage + channelIndex;

            playBackTimeLineView.updateSelectChannel(curvideoPanelIndex);
        }

    }

    @Override
    public void setStreamTypeBtnEnable(boolean visible) {
        if (null != mPbmVerMenu) {
            mPbmVerMenu.setStreamTypeBtnEnable(visible);
        }
        if (null != mPbmHorTopMenu) {
            mPbmHorTopMenu.setStreamTypeBtnEnable(visible);
        }

    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int channelIndex) {
        return mVideoScreen.getCurSurfaceViews(channelIndex);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView curCliLivingEnableVideoView, String titleName, String subTitleName) {
        mVideoScreen.setHostChannelCaption(curCliLivingEnableVideoView, titleName, subTitleName);
    }

    @Override
    public void setSpliteBtnState(boolean isVisible) {
        mPbmVerMenu.setSplitBtnBtnVisible(isVisible);
        mPbmHorTopMenu.setSplitBtnVisible(isVisible);
    }

    @Override
    public void setDownloadBtnVisible(boolean isVisible) {
        if (null != mPbmMidMenu) {
            mPbmMidMenu.updateDownloadtView(isVisible);
        }
    }

    @Override
    public void setChannelPlayType(int playType) {
        // Record type visibility is refreshed only when a timeline exists. AI search visibility is
        // always refreshed.
        mCurrentStorageType = playType;
        if (playBackTimeLineView != null) {
            playBackTimeLineView.topViewSetStorageType(playType);
            initRecordTypeVisible();
        }
        
        //更新AI搜索显示
        updateAISearchVisibility();
    }

    @Override
    public void updateTimeZoneView(boolean isVisible) {
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateTimeZoneView(isVisible);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10) {
            // Needs at least two results with the first two granted. The third result, camera, is
            // not checked.
            if (grantResults != null && grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (null == presenter) {
                    BCLLog.e("presenter == null");
                    return;
                }

                presenter.connectAPWIFI();
            }
        }
    }

    @Override
    public void onClickToShowImageView(String picUrl, String image_name, String fileDate, String picName) {
        mob("playback_onClickPreviewPic");
        ArrayList<RecodeFile> recodeFiles = new ArrayList<>();
        // Opens one picture entry of file type 1 at index 0, after pausing playback.
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(picUrl);

        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(image_name);
        recodeFile.setStrStartDate(fileDate);
        recodeFile.setStrStartTime(picName);
        recodeFiles.add(recodeFile);


        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", recodeFiles)
                .withInt("index", 0)
                .withInt("tag", 0).navigation();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape returns to portrait, and in portrait it runs the back flow. The base
        // handler is not called for this key.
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every finger lift in landscape restarts the delayed menu hide.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 横屏状态时才需要延时隐藏菜单
            if (mIsLANDSCAPE) {
                if (null == presenter) {
                    BCLLog.e("presenter == null");
                    return super.dispatchTouchEvent(event);
                }
                presenter.hideHorMenusDelay();
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage aliPlayerPlayErrorMessage) {
        if (null != presenter) {
            presenter.onVideoPlayError(aliPlayerPlayErrorMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage stopPlayMessage) {
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChannelChangeMessage(APChannelChangeMessage message) {
        if (null != presenter) {
            presenter.onApChannelChange(message);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
        if (null == presenter) {
            BCLLog.e("presenter == null");
        }
    }

    @Override
    public void sv_onClickSplitBtn(int splitMode) {
        if ( mPbmVerMenu != null){
            mPbmVerMenu.setSplitBtnState(splitMode);
        }

        if ( mPbmVerMenu != null){
            mPbmVerMenu.setSplitBtnState(splitMode);
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickSplitBtn(splitMode);
    }

    @Override
    public void setIsSupportFishEye(boolean isSupport) {
        if (mPbmMidMenu == null || mPbmHorTopMenu == null)
            return;
        // Needs both device support and the app config flag.
        if (isSupport)
            isSupport = isAppSupportFishEyeMode();
        mPbmMidMenu.setFishEyeVisibility(isSupport);
        mPbmHorTopMenu.setFishEyeVisibility(isSupport);
    }

    //检查App设置支持的鱼眼模式
    public boolean isAppSupportFishEyeMode() {
        boolean isAppSupportFishEyeMode =false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null)
            return isAppSupportFishEyeMode;
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        if ( functionStatus == null)
            return isAppSupportFishEyeMode;
        // A missing config or function status means unsupported. Only the value 1 enables
        // fish-eye.
        int supportFishEyeMode = functionStatus.getSupportFishEyeMode();
        isAppSupportFishEyeMode = supportFishEyeMode == 1;
        return isAppSupportFishEyeMode;
    }

    //显示鱼眼变形视图
    @Override
    public void showVarFishEyeView() {
        mob("playback_onClickFishEye");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (playBackTimeLineView==null || mPbmMidMenu==null) {
            BCLLog.e("playBackTimeLineView == null || mPbmMidMenu == null");
            return;
        }
        // The portrait popup covers the timeline and mid menu. Its height is fixed when it is
        // first built.
        int h = playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight();
        if (mRpmVarFishEyeView == null) {
            mRpmVarFishEyeView = new RPMFishEyeHorView(this, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), h, false);
            mRpmVarFishEyeView.setViewDelegate(this);
            mRpmVarFishEyeView.setPopupGravity(Gravity.BOTTOM);
            mRpmVarFishEyeView.setOutSideDismiss(false);
            mRpmVarFishEyeView.setOutSideTouchable(true);
        }

        Host curSelectedHost = presenter.getCurSelectedHost();
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        mRpmVarFishEyeView.setCurSelectedInfo(curSelectedHost,curSelectedChannel);
        // Refreshed with the selected host and channel before every show. The seek bar is hidden
        // while the popup is open.
        mRpmVarFishEyeView.setPlaceInfo();
        mRpmVarFishEyeView.showPopupWindow();
        dismissPlaySeekBar();
    }

    @Override
    public void showHorFishEyeView() {
        mob("playback_onClickFishEye");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mRpmHorFishEyeView == null) {
            // Landscape popup: 250 dp wide, full height, at the bottom end.
            mRpmHorFishEyeView = new RPMFishEyeHorView(this, SizeUtils.dp2px(250), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(),true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);
        }

        Host curSelectedHost = presenter.getCurSelectedHost();
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        mRpmHorFishEyeView.setCurSelectedInfo(curSelectedHost,curSelectedChannel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();
        dismissPlaySeekBar();
    }

    //隐藏鱼眼视图
    @Override
    public void hideFishEyeView() {
        if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing())
            mRpmHorFishEyeView.dismiss();
        if (mRpmVarFishEyeView != null && mRpmVarFishEyeView.isShowing())
            mRpmVarFishEyeView.dismiss();

    }

    @Override
    public void setFishEyeWindowStyle(boolean isWindowStyle) {
        if ( mPbmMidMenu != null) {
            int playState = getPlayState(getCurSelectedImageView());
            // The mid menu is also told whether the selected surface's state is 1.
            mPbmMidMenu.setFishEyeStyleState(isWindowStyle,playState == 1);
        }
        if ( mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setFishEyeStyleState(isWindowStyle);
            // Window style hides the landscape routes and the portrait timeline.
            mPbmHorTopMenu.setRoutesVisibility(!isWindowStyle);
        }
        setChannelVisibility(isWindowStyle);
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType,FishEyeSDKMacro.FishEyeShowType showType) {
        mob("playback_changeFishEyePlaceType", BCLStringUtils.format("change placeType= %d , showType= %d ",placeType.getType(),showType.getType()));
        if(presenter!=null){
            presenter.changePlaceType(placeType,showType);
        }
    }

    @Override
    public void setNoScroll(boolean isNo) {
        if(mVideoScreen!=null){
            mVideoScreen.setNoScroll(isNo,isNo); // 禁止左右滑 true
        }
    }

    @Override
    public void setSplitBtnBtnEnable(boolean enable) {
        if ( mPbmVerMenu != null && mPbmHorTopMenu != null){
            mPbmVerMenu.setSplitBtnBtnEnable(enable);
            mPbmHorTopMenu.setSplitBtnBtnEnable(enable);
        }
    }

    public void setChannelVisibility(boolean isWindowsStyle){
        if(presenter==null){
            BCLLog.e("presenter == null");
            return;
        }
        // Fish-eye playback always hides the timeline. Otherwise window style decides.
        if(presenter.isPlayFishEey()){
            playBackTimeLineView.setVisibility(View.GONE);
        } else {
            playBackTimeLineView.setVisibility(isWindowsStyle ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void vs_onDoubleTap() {
        if ( presenter != null && presenter.isPlayFishEey())
            FishEyePlayerManage.getInstance().onPanelDoubleTap();
    }

    @Override
    public void onClickToShowRecord(RecodeFile recodeFile) {
        ArrayList<RecodeFile> recodeFiles = new ArrayList<>();
        recodeFiles.add(recodeFile);
        if ( presenter != null)
            presenter.onPause(mVideoScreen.getCurSurfaceView());

        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", recodeFiles)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    //鱼眼复位
    @Override
    public void resetPanelToViewFront(VideoSufaceView imageView) {
        if (presenter != null){
            presenter.resetPanelToViewFront(imageView);
        }
    }

    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView videoSufaceView, String strTag) {
        if (presenter == null){
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getWaterMarkOrChannelCaptionStatus(videoSufaceView, strTag);
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView videoSufaceView, String strTag) {
        if (presenter == null){
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getDeviceSupportWaterMark(videoSufaceView, strTag);
    }

    @Override
    public boolean getChannelNameVisible(VideoSufaceView videoSufaceView, String strTag) {
        if (presenter == null){
            BCLLog.e("presenter == null");
            return false;
        }
        return presenter.getChannelNameVisible(videoSufaceView, strTag);
    }

    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView videoSufaceView) {
        // When both the target and the device are API 33 or higher, the storage permission step is
        // skipped. Capture still needs free space and a presenter.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (presenter == null) {
                return;
            }
            presenter.startCaptureWithType(videoSufaceView);
            return;
        }

        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (presenter == null) {
                return;
            }
            presenter.startCaptureWithType(videoSufaceView);
            return;
        }

        // The tips join the capture permission text and the agreement and privacy texts, separated
        // by a line feed.
        String tips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content)) + (char) 0x0A + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);


        // The dialog is built once, so its OK callback reads this field to use the surface from
        // the latest call.
        pictureSurfaceView = videoSufaceView;
        if (pictureAlertDialog == null) {
            pictureAlertDialog = new PermissionGetDialog(PBMNewPlaybackActivity.this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Consent is saved before the system request is made.
                    AppUtils.saveStoragePermission(PBMNewPlaybackActivity.this, true);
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

    private void requestPicturePermission(VideoSufaceView videoSufaceView) {
        String[] permission_group = {"STORAGE"};
        isRunPermission = true;
        // Capture is attempted whether permission is granted or denied, and the running flag
        // clears afterwards.
        PermissionUtils.permission(permission_group).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (presenter != null) {
                    presenter.startCaptureWithType(videoSufaceView);
                }
                isRunPermission = false;
            }

            @Override
            public void onDenied() {
                if (presenter != null) {
                    presenter.startCaptureWithType(videoSufaceView);
                }
                isRunPermission = false;
            }
        }).request();
    }

    @Override
    public void showGetRecordPermissionDialog(VideoSufaceView videoSufaceView) {
        // Same flow as the picture dialog, but for recording.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (presenter == null) {
                return;
            }
            presenter.startRecordWithType(videoSufaceView);
            return;
        }

        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (presenter == null) {
                return;
            }
            presenter.startRecordWithType(videoSufaceView);
            return;
        }

        String tips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)) + (char) 0x0A + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);


        recordSurfaceView = videoSufaceView;
        if (recordAlertDialog == null) {
            recordAlertDialog = new PermissionGetDialog(PBMNewPlaybackActivity.this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(PBMNewPlaybackActivity.this, true);
                    requestRecordPermission(recordSurfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickPrivate");
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickUserArgment");
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();
                }
            }, tips);

        }
        recordAlertDialog.show();
    }

    private void requestRecordPermission(VideoSufaceView videoSufaceView) {
        String[] permission_group = {"STORAGE"};
        isRunPermission = true;
        // Recording is attempted on both outcomes.
        PermissionUtils.permission(permission_group).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (presenter != null) {
                    presenter.startRecordWithType(videoSufaceView);
                    isRunPermission = false;
                }
            }

            @Override
            public void onDenied() {
                if (presenter != null) {
                    presenter.startRecordWithType(videoSufaceView);
                    isRunPermission = false;
                }
            }
        }).request();
    }

    @Override
    public void OnZoomScalePickChanged(VideoSufaceView videoSufaceView, float fValue, boolean isShare) {

    }

    @Override
    public void vs_changeSmallWindowScreen() {

    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView beforeSurfaceView, VideoSufaceView currentSurfaceView) {

    }

    @Override
    public void onZoomEnd() {

    }

    @Override
    public void vs_3DSquareLocation(int iChannelNum, LocationPoint[] locationPoints, int frameNum) {

    }

    @Override
    public void vs_screenDidSelected(int selectedIndex, List<VideoSufaceView> lastSelectedSurfaceList, List<VideoSufaceView> currentSelectedChannelList) {

    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView vsv) {

    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView vsv) {

    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView vsv) {

    }

    @Override
    public void cm_cellAddFavoriteClicked(String channelId, int channelNum, String hostId) {

    }

    @Override
    public void cm_cellConfigBtnClicked(int position, String id) {

    }

    @Override
    public void cm_cellPlayBackClicked(String id, int channelNum) {

    }

    @Override
    public void cm_cellUpdateBtnClicked(int position) {

    }

    @Override
    public void cm_startDidModed(int mode) {

    }

    @Override
    public void cm_updateHorChannel(List<ChannelBean> channelBeans) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSetAnimationEnd(int type) {

    }

    @Override
    public void showVerMenuForPlaybackPlaying() {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The time label appears, and presenter updates are blocked while the thumb is held.
        seekBar.getId();
        tvSeekPlayTime.setVisibility(View.VISIBLE);
        isSeekBarTouch = true;

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.getId();
        tvSeekPlayTime.setVisibility(View.GONE);
        // Seeks to the time last computed in onProgressChanged. The drag flag is cleared only
        // after the seek call.
        onMoveTimeShaftChangeUp(currentCalendar, false, presenter.isStartDayFastPlay());
        isSeekBarTouch = false;
    }

}
