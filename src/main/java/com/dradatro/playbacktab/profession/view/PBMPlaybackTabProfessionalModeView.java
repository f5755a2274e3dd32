package com.dradatro.playbacktab.profession.view;
import android.view.View;
import android.widget.LinearLayout;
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
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.newplayback.view.PBMVerChannelListView;
import com.dradatro.playbacktab.PlaybackModeSwitchDelegate;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dranonix.bclstring.StringTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Context;
import android.text.TextUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.utils.PMLocalConfigUtil;
import com.dradatro.utils.WonderfulMomentsH5Util;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.TimeZone;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.dradatro.menu.utils.PMFishEyePlaceUtil;
import com.dradatro.utils.AlarmTypeUtil;
import com.dranonix.statisticmodule.manager.StatisticManager;
import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.graphics.Color;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.ixmeDex.provider.AlarmTabProvider;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import java.util.Collections;
import java.util.Comparator;
import android.view.Gravity;
import com.pellarel.common.util.CWLocalConfigUtil;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import razerdp.basepopup.BasePopupWindow;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import android.net.Uri;
import com.blankj.utilcode.util.BarUtils;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import java.util.Locale;
import android.view.ViewGroup;
import com.mobile.opensdk.bean.GroupInfo;

/**
 * Professional-mode playback tab view. Tracks its menus, dialogs, timelines,
 * channels and playback state.
 *
 * 专业回放界面
 *
 * Playback tab view for professional mode. Timelines and seek bars exist as a vertical and a
 * horizontal pair, and most updates are applied to both.
 *
 * This is the professional-mode playback tab. It keeps a portrait and a landscape timeline, and it
 * mirrors menu, channel and seek-bar state into both, into the horizontal menus and into the
 * real-play view through RealPlayProvider.
 *
 * 专业模式回放
 *
 * Professional-mode playback tab. Menu, timeline and screen events go to the presenter. When
 * switching to standard mode, the current channel, timeline time and players are handed to
 * modeSwitchDelegate before this view tears itself down.
 *
 * This view is the professional-mode playback tab. It forwards user actions from menus, fisheye
 * popups and permission dialogs to the presenter, and applies the presenter's state to the video
 * screen, menus and timelines.
 *
 * @description 专业模式
 */
public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout implements PlaybackProfessionContract.PlaybackNewTabView, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMStreamTypeView.RPMStreamTypeDelegate, CWChannelManagerDelegate, PBMPlayRateUIHost {

    /**
     * Resolved once in initView through ARouter, and re-resolved by changeScreenWindowStyle and
     * activatePreviewBinocularSplit when it is still null; many other methods do a fresh ARouter
     * lookup on each call instead. It stays null when routing finds no service, so every use is
     * behind a null check.
     */
    private RealPlayProvider realPlayProvider;
    /**
     * Public, and read here only behind null checks, so toggleHorMenus and hideHorMenus leave the
     * menu layout alone while it is null; getHorMenusLayout returns it unchanged.
     */
    public RelativeLayout horMenusLayout;
    /**
     * updateTimeLineData sets this layout and clPlaybackContent to opposite visibilities, so
     * exactly one of the two is shown once a permission check has run.
     */
    private ConstraintLayout clNoPlaybackPermission;//对通道无此回放权限布局
    private ConstraintLayout clPlaybackContent;//回放界面内容布局
    private LinearLayout rootLayout;


    /**
     * Taken from seekBarMenu rather than inflated here; the whole seekBarMenu is handed to the
     * real-play view through initMiddleSeekBar, and this class listens to it alongside the
     * landscape seek bar.
     */
    private SeekBar playBackTimeSeekbar;            //进度条

    // 回放时间轴
    private PlayBackTimeLineView playBackTimeLineView;      //时间轴布局

    /**
     * presenter层
     *
     * presenter层业务类
     */
    private PBMNewPlaybackTabPresenter presenter;

    /**
     * Stored by every constructor before initView runs, because initView and all the init helpers
     * inflate and create popups with it.
     */
    private Context mContext;
    private boolean isRatioChanged;

    //是否横屏true：横屏，false：竖屏
    //是否横屏
    private boolean mIsLANDSCAPE = false;
    /**
     * Starts at 0, which means no channel count is known yet.
     *
     * 默认显示的通道
     */
    private int channelNumber = 0;
    /**
     * Set by getPlayBackFileList. The landscape bottom buttons, reloadUiStatus and
     * navigateToAlarmSetting read it, and each of them treats null as an offline or unknown device
     * rather than failing.
     */
    private Host host;
    /**
     * 设备ID
     */
    private String mHostId;
    /**
     * 时区
     */
    private String currentTimeZone;  // 页面用的时区
    /**
     * Written by updateTimeShaft, and passed back in along with the cached files when the
     * landscape playback button rebuilds the timeline.
     */
    private Calendar lastCalendar;   // 上次进入页面选择的时间区间
    //是否开启时光轴数据加载
    //是否直接进入回放
    private boolean isStartPlayBack;  // 是否开始回放
    /*
     * 是否隐藏全屏横播的menu
     */
    private boolean mHorMenuIsHidden;
    /**
     * This class only dismisses this window or clears the reference; removeCalendarView,
     * selectedPanlChanged and destoryCalendar all check it for null first.
     */
    private CalendarWindow mCalendarHorWindow;


    /**
     * Created on the first showHorFishEyeView call and reused afterwards; hideFishEyeView
     * dismisses it only while it is showing.
     */
    public RPMFishEyeHorView mRpmHorFishEyeView;
    /**
     * Portrait counterpart, created on the first showVarFishEyeView call with a height taken from
     * the timeline and mid menu at that moment; later calls reuse that size.
     */
    public RPMFishEyeHorView mRpmVarFishEyeView;
    private PBMVerChannelListView mPbmVerChannelView;//竖屏的通道列表
    /**
     * Built in initPlayRateHelper during initHorTopMenu, so it exists once construction ends; the
     * helper reads all its state back through the Host callbacks below.
     */
    private PBMPlayRateHelper mPlayRateHelper;
    /**
     * Created lazily by showStreamTypeView; its popup height is measured only on that first
     * creation.
     */
    private PBMStreamTypeView mPBMStreamTypeView;  // 竖屏码流控制View
    /**
     * Created lazily by showHorStreamView, and its dismiss listener brings the landscape menus
     * back.
     */
    private PBMStreamTypeView mPBMHorStreamTypeView;  // 横屏码流控制
    /**
     * The real-play view supplied by setRealPlayAndAlarmView; it is the key passed to every
     * RealPlayProvider call, and getPlayBackFileList takes the VideoScreen from it.
     */
    private View realPlayView;
    //底部
    private RelativeLayout rlHorBottom;

    /*
     * 码流切换弹框
     */
    //竖屏Menu
    private PBMMidMenu mPbmMidMenu;
    /*
     * 横排menu以及subMenu
     */
    private PBMHorTopMenu mPbmHorTopMenu; // 横屏的顶部的Menu

    /**
     * Mirrors the last argument given to setMenuBtnState, which pushes it to the provider's sound
     * button.
     */
    boolean soundBtnEnable = false;

    /**
     * -1 marks the stream type as unset.
     *
     * This stays -1 until setStreamTypeBtnState first runs.
     *
     * Stays -1 until a stream type is known, and that -1 is what onClickStreamTypeBtn passes to
     * showStreamTypeView.
     */
    int currRealStreamType = -1;
    /**
     * Created in initHorRightMenu and exposed through getHorMenus so the host can place it; the
     * play, record and capture buttons report back through the hrm_ callbacks.
     */
    private PBMHorRightMenu mPbmHorRightMenu;
    /**
     * Inner bar of rlHorBottom. It is shown in landscape only when changeSeekBarOrientation or
     * showPlaySeekBar finds playback running, and hidden on rotation to portrait or when playback
     * completes.
     */
    private RelativeLayout rlHorSeekBar;
    private TextView tvHorPlayBack;
    //横屏进度条
    private SeekBar horPlayBackTimeSeekbar;  // 横屏控件
    /**
     * Shows the current play time as HH:mm:ss; updateHorCurPlayTime skips it while the user drags
     * a seek bar.
     */
    private StringTextView tvHorSeekbarCurtime;
    /**
     * Shows the file or day end time as HH:mm:ss, written by the two seek-bar length setters.
     */
    private StringTextView tvHorSeekbarEndtime;
    private PBMHorRouteView mPbmHorRouteView;//横屏的通道列表
    private PlayBackTimeLineView playBackHorTimeLineView;   //横屏时间轴布局
    /**
     * Built in initSeekBar; showPlaySeekBar, changeSeekBarOrientation and getPlayBackFileList hand
     * it to the real-play view.
     */
    private PBMSeekBarMenu seekBarMenu;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. While it is set,
     * setCurSeekBarValue, updateHorCurPlayTime and hideHorMenus return early, so presenter ticks
     * do not move the thumb or hide menus under the user's finger.
     */
    private boolean isSeekBarTouch;
    private boolean isWakeing = false;  // true - 录像有唤醒录像  false - 没有唤醒录像
    // 录像回放View
    private VideoScreen mVideoScreen;

    /**
     * Shared by both timelines, so each callback may come from the portrait or the landscape one
     * and is handled the same way.
     */
    PlayBackTimeLineView.PlayBackTimelineDelegate playBackTimelineDelegate = new PlayBackTimeLineView.PlayBackTimelineDelegate() {

        @Override
        public void changeMonth(int year, int month, int day) {
            if (presenter == null) {
                BCLLog.e("presenter == null");
                return;
            }
            if (mVideoScreen == null) {
                BCLLog.e("mVideoScreen == null");
                return;
            }
            // Asks the presenter for the days that have records in the chosen month, for the
            // currently selected video window.
            presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), year, month, day);
        }

        @Override
        public void onClickLastDay(Calendar c) {
            // The day arrows and the date picker seek with fastBack set to true, while releasing a
            // drag passes false; none of the timeline callbacks take the day-fast seek path.
            onMoveTimeShaftChangeUp(c, true, false);
        }

        @Override
        public void onClickNextDay(Calendar c) {
            onMoveTimeShaftChangeUp(c, true, false);
        }

        @Override
        public void touchEndTimeLine(Calendar c) {
            onMoveTimeShaftChangeUp(c, false, false);
        }

        @Override
        public void touchMoveLine(Calendar calendar) {
            if (calendar == null) {
                BCLLog.e("calendar == null");
                return;
            }
            if (presenter != null) {
                // Stops the presenter's periodic time update during a drag, so the timer does not
                // pull the line back while the finger moves it.
                presenter.cancelUpdateTimer();
            }

            // Works on a copy so that the daylight-saving lookup cannot change the caller's
            // calendar; only a zone change below writes back to it.
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.setTimeInMillis(calendar.getTimeInMillis());
            newCalendar.setTimeZone(calendar.getTimeZone());

            //适配夏令时，判断夏令时
            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, newCalendar, true);
            // With no zone information for this instant the drag leaves zone and timelines as they
            // are.
            if (timeZoneDayLightBean == null) {
                return;
            }
            String timezone = timeZoneDayLightBean.getTimeZone();
            // When the looked-up id matches currentTimeZone nothing is redrawn. Otherwise the
            // caller's calendar is moved to the new zone in place, currentTimeZone is updated so
            // the next move compares against it, and both timelines redraw with that calendar.
            if (!timezone.equals(currentTimeZone)) {
                TimeZone tz = TimeZone.getTimeZone(timezone);
                currentTimeZone = timezone;
                calendar.setTimeZone(tz);
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.updateTime(calendar);
                }
                if (playBackHorTimeLineView != null) {
                    playBackHorTimeLineView.updateTime(calendar);
                }
            }
        }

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
                // Moves the card's calendar forward by one second, in place, before seeking; it
                // also stops any real play or alarm playback and clears the day-fast selection so
                // the card plays as a normal file.
                calendar.add(Calendar.SECOND, 1);
                stopRealPlayAndAlarm();
                setOneDayFastSelectState(false);
                presenter.gridFilePlayTime(mVideoScreen.getCurSurfaceView(), calendar);
            }
        }

        @Override
        public void setRecordType(int value) {
            if (playBackTimeLineView != null && playBackTimeLineView.isShow() && presenter != null) {
                presenter.setRecordType(mVideoScreen.getCurSurfaceView(), value, playBackTimeLineView.getCurrentData());
            }

            if (playBackHorTimeLineView != null && playBackHorTimeLineView.isShow() && presenter != null) {
                presenter.setRecordType(mVideoScreen.getCurSurfaceView(), value, playBackHorTimeLineView.getCurrentData());
            }
        }

        @Override
        public void setStorageType(int type) {
            if (presenter == null) return;
            if (mVideoScreen == null) return;
            // Type 0 is refused while the presenter reports the device as shut down; the toast is
            // the only effect and both timelines keep their previous storage type.
            if (type == 0) {
                //设备关机了，无法做存储转换
                boolean isDeviceShutDown = presenter.deviceIsShutDown(mVideoScreen.getCurSurfaceView());
                if (isDeviceShutDown) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
                    return;
                }
            }

            // getPlayWate() returns 1 while this tab owns playback, and in that state
            // stopRealPlayAndAlarm only re-enables the stream type button.
            if (getPlayWate() == 1) {
                stopRealPlayAndAlarm();
            }

            if (playBackTimeLineView != null) {
                playBackTimeLineView.topViewSetStorageType(type);
            }

            if (playBackHorTimeLineView != null) {
                playBackHorTimeLineView.topViewSetStorageType(type);
            }

            // Any type other than 1 hides the day-fast and highlights buttons on both timelines;
            // with type 1 they are left for isShowDayFastPlayBack and isShowWonderfulMoments to
            // decide.
            if (type != 1) {
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.setDayFastView(false);
                    playBackTimeLineView.setWonderfulMomentsView(false);
                }

                if (playBackHorTimeLineView != null) {
                    playBackHorTimeLineView.setDayFastView(false);
                    playBackHorTimeLineView.setWonderfulMomentsView(false);
                }
            }

            // Type 1 switches the presenter to cloud playback and enables the record type filter
            // only if the window supports AOV cloud types. Every other type switches to device
            // playback and lets initRecordTypeVisible recompute the filter and possibly request
            // alarm types. Zoom is closed in both cases.
            if (type == 1) {
                mob("playback_onclick_cloud_playback");
                mVideoScreen.closeZoom();
                presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());
                boolean isAovCloudRecordTypeSupport = presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.topViewSetSupportRecordType(isAovCloudRecordTypeSupport);
                }

                if (playBackHorTimeLineView != null) {
                    playBackHorTimeLineView.topViewSetSupportRecordType(isAovCloudRecordTypeSupport);
                }
            } else {
                mob("playback_onclick_device_playback");
                mVideoScreen.closeZoom();
                presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue());
                initRecordTypeVisible();
            }
        }

        @Override
        public void setTimeLineShowType(int type) {
            if (mIsLANDSCAPE) {
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.updateTopMode(type);
                }
            } else {
                if (playBackHorTimeLineView != null) {
                    playBackHorTimeLineView.updateTopMode(type);
                }
            }
            // Saved so that initTimeLineView starts both timelines in this mode the next time the
            // tab is built.
            PMLocalConfigUtil.setTimeLineShowType(mContext, type);
        }

        @Override
        public void refreshHeader(Calendar calendar) {
            if (presenter != null) {
                // The true flag asks for a header refresh of the file list around the given date;
                // loadMoreData below passes false to append.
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
        public boolean isDeviceIsSmart() {
            // Without a presenter the timeline is told the channel is not smart.
            if (presenter == null) {
                return false;
            }
            return presenter.isCurrentSelectChannelSmart();
        }

        @Override
        public int getSelectRecordType() {
            boolean isSupport = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
            // Returns 0 whenever the selected window does not support filtering by record type,
            // otherwise the presenter's current type for that window.
            if (isSupport) {
                return presenter.getRecordTypeBySurfaceView(getCurSelectedImageView());
            }
            return 0;
        }

        @Override
        public void noDataClick(int status) {
            // Statuses 1, 3 and 5 open cloud storage purchase, 2 opens the recording configuration
            // page through sdCardFormat, and any other status does nothing.
            if (status == 1) {
                buyCloudStorage();
            } else if (status == 3) {
                buyCloudStorage();
            } else if (status == 2) {
                sdCardFormat();
            } else if (status == 5) {
                buyCloudStorage();
            }
        }

        @Override
        public void isShowSeekBarView(boolean isShow) {
            // Routes to the tab's own seek-bar methods, which still apply their checks for
            // playback state, encryption and orientation.
            if (isShow) {
                showPlaySeekBar();
            } else {
                dismissPlaySeekBar();
            }
        }

        @Override
        public void onClickShowPorCard(boolean showPor, List<TimeLineFileBean> recordFiles) {
            if (presenter != null) {
                presenter.onClickShowPorCard(showPor, recordFiles);
            }
        }

        @Override
        public void onClickRecordCardWithFileBean(TimeLineFileBean timeLineFileBean) {
            if (presenter != null) {
                presenter.setCurrentSelectCardBean(timeLineFileBean);
            }
        }

        @Override
        public void isSelectedGridFile() {
            if (presenter != null) {
                // Highlights the cell of the file now playing by its start and stop strings;
                // setSelectdGridFile itself ignores the call unless this tab is playing.
                TDHardPlayFile tdHardPlayFile = presenter.getCurPlayFile();
                if (tdHardPlayFile != null) {
                    //选中当前播放的录像文件
                    setSelectdGridFile(tdHardPlayFile.getStrStartTime(), tdHardPlayFile.getStrStopTime());
                }
            }
        }

        @Override
        public void onClickAISearch() {
        }

        @Override
        public void openChannelPop() {
            // The timeline's channel button opens the same portrait channel popup as the mid menu.
            mm_onClickChannelListBtn();
        }

        @Override
        public void channelItemClick(int channelNumber) {
            // A channel picked inside the timeline goes through the same path as a tap in the
            // channel list popup.
            cm_cellDidSelected(channelNumber);
        }

        @Override
        public void syncPlaySwipeStatus(boolean swipe) {
            if (presenter != null){
                presenter.setSyncPlayStatus(swipe);
            }
        }

        @Override
        public void onClickDayFastPlayback() {
            if (presenter == null){
                return;
            }
            if (mVideoScreen == null){
                return;
            }

            // Only the portrait timeline is marked; the selection is set before playback is
            // switched so the button state follows the tap immediately.
            playBackTimeLineView.setOneDayFastSelectState(true);

            stopRealPlayAndAlarm();
            presenter.startDayFastPlayBack(getCurSelectedImageView());
        }

        @Override
        public void isShowDayFastPlayBack(boolean isShow) {
            if (playBackTimeLineView == null){
                return;
            }

            if (presenter == null){
                return;
            }

            //未配置，隐藏一日快放按钮
            if (TextUtils.isEmpty(mHostId)){
                playBackTimeLineView.setDayFastView(false);
                return;
            }

            Host currentHost = TDDataSDK.getInstance().getHostById(mHostId);
            if (currentHost == null || currentHost.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()){
                playBackTimeLineView.setDayFastView(false);
                return;
            }

            //查看是否包年包月且是否使用
            boolean isBuyAndUse = false;
            // An active cloud plan on this channel lets the button appear even when the timeline
            // list is empty.
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            if (cloudBuyStateProvider != null){
                isBuyAndUse = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(currentHost, presenter.getCurSelectedChannelNum(getCurSelectedImageView()));
            }

            if (!isBuyAndUse){
                if (getTimeLineFileList() == null || getTimeLineFileList().isEmpty()) {
                    playBackTimeLineView.setDayFastView(false);
                    return;
                }
            }

            if (isShow) {
                playBackTimeLineView.setDayFastView(true);
            }else{
                playBackTimeLineView.setDayFastView(false);
            }
        }

        @Override
        public void onClickWonderfulMoments() {
            if (presenter == null){
                return;
            }

            if (TextUtils.isEmpty(mHostId)){
                return;
            }

            // Falls back to the tab's channelNumber field when the presenter reports no selected
            // channel (0 or less).
            int channelNumber = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
            if (channelNumber <= 0) {
                channelNumber = PBMPlaybackTabProfessionalModeView.this.channelNumber;
            }

            Calendar calendar = getCurrentCalendar();
            long time = System.currentTimeMillis();
            if (calendar != null){
                time = calendar.getTimeInMillis();
            }
            //精彩画面秒
            time = time / 1000;
            boolean isSuccess = WonderfulMomentsH5Util.openWonderfulMoments(mContext, mHostId, channelNumber, time);

            // Playback is paused only if the highlights page was actually opened.
            if (isSuccess) {
                manualPause();
            }
        }

        @Override
        public void isShowWonderfulMoments(boolean isShow) {
            if (playBackTimeLineView == null){
                return;
            }
            if (presenter == null){
                return;
            }
            //未配置，隐藏精彩按钮
            if (TextUtils.isEmpty(mHostId)){
                playBackTimeLineView.setWonderfulMomentsView(false);
                return;
            }

            Host currentHost = TDDataSDK.getInstance().getHostById(mHostId);
            if (currentHost == null || currentHost.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()){
                playBackTimeLineView.setWonderfulMomentsView(false);
                return;
            }

            //查看是否包年包月且是否使用
            boolean isBuyAndUse = false;
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            if (cloudBuyStateProvider != null){
                isBuyAndUse = cloudBuyStateProvider.isHostBuyAIEventAndUsingByChannel(currentHost, presenter.getCurSelectedChannelNum(getCurSelectedImageView()));
            }
            if (!isBuyAndUse){
                playBackTimeLineView.setWonderfulMomentsView(false);
                return;
            }

            if (getTimeLineFileList() == null || getTimeLineFileList().isEmpty()) {
                playBackTimeLineView.setWonderfulMomentsView(false);
                return;
            }

            if (isShow) {
                playBackTimeLineView.setWonderfulMomentsView(true);
            } else {
                playBackTimeLineView.setWonderfulMomentsView(false);
            }
        }

        @Override
        public void goToAlarmSetting() {
            navigateToAlarmSetting();
        }
    };
    /**
     * Passed to AlarmTabProvider.stopAlarmPlay by stopRealPlayAndAlarm; while it is null that step
     * is skipped.
     */
    private View alarmTabView;
    /**
     * true:当前播放完成，停留在最后一帧；
     * false: 初始值，或者播放的过程中
     *
     * When true, changeSeekBarOrientation only dismisses the seek bar.
     */
    private boolean isPlayBackComplete;
    /**
     * This is package-private rather than private, so other classes in this package can read or
     * change it directly. It starts as false.
     *
     * Set by showFirstMenu and cleared by toggleHorMenus.
     */
    boolean horTimeLineIsShowing = false;

    /**
     * Created on the first shutdown message and reused afterwards; OK goes back through
     * onClickBack and Cancel just closes it.
     */
    private AssAlertDialog turnOffDialog;
    private AssAlertDialog upDownSplitModeDialog;  // 上下分屏提示框
    //播放模式切换对话框
    private AssAlertDialog changeModeDialog;
    /**
     * Built once with its message text; later calls only reshow it, and the OK button reads
     * pictureSurfaceView rather than a captured argument.
     */
    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog recordAlertDialog;
    /**
     * Holds the window of the latest capture request, because the permission dialog's listener is
     * created only once and must act on the window from the most recent call.
     */
    private VideoSufaceView pictureSurfaceView;
    /**
     * Same role as pictureSurfaceView for the recording permission dialog.
     */
    private VideoSufaceView recordSurfaceView;
    /**
     * Receives the channel, timeline time and players when the user switches to standard mode,
     * before this view tears itself down.
     */
    private PlaybackModeSwitchDelegate modeSwitchDelegate;

    /**
     * Rebuilt by updateChannelManager only when more than one channel is reported; the lookup
     * helpers scan it by channel number, and their callers check it for null or empty first.
     */
    private List<ChannelBean> mChannelBeanList;

    /**
     * Defaults to now until the presenter sets a calendar.
     */
    // 时间数据
    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * Format shared by the landscape time labels; the constant is static, so every instance uses
     * the same pattern.
     */
    private static String TIME_FORMAT = "HH:mm:ss";
    /**
     * Tapping this area hides the landscape timeline, ignoring rapid repeat taps. While it is
     * visible, hideHorMenus changes nothing, and returning to portrait hides it.
     */
    View timeLineleftEmptyView;
    /**
     * Timeline entries built by the last updateTimeShaft call, newest end time first. It is null
     * until the first update and an empty list when a day has no files; the seek bar and the
     * day-fast and highlights buttons check it before showing.
     */
    private List<TimeLineFileBean> lineFileBeans;
    /**
     * Last alarm type list from onRefreshAlarmTypes, reapplied at once when the record type popup
     * opens before a fresh request is made.
     */
    private ArrayList<Integer> alarmTypes;
    /**
     * Last record files per channel number, reused when the landscape timeline is reopened.
     */
    //<通道号,上一次文件>
    private Map<Integer, List<TDHardPlayFile>> lastHardPlayFilesMap = new HashMap<>();  // 硬盘录像段缓存

    PlayBackTimeLineView.RecordTypePopupDelegate recordTypePopupDelegate = new PlayBackTimeLineView.RecordTypePopupDelegate() {
        @Override
        public void showRecordTypePopup() {
            // On opening the record type popup: an AOV cloud window gets the fixed cloud type list
            // and nothing is requested. Otherwise any cached alarm types are applied to both
            // timelines straight away, and a new list is requested when record type filtering is
            // supported.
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
    /**
     * Channel last given to getPlayBackFileList. Its number is the key into lastHardPlayFilesMap
     * and updateTimeLineData compares its id with the incoming channel.
     */
    private Channel channel;

    private void initSeekBar() {
        // The seek bar menu exists independently of any parent view so the real-play view can host
        // it later through initMiddleSeekBar.
        seekBarMenu = new PBMSeekBarMenu(mContext);
        playBackTimeSeekbar = seekBarMenu.getSeekBarView();
        playBackTimeSeekbar.setOnSeekBarChangeListener(this);
    }

    private void initHorBottom() {
        // Inflated without a parent and hidden at first; the host attaches it through getHorMenus,
        // and showPlaySeekBar and changeSeekBarOrientation set its visibility later.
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
                // Opens the landscape timeline on the real-play view, then refills the timeline
                // from the cached files of the current channel so it does not wait for a new
                // query.
                RealPlayProvider start = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (start != null) {
                    start.showHorTimeline(realPlayView);
                }
                //更新时间轴上的数据
                if (channel != null) {
                    // The cache can return null for a channel never loaded; updateTimeShaft then
                    // builds an empty list and shows the empty state.
                    List<TDHardPlayFile> files = lastHardPlayFilesMap.get(channel.getiNum());
                    updateTimeShaft(files, lastCalendar);
                }
            }
        });
        tvHorRealPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to real play needs an online device that is not shut down; the alarm
                // button below checks only that the device is online.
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

    /**
     * Every constructor stores the context before initView, because initView inflates the layout
     * and builds menus with it.
     */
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
        // Stored for use by the mode-switch dialogs; while it is null, switching to standard mode
        // still tears this view down without handing anything over.
        modeSwitchDelegate = delegate;
    }

    public void setTDPlayers(List<TDPlayer> tdPlayerList) {
        if (this.presenter != null) {
            // A stream type of -1 (not yet known) is sent to the presenter as 0.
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
        // Pauses the current window, forwarding onlyCloseLastScreen, then detaches and drops the
        // presenter so later contract callbacks find it null; mVideoScreen is read without a check
        // here. The EventBus unregistration and the fisheye place reset below run even without a
        // presenter.
        if (this.presenter != null) {
            this.presenter.onPause(mVideoScreen.getCurSurfaceView(), onlyCloseLastScreen);
            this.presenter.onDetach();
            this.presenter = null;
        }
        dismissModeChangeDialog();
        EventBus.getDefault().unregister(this);
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
    }

    private void initView() {
        // Registers for the EventBus subscriptions below before anything else; onDestroy and
        // onDestroyPlayBackTab undo this.
        EventBus.getDefault().register(this);
        LayoutInflater.from(mContext).inflate(R.layout.pm_playback_professionalmode_tab, this);

        // The presenter exists before the menus are built, and its playback tab mode is set to
        // true here.
        this.presenter = new PBMNewPlaybackTabPresenter(this);
        this.presenter.setContext(mContext);
        this.presenter.setPlaybackTabMode(true);

        clNoPlaybackPermission = findViewById(R.id.cl_no_playback_permission);
        clPlaybackContent = findViewById(R.id.cl_playback_content);

        rootLayout = findViewById(R.id.cl_root);

        realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();

        // Order matters: initHorTopMenu creates the play-rate helper, and the final
        // setMenuBtnState touches the mid, top and right menus, so all menus exist before the
        // buttons are disabled.
        initSeekBar();
        initHorBottom();
        initMidMenu();
        initTimeLineView();
        initHorRightMenu();
        initHorTopMenu();

        setMenuBtnState(false);
    }

    @Override
    public void manualPause() {
        // Pauses through an EventBus message rather than through the presenter, so any subscriber
        // that stops playback reacts, including views outside this tab.
        CLStopPlayMessage clStopPlayMessage = new CLStopPlayMessage();
        EventBus.getDefault().post(clStopPlayMessage);
    }

    @Override
    public void setCurrentCalendar(Calendar calendar) {
        // Replaces the reference rather than copying it; onProgressChanged later sets the time on
        // whatever object the presenter supplied.
        currentCalendar = calendar;
    }

    @Override
    public void setSeekBarPlayTime(String time) {
        if (realPlayProvider != null) {
            // The seek time text lives on the real-play view, so nothing is shown while the
            // provider is missing.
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
        // Stores the new orientation first, because hideHorMenus, changeSeekBarOrientation and
        // setChannelViewGroupVisibility read mIsLANDSCAPE.
        this.mIsLANDSCAPE = mIsLANDSCAPE;
        if (mIsLANDSCAPE) {
            hideHorMenus(false);
            hideVerMenus(true);
            changeSeekBarOrientation(true);
            setChannelViewGroupVisibility();

            // Landscape hides the portrait timeline and copies its record type label to the
            // landscape one; this branch does not change the landscape timeline's visibility.
            playBackTimeLineView.setVisibility(GONE);
            playBackTimeLineView.changeHorVerStyle(true);
            playBackHorTimeLineView.changeHorVerStyle(true);
            String recordType = playBackTimeLineView.getRecordType();
            if (recordType != null && !recordType.isEmpty()) {
                playBackHorTimeLineView.setRecordType(recordType);
            }

            if (playBackDirection && mVideoScreen != null) {
                mVideoScreen.playBackfullScreenWithDrrection(0);
            }
            if (presenter != null && presenter.isPlayFishEey()) {
                FishEyePlayerManage.getInstance().notifyRefreshView(true);
            }
            // 2 equals Android's Configuration.ORIENTATION_LANDSCAPE; the portrait branch does not
            // re-apply the binocular split.
            reApplyBinocularSplitOnOrientationChanged(2);
        } else {
            hideHorMenus(true);
            hideVerMenus(false);
            changeSeekBarOrientation(false);
            setChannelViewGroupVisibility();

            playBackTimeLineView.setVisibility(VISIBLE);
            playBackHorTimeLineView.setVisibility(GONE);
            playBackTimeLineView.changeHorVerStyle(false);
            playBackHorTimeLineView.changeHorVerStyle(false);

            if (presenter != null) {
                // Back in portrait, the sync-play switch is refreshed from the presenter because
                // it may have changed while the landscape menus were in use.
                setSyncPlaySwipeVisible(presenter.isSyncPlaySupport());
                setSyncPlayStatus(presenter.isSyncPlayIng());
            }
            String recordType = playBackHorTimeLineView.getRecordType();
            if (recordType != null && !recordType.isEmpty()) {
                playBackTimeLineView.setRecordType(recordType);
            }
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
        // Calendar, fisheye popups and both channel lists are closed on each rotation, since they
        // were sized for the previous orientation; the channel lists use the dismiss(false) form.
        removeCalendarView();
        hideFishEyeView();

        if (mPbmVerChannelView != null && mPbmVerChannelView.isShowing()) {
            mPbmVerChannelView.dismiss(false);
        }

        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss(false);
        }
    }

    @Override
    public void showPlaySeekBar() {
        // Nothing is shown while the presenter reports that playback of the selected window has
        // not started, or while that window reports the encrypted-video state.
        if (presenter != null && !presenter.getPlayBackState(getCurSelectedImageView())) {
            return;//播放未开始
        }

        boolean isRealEncrypt = getPlayState((getCurSelectedImageView())) == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        if (isRealEncrypt) {
            return;
        }
        isPlayBackComplete = false;
        if (!mIsLANDSCAPE) {
            // In portrait the middle seek bar appears only in grid mode or during one-day fast
            // playback; in timeline mode no seek bar is shown.
            if (isShowGridTimeLine() || presenter.isStartDayFastPlay()) {
                if (realPlayProvider != null) {
                    realPlayProvider.initMiddleSeekBar(realPlayView, seekBarMenu);
                    realPlayProvider.setAlarmSeekBarVisibility(realPlayView, VISIBLE);
                }
            }
        } else {
            // In landscape the bottom bar is shown only when the top menu is missing or not GONE,
            // so it stays hidden while the landscape menus are hidden.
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
            // In landscape the bottom bar is hidden only after playback completes; during playback
            // it stays for hideHorMenus and the presenter's timer to control.
            if (isPlayBackComplete) {
                rlHorSeekBar.setVisibility(View.GONE);
                rlHorBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSeekBarTotalLength(long startTime, long endTime) {
        isPlayBackComplete = false;
        // Length in whole seconds, with each end truncated separately: start 1,000,500 ms and end
        // 1,060,200 ms give 1,060 - 1,000 = 60.
        int maxTime = (int) ((endTime / 1000) - startTime / 1000);
        if (playBackTimeSeekbar != null) {
            playBackTimeSeekbar.setMax(maxTime);
        }
        if (horPlayBackTimeSeekbar != null) {
            horPlayBackTimeSeekbar.setMax(maxTime);
            // While the landscape thumb is strictly inside the new range, the time labels are left
            // alone so a change of length during playback does not reset them.
            if (horPlayBackTimeSeekbar.getProgress() > 0 && horPlayBackTimeSeekbar.getProgress() < maxTime) {
                return;
            }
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
        if (playBackTimeLineView != null) {
            // The portrait timeline wins whenever it exists; the landscape one is consulted only
            // if the portrait one is null.
            return playBackTimeLineView.isShowGridTimeLine();
        } else if (playBackHorTimeLineView != null) {
            return playBackHorTimeLineView.isShowGridTimeLine();
        } else {
            return false;
        }
    }

    public View getHorRightMenu() {
        // Returns the landscape timeline view.
        return playBackHorTimeLineView;
    }

    @Override
    public void setFastDaySeekBarTotalLength(long currentTimeMillis, long totalTimeMillis, long past) {
        isPlayBackComplete = false;

        // The seek bar range is the elapsed span in whole seconds, for example past = 3,600,000
        // gives 3,600; the labels show the current and total times.
        int total = (int)past/1000;
        if (null != playBackTimeSeekbar){
            playBackTimeSeekbar.setMax(total);
        }

        if (null != horPlayBackTimeSeekbar){
            horPlayBackTimeSeekbar.setMax(total);
            tvHorSeekbarEndtime.setText(TimeUtils.millis2String(totalTimeMillis, TIME_FORMAT));
            tvHorSeekbarCurtime.setText(TimeUtils.millis2String(currentTimeMillis, TIME_FORMAT));
        }
    }

    @Override
    public void setCurSeekBarValue(int value) {
        // Ignored during a drag so presenter ticks do not fight the user's thumb.
        if (isSeekBarTouch){
            return;
        }

        if (null != playBackTimeSeekbar){
            playBackTimeSeekbar.setProgress(value);
        }

        if (null != horPlayBackTimeSeekbar){
            horPlayBackTimeSeekbar.setProgress(value);
        }
    }

    @Override
    public void setSelectdGridFile(String pathName, String fileName) {
        // Grid selection is updated only while this tab is playing; in any other state the call is
        // logged and dropped.
        if (getPlayWate() != 1) {
            BCLLog.e("setSelectdGridFile getPlayWate() != RealPlayProvider.PLAYING_WHAT_PLAYBACK");
            return;
        }

        // Each timeline is updated only when grid mode is on, which isShowGridTimeLine reads from
        // the portrait timeline first.
        if (null != playBackTimeLineView) {
            if (isShowGridTimeLine())
                playBackTimeLineView.setSelectdGridFile(pathName, fileName);
        }

        if (null != playBackHorTimeLineView) {
            if (isShowGridTimeLine())
                playBackHorTimeLineView.setSelectdGridFile(pathName, fileName);
        }
    }

    @Override
    public List<TimeLineGridSectionBean> getPlayFileListInTimeGrid() {
        // Portrait timeline first, then landscape; null when neither exists.
        if(null != playBackTimeLineView){
            return playBackTimeLineView.getPlayFileListInTimeGrid();
        }

        if(null != playBackHorTimeLineView){
            return playBackHorTimeLineView.getPlayFileListInTimeGrid();
        }

        return null;
    }

    @Override
    public List<TimeLineFileBean> getTimeLineFileList() {
        // Returns the internal list itself; callers only test it for null or empty.
        return lineFileBeans;
    }

    @Override
    public void updatePlayComplete(VideoSufaceView sufaceView) {
        // If either timeline shows record cards, the window gets the single-group-finished state;
        // otherwise it gets the all-finished state.
        if (null != playBackTimeLineView && playBackTimeLineView.isTimeLineShowCardView()){
            setPlayState(sufaceView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_GROUP_COMPLET.getValue(), BCLStringUtils.getString(R.string.pbm_current_group_play_over));
        }else if(null != playBackHorTimeLineView && playBackHorTimeLineView.isTimeLineShowCardView()){
            setPlayState(sufaceView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_GROUP_COMPLET.getValue(), BCLStringUtils.getString(R.string.pbm_current_group_play_over));
        }else{
            setPlayState(sufaceView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ALL_COMPLET.getValue(), BCLStringUtils.getString(R.string.pbm_play_over));
        }

        // Only the selected window changes the tab. The complete flag is set before
        // dismissPlaySeekBar, because the landscape bar hides only when that flag is true, and
        // then the empty strings clear the grid highlight.
        if (null != sufaceView && null != getCurSelectedImageView() && getCurSelectedImageView().getId() == sufaceView.getId()){
            isPlayBackComplete = true;
            dismissPlaySeekBar();
            setSelectdGridFile("", "");
        }
    }

    @Override
    public void setPlayBackComplete(boolean isComplete) {
        isPlayBackComplete = isComplete;
    }

    @Override
    public void updateHorCurPlayTime(Calendar cal) {

        // Left unchanged during a drag so the label keeps the time chosen by the thumb.
        if (isSeekBarTouch){
            return;
        }

        tvHorSeekbarCurtime.setText(TimeUtils.millis2String(cal.getTimeInMillis(), TIME_FORMAT));
    }

    @Override
    public boolean isBtnIsPlaying() {
        // False while the mid menu does not exist.
        return null != mPbmMidMenu ? mPbmMidMenu.isPlaying() : false;
    }

    @Override
    public Activity getActivity() {
        // Uses the topmost activity from the activity stack rather than this view's context.
        return ActivityUtils.getTopActivity();
    }

    @Override
    public void hideChannelListView() {
        if (null != mPbmHorRouteView && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }
        if (null != mPbmVerChannelView && mPbmVerChannelView.isShowing()){
            mPbmVerChannelView.dismiss();
        }
    }

    @Override
    public void setSyncPlaySwipeVisible(boolean needSyncPlay) {
        // No null checks: both timelines and the top menu are created during construction, so they
        // exist whenever the presenter calls this.
        playBackTimeLineView.setSyncPlaySwipeVisible(needSyncPlay);
        playBackHorTimeLineView.setSyncPlaySwipeVisible(needSyncPlay);
        mPbmHorTopMenu.setSyncPlaySwipeVisible(needSyncPlay);
    }

    @Override
    public void setSyncPlayStatus(boolean isOpen) {
         playBackTimeLineView.setSyncPlaySwipeStatus(isOpen);
         playBackHorTimeLineView.setSyncPlaySwipeStatus(isOpen);
         mPbmHorTopMenu.setSyncPlaySwipeStatus(isOpen);
    }

    @Override
    public VideoPanel getVideoPanel(int orientation, int number) {
        // Read straight from the video screen, which must already be set.
        return mVideoScreen.getVideoPanel(orientation, number);
    }

    @Override
    public void supportTimeZone(boolean supportSummerTime, boolean isCloudExpired, boolean shouldSetScreenCount) {
        if (null == presenter){
            BCLLog.e("presenter == null");
            return;
        }

        // With daylight-saving support the presenter is initialised only after the summer-time
        // info arrives in the callback. Without it a default system zone is recorded for the host
        // and initialisation runs at once. Both paths then set the split menu, record type filter
        // and mode button in the same order.
        if (supportSummerTime){
            TimeZomeUtil.getSummerTimeInfo(mContext, mHostId, new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                @Override
                public void onComplete() {
                    presenter.initWithDeviceId(mHostId, channelNumber, null, isCloudExpired, shouldSetScreenCount);
                    presenter.setSpliteMenuState();
                    initRecordTypeVisible();
                    initModeChangeVisible();
                }
            });
        }else{
            TimeZomeUtil.setDefaultSystemZoomInfo(mContext, mHostId);
            presenter.initWithDeviceId(mHostId, channelNumber, null, isCloudExpired, shouldSetScreenCount);
            presenter.setSpliteMenuState();
            initRecordTypeVisible();
            initModeChangeVisible();
        }
    }

    private void initRecordTypeVisible() {
        if (null == presenter){
            BCLLog.e("presenter == null");
            return;
        }

        if (null == mVideoScreen){
            BCLLog.e("mVideoScreen == null");
            return;
        }

        // The same support flag drives both timelines' record type filter.
        boolean isSupport = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());

        if (null != playBackTimeLineView){
            playBackTimeLineView.topViewSetSupportRecordType(isSupport);
        }

        if (null != playBackHorTimeLineView){
            playBackHorTimeLineView.topViewSetSupportRecordType(isSupport);
        }

        //aov设备没有alarmTypes数据，云告警还是nvr设备告警
        if (isSupport && !presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())){
            presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
        }
    }

    //初始化模式切换按钮
    private void initModeChangeVisible(){
        // The mode change button is shown according to the app-wide new professional playback flag
        // and is always enabled here.
        boolean enableModeChange = AppUtils.isSupportNewProfessionPlayback();
        if (null != mPbmMidMenu){
            mPbmMidMenu.updateModeChangeView(enableModeChange);
            mPbmMidMenu.setModeBtnState(true);
        }
    }

    public RelativeLayout getHorMenusLayout() {
        return horMenusLayout;
    }

    @Override
    public void hideHorMenus(boolean hidden) {
        // While the left empty area is visible, or during a seek-bar drag, the call changes
        // nothing, not even mHorMenuIsHidden.
        if (timeLineleftEmptyView.getVisibility() == VISIBLE) {
            return;
        }

        if (isSeekBarTouch){
            return;
        }

        // Remembered so selectedPanlChanged can toggle the menus to the opposite state.
        mHorMenuIsHidden = hidden;

        if (null != horMenusLayout){
            horMenusLayout.setVisibility(hidden? GONE : VISIBLE);
        }

        if(hidden && null != playBackHorTimeLineView){
            // Hiding the menus also closes the landscape timeline's cloud alarm hint so it does
            // not float without its menu.
            playBackHorTimeLineView.dismissCloudAlarmHintPopup();
        }

        if(null == presenter){
            BCLLog.e("presenter == null");
            return;
        }

        // Showing the menus arms the presenter's delayed auto-hide; hiding them removes that
        // pending message so they are not hidden a second time.
        if(!hidden){
            presenter.hideHorMenusDelay();
        }else{
            presenter.removeMessage();
        }
    }

    @Override
    public int getCurOration() {
        // Returns the video screen's current page index.
        return mVideoScreen.getCurPage();
    }

    public void hideVerMenus(boolean hidden) {
        // Hiding the vertical menus also hides the portrait timeline through setChannelVisibility.
        mPbmMidMenu.setVisibility(hidden ? GONE : VISIBLE);
        setChannelVisibility(hidden);
    }

    protected void onDetach() {
        // Resets the completion flag so a later session starts with the seek bar allowed; the
        // presenter is detached but kept.
        isPlayBackComplete = false;

        if (null != presenter) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClickBack() {
        // The back action belongs to the real-play view, so without the provider nothing happens.
        RealPlayProvider mProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (null != mProvider) {
            mProvider.onClickBack(realPlayView);
        }
    }

    @Override
    public void stopRefresh() {
        if (null != playBackTimeLineView) {
            playBackTimeLineView.stopRefresh();
        }

        if (null != playBackHorTimeLineView) {
            playBackHorTimeLineView.stopRefresh();
        }
    }

    @Override
    public Calendar getCurrentCalendar() {
        // Gives the portrait timeline's date, then the landscape one, then the current time; the
        // seek-bar field currentCalendar is separate from this.
        if (null != playBackTimeLineView) {
            return playBackTimeLineView.getCurrentData();
        }

        if (null != playBackHorTimeLineView) {
            return playBackHorTimeLineView.getCurrentData();
        }

        return Calendar.getInstance();
    }

    @Override
    public void onRefreshAlarmTypes(ArrayList<Integer> alarmTypes) {
        // Kept for recordTypePopupDelegate even when the AOV branch below ignores it.
        this.alarmTypes = alarmTypes;

        boolean isSupportAovCloud = false;

        // An AOV cloud window shows the fixed cloud type list; any other window gets the received
        // list together with the host's separate-motion flag.
        if (null != presenter && null != mVideoScreen && presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())){
            isSupportAovCloud = true;
        }

        if (isSupportAovCloud){
            if (null != playBackTimeLineView){
                playBackTimeLineView.setCloudAovRecordTypes();
            }

            if (null != playBackHorTimeLineView){
                playBackHorTimeLineView.setCloudAovRecordTypes();
            }

        }else{

            if (null != playBackTimeLineView){
                playBackTimeLineView.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }

            if (null != playBackHorTimeLineView){
                playBackHorTimeLineView.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }
        }
    }

    @Override
    public void updatePlayFileImage(String path) {

        if (null != playBackTimeLineView){
            playBackTimeLineView.reloadImageWithPath(path);
        }

        if(null != playBackHorTimeLineView){
            playBackHorTimeLineView.reloadImageWithPath(path);
        }
    }

    private void initMidMenu() {
        mPbmMidMenu = findViewById(R.id.pbm_mid_menu);
        mPbmMidMenu.setPBMMidMenuDelegate(this);
        // The download button starts enabled; setMenuBtnState at the end of initView then disables
        // all mid menu buttons until playback starts.
        mPbmMidMenu.setDownloadBtnEnable(true);
    }

    private void initTimeLineView() {
        timeLineleftEmptyView = findViewById(R.id.v_hor_left_empty);
        // Rapid repeat taps are dropped by AppUtils.isContinuousClick.
        timeLineleftEmptyView.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()){
                return;
            }
            hideHorTimeLineView();
        });

        playBackTimeLineView = findViewById(R.id.pbm_timeline_view);
        playBackTimeLineView.setDelegate(playBackTimelineDelegate);
        playBackTimeLineView.setRecordTypePopupDelegate(recordTypePopupDelegate);
        playBackTimeLineView.topViewSetDate(Calendar.getInstance());

        int timelineShowType = PMLocalConfigUtil.getTimeLineShowType(mContext);
        playBackTimeLineView.topViewSetMode(timelineShowType);
        // Deferred until after layout so the heights are real. With a video screen the card popup
        // fills the screen below it minus 4 dp, for example 2400 - 900 - 12 = 1488 px at density
        // 3; without one it uses timeline plus mid menu height.
        playBackTimeLineView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeightReal2 = playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight();
                int screenHeight = mVideoScreen != null ?
                        ScreenUtils.getScreenHeight(mContext) - mVideoScreen.getHeight() - DensityUtil.dip2px(mContext,4.0F)
                        :
                        screenHeightReal2;
                playBackTimeLineView.setCardItemsPopupHeight(screenHeight);
            }
        });


        // The landscape timeline is built in code and not attached here; getHorRightMenu hands it
        // to the host, and it starts hidden and in landscape style.
        playBackHorTimeLineView = new PlayBackTimeLineView(mContext);
        playBackHorTimeLineView.setVisibility(GONE);
        playBackHorTimeLineView.setDelegate(playBackTimelineDelegate);
        playBackHorTimeLineView.setRecordTypePopupDelegate(recordTypePopupDelegate);
        playBackHorTimeLineView.topViewSetDate(Calendar.getInstance());
        playBackHorTimeLineView.topViewSetMode(timelineShowType);
        playBackHorTimeLineView.changeHorVerStyle(true);
        playBackHorTimeLineView.post(new Runnable() {
            @Override
            public void run() {
                playBackHorTimeLineView.setCardItemsPopupHeight(ScreenUtils.getScreenHeight(mContext));
            }
        });
        playBackHorTimeLineView.setBackgroundColor(ColorUtils.getColor(R.color.pbm_hor_time_line_bg));
        playBackTimeLineView.setBackgroundColor(Color.parseColor("#F6F7FB"));
        // Reports the saved style: mode 0 is logged as the time line style, any other mode as
        // grid.
        String styleName = PMLocalConfigUtil.getTimeLineShowType(mContext) == 0 ? "current new playback is time line" : "current new playback is grid";
        StatisticManager.getInstance().onEvent(mContext, "playback_timelineStyle", styleName);
    }

    private void initHorRightMenu() {
        mPbmHorRightMenu = new PBMHorRightMenu(mContext);
        // The right menu is put into playback mode before its delegate is set.
        mPbmHorRightMenu.setPlayBackView(true);
        mPbmHorRightMenu.setPBMHorRightMenuDelegate(this);
    }

    private void initHorTopMenu() {
        mPbmHorTopMenu = new PBMHorTopMenu(mContext);
        mPbmHorTopMenu.setPBMHorTopMenuDelegate(this);

        // The split button starts in state 1 and the back button is hidden.
        mPbmHorTopMenu.setSplitBtnState(1);
        mPbmHorTopMenu.setBackShow(false);
        initPlayRateHelper();
    }

    @Override
    public void removeCalendarView() {
        BCLLog.e("removeCalendarView:------1");
        // Only a window that is showing is dismissed; the reference is kept for reuse.
        if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
            mCalendarHorWindow.dismiss();
        }
    }

    @Override
    public void changeRecordTypeText(String typeStr) {
        // Empty text is ignored so a missing label does not blank either timeline's record type.
        if (TextUtils.isEmpty(typeStr)) {
            return;
        }
        if (playBackTimeLineView != null) {
            playBackTimeLineView.setRecordType(typeStr);
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.setRecordType(typeStr);
        }
    }

    private void initPlayRateHelper() {
        // The helper reads orientation, anchors and play state back through these callbacks on
        // each use, so it always sees the tab's current state.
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
                if (realPlayProvider == null || realPlayView == null) {
                    return null;
                }
                return realPlayProvider.getPlayRateBtnAnchor(realPlayView);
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
            public boolean applyPlayRate(int index) {
                // False whenever the presenter is missing or rejects the rate.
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

            // Cloud playback is judged from the selected channel's playback type in the presenter;
            // false with no presenter or no channel.
            @Override
            public boolean isCloudPlayback() {
                if (presenter == null) {
                    return false;
                }
                Channel channel = presenter.getCurSelectedChannel();
                return channel != null && presenter.getPlayBackType(channel.getiNum())
                        == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
            }

            @Override
            public void onHorPlayRatePopupShow() {
                // The landscape menus are hidden while the rate popup is open and restored when it
                // closes.
                hideHorMenus(true);
            }

            @Override
            public void onHorPlayRatePopupDismiss() {
                hideHorMenus(false);
            }

            @Override
            public PBMVerMenu getVerMenu() {
                // This tab provides no vertical menu to the helper.
                return null;
            }
        });
    }

    private void changeSeekBarOrientation(boolean change) {
        // The encrypted-video state counts as a split mode for the checks below; after completion
        // the bar is only dismissed.
        int state = getPlayState(getCurSelectedImageView());
        boolean isFidSplitmode = state == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        if (isPlayBackComplete) {
            dismissPlaySeekBar();
            return;
        }
        // For landscape the portrait middle bar is always hidden. The landscape bar then appears
        // only without encryption, with files loaded, without fisheye and with playback running;
        // for example a fisheye stream keeps it hidden even with files loaded.
        if (change) {
            if(realPlayProvider != null) {
                realPlayProvider.setAlarmSeekBarVisibility(realPlayView, View.GONE);
            }
            if (isFidSplitmode) return;
            if (lineFileBeans == null || lineFileBeans.size() == 0)
                return;
            if (presenter != null) {
                if (presenter.isPlayFishEey())
                    return;
                if (!presenter.getPlayBackState(getCurSelectedImageView()))
                    return;
            }
            rlHorSeekBar.setVisibility(View.VISIBLE);
        } else {
            // For portrait the landscape bar always hides, and the middle bar returns only in grid
            // or day-fast mode with files loaded, under the same fisheye and playback checks.
            rlHorSeekBar.setVisibility(View.GONE);
            if (presenter != null) {
                if (presenter.isPlayFishEey())
                    return;
                if (!presenter.getPlayBackState(getCurSelectedImageView()))
                    return;
            }
            if ((isShowGridTimeLine() || presenter.isStartDayFastPlay()) && !isFidSplitmode) {
                if (lineFileBeans != null && lineFileBeans.size() > 0) {
                    if(realPlayProvider != null) {
                        realPlayProvider.initMiddleSeekBar(realPlayView, seekBarMenu);
                        realPlayProvider.setAlarmSeekBarVisibility(realPlayView, View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void scrollVideoScreenToIndex(int position, boolean smooth) {
        // Moves the screen to the page first, then marks the presenter's selected channel on both
        // timelines.
        mVideoScreen.setmCurrentIndex(position);
        if (presenter != null) {
            Channel channel = presenter.getCurSelectedChannel();
            if (channel != null) {
                int index = channel.getIndex();
                playBackTimeLineView.updateSelectChannel(index);
                playBackHorTimeLineView.updateSelectChannel(index);
            }
        }
    }

    @Override
    public void updateChannelManager(List<Channel> channelList, boolean isInitUi) {
        // Only a list with more than one channel replaces the beans and feeds the channel lists;
        // with one channel only the binocular split is applied on init.
        if (channelList != null && channelList.size() > 1) {
            if (mChannelBeanList != null) {
                mChannelBeanList.clear();
            }
            this.mChannelBeanList = convertChannel2ChannelBean(channelList);
            setChannelViewGroupVisibility();

            if (mChannelBeanList.size() > 1) {
                playBackTimeLineView.getChannelCount();
                playBackTimeLineView.setChannelList(mChannelBeanList);
            }
            if (isInitUi) {
                // On first UI setup the screen gets the channel count; binocular-split devices
                // with several channels inherit a split, and others go to a single window.
                mVideoScreen.setChannelNumber(mChannelBeanList.size());
                Host host = TDDataSDK.getInstance().getHostById(mHostId);
                if (PBMBinocularSplitHelper.isBinocularSplitDevice(host) && mChannelBeanList.size() > 1) {
                    applyInheritBinocularSplitState(host);
                } else {
                    mVideoScreen.setScreeNum(1);
                }
            }
            if (mPbmVerChannelView != null) {
                mPbmVerChannelView.setChannelList(mChannelBeanList);
            }
            if (mPbmHorRouteView != null) {
                mPbmHorRouteView.setChannelList(mChannelBeanList);
            }
        } else if (isInitUi) {
            Host host = TDDataSDK.getInstance().getHostById(mHostId);
            if (PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
                applyInheritBinocularSplitState(host);
            }
        }
    }

    public void setChannelViewGroupVisibility() {
        // The timeline's channel strip shows only in portrait with more than one channel.
        if (!mIsLANDSCAPE && mChannelBeanList != null && mChannelBeanList.size() > 1) {
            playBackTimeLineView.setChannelVisibility(true);
        } else {
            playBackTimeLineView.setChannelVisibility(false);
        }
    }

    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> channelList) {
        List<ChannelBean> beanList = new ArrayList<>();
        // Returns a new empty list for null or empty input, never null.
        if (channelList == null || channelList.size() == 0) {
            return beanList;
        }
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            // Host id is not a constructor argument, so it is copied separately.
            ChannelBean channelBean = new ChannelBean(channel.getStrId(), channel.getStrCaption(), channel.getiNum(), channel.getStrThumbnailPath()
                    , channel.getIndex(), channel.getStatus(), channel.getSubStatus(), channel.isSelect(), channel.isPlay(), channel.isNeedUpGrade());
            channelBean.setHostId(channel.getHostId());
            beanList.add(channelBean);
        }
        return beanList;
    }

    @Override
    public void updateChannelPlayState(int index, boolean isPlay) {
        // The local bean is updated first, then each channel popup that exists.
        updatePlayState(index, isPlay);
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.updatePlayState(index, isPlay);
        }
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayState(index, isPlay);
        }
    }

    private void updatePlayState(int channelNo, boolean isPlay) {
        // Unknown channel numbers are ignored; the bean is found by channel number, not by list
        // position.
        if (null == mChannelBeanList || mChannelBeanList.size() == 0) {
            return;
        }
        ChannelBean channelBean = getChannelByNumber(channelNo);
        int index = getChannelIndexByNumber(channelNo);
        if (null == channelBean || -1 == index) {
            return;
        }
        channelBean.setPlay(isPlay);
    }

    private ChannelBean getChannelByNumber(int channelNum) {
        // Linear scan by channel number; the first match wins.
        for (int i = 0; i < mChannelBeanList.size(); i++) {
            ChannelBean channel = mChannelBeanList.get(i);
            if (channel.getiNum() == channelNum) {
                return channel;
            }
        }
        return null;
    }

    private int getChannelIndexByNumber(int channelNum) {
        // Position of the first bean with the channel number, or -1 when none has it.
        int index = -1;
        for (int i = 0; i < mChannelBeanList.size(); i++) {
            ChannelBean channel = mChannelBeanList.get(i);
            if (channel.getiNum() == channelNum) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            return provider.getLoadingDialog(realPlayView);
        } else {
            return null;
        }
    }

    @Override
    public void updateChannelSelectedState(int index, boolean isSelected) {
        // The portrait list keeps its own beans; only while it does not exist is the local list
        // updated.
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.updateSelectedState(index, isSelected);
        } else {
            updateSelectedState(index, isSelected);
        }
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedState(index, isSelected);
        }
        if (playBackTimeLineView != null) {
            // The timeline is pointed at the presenter's selected channel index before the
            // single-item selection update.
            Channel curSelectedChannel = presenter.getCurSelectedChannel();
            if (curSelectedChannel != null) {
                int selIndex = curSelectedChannel.getIndex();
                playBackTimeLineView.updateSelectChannel(selIndex);
            }
            playBackTimeLineView.updateChannelSelectedState(index, isSelected);
        }
    }

    private void updateSelectedState(int channelNo, boolean isSelected) {
        if (mChannelBeanList == null || mChannelBeanList.size() == 0) {
            BCLLog.e("null==channelList || channelList.size()==0");
            return;
        }
        ChannelBean channelBean = getChannelByNumber(channelNo);
        int index = getChannelIndexByNumber(channelNo);
        if (channelBean != null && index != -1) {
            channelBean.setSelect(isSelected);
        }
    }

    @Override
    public void setMenuBtnState(boolean enable) {
        // Applied everywhere at once: provider sound and rate buttons and every button in the
        // three menus.
        soundBtnEnable = enable;
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            provider.setSoundEnable(realPlayView, soundBtnEnable);
            provider.setPlayRateBtnEnable(realPlayView, enable);
        }
        mPbmMidMenu.setAllBtnEnable(enable);
        mPbmHorTopMenu.setAllBtnEnable(enable);
        mPbmHorRightMenu.setAllBtnEnable(enable);

        // During synchronised playback forward and rate stay disabled even when everything else is
        // enabled.
        if (presenter != null && presenter.isSyncPlayIng()) {
            mPbmMidMenu.setForwardBtnEnable(false);
            mPbmHorTopMenu.setForwardBtnEnable(false);
            if (provider != null) {
                provider.setPlayRateBtnEnable(realPlayView, false);
            }
        }
    }

    @Override
    public void showVerMenuForPlaybackPlaying() {
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        // Needs both the provider and the real-play view.
        if (provider != null && realPlayView != null) {
            provider.showVerMenuForPlaybackPlaying(realPlayView);
        }
    }

    @Override
    public void closeZoom() {
        // Without a video screen there is no zoom to close.
        if (mVideoScreen == null) {
            return;
        }
        mVideoScreen.closeZoom();
    }

    @Override
    public void setSoundBtnState(boolean isOpen) {
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            provider.setSoundBtnState(realPlayView, isOpen);
        }
        // The top menu updates directly, the portrait sound button through the provider.
        mPbmHorTopMenu.setSoundBtnState(isOpen);
    }

    @Override
    public void setRecordState(VideoSufaceView imgView, boolean isRecordState) {
        // The menus show the record state of the call, and the window's badge is set only for a
        // non-null window.
        mPbmMidMenu.setRecordBtnState(isRecordState);
        mPbmHorRightMenu.setRecordBtnState(isRecordState);
        if (imgView != null) {
            mVideoScreen.setRecordState(imgView, isRecordState);
        }
    }

    @Override
    public void setVideoSufaceViewRecordState(VideoSufaceView imgView, boolean isRecordState) {
        if (imgView != null) {
            mVideoScreen.setRecordState(imgView, isRecordState);
        }
    }

    @Override
    public void setStreamTypeBtnState(int streamType) {
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            provider.setStreamTypeBtnState(realPlayView, streamType);
        }
        // Remembered so setTDPlayers and onClickStreamTypeBtn can reuse the last known type.
        currRealStreamType = streamType;
        mPbmHorTopMenu.setStreamTypeBtnState(streamType);
    }

    @Override
    public void setBackwardBtnEnable(boolean isEnable) {
        mPbmHorTopMenu.setBackwardBtnEnable(isEnable);
    }

    @Override
    public void setPlayBtnEnable(boolean isEnable) {
        mPbmMidMenu.setPlayPauseBtnEnable(isEnable);
        // The right menu receives the same flag as a play/pause state rather than an enable flag.
        mPbmHorRightMenu.setPlayPauseBtnState(isEnable);
    }

    @Override
    public void setForwardBtnEnable(boolean isEnable) {
        // Synchronised playback always disables forward and the rate button, whatever the caller
        // asked.
        if (presenter != null && presenter.isSyncPlayIng()) {
            isEnable = false;
        }
        mPbmMidMenu.setForwardBtnEnable(isEnable);
        mPbmHorTopMenu.setForwardBtnEnable(isEnable);
        if (realPlayProvider != null) {
            realPlayProvider.setPlayRateBtnEnable(realPlayView, isEnable);
        }
    }

    @Override
    public void setStepBtnEnable(boolean isEnable) {
        mPbmMidMenu.setStepBtnEnable(isEnable);
        // Step button enabled together in the mid and top menus.
        mPbmHorTopMenu.setStepBtnEnable(isEnable);
    }

    /**
     * 更新时光轴视图
     *
     * @param host      主机
     * @param channel   通道
     * @param isRefresh 是否手动刷新
     */
    public void updateTimeLineData(Host host, Channel channel, boolean isRefresh) {
        //检查对该通道是否有回放权限
        if (channel != null && host != null) {
            // Checks playback permission (auth type 2) for this channel; a failed check shows the
            // no-permission layout and stops before any file request.
            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
            checkAuthParam.setAuMAuthType(2);
            checkAuthParam.setiChannelNo(channel.getiNum());
            checkAuthParam.setStrHostId(host.getStrId());
            AuMAuthProvider authProvider = (AuMAuthProvider)
                    ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult checkResult = null;
            if (authProvider != null) {
                checkResult = authProvider.checkAuthWithParam(checkAuthParam, mContext);
            }
            // A missing auth service or missing result is treated as allowed.
            if (checkResult != null && !checkResult.isCan()) {
                clNoPlaybackPermission.setVisibility(View.VISIBLE);
                clPlaybackContent.setVisibility(View.GONE);
                return;
            }
        }
        clNoPlaybackPermission.setVisibility(View.GONE);
        clPlaybackContent.setVisibility(View.VISIBLE);

        // Same channel id with cached files reuses the cache, redrawing only when this tab is not
        // already playing; a new channel or an empty cache fetches again.
        if (this.channel != null && channel != null) {
            List<TDHardPlayFile> list = lastHardPlayFilesMap.get(channel.getiNum());
            if (channel.getStrId().equals(this.channel.getStrId()) && list != null && !list.isEmpty()) {
                if (getPlayWate() != 1) {
                    updateTimeShaft(list, getCurrentCalendar());
                }
            } else {
                getPlayBackFileList(host, channel, isStartPlayBack, isRefresh);
            }

        } else {
            getPlayBackFileList(host, channel, isStartPlayBack, isRefresh);
        }
    }

    /**
     * 填充时光轴数据
     *
     * @param hardPlayFiles   回放文件列表
     * @param lastCalendar    最后一次回放的时间
     */
    @Override
    public void updateTimeShaft(List<TDHardPlayFile> hardPlayFiles, Calendar lastCalendar) {
        // Needs the presenter and both timelines; a missing one drops the update before the cache
        // or lineFileBeans change.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (playBackTimeLineView == null || playBackHorTimeLineView == null) {
            return;
        }

        // Caches the raw list under the current channel number, even when it is null or empty.
        if (channel != null) {
            lastHardPlayFilesMap.put(channel.getiNum(), hardPlayFiles);
        }
        this.lastCalendar = lastCalendar;

        // The presenter turns the given calendar into the playback time zone used for both the
        // conversion and the parsing.
        Calendar playBackTimeZone = presenter.getPlayBackTimeZone(lastCalendar);

        // Always replaced, with an empty list when there are no files, so the seek bar and button
        // checks see the new day.
        lineFileBeans = hardFileToTimeLineFile(hardPlayFiles, playBackTimeZone);

        if(hardPlayFiles != null && !hardPlayFiles.isEmpty()){
            if (playBackTimeLineView != null) {
                playBackTimeLineView.parseRecords(lineFileBeans, playBackTimeZone);
            }

            if (playBackHorTimeLineView != null) {
                playBackHorTimeLineView.parseRecords(lineFileBeans, playBackTimeZone);
            }
        } else {
            // No files: the portrait day-fast and highlights buttons are hidden here because the
            // empty timeline does not hide them itself.
            if (playBackTimeLineView != null) {
                //无录像的时光轴UI页面没有精彩录像/全天摘要等UI显示,需要在这里设置
                playBackTimeLineView.setDayFastView(false);
                playBackTimeLineView.setWonderfulMomentsView(false);
            }

            // With a known zone the presenter picks the empty-state UI; without one both timelines
            // fall back to status 0 and parse the empty list.
            if (playBackTimeZone != null) {
                presenter.updateUiEmptyStatus(lineFileBeans, playBackTimeZone);
            } else {
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.reloadUiStatus(0);
                    playBackTimeLineView.parseRecords(lineFileBeans, playBackTimeZone);
                }
                if (playBackHorTimeLineView != null) {
                    playBackHorTimeLineView.reloadUiStatus(0);
                    playBackHorTimeLineView.parseRecords(lineFileBeans, playBackTimeZone);
                }
            }
        }
    }

    @Override
    public void clearTimeLineView() {
        if (playBackTimeLineView != null) {
            // Clears both timelines; the cache and lineFileBeans are left as they are.
            playBackTimeLineView.clean();
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.clean();
        }
    }

    @Override
    public void reloadUiStorageUnSupported() {
        if (playBackTimeLineView != null) {
            // Status 6 on both timelines.
            playBackTimeLineView.reloadUiStatus(6);
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.reloadUiStatus(6);
        }
    }

    @Override
    public void reloadUiStatus(List<TimeLineFileBean> list, Calendar lastCalendar, int storageType, int currentUiStatus) {
        // Results for a storage type the selected channel no longer uses are dropped, so a late
        // reply cannot overwrite the current view.
        if (presenter == null) return;
        Channel selectedChannel = presenter.getCurSelectedChannel();
        if (selectedChannel == null) return;
        //当前显示的UI所处于的存储类型和用户所选存储类型不一致时不更新
        if (storageType != selectedChannel.getStorageType()) return;

        // The cloud purchase hint needs cloud playback, UI status 0, today's date and a host of
        // our own (not shared); network video servers never show it.
        boolean showCloudPurchasedHint = storageType == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue() &&
                currentUiStatus == 0 &&
                isCalendarToday(lastCalendar) && host != null && !host.isShare();
        //网络视频服务器不显示云存储购买提示
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            showCloudPurchasedHint = false;
        }

        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance()
                .build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        // Stays false without the buy service or a host.
        boolean channelCloudPurchased = false;
        if (cloudBuyStateProvider != null && host != null) {
            channelCloudPurchased = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(host, selectedChannel.getiNum());
        }

        boolean deviceSupportCloud = PayCloudUtils.isDeviceSupportCloud(host);
        // Both timelines receive the same flags, status and list in the same order, with
        // parseRecords last.
        if (playBackTimeLineView != null) {
            playBackTimeLineView.setCurrentDeviceSupportCloud(deviceSupportCloud);
            playBackTimeLineView.setCurrentChannelCloudPurchased(channelCloudPurchased);
            playBackTimeLineView.reloadUiStatus(currentUiStatus);
            playBackTimeLineView.showCloudPurchasedHint(showCloudPurchasedHint);
            playBackTimeLineView.parseRecords(list, lastCalendar);
        }

        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.setCurrentDeviceSupportCloud(deviceSupportCloud);
            playBackHorTimeLineView.setCurrentChannelCloudPurchased(channelCloudPurchased);
            playBackHorTimeLineView.reloadUiStatus(currentUiStatus);
            playBackHorTimeLineView.showCloudPurchasedHint(showCloudPurchasedHint);
            playBackHorTimeLineView.parseRecords(list, lastCalendar);
        }
    }

    /**
     * 是否是当天
     */
    private boolean isCalendarToday(Calendar calendar) {
        if (calendar == null) return false;
        Calendar today = Calendar.getInstance();
        // Compares year, month and day in each calendar's own time zone.
        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 跳转到报警设置页面
     */
    private void navigateToAlarmSetting() {

        // An Activity is needed for the alarm providers below; any other context just logs.
        if (!(mContext instanceof Activity)) {
            BCLLog.e("mContext is not Activity, cannot navigate to alarm setting");
            return;
        }
        Activity activity = (Activity) mContext;

        if (host == null) {
            BCLLog.e("host == null, cannot navigate to alarm setting");
            return;
        }

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // Requires the easy-device entry to report the online logon status; otherwise a toast is
        // shown and nothing opens.
        if (device == null || device.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            ToastUtils.showShort(R.string.pbm_device_not_online);
            return;
        }

        // Falls back to channel 1 while no channel is known.
        int channelNum = channel != null ? channel.getiNum() : 1;


        //适配p2pv2和p2pv3
        OnlySupportOneAlarmProvider onlySupportOneAlarmProvider;
        // P2PPRO hosts use one alarm provider route and all other hosts another; both implement
        // the same interface.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            onlySupportOneAlarmProvider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        } else {
            onlySupportOneAlarmProvider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                    .build("/torreza/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        }
        if (onlySupportOneAlarmProvider == null) {
            BCLLog.e("OnlySupportOneAlarmProvider == null");
            return;
        }
        OnlySupportOneAlarmProvider finalAlarmEnableProvider = onlySupportOneAlarmProvider;
        onlySupportOneAlarmProvider.isOnlySupportOneAlarm(activity, host, channelNum, new IsOnlySupportOneAlarm() {
            @Override
            public void getIsOnlySupportOneAlarm(boolean isOnlySupportOneAlarm, boolean isSupportDefenceScheduleSettings, AlarmEnable alarmEnable) {
                // A single-alarm device opens its alarm page through the provider, others open the
                // channel alarm and message settings page.
                if (isOnlySupportOneAlarm) {
                    finalAlarmEnableProvider.jumpToAlarmSettingPage(activity, host, channelNum, alarmEnable, isSupportDefenceScheduleSettings);
                } else {
                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
                            .withSerializable("host", host)
                            .withSerializable("channelNum", channelNum)
                            .navigation();
                }
            }
        });
    }

    /**
     * 转换回放列表
     *
     * @param hardPlayFiles 回放列表
     * @param calendar      当前日期
     * @return 时光轴回放列表
     */
    private List<TimeLineFileBean> hardFileToTimeLineFile(List<TDHardPlayFile> hardPlayFiles, Calendar calendar) {
        List<TimeLineFileBean> fileBeanList = new ArrayList<>();
        // Returns a new empty list for null or empty input.
        if (hardPlayFiles == null || hardPlayFiles.size() == 0) return fileBeanList;
        for (TDHardPlayFile file : hardPlayFiles) {
            long startTime = file.getCalendarStartTime().getTimeInMillis();
            long endTime = file.getCalendarStopTime().getTimeInMillis();

            TimeLineFileBean bean = new TimeLineFileBean();
            bean.setStartTime(startTime);
            //文件的开始时间格式
            bean.setStartFormat(file.getStrStartTime());
            bean.setEndTime(endTime);
            bean.setEndFormat(file.getStrStopTime());

            int recordType = file.getRecordType();
            bean.setRecordType(recordType);
            //截图所需要的文件名数据
            String imageName = presenter.getImageNamePath(file.getStrStartTime(), getCurrentCalendar());
            bean.setSnapshotUrl(imageName);

            // Colour by record type: 2, 0 and 4 have their own colours, and any other type uses
            // one of two colours depending on whether the file has an alarm subtype.
            if (recordType == 2) {
                bean.bgColor = getResources().getColor(R.color.time_shift_view_background_2);
            } else if (recordType == 0) {
                bean.bgColor = getResources().getColor(R.color.time_shift_view_background_0);
            } else if (recordType == 4) {
                bean.bgColor = getResources().getColor(R.color.time_shift_view_background_aov);
            } else {
                if (file.getAlarmSubType() != 0) {
                    bean.bgColor = getResources().getColor(R.color.time_shift_view_background_3);
                } else {
                    bean.bgColor = getResources().getColor(R.color.time_shift_view_background_1);
                }
            }
            fileBeanList.add(bean);
        }
        // Sorts by end time, newest first, so the first entry is the last file of the day.
        Collections.sort(fileBeanList, new Comparator<TimeLineFileBean>() {
            @Override
            public int compare(TimeLineFileBean o1, TimeLineFileBean o2) {
                return Long.compare(o2.getEndTime(), o1.getEndTime());
            }
        });

        return fileBeanList;
    }

    @Override
    public void setPlayState(VideoSufaceView videoSufaceView, int play, String ip) {

        // Only while this tab is playing: the window shows the state and, for the selected window,
        // state 2 enables the menu buttons and any other state disables them.
        if (getPlayWate() == 1) {
            if (mVideoScreen != null) {
                mVideoScreen.setPlayStatus(videoSufaceView, play, ip);
            }
            //当前选中窗口的播放状态决定菜单按钮是否可用
            VideoSufaceView curSelectedImageView = getCurSelectedImageView();
            if (curSelectedImageView != null && videoSufaceView != null && curSelectedImageView.getId() == videoSufaceView.getId()) {
                if (play == 2) {
                    setMenuBtnState(true);
                } else {
                    setMenuBtnState(false);
                }
            }
        }
    }

    @Override
    public int getPlayState(VideoSufaceView videoSufaceView) {
        // -1 for a null window, otherwise the video screen's stored state.
        if(videoSufaceView == null)return -1;
        return mVideoScreen.getPlayStatus(videoSufaceView);
    }

    @Override
    public void showToast(String str) {
        ToastUtils.showShort(str);
    }

    @Override
    public void showPlayBtn() {
        // False shows the play icon in both menus.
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
        // Both timelines move to the same calendar instance.
        if (playBackTimeLineView != null) {
            playBackTimeLineView.updateTime(calendar);
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.updateTime(calendar);
        }
    }

    @Override
    public void showCatchPictureView(String channelId, String str, String picDate, String time) {
        // Capture previews are shown by the real-play view.
        RealPlayProvider realPlayProvider = (RealPlayProvider)
                ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.showCatchPictureView(realPlayView, channelId, str, picDate, time);
        }
    }

    @Override
    public void showRecordPictureView(String s, RecodeFile recodeFile) {
        RealPlayProvider realPlayProvider = (RealPlayProvider)
                ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.showRecordPictureView(realPlayView, s, recodeFile);
        }
    }

    @Override
    public void catchEffectOnView() {
        RealPlayProvider realPlayProvider = (RealPlayProvider)
                ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.catchEffectOnView(realPlayView);
        }
    }

    @Override
    public void setVideoPlayState(boolean isPlaying) {
        // The rate button follows the playing state, except during synchronised playback, where it
        // stays disabled.
        mPbmMidMenu.setPlayPauseBtnState(isPlaying);
        mPbmHorRightMenu.setPlayPauseBtnState(isPlaying);
        if (presenter != null && presenter.isSyncPlayIng()) {
            isPlaying = false;//同步播放中不启用播放速率按钮
        }
        if (realPlayProvider != null) {
            realPlayProvider.setPlayRateBtnEnable(realPlayView, isPlaying);
        }
    }

    @Override
    public void setCodeRate(VideoSufaceView videoSufaceView, int codeRate) {
        mVideoScreen.setCodeRate(videoSufaceView, codeRate);
    }

    @Override
    public void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo) {
        // Collects every position whose flag is 1, for example {0,1,0,1} gives [1,3], and passes
        // it to both timelines; a null info or day list changes nothing.
        List<Integer> playBackSelectMonthBeans = new ArrayList<>();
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
                playBackSelectMonthBeans.add(i);
            }
        }

        if (playBackTimeLineView != null) {
            playBackTimeLineView.setSelectedDayByRecord(playBackSelectMonthBeans);
        }

        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.setSelectedDayByRecord(playBackSelectMonthBeans);
        }
    }

    @Override
    public TDPlayer getCurrentPlayer() {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            // Asks the real-play view for the player of this host and channel number; null without
            // the provider.
            return realPlayProvider.getCurrentPlayer(realPlayView, mHostId, channelNumber);
        }
        return null;
    }

    @Override
    public void stopRealPlayAndAlarm() {
        // When this tab already owns playback only the stream type button is re-enabled. Otherwise
        // real play and alarm playback are stopped, the mode is set to 1 and the presenter
        // re-registers its device receiver and resets play states for the current screen count.
        if (getPlayWate() == 1) {
            if (realPlayProvider != null) {
                realPlayProvider.setStreamTypeBtnEnable(realPlayView,true);
            }
        }else {
            if (realPlayProvider != null) {
                realPlayProvider.stopNewRealPlay(realPlayView, false);
            }
            AlarmTabProvider alarmTabProvider = (AlarmTabProvider)
                    ARouter.getInstance().build("/ixmedex/service/AlarmServiceImpl").navigation();
            if (alarmTabProvider != null && alarmTabView!=null) {
                alarmTabProvider.stopAlarmPlay(alarmTabView);
            }
            if (realPlayProvider != null) {
                realPlayProvider.setIsPlayingWhat(realPlayView,1);
                realPlayProvider.setStreamTypeBtnEnable(realPlayView,true);
            }
            if (presenter != null) {
                presenter.registerDeviceReceiver();
                if (mVideoScreen != null) {
                    presenter.setPlayStateToUserDefault(channelNumber, getScreenCount());
                }
            }
        }

    }

    @Override
    public int getPlayWate() {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        // 0 when the provider is missing.
        return realPlayProvider == null ? 0 : realPlayProvider.getPlayingWhat(realPlayView);
    }

    @Override
    public boolean isHorTimeLineShowing() {
        // Written by showFirstMenu, toggleHorMenus and hideHorTimeLineView.
        return horTimeLineIsShowing;
    }

    @Override
    public void updateSelectChannel(int status) {
        if (playBackTimeLineView != null) {
            // Forwards the same value to both timelines.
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
        // Needs both the presenter and a video screen.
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
        // The statistic is sent before the presenter check, so it is logged even when nothing
        // happens.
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

        // P2PPRO hosts open one time zone page and others another; both get the host id, and
        // playback is paused after navigation starts.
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

        // false marks the portrait fisheye request; the landscape top menu passes true.
        presenter.onClickFishEyeBtn(false);
    }

    @Override
    public void mm_onClickChannelListBtn() {

        if (mContext == null) {
            return;
        }

        // Created on first use with the current bean list; later channel changes reach it through
        // setChannelList.
        if (mPbmVerChannelView == null) {
            mPbmVerChannelView = new PBMVerChannelListView(mContext, mChannelBeanList);
            mPbmVerChannelView.setBaseCWChannelManagerDelegate(this);
            mPbmVerChannelView.setPopupGravity(Gravity.BOTTOM);
        }

        // Defaults to the app screen height; with a video screen and provider it covers timeline,
        // mid menu and bottom tab, for example 900 + 120 + 150 = 1170 px.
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
            // Needs a video screen when the presenter exists.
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

        // dismissModeChangeDialog has just cleared the field, so a new dialog is built on every
        // call.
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
                            // The handover happens before onDestroy, so the delegate gets the
                            // players while they are still attached.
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
        // Returns false for non-binocular devices so the caller falls through to panel zoom; true
        // means the split button was handled.
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return false;
        }
        int[] nextState = PBMBinocularSplitHelper.getNextSplitState(host, mContext,
                getScreenCount(), getCurScreenStyle());
        // A null next state is still reported as handled, so no zoom follows.
        if (nextState == null) {
            return true;
        }
        // An up/down split needs standard mode, so the tab switches directly without a dialog.
        if (PBMBinocularSplitHelper.isUpDownSplitting(nextState[0], nextState[1])) {
            switchToStandardModeForUpDownSplit();
            return true;
        }
        if (presenter != null) {
            presenter.onClickBinocularSplitBtn();
        }
        return true;
    }

    public void onClickBinocularSplitBtn(int nextScreenNum, int nextWindowStyle) {
        // The up/down split asks for confirmation before switching; other splits go to the
        // presenter.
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
            // A null panel is passed to the presenter's double-click handler.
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
        // False without a presenter.
        return presenter.startBinocularGroupPlaybackAt(cal);
    }

    private void applyInheritBinocularSplitState(Host host) {
        // Skipped when getPlayWate() is 2 and only one window is shown.
        if (getPlayWate() == 2
                && mVideoScreen.getScreenNum() == 1) {
            return;
        }
        int[] inherit;
        // A single window tries the saved split for this host first and falls back to the
        // inherited one; several windows always use the inherited one.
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
        // Already in the target layout: only the buttons and sync switch refresh.
        if (mVideoScreen.getScreenNum() == inherit[0]
                && mVideoScreen.getCurScreenStyle() == inherit[1]) {
            refreshSplitBtnState(inherit[0], inherit[1]);
            refreshSyncPlaySwipeVisible();
            return;
        }
        // Style, window layout and count are applied in this order before the buttons refresh, and
        // the presenter's default-split flag is reset.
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
        // Replaced on every call; dismissUpDownSplitDialog above has cleared the old one.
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
        // Saves a 2-and-2 split for this host before the handover, so the standard mode can
        // restore it.
        PBMBinocularSplitHelper.saveSplitState(mHostId, mContext, 2, 2);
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
            if (modeSwitchDelegate != null) {
                modeSwitchDelegate.onSwitchToStandardMode(channel, calendar, players);
            }
        }
        // Tears down after the delegate has taken the players, like the mode dialog's OK path.
        onDestroy(false);
    }

    /**
     * 关闭对话框
     */
    private void dismissModeChangeDialog() {
        if (changeModeDialog != null) {
            // Dismisses and drops the dialog so the next show builds a fresh one.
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

        // Seeks after a timeline release, a day change or a seek-bar release; the presenter is
        // required.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // Copies the instant and, if set, the zone so the presenter cannot change the caller's
        // calendar.
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(calendar.getTimeInMillis());
        if (calendar.getTimeZone() != null) {
            newCalendar.setTimeZone(calendar.getTimeZone());
        }
        mob("playback_ts_onMoveChange");

        BCLLog.d("tyd---onMoveTimeShaftChangeUp:" + TimeUtils.millis2String(newCalendar.getTimeInMillis()));

        // Day-fast seeks go to their own presenter call; other seeks first try the binocular split
        // path and fall back to a normal timeline seek.
        if (isDayFastPlayBack) {//天模式快速回放
            presenter.dayFastPlayBackSeek(mVideoScreen.getCurSurfaceView(), newCalendar, fastBack);
        } else {
            if (!restoreBinocularSplitOnTimeShaftPlay(newCalendar)) {
                presenter.timeShaftMoved(mVideoScreen.getCurSurfaceView(), newCalendar, fastBack);
            }
        }
        // In landscape the playback menus are brought back after a seek.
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
        // Only binocular-split devices with getPlayWate() at 2 and an inherited split of exactly 2
        // windows take this path; any other case returns false.
        if (mVideoScreen == null || presenter == null) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return false;
        }
        if (getPlayWate() != 2) {
            return false;
        }
        int[] inherit = PBMBinocularSplitHelper.getInheritSplitState(host, mContext,
                mVideoScreen.getScreenNum(), mVideoScreen.getCurScreenStyle(),
                isSupportUpDownSplit());
        if (inherit == null || inherit[0] != 2) {
            return false;
        }
        // Stops the other playback, applies the split, then starts the group playback on the next
        // loop pass so the new layout is in place first.
        stopRealPlayAndAlarm();
        mVideoScreen.setScreenStyle(inherit[1]);
        changeScreenWindowStyle(inherit[0], inherit[1]);
        mVideoScreen.setScreeNum(inherit[0]);
        refreshSplitBtnState(inherit[0], inherit[1]);
        refreshSyncPlaySwipeVisible();
        presenter.resetBinocularDefaultSplitFlag();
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
        // Copies the calendar so the zone lookup cannot change it; only a new zone id is written
        // back and redrawn, as in touchMoveLine.
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(calendar.getTimeInMillis());
        newCalendar.setTimeZone(calendar.getTimeZone());
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(mHostId, newCalendar, true);
        if (playBackTimeZone != null) {//根据时间进行跳转时区
            String timeZoneId = playBackTimeZone.getTimeZone();
            if (!timeZoneId.equals(currentTimeZone)) {
                TimeZone tz = TimeZone.getTimeZone(timeZoneId);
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
            // Only drops the reference; it does not dismiss a window that is showing.
            mCalendarHorWindow = null;
        }
    }

    private void hideHorTimeLineView() {
        // The flag drops at once, while visibility goes to GONE only when the slide-out animation
        // ends.
        horTimeLineIsShowing = false;
        Animation out = AnimationUtils.loadAnimation(mContext, R.anim.pm_right_out_anim);
        playBackHorTimeLineView.startAnimation(out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                playBackHorTimeLineView.setVisibility(View.GONE);
                // After hiding, the background is set to translucent.
                playBackHorTimeLineView.setBackgroundColor(ColorUtils.getColor(R.color.translucent));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    @Override
    public void hrm_onClickCatchPictureBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickCatchPicBtn");
        // The landscape right menu actions mirror the mid menu ones.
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
    public void htm_onClickChannelListBtn() {
        mob("playback_htm_onClickChanelListBtn");
        showHorChannelListView();
    }

    private void showHorChannelListView() {
        // Built once with a 230 dp width and full screen height; later channel changes reach it
        // through setChannelList.
        if (mPbmHorRouteView == null) {
            mPbmHorRouteView = new PBMHorRouteView(mContext, SizeUtils.dp2px(230), ScreenUtils.getScreenHeight(mContext), mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);//触摸外部是否关闭
            mPbmHorRouteView.setOutSideTouchable(true);//外部是否可以触摸
            mPbmHorRouteView.setTouchable(true);//是否可以触摸
            mPbmHorRouteView.setPopupGravity(Gravity.END);//PopupWindow的位置
        }
        // Shown through the UI thread helper so it can be called from any thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPbmHorRouteView.showPopupWindow();
            }
        });
    }

    @Override
    public void htm_onClickStreamTypeBtn() {
        mob("playback_htm_onClickStreamTypeBtn");
        // Menus are hidden before the popup, and the popup's dismiss listener shows them again.
        hideHorMenus(true);
        showHorStreamView();
    }

    private void showHorStreamView() {
        if (mPBMHorStreamTypeView == null) {
            mPBMHorStreamTypeView = new PBMStreamTypeView(mContext, SizeUtils.dp2px(100), ScreenUtils.getScreenHeight(mContext), true);
            mPBMHorStreamTypeView.setRPMStreamTypeDelegate(this);

            mPBMHorStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHorMenus(false);
                }
            });
        }

        // The popup highlights whatever text the top menu's stream button currently shows.
        mPBMHorStreamTypeView.setColorText(mPbmHorTopMenu.getStreamBtnText());
        mPBMHorStreamTypeView.setPopupGravity(Gravity.END);
        mPBMHorStreamTypeView.showPopupWindow();
    }

    private void showStreamTypeView(int level) {
        if (mPBMStreamTypeView == null) {
            mPBMStreamTypeView = new PBMStreamTypeView(getContext(), false);
            mPBMStreamTypeView.setRPMStreamTypeDelegate(this);

            //很多时候需要计算2个view之间的位置
            if (playBackTimeLineView != null && mPbmMidMenu != null) {
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // 测量码流弹窗内容
                mPBMStreamTypeView.
                        getPopupWindow().getContentView().measure(w, h);
                //根据contentview的高度动态设置弹窗高度
                int totalHeight = mPBMStreamTypeView.
                        getPopupWindow().getContentView().getMeasuredHeight()+
                        DensityUtil.dip2px(mContext, 36) +
                        (mPbmMidMenu.getHeight() + playBackTimeLineView.getHeight());
                mPBMStreamTypeView.setHeight(totalHeight);
            }
        }
        // Level 0 highlights high quality; any other level, including -1, highlights saving
        // stream.
        mPBMStreamTypeView.setColorText(level == 0 ? BCLStringUtils.getString(R.string.pbm_rm_high_quality) :
                BCLStringUtils.getString(R.string.pbm_rm_save_stream));

        mPBMStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 1);

        mPBMStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 码流 PopupView 关闭后同步隐藏菜单计时
                if (realPlayProvider != null && realPlayView != null) {
                    realPlayProvider.syncHideMenuTimerWithOverlayPopup(realPlayView);
                }
            }
        });
        mPBMStreamTypeView.showPopupWindow(230, 354);

        // 码流 PopupView 弹出后同步隐藏菜单计时
        if (realPlayProvider != null && realPlayView != null) {
            realPlayProvider.syncHideMenuTimerWithOverlayPopup(realPlayView);
        }
    }

    @Override
    public void htm_onClickSoundBtn(boolean open) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickSoundBtn");
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), open);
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
    public void htm_onClickPlayRateBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // The stream popup is closed before the rate popup toggles.
        removeStreamTypeView();
        if (mPlayRateHelper != null){
            mPlayRateHelper.togglePlayRateView();
        }
    }

    @Override
    public void htm_onClickBack() {
        BCLLog.d("PBMNewPlaybackActivity htm_onClickBack");
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            provider.exitFullScreen(realPlayView);
        }
    }

    @Override
    public void hm_onClickSplitBtn(int screenMode) {
        mob("playback_hrm_vsChangeScreens");
        if (presenter == null) {
            return;
        }
        // 双目设备已处理分屏时，不再执行双击放大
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

        // true marks the landscape request.
        presenter.onClickFishEyeBtn(true);

    }

    @Override
    public void syncPlaySwipeStatus(boolean isOpenSyncPlay) {
        if (presenter != null) {
            presenter.setSyncPlayStatus(isOpenSyncPlay);
        }
    }

    public void onResume() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Needs a selected window; without one nothing resumes.
        if (mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.onResume(mVideoScreen.getCurSurfaceView());
        }
    }

    /**
     * 系统能力获取完成后刷新分屏菜单与下载按钮状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent result) {
        // Only events for this host act, and removeStickyEvent returns the event only while it is
        // still pending, so a sticky event delivered again is handled once.
        if(mHostId == null){
            return;
        }
        if (!mHostId.equals(result.deviceId)) {
            return;
        }
        if (presenter == null){
            return ;
        }
        if (EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class) != null) {
            BCLLog.d("onGetSubDeviceFinishEvent");
            presenter.setSpliteMenuState();
            presenter.refreshDownloadBtnVisible();
        }
    }

    // 处理设备工作状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage  deviceWorkStateMessage) {
        if (deviceWorkStateMessage == null) {
            return;
        }

        String deviceId = deviceWorkStateMessage.getDeviceSn();
        int state = deviceWorkStateMessage.getState();
        // Only this host's messages while the tab is playing: state 2 shows the shutdown dialog
        // and state 0 makes the presenter fetch abilities again.
        if (!TextUtils.equals(deviceId, mHostId)) {
            return;
        }
        if (getPlayWate() != 1) {
            return;
        }
        // 设备关机弹框
        if (state == 2) {
            if(turnOffDialog == null){
                turnOffDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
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
        } 
        // 设备唤醒重新获取能力
        else if (state == 0) {
            if (presenter != null) {
                presenter.deviceWakeupReGetAbility(deviceId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCloudMessage(RefreshCloudMessage message) {
        // Needs a presenter and a host id; refreshes cloud storage for the tab's channelNumber.
        if (presenter != null && !TextUtils.isEmpty(mHostId)) {
            presenter.refreshCloudStorageAfterPurchase(channelNumber);
        }
    }

    @Override
    public void showCloudPlayBackView(boolean isSupport, int usage) {
        if (playBackTimeLineView != null) {
            // Support and usage are applied to both timelines.
            playBackTimeLineView.topViewSetSupportCloud(isSupport);
            playBackTimeLineView.topViewSetStorageType(usage);
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.topViewSetSupportCloud(isSupport);
            playBackHorTimeLineView.topViewSetStorageType(usage);
        }
    }

    @Override
    public int getNetworkSpeed() {
        if (mVideoScreen != null) {
            return mVideoScreen.getNetworkSpeed();
        }
        // Integer.MAX_VALUE when there is no video screen.
        return Integer.MAX_VALUE;
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        // Null while no video screen has been set.
        if (mVideoScreen == null) {
            return null;
        }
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
        // 0 without a video screen.
        if (mVideoScreen == null) {
            return 0;
        }
        return mVideoScreen.getPage();
    }

    @Override
    public void setScreenNum(int num) {
        mVideoScreen.setScreeNum(num);
        
        // The split button gets the new count and the screen's style.
        if(mPbmHorTopMenu!=null){
            mPbmHorTopMenu.setSplitBtnState(num, mVideoScreen.getScreenStyle());
        }
    }

    @Override
    public void setScreenStyle(int screenStyle) {
        if (mVideoScreen != null) {
            mVideoScreen.setScreenStyle(screenStyle);
        }
    }

    @Override
    public int getScreenStyle() {
        // Both style getters report 1 while no video screen exists.
        if (mVideoScreen == null) {
            return 1;
        }
        return mVideoScreen.getScreenStyle();
    }

    @Override
    public int getCurScreenStyle() {
        if (mVideoScreen == null) {
            return 1;
        }
        return mVideoScreen.getCurScreenStyle();
    }

    @Override
    public void changeScreenWindowStyle(int screenStyle, int screenIndex) {
        // Skipped in landscape; the provider is resolved again if needed, and without it or the
        // real-play view the change is only logged.
        if (mIsLANDSCAPE) {
            return;
        }
        if (realPlayProvider == null) {
            realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        }

        if (realPlayProvider == null || realPlayView == null) {
            BCLLog.e("changeScreenWindowStyle realPlayProvider or realPlayView == null");
            return;
        }
        realPlayProvider.changePlaybackScreenWindowStyle(realPlayView, screenStyle, screenIndex);
    }

    @Override
    public void refreshSplitBtnState(int screenNum, int screenStyle) {
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setSplitBtnState(screenNum, screenStyle);
        }
        // Binocular devices also get the split activated on the real-play view.
        activatePreviewBinocularSplit(screenNum, screenStyle);
    }

    /**
     * 双目设备时，通知 RealPlayProvider 激活回放双目分屏。
     */
    private void activatePreviewBinocularSplit(int splitNum, int binocularSplitViewStyle) {
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(TDDataSDK.getInstance().getHostById(mHostId))) {
            return;
        }
        if (realPlayProvider == null) {
            realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        }
        if (realPlayProvider != null && realPlayView != null) {
            realPlayProvider.activatePlaybackBinocularSplit(realPlayView, splitNum, binocularSplitViewStyle);
        }
    }

    public void reApplyBinocularSplitOnOrientationChanged() {
        // 0 is passed as the orientation.
        reApplyBinocularSplitOnOrientationChanged(0);
    }

    /**
     * @param realOrientation 实时物理方向
     */
    public void reApplyBinocularSplitOnOrientationChanged(final int realOrientation) {
        if (presenter == null) {
            return;
        }
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(TDDataSDK.getInstance().getHostById(mHostId))) {
            return;
        }
        // Captured now because a view that is not attached runs posted work only after attaching;
        // in that case the runnable reads the configuration orientation instead of the given
        // value.
        final boolean attachedAtPost = isAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                // The presenter may be gone by the time the runnable runs.
                if (presenter == null) {
                    return;
                }
                int orientation = realOrientation;
                if (!attachedAtPost) {
                    orientation = getResources().getConfiguration().orientation;
                }
                presenter.applyBinocularDefaultSplit(false, orientation);
            }
        });
    }

    @Override
    public void updateChannelSelectedStateWithGroupIndex(int channelGroupIndex, int channelIndex, boolean isSelected) {
        
        // Forwards to each popup that exists and to the portrait timeline.
        if(mPbmVerChannelView!= null){
            mPbmVerChannelView.updateSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, isSelected);
        }
        
        if(mPbmHorRouteView!= null){
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, isSelected);
        }
        
        if(playBackTimeLineView != null){
            playBackTimeLineView.updateChannelSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, isSelected);
        }

    }

    @Override
    public void showTimeLineDefault() {
        // No null checks; both timelines exist after construction.
        playBackTimeLineView.showTimeLineDefault();
        playBackHorTimeLineView.showTimeLineDefault();
    }

    @Override
    public void updateChannelPlayStateWithGroupIndex(int channelGroupIndex, int channelIndex, boolean isOpen) {
        if(mPbmVerChannelView!= null){
            mPbmVerChannelView.updatePlayStateWithGroupIndex(channelGroupIndex, channelIndex, isOpen);
        }
        if(mPbmHorRouteView!= null){
            mPbmHorRouteView.updatePlayStateWithGroupIndex(channelGroupIndex, channelIndex, isOpen);
        }
    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int start) {
        // Returns the windows from start onward, as given by the video screen.
        return mVideoScreen.getCurSurfaceViews(start);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView view, String nick, String channelName) {
        mVideoScreen.setHostChannelCaption(view, nick, channelName);
    }

    @Override
    public void setCurrentChannelIndexChangeWindow(int index) {
        mVideoScreen.setCurrentChannelVideoPanel(index);
        if (playBackTimeLineView != null) {
            // Converts the window position to a channel index, for example page 2 with 4 windows
            // and position 1 gives 9.
            int curSelectPanelChannelIndex = index + mVideoScreen.getCurPage() * mVideoScreen.getScreenNum(); //设置当前这个通道为当前选中通道
            playBackTimeLineView.updateSelectChannel(curSelectPanelChannelIndex);
        }
        if (playBackHorTimeLineView != null) {
            int curSelectPanelChannelIndex = index + mVideoScreen.getCurPage() * mVideoScreen.getScreenNum(); //设置当前这个通道为当前选中通道
            playBackHorTimeLineView.updateSelectChannel(curSelectPanelChannelIndex);
        }
    }

    @Override
    public void setStreamTypeBtnEnable(boolean enable) {
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setStreamTypeBtnEnable(enable);
        }
    }

    @Override
    public void setSpliteBtnState(boolean isFisheyeState) {
        // The flag decides the split button's visibility in the top menu.
        mPbmHorTopMenu.setSplitBtnVisible(isFisheyeState);
    }

    @Override
    public void setDownloadBtnVisible(boolean visible) {
        if (mPbmMidMenu != null) {
            // Only the mid menu hosts the download button.
            mPbmMidMenu.updateDownloadtView(visible);
        }
    }

    @Override
    public void setChannelPlayType(int playType) {
        // Each timeline that exists gets the type, and the record type filter is recomputed after
        // each.
        if (playBackTimeLineView != null) {
            playBackTimeLineView.topViewSetStorageType(playType);
            initRecordTypeVisible();
        }

        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.topViewSetStorageType(playType);
            initRecordTypeVisible();
        }
    }

    @Override
    public void updateTimeZoneView(boolean visible) {
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateTimeZoneView(visible);
        }
    }

    @Override
    public void onClickToShowImageView(String joinPhoto, String fromDevice, String startFileDate, String startFileHMS) {
        mob("playback_onClickPreviewPic");
        // Builds a one-item picture list for the image detail page, and playback is paused before
        // navigation.
        ArrayList<RecodeFile> lisImage= new ArrayList<>();
        RecodeFile dataItem = new RecodeFile();
        dataItem.setStrImage(joinPhoto);
        dataItem.setiFileType(1);
        dataItem.setStrFileName(fromDevice);
        dataItem.setStrStartDate(startFileDate);
        dataItem.setStrStartTime(startFileHMS);
        lisImage.add(dataItem);
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", lisImage)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits full screen in landscape and goes back in portrait, and returns false either
        // way.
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In landscape each finger lift restarts the presenter's delayed hide of the menus; the
        // event is always passed on.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mIsLANDSCAPE) {
                //横屏状态下监听全屏事件设置菜单消失
                if (presenter == null) {
                    BCLLog.e("presenter == null");
                    return super.dispatchTouchEvent(ev);
                }
                presenter.hideHorMenusDelay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Logs a statistic with this view's stored context.
     */
    private void mob(String strTAG) {
        StatisticManager.getInstance().onEvent(mContext, strTAG);
    }

    private void mob(String strTAG, String strExplain) {
        StatisticManager.getInstance().onEvent(getContext(), strTAG, strExplain);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage event) {
        // Ali player errors go straight to the presenter.
        if (presenter != null) {
            presenter.onVideoPlayError(event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
    }

    @Override
    public void setIsSupportFishEye(boolean isSupport) {
        if (mPbmMidMenu == null || mPbmHorTopMenu == null) {
            return;
        }
        // Device support is also limited by the app config, so both must allow fisheye.
        if (isSupport) {
            isSupport = isAppSupportFishEyeMode();
        }
        mPbmMidMenu.setFishEyeVisibility(isSupport);
        mPbmHorTopMenu.setFishEyeVisibility(isSupport);
    }

    public boolean isAppSupportFishEyeMode() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                // True only when the config reports support value 1; a missing config or status
                // means false.
                return functionStatus.getSupportFishEyeMode() == 1;
            }
        }
        return false;
    }

    @Override
    public void showVarFishEyeView() {
        mob("playback_onClickFishEye");

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (playBackTimeLineView == null || mPbmMidMenu == null) {
            BCLLog.e("playBackTimeLineView == null || mPbmMidMenu == null");
            return;
        }

        // The popup covers timeline and mid menu height, measured at first creation.
        int fishViewHei = playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight();
        if (null == mRpmVarFishEyeView) {
            mRpmVarFishEyeView = new RPMFishEyeHorView(mContext, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), fishViewHei, false);
            mRpmVarFishEyeView.setViewDelegate(this);
            mRpmVarFishEyeView.setPopupGravity(Gravity.BOTTOM);
            mRpmVarFishEyeView.setOutSideDismiss(false);
            mRpmVarFishEyeView.setOutSideTouchable(true);
        }

        // Each show refreshes the host and channel and the placement info before the popup
        // appears, and the seek bar is dismissed.
        Host curHost = presenter.getCurSelectedHost();
        Channel curChannel = presenter.getCurSelectedChannel();
        mRpmVarFishEyeView.setCurSelectedInfo(curHost, curChannel);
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

        // Built once at 250 dp wide and full screen height, aligned to the bottom end.
        if (null == mRpmHorFishEyeView) {
            int popupWidth = SizeUtils.dp2px(250);
            int popupHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
            mRpmHorFishEyeView = new RPMFishEyeHorView(mContext, popupWidth, popupHeight, true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);
        }

        Host curHost = presenter.getCurSelectedHost();
        Channel curChannel = presenter.getCurSelectedChannel();
        mRpmHorFishEyeView.setCurSelectedInfo(curHost, curChannel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();
        dismissPlaySeekBar();

    }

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
    public void setFishEyeWindowStyle(boolean isFullWindow) {
        if (mPbmMidMenu != null) {
            int playState = getPlayState(getCurSelectedImageView());
            // The mid menu also needs to know whether the selected window reports state 1.
            mPbmMidMenu.setFishEyeStyleState(isFullWindow, playState == 1);
        }

        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setFishEyeStyleState(isFullWindow);
            // Full-window fisheye hides the route button and the portrait timeline.
            mPbmHorTopMenu.setRoutesVisibility(!isFullWindow);
        }
        setChannelVisibility(isFullWindow);
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {

        // Logs both enum type codes, then forwards to the presenter.
        String strExplain = BCLStringUtils.format("change placeType= %d , showType= %d ", placeType.getType(), showType.getType());
        mob("playback_changeFishEyePlaceType", strExplain);
        if (presenter != null) {
            presenter.changePlaceType(placeType, showType);
        }
    }

    @Override
    public void setNoScroll(boolean noScroll) {
        if (mVideoScreen != null) {
            // The same flag is applied to both scroll directions.
            mVideoScreen.setNoScroll(noScroll, noScroll);
        }
    }

    public void setChannelVisibility(boolean isFisheye) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // During fisheye playback the portrait timeline is hidden whatever the argument says.
        if (presenter.isPlayFishEey()) {
            playBackTimeLineView.setVisibility(GONE);
        } else {
            playBackTimeLineView.setVisibility(isFisheye ? GONE : VISIBLE);
        }
    }

    /*********************************************************展示图片**************************************************************/
    @Override
    public void onClickToShowRecord(RecodeFile dataItem) {
        // Wraps the record in a one-item list, pauses and opens the image detail page at index 0.
        ArrayList<RecodeFile> lisImage= new ArrayList<>();
        lisImage.add(dataItem);
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", lisImage)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView surfaceView) {
        // When the app targets Android 13 and runs on it, no storage permission is asked; only
        // free space is checked. On older setups a granted STORAGE group skips the dialog as well.
        if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter) {
                presenter.startCaptureWithType(surfaceView);
            }
            return;
        } else if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter) {
                presenter.startCaptureWithType(surfaceView);
            }
            return;
        }
        // Dialog text: the capture permission message, then the agreement and privacy lines.
        String strContent = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content))
                + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        // Stored before the dialog is shown, so OK acts on this latest window even when the dialog
        // is reused.
        pictureSurfaceView = surfaceView;
        if (pictureAlertDialog == null) {
            pictureAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // The stored flag is saved before the system request is made.
                    AppUtils.saveStoragePermission(mContext, true);
                    requestPicturePermission(pictureSurfaceView);
                }

                @Override
                public void onClickPrivate() {
                    // The privacy link opens the protocol page with tag 1 and the user agreement
                    // link uses tag 2.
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
            }, strContent);
        }
        pictureAlertDialog.show();
    }

    /**
     * 请求抓图权限
     *
     * @param surfaceView
     */
    private void requestPicturePermission(VideoSufaceView surfaceView) {
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {

                    @Override
                    public void onGranted() {
                        if (null != presenter) {
                            presenter.startCaptureWithType(surfaceView);
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (null != presenter) {
                            presenter.startCaptureWithType(surfaceView);
                        }
                    }
                }).request();
    }

    @Override
    public void showGetRecordPermissionDialog(VideoSufaceView surfaceView) {
        // Same flow as the picture dialog, but for recording.
        if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter) {
                presenter.startRecordWithType(surfaceView);
            }
            return;
        } else if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter) {
                presenter.startRecordWithType(surfaceView);
            }
            return;
        }
        String strContent = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content))
                + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        // Stored for the reused dialog's OK button.
        recordSurfaceView = surfaceView;
        if (recordAlertDialog == null) {
            recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(mContext, true);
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
            }, strContent);
        }
        recordAlertDialog.show();
    }

    /**
     * 请求录像权限
     *
     * @param surfaceView
     */
    private void requestRecordPermission(VideoSufaceView surfaceView) {
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {

                    @Override
                    public void onGranted() {
                        if (null != presenter) {
                            presenter.startRecordWithType(surfaceView);
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (null != presenter) {
                            presenter.startRecordWithType(surfaceView);
                        }
                    }
                }).request();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekBar.getId();
        if (presenter == null) {
            return;
        }
        if (fromUser) {
            // During one-day fast playback progress goes to the presenter and no time is computed
            // here.
            if (presenter.isStartDayFastPlay()) {//快速播放中 不计算时间显示
                presenter.onProgressChange(progress, mVideoScreen.getCurSurfaceView());
                return;
            }
            TDHardPlayFile tdHardPlayFile = presenter.getCurPlayFile();//当前播放文件
            if (tdHardPlayFile == null) {
                return;
            }

            String stopTime = TimeUtils.date2String(tdHardPlayFile.getCalendarStopTime().getTime(), "HH:mm:ss");
            // Thumb position is seconds from the file start: progress 90 on a file starting at
            // 08:00:00 gives 08:01:30, shown as "08:01:30/08:30:00" for a file ending at 08:30:00.
            long needPlayTime = progress * 1000L + tdHardPlayFile.getCalendarStartTime().getTimeInMillis();//当前时间
            currentCalendar.setTimeInMillis(needPlayTime);
            String startTime = TimeUtils.millis2String(needPlayTime, "HH:mm:ss");
            BCLLog.d("onProgressChanged-startTime:" + tdHardPlayFile.getStrStartTime() + " ,endTime,:" + tdHardPlayFile.getStrStopTime() + ". curTime:" + startTime);
            if (realPlayProvider != null) {
                realPlayProvider.setSeekPlayTimeTxt(realPlayView, startTime + "/" + stopTime);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getId();
        if (realPlayProvider != null) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView, true);
        }
        // Set last, after the time text is shown, and cleared in onStopTrackingTouch.
        isSeekBarTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.getId();
        if (realPlayProvider != null) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView, false);
        }
        // Seeks to the time stored in currentCalendar during the drag, using the day-fast path
        // when that mode is on; the flag clears after the seek.
        onMoveTimeShaftChangeUp(currentCalendar, false, presenter.isStartDayFastPlay());
        isSeekBarTouch = false;
    }

    //显示大的菊花
    @Override
    public void showMyProgressDialog() {
        // Progress dialogs live on the real-play view.
        RealPlayProvider locationService = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (locationService != null) {
            locationService.showMyProgressDialog(realPlayView);
        }
    }

    @Override
    public void setProgressDialogContent(String content) {
        RealPlayProvider locationService = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (locationService != null) {
            locationService.setProgressDialogContent(realPlayView, content);
        }
    }

    @Override
    public void hiddenProgressDialog() {
        RealPlayProvider locationService = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (locationService != null) {
            locationService.hiddenProgress(realPlayView);
        }
    }

    public void getPlayBackFileList(Host host, Channel channel, boolean isStartPlayBack, boolean isDayFast) {
        if (realPlayProvider != null) {
            // The video screen is taken from the real-play view on every call; when this tab
            // plays, the middle seek bar is attached but hidden.
            mVideoScreen = (VideoScreen) realPlayProvider.getRpmRealplyScreen(realPlayView);
            if (getPlayWate() == 1) {
                realPlayProvider.initMiddleSeekBar(realPlayView, seekBarMenu);
                realPlayProvider.setAlarmSeekBarVisibility(realPlayView, GONE);
            }
        }
        if (host == null) {
            return;
        }

        // Hosts with one channel or fewer hide the landscape route button.
        if (host.getChannels() != null && host.getChannels().size() <= 1) {
            if (mPbmHorTopMenu != null) {
                mPbmHorTopMenu.setRoutesVisibility(false);
            }
        }
        this.host = host;
        this.channel = channel;
        mHostId = host.getStrId();
        this.isStartPlayBack = isStartPlayBack;
        // channelNumber defaults to 1 without a channel.
        channelNumber = channel != null ? channel.getiNum() : 1;
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        this.presenter.setIsDirectPlayBack(isStartPlayBack);//设置是否直接回放
        // Hosts needing a wake check query cloud records first. A true result wakes the device
        // once, isWakeing blocking a second wake, and time zone support is checked after the wake
        // succeeds or fails. A false result checks at once. A failed query also wakes and passes
        // true.
        if (presenter.isNeedCheckWake(mHostId)) {
            presenter.getCloudRecordInfo(mHostId, channelNumber, new TDSDKListener.TDGetCloudRecordInfoCallBack() {
                @Override
                public void onSuccess(boolean result) {
                    if (presenter == null)
                        return;
                    if (result) {
                        if (isWakeing) {
                            return;
                        }
                        isWakeing = true;
                        presenter.wakeDevice(mHostId, new P2PV3DCMWakeManager.WakeCallback() {
                            @Override
                            public void onSuccess() {
                                isWakeing = false;
                                if (presenter != null) {
                                    presenter.checkIsSupportTimeZone(mHostId, result);
                                }
                            }

                            @Override
                            public void onError() {
                                isWakeing = false;
                                if (presenter != null) {
                                    presenter.checkIsSupportTimeZone(mHostId, result);
                                }
                            }
                        });
                    } else {
                        presenter.checkIsSupportTimeZone(mHostId, false);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (presenter == null)
                        return;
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
            // Other hosts go straight to the time zone check, with the flag set when the channel
            // has no active cloud plan.
            boolean isBuy = false;
            CloudBuyStateProvider service = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            if (service != null) {
                isBuy = service.isHostBuyCloudAndUsingByChannel(host, channelNumber);
            }
            this.presenter.checkIsSupportTimeZone(mHostId, !isBuy, isDayFast);
        }
    }

    public void stopPlayback() {
        // Needs presenter and video screen.
        if (presenter != null && mVideoScreen != null) {
            presenter.stopTabPlayback(mVideoScreen.getCurSurfaceView());
        }
    }

    public void setRealPlayAndAlarmView(View realPlayView, View alarmTabView) {
        // Must come before any call that reaches the provider, since realPlayView is the key for
        // every provider call.
        this.realPlayView = realPlayView;
        this.alarmTabView = alarmTabView;
    }

    @Override
    public void setPanelInterceptTouch(boolean isInterceptTouch) {
        if (mVideoScreen == null) {
            BCLLog.e("mVideoScreen == null");
            return;
        }
        // Scroll lock and panel touch interception are set together.
        setNoScroll(isInterceptTouch);
        mVideoScreen.setPanelInterceptTouch(isInterceptTouch);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage event) {
        // Sticky event, so one posted before registration still stops playback on register.
        if (presenter != null) {
            presenter.stopPlayback();
        }
    }

    private void buyCloudStorage() {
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
        // Uses the selected channel's id and number, and logs the purchase funnel before
        // navigating.
        String deviceId = channel.getStrId();
        int deviceIndex = channel.getiNum();
        StatisticManager.getInstance().onEvent(mContext, "VSM_playBack_pay_now");
        String fromType = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", fromType, "@", "@", "@");
        goToCloudStorageBuyByDeviceType(host, deviceId, deviceIndex, "[playBack]",fromType);
    }

    private void goToCloudStorageBuyByDeviceType(Host host, String deviceId, int channelIndex, String fromType,String funnelFrom) {
        if (host == null) {
            BCLLog.e("host == null, cannot goToCloudStorageBuyByDeviceType");
            return;
        }

        // Network video servers and binocular devices not sold per lens go to plan management for
        // the whole host.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), fromType, 0, null, 0, funnelFrom);
            return;
        }

        boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
        boolean isBinocularSingleDevice = PayCloudUtils.isBinocularSinglePayDevice(host);
        if (isBinocularDevice && !isBinocularSingleDevice) {
            CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), fromType, 0, null, 0, funnelFrom);
            return;
        }

        // Binocular single-pay devices buy on the first channel from the data SDK; other devices
        // fall back to the host's first channel only when the id is empty or the number is 0 or
        // less.
        if (isBinocularDevice) {
            List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channelList == null || channelList.isEmpty()) {
                return;
            }

            Channel firstChannel = channelList.get(0);
            if (firstChannel == null) {
                return;
            }

            deviceId = firstChannel.getStrId();
            channelIndex = firstChannel.getiNum();
        } else if (TextUtils.isEmpty(deviceId) || channelIndex <= 0) {
            List<Channel> channelList = host.getChannels();
            if (channelList == null || channelList.isEmpty()) {
                return;
            }

            Channel firstChannel = channelList.get(0);
            if (firstChannel == null) {
                return;
            }

            deviceId = firstChannel.getStrId();
            channelIndex = firstChannel.getiNum();
        }

        openCloudStoragePackageOrRecharge(host, deviceId, channelIndex, fromType,funnelFrom);
    }

    private void openCloudStoragePackageOrRecharge(Host host, String deviceId, int channelIndex, String fromType, String funnelFrom) {
        if (host == null || TextUtils.isEmpty(deviceId)) {
            return;
        }

        // When the region's only payment method is a recharge card, the card activation page opens
        // instead of the web store.
        boolean onlyCloudStorageCard = isOnlyCloudStorageCard();
        if (onlyCloudStorageCard) {
            String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";
            ARouter.getInstance()
                    .build("/renvoro/buy/VSMCloudRechargeCardActivation")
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
        // Base page from the international or the regular H5 domain config.
        String domain = PayCloudUtils.isBuildConfigSupportInternatCloud() ?
                (AppUtils.getInternalH5DomainConfigData(mContext) + "index.html#/storagePackage") :
                AppUtils.getH5DomainConfigData(mContext) + "index.html";
        String area = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        String userId = "";
        User user = LoginUtils.getUserInfo(mContext);
        if (user != null) {
            userId = user.getStrId();
        }

        TimeZoneDayLightBean mTimeZoneSmartBean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        int timeZoneValue = 0;
        if (mTimeZoneSmartBean != null) {
            TimeZone timeZone = TimeZone.getTimeZone(mTimeZoneSmartBean.getTimeZone());
            // Raw offset in seconds, for example UTC+8 gives 28800; daylight saving is not added,
            // and a missing zone gives 0.
            timeZoneValue = timeZone.getRawOffset() / 1000;
        }

        String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";
        int pageType = 0;
        int theme = ThemeUtils.getThemeColor(mContext, com.mobile.commonlibrary.R.attr.Style_Color);
        // Strips alpha, for example 0xFF3366CC gives "#3366CC", then URL-encodes it for the query.
        String hexColor = String.format("#%06X", theme & 0x00FFFFFF);
        String themeColor = Uri.encode(hexColor);

        Locale locale = mContext.getResources().getConfiguration().locale;
        String lang = locale.toLanguageTag();
        String barHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        List<Integer> payTypes = new ArrayList<>();
        if (!TextUtils.isEmpty(area)) {
            payTypes = PayCloudUtils.getPayChannelByCountryAbbreviation(area);
        }

        // Builds the query with format; AOV support and a funnel source are appended afterwards.
        int supportCard = getCloudSupportCardValue(host, payTypes);
        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String renewTypeArray = PayCloudUtils.getAutoRenewPayTypes(areaConfig);
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0" +
                        "&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&barheight=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s",
                domain,
                area,
                time,
                hostId,
                deviceId,
                host.getiChannelCount(),
                channelIndex,
                deviceType,
                host.getProductType(),
                timeZoneValue,
                userId,
                fromType,
                pageType,
                supportCard,
                themeColor,
                lang,
                barHeight,
                payTypeArray,
                PayCloudUtils.getSupportCloudAIRenew(),
                renewTypeArray);
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url += "&aov=true";
        }
        if (!TextUtils.isEmpty(funnelFrom)) {
            url = VSMFunnelTracker.appendFromQueryToURL(url, funnelFrom);
        }

        ARouter.getInstance()
                .build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation(mContext);
    }

    private int getCloudSupportCardValue(Host host, List<Integer> payTypes) {
        if (host == null) {
            return 0;
        }
        String deviceType = null;
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            deviceType = "ALI";
        } else {
            deviceType = "TD";
        }
        // 1 only when the payment list contains the recharge card and the host is not an "ALI"
        // connection; otherwise 0.
        if (payTypes == null) {
            return 0;
        } else if (payTypes.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
            if (TextUtils.isEmpty(deviceType)) {
                return 0;
            } else {
                return !"ALI".equals(deviceType) ? 1 : 0;
            }
        } else {
            return 0;
        }
    }

    private boolean isOnlyCloudStorageCard() {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null || TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            return false;
        }

        // True only when exactly one payment method exists and it is the recharge card.
        List<Integer> payTypes = PayCloudUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
        return payTypes != null
                && payTypes.size() == 1
                && payTypes.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value);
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

        // P2PPRO hosts open one record configuration page and others another, always with channel
        // 1.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordConfigurationController")
                    .withString("StrProductId",host.getStrId())
                    .withInt("ChannelNum", 1)
                    .withSerializable("Host",host)
                    .navigation();
        }else{
            ARouter.getInstance().build("/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController")
                    .withString("StrProductId",host.getStrId())
                    .withInt("ChannelNum", 1)
                    .withSerializable("Host",host)
                    .navigation();
        }
    }

    public void toggleHorMenus() {
        if(horMenusLayout != null) {
            //如果时间轴显示中，就只影藏timeline
            if(horTimeLineIsShowing) {
                playBackHorTimeLineView.setVisibility(GONE);
                horMenusLayout.setVisibility(VISIBLE);
                horTimeLineIsShowing = false;
            }else {
                //如果时间轴没显示中，直接切换hormenu的显示
                if (horMenusLayout.getVisibility() == GONE) {
                    horMenusLayout.setVisibility(VISIBLE);
                } else {
                    horMenusLayout.setVisibility(GONE);
                }

            }
        }


    }

    @Override
    public void st_onClickStreamTypeBtn(int streamType) {



        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_st_onClickStreamTypeBtn", BCLStringUtils.format("Cut code stream：%d", Integer.valueOf(streamType)));

        // The stream type is applied to the selected window, then the popups are closed.
        presenter.setStreamType(mVideoScreen.getCurSurfaceView(), streamType);

        removeStreamTypeView();
    }

    private void removeStreamTypeView() {
        // Closes the play-rate popup and the landscape stream popup; the portrait stream popup is
        // not touched.
        dismissPlayRateView();
        if (mPBMHorStreamTypeView != null && mPBMHorStreamTypeView.isShowing()) {
            mPBMHorStreamTypeView.dismiss();
        }
    }

    public void showFirstMenu(View firstMenu, View secondMenu) {

        // Puts firstMenu in place of secondMenu in secondMenu's parent; if secondMenu has no
        // parent nothing changes.
        ViewGroup parent = (ViewGroup) secondMenu.getParent();
        if (parent == null) return;
        parent.removeView(secondMenu);

        ViewGroup firstMen  = ( ViewGroup) firstMenu.getParent();

        if (firstMen != null)
            firstMen.removeView(firstMenu);

        // Width is 45% of the longer screen side, for example 2400 px gives 1080 px, aligned
        // right.
        int screenWidth = Math.max(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.45), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        firstMenu.setLayoutParams(params);

        BCLLog.d("parentha", "showFirstMenu parent=" + parent.hashCode());
        BCLLog.d("parentha", "firstMen firstMenuu=" + firstMenu.hashCode());


        parent.addView(firstMenu);

        firstMenu.setVisibility(VISIBLE);

        // Marks the tab as landscape with the timeline showing so toggleHorMenus hides the
        // timeline first.
        mIsLANDSCAPE = true;
        horTimeLineIsShowing = true;

    }

    /*
     * **************************************视频页面对外接口**********************************************
     */

    public void onClickSoundBtn(boolean isSound) {
        vm_onClickSoundBtn(isSound);
    }

    public void onClickStreamTypeBtn() {
        // Uses the last known stream type, which is -1 before setStreamTypeBtnState runs.
        showStreamTypeView(currRealStreamType);

    }

    public void onClickPlayRateBtn() {
        // Both popups are closed before the toggle.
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

    public void hidePlayBackView() {
    }

    public void onDestroyPlayBackTab()
    {
        // Goes back and pauses before detaching; unlike onDestroy, the back step runs only when a
        // selected window exists.
        if (presenter != null)
        {
            if (this.mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null)
            {
                presenter.onClickBack();
                presenter.onPause(mVideoScreen.getCurSurfaceView());
            }
        }
        isPlayBackComplete = false;

        if (presenter != null)
        {
            presenter.onDetach();
        }

        dismissModeChangeDialog();
        EventBus.getDefault().unregister(this);
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        // Cleared last, after EventBus has been unregistered.
        presenter = null;
    }

    public void onPause() {

        if (presenter == null) {
            return;
        }

        if (mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            // Pauses only the selected window.
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    /*
     * **************************************横排menu对外接口**********************************************
     */
    public View[] getHorMenus() {
        // Returns the top menu, right menu and bottom bar for the host to attach in landscape.
        return new View[]{mPbmHorTopMenu, mPbmHorRightMenu, rlHorBottom};
    }

    public View getPlayBackTimeLineView() {
        return playBackTimeLineView;
    }

    /**
     * Reset the one-shot exposure guard of the cloud-buy for both
     * playback timelines (vertical + horizontal).
     */
    public void resetCloudBuyExposeGuard() {
        if (playBackTimeLineView != null) {
            // Resets both timelines' one-time guard for the cloud purchase exposure.
            playBackTimeLineView.resetCloudExposeGuard();
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.resetCloudExposeGuard();
        }
    }

    public void setPlaybackTabShow(boolean playbackTabShow) {
        if (presenter != null)
        presenter.setCurrentTabShow(playbackTabShow);
    }

    public List<TDPlayer> getPlayers() {

        // An empty immutable list without a presenter.
        if (presenter == null)
            return Collections.emptyList();


     return  presenter.getTdPlayers();
    }

    public void setLastPlayTime(Calendar time) {
        if (presenter != null) {
            presenter.setLastPlayTime(time);
        }
    }

    @Override
    public boolean isSupportUpDownSplit() {

        // Always false, so the inherited split helper never offers an up/down split from this tab.
        return false;
    }

    @Override
    public void setSplitBtnBtnEnable(boolean enable) {

    }

    @Override
    public GroupInfo getGroupInfo() {
        return null;
    }

    public void screenDidSelected(int oldIndex, List<VideoSufaceView> surfaceViews, List<VideoSufaceView> allSurfaceViews) {

    }

    @Override
    public void searchFilePlayOver() {

    }

    @Override
    public boolean getAISearchPlayBackComplete() {

        return false;
    }

    @Override
    public void showAISearchPlaySeekBar() {

    }

    public int getCurrentBufferFrameCount() {
        return 0;
    }

    @Override
    public void hrm_onClickPlayBackBtn() {

    }

    public void videoDecrypt(String password) {

        // Requires presenter, video screen and a selected window.
        if (presenter != null && mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.videoDecrypt(password, mVideoScreen.getCurSurfaceView());
        }

    }

    private boolean checkDeviceIsOnLine(Host host) {

        // Online means the easy device reports logon status 1; a missing host or device means
        // offline.
        if (host == null) return false;

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());

        if (easyDevice != null && easyDevice.getDeviceLogonStatus() == 1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkDeviceIsShutDown(Host host) {

        // Shut down means work state 2, the same value that opens the shutdown dialog in
        // deviceWorkStateChange.
        if (host == null) return false;

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());

        if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
            return true;
        } else {
            return false;
        }
    }

    public void retryStartPlay() {
        if (presenter != null) {
            // Retries only with a selected window.
            if (this.mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
                presenter.retryStartPlay(mVideoScreen.getCurSurfaceView());
            }
        }
    }

    public void setVideoScreen(VideoScreen videoScreen) {
        // Lets the host supply the screen before getPlayBackFileList reads it from the provider.
        this.mVideoScreen = videoScreen;
    }

    public void setIsDirectPlayBack(boolean isDirectPlayBack) {
        // Stored here; getPlayBackFileList passes the value to the presenter.
        this.isStartPlayBack = isDirectPlayBack;
    }

    @Override
    public void cm_cellDidSelected(int pressButtId) {

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_cm_cellDidSelected");
        // Forwards the selected channel to the presenter's cell selection.
        presenter.cellDidSelected(pressButtId);


    }

    @Override
    public void cm_cellMoveSelected(int pressButtId) {
        if (presenter != null)
        presenter.cm_cellMoveSelected(pressButtId);
    }

    @Override
    public void cm_startDidModed(int pressButtId) {

    }

    @Override
    public void cm_cellDidModed(int startPos, int endPos) {
        mob("realplay_cm_cellDidMoved");
        if (presenter != null) {
            // Passes the drag's start and end positions to the presenter.
            presenter.cellDidMovedFromIndex(startPos, endPos);
        }
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> channelList) {
        // Only the portrait list is refreshed.
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.setChannelList(channelList);
        }
    }

    @Override
    public void cm_updateHorChannel(List<ChannelBean> channelList) {

    }

    @Override
    public void cm_cellPlayBackClicked(String id, int index) {

    }

    @Override
    public void cm_cellUpdateBtnClicked(int index) {

    }

    @Override
    public void cm_cellConfigBtnClicked(int index, String hostId) {

    }

    @Override
    public void cm_cellAddFavoriteClicked(String hostId, int num, String hostName) {

    }

    @Override
    public void cm_onClickCloseRoute() {
        // Closes the portrait list only if it is showing.
        if (mPbmVerChannelView != null && mPbmVerChannelView.isShowing()) {
            mPbmVerChannelView.dismiss();
        }
    }

    /**
     * 跳购买云存储界面（对外转接方法）
     */
    @Override
    public void cm_onClickCloudStorage(ChannelBean bean) {
        if (bean == null) {
            BCLLog.e("channelBean == null");
            return;
        }

        if (mContext == null) return;

        // 暂停播放
        if (presenter != null && mVideoScreen != null) {
            // Playback pauses before navigating; the host comes from the bean's host id, and the
            // tag is "[realPlay]".
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }

        //埋点
        StatisticManager.getInstance().onEvent(mContext, "VSM_realPlay_pay_now");

        String tag = "[realPlay]";
        String from = VSMFunnelTracker.fromWithPage("playback", "cloud", null);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", from,
                "@", "@", "@");

        // 获取host
        Host host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        //按设备类型跳转云存储购买
        goToCloudStorageBuyByDeviceType(host, bean.getStrId(), bean.getiNum(), tag, from);
    }

    /*
     * ************************************ 多屏回放相关接口*************************************************
     */

    /**
     * 多屏回放滑动屏幕
     */
    public void screenDidSlip(int oldIndex, List<VideoSufaceView> activeViews, List<VideoSufaceView> allViews) {

        mob("playback_vsScreenDidSlip");

        if (presenter != null) {

            // Forwards the old page index and the view lists to the presenter.
            presenter.screenDidSlip(oldIndex, activeViews, allViews);
        }
    }

    /**
     * 多屏回放选中播放窗口的回调
     */
    public void selectedPanlChanged(VideoSufaceView selectedView, VideoSufaceView oldSelectedView) {

        if (mIsLANDSCAPE) {
            // In landscape a panel tap flips the menus and closes the calendar; in portrait a
            // change to another window syncs the real-play view's hide timer.
            hideHorMenus(!mHorMenuIsHidden);

            if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
                mCalendarHorWindow.dismiss();
            }
        } else {
            if (selectedView != null && oldSelectedView != null
                    && selectedView.getId() != oldSelectedView.getId()) {
                if (realPlayProvider != null && realPlayView != null) {
                    realPlayProvider.syncHideMenuTimerWithOverlayPopup(realPlayView);
                }
            }
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // The presenter updates the selection first, then the portrait timeline marks its channel
        // index.
        presenter.selectedPanelChanged(selectedView, oldSelectedView);


        Channel channel = presenter.getCurSelectedChannel();

        if (channel != null){
            int index = channel.getIndex();

            playBackTimeLineView.updateSelectChannel(index);
        }

    }

    public int getCurrentStreamType() {
        // -1 until the first setStreamTypeBtnState.
        return currRealStreamType;
    }

    private void addView(ViewGroup parent, View firstMenu, ViewGroup.LayoutParams firstMenuParams) {


    }
}
