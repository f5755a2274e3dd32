package com.dradatro.playbacktab.standard.view;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.hormenu.PBMNewHorBottomMenu;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.utils.PMFishEyePlaceUtil;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.playbacktab.standard.presenter.PBMPlaybackTabPresenter;
import com.dradatro.utils.AlarmTypeUtil;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * Standard playback view.
 */
public class PBMPlaybackTabStandardModeView extends ConstraintLayout implements PlaybackStandardContract.PlaybackTabView, CWTimeShaft.TimeShaftViewDelegate,
        CalendarWindow.Delegate, PBMMidMenu.PBMMidMenuDelegate, PBMNewHorBottomMenu.PBMNewHorBottomMenuDelegate, View.OnClickListener,
        PBMHorTopMenu.PBMHorTopMenuDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, PMFisheyeViewDelegate,
        CWChannelManagerDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private Context mContext;

    private String mStrDate = "";
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");

    RelativeLayout horMenusLayout;

    private ArrayList<Integer> alarmTypes;
    private Host host;
    private ImageView imgCloudPlay;
    private ImageView imgDevicePlay;
    private CalendarWindow mCalendarHorWindow;
    private String mHostId;
    private PBMNewHorBottomMenu mPbmHorBottomMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMMidMenu mPbmMidMenu;
    private RelativeLayout mRlContentTime;
    private RelativeLayout mRlSelectAlarmType;
    private CWTimeShaft mTimeShaft;
    private VideoScreen mVideoScreen;
    private PBMPlaybackTabPresenter presenter;
    private RelativeLayout rlCloudPlay;
    private RelativeLayout rlDevicePlay;

    public void toggleHorMenus() {
        if (horMenusLayout != null) {
            // Only GONE becomes VISIBLE. VISIBLE and INVISIBLE both become GONE.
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

    @Override
    public void hbm_onRealPlayClick() {//回到实况
        StatisticManager.getInstance().onEvent(getContext(), "playback",
                ViewMap.param("key_playback_onclick",
                        "value_playback_standardMode_onClickTabHorRealplayBtn"));
        // Going back to live view needs the device online and not shut down; each failure shows
        // its own toast. The alarm list below checks only that it is online.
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

    private void showHorCalendarView() {
        if (this.presenter != null) {
            // The window is built once and reused. Size, delegate and outside-touch settings apply
            // only at creation, while selection, record type and dismiss listener are set again on
            // every show.
            if (mCalendarHorWindow == null) {
                // 250dp wide and the full screen height, matching the side popups used in
                // landscape.
                mCalendarHorWindow = new CalendarWindow(mContext, SizeUtils.dp2px(250),
                        com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(mContext), true,
                        presenter.isCurrentSelectChannelSmart());
                mCalendarHorWindow.setDelegate(this);
                mCalendarHorWindow.setOutSideTouchable(true);
                // Touches outside the popup reach the views below without closing it.
                mCalendarHorWindow.setOutSideDismiss(false);
            }
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so March gives 2 and becomes 3 here. The presenter is
            // given a 1 to 12 month.
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Record days are requested for today's year, month and day, not for the date
            // currently shown in mStrDate.
            presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), year, month, day,
                    presenter.getRecordTypeBySurfaceView(mVideoScreen.getCurSurfaceView()));
            boolean isPlayBackSupport = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
            mCalendarHorWindow.setPopupGravity(GravityCompat.END | Gravity.TOP);
            mCalendarHorWindow.showPopupWindow();
            String showDate = mStrDate;
            mCalendarHorWindow.setSelectedDay(DateTimeUtil.calendarFromString(showDate));
            mCalendarHorWindow.setisSmartChannel(presenter.isCurrentSelectChannelSmart());
            // The record-type controls are filled only when playback by record type is supported;
            // otherwise the query layout is hidden below.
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
                    // currentDayString is fixed when this view is constructed, so closing the
                    // calendar always shows that day, even if the date has changed since.
                    setDateShow(currentDayString);
                }
            });
            // Only alarm types already held in alarmTypes are applied here. When the list is null
            // or empty, or the channel uses AOV cloud record types, the window keeps whatever it
            // had.
            if (!presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView()) && alarmTypes != null && !alarmTypes.isEmpty()) {
                mCalendarHorWindow.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }
        } else {
            BCLLog.e("presenter == null");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons need the presenter and the video screen, so a click does nothing until both
        // exist.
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
            // When getPlayWate() returns 1, live play and alarm are stopped before the storage
            // type changes.
            if (getPlayWate() == 1) {
                stopRealPlayAndAlarm();
            }
            presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(),
                    com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());
            boolean isAovDevice = presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
            // The alarm-type row and the bottom menu's record type are shown for cloud play only
            // when the channel supports AOV cloud record types.
            mRlSelectAlarmType.setVisibility(isAovDevice ? VISIBLE : GONE);
            mPbmHorBottomMenu.setRecordTypeVisible(isAovDevice);
        } else if (id == R.id.rl_device_play) {
            mob("playback_onclick_device_playback");
            // Device play is refused on a shut-down device before any button state changes, so the
            // cloud selection stays highlighted. Cloud play has no such check.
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

    private View realPlayView;
    private View alarmTabView;

    /**
     * These views are what RealPlayProvider receives when switching to live view, the alarm list
     * or leaving full screen. Until this is called they are null.
     */
    public void setRealPlayAndAlarmView(View realView, View alarmView) {
        realPlayView = realView;
        alarmTabView = alarmView;
    }

    private RealPlayProvider realPlayProvider;

    private void destroyView(boolean stopAlarm) {
        if (this.presenter != null) {
            // presenter.onPause runs before the presenter is cleared. Afterwards every handler
            // that checks for null logs and returns instead of acting.
            presenter.onPause(mVideoScreen.getCurSurfaceView(), stopAlarm);
        }
        dismissModeChangeDialog();
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        // Unregistering stops event delivery to a view whose presenter is about to be cleared.
        EventBus.getDefault().unregister(this);
        this.presenter = null;
        stopImageLoop();
    }

    public void setTDPlayers(List<TDPlayer> tdPlayers) {
        if (presenter != null) {
            // currRealStreamType stays -1 until a stream type has been recorded, so -1 is mapped
            // to 0 here and the presenter never receives the unset marker.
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

    @Override
    public void htm_onClickStreamTypeBtn() {// 横屏码流类型按钮点击
        mob("playback_htm_onClickStreamTypeBtn");
        // The horizontal menus are hidden while the stream popup is open and shown again by its
        // dismiss listener.
        hideHorMenus(true);
        showHorStreamView();
    }

    private PBMStreamTypeView mPBMHorStreamTypeView;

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
        // The highlighted option follows the text currently on the top menu's stream button.
        mPBMHorStreamTypeView.setColorText(mPbmHorTopMenu.getStreamBtnText());
        mPBMHorStreamTypeView.setPopupGravity(GravityCompat.END);
        mPBMHorStreamTypeView.showPopupWindow();
    }

    private PBMHorRouteView mPbmHorRouteView;
    private List<ChannelBean> mChannelBeanList;

    private void showHorChannelListView() {//横屏显示通道列表
        if (mContext == null) {
            return;
        }
        // The channel list is handed over only when the popup is first built.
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
        // The popup is shown on the UI thread even when this method is reached from another
        // thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPbmHorRouteView.showPopupWindow();
            }
        });
    }

    private PBMPlayRateHelper mPlayRateHelper;

    private void removeStreamTypeView() {
        dismissPlayRateView();
        if (mPBMStreamTypeView != null && mPBMStreamTypeView.isShowing()) {
            mPBMStreamTypeView.dismiss();
        }
        if (mPBMHorStreamTypeView != null && mPBMHorStreamTypeView.isShowing()) {
            mPBMHorStreamTypeView.dismiss();
        }
    }

    private PBMStreamTypeView mPBMStreamTypeView;

    private void showStreamTypeView(int streamType) {
        if (mPBMStreamTypeView == null) {
            mPBMStreamTypeView = new PBMStreamTypeView(getContext(), false);
            mPBMStreamTypeView.setRPMStreamTypeDelegate(this);
            // The height is computed only when the popup is first built, so later changes to the
            // alarm-type row's visibility or to menu sizes are not reflected. Any of the summed
            // views that has not been laid out yet adds 0.
            if (mRlContentTime != null && mTimeShaft != null && mPbmMidMenu != null) {
                int widthMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                mPBMStreamTypeView.getPopupWindow().getContentView().measure(widthMeasure, heightMeasure);
                int measuredHeight = mPBMStreamTypeView.getPopupWindow().getContentView().getMeasuredHeight();
                if (mRlSelectAlarmType.getVisibility() == VISIBLE) {
                    // The popup covers the mid menu, time row, alarm-type row, time shaft and a
                    // 7dp margin. For example, content 120 + mid 150 + time 40 + alarm 44 + shaft
                    // 200 + 21 (7dp at density 3) gives a height of 575px.
                    mPBMStreamTypeView.setHeight(measuredHeight + mPbmMidMenu.getHeight() + mRlContentTime.getHeight()
                            + mRlSelectAlarmType.getHeight() + mTimeShaft.getHeight() + SizeUtils.dp2px(7));
                } else {
                    mPBMStreamTypeView.setHeight(measuredHeight + mPbmMidMenu.getHeight() + mRlContentTime.getHeight() + mTimeShaft.getHeight() + SizeUtils.dp2px(7));
                }
            }
        }
        // Stream type 0 highlights high quality; any other value highlights the saving stream.
        mPBMStreamTypeView.setColorText(BCLStringUtils.getString(streamType == 0 ? R.string.pbm_rm_high_quality : R.string.pbm_rm_save_stream));
        mPBMStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
        // The live view's menu-hide timer is synced both when the popup opens and when it closes,
        // so the menus are not hidden while it is showing.
        mPBMStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() { //同步菜单隐藏计时
            @Override
            public void onDismiss() {
                if (realPlayProvider != null && realPlayView != null) {
                    realPlayProvider.syncHideMenuTimerWithOverlayPopup(realPlayView);
                }
            }
        });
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
        // Stream type popups and the play rate view are closed before the play rate view is
        // toggled, so only one of them is open at a time.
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

    @Override
    public void hm_onClickSplitBtn(int mode) {
        mob("playback_hrm_vsChangeScreens");
        if (presenter == null) {
            return;
        }
        // Binocular split devices have their own split handling; all others switch the layout
        // through the double-click path with no panel.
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

    @Override
    public void st_onClickStreamTypeBtn(int tag) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_st_onClickStreamTypeBtn", BCLStringUtils.format("Cut code stream：%d", tag));
        presenter.setStreamType(mVideoScreen.getCurSurfaceView(), tag);
        // The popup closes only after the new stream type has been passed to the presenter.
        removeStreamTypeView();
    }

    /**
     * -1 means no stream type recorded yet; setTDPlayers turns it into 0 before passing it on.
     */
    int currRealStreamType = -1;
}
