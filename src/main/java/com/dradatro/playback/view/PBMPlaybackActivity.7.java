package com.dradatro.playback.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.dradatro.utils.AlarmTypeUtil;
import com.dradatro.utils.LanguageUtil;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import j$.util.DesugarTimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import razerdp.basepopup.BasePopupWindow;

public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView,
        CalendarWindow.Delegate,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMHorBottomMenu.PBMHorBottomMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate,
        CWTimeShaft.TimeShaftViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate,
        VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener, PMSplitView.PMSplitDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener,PBMPlayRateUIHost {

    private ArrayList<Integer> alarmTypes;
    private int channelNumber;
    private String currentTimeZone;
    private GroupChannel groupChannel;
    private GroupInfo groupInfo;
    private List<ChannelBean> mChannelBeanList;
    private String mHostId;
    private PBMHorBottomMenu mPbmHorBottomMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMPlayRateHelper mPlayRateHelper;
    private CWTimeShaft mTimeShaft;
    private TextView mTvSeconds;
    private VideoScreen mVideoScreen;
    private PBMPlaybackPresenter presenter;
    private String mStrDate;
    /**
     * Computed once when the activity is created, in the device time zone. The calendar dismiss
     * listener resets the shown date to this value.
     */
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");// 当前日期的字符串
    private CalendarWindow mCalendarWindow;
    private CalendarWindow mCalendarHorWindow;
    /**
     * Returns 0 until the video screen exists, so callers can ask before the layout is built.
     */
    @Override
    public int getScreenCount() {
        if (mVideoScreen == null) {
            return 0;
        } else {
            return mVideoScreen.getScreenNum();
        }
    }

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

    @Override
    public void mm_onClickTimeZoneBtn() {
        mob("playback_mm_onClickTimeZoneBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Fisheye playback is stopped before leaving for the time zone page.
        if (presenter.isPlayFishEey()) {
            presenter.stopFishEyeRealPlay(true);
        }
        Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // P2PPRO connections open the P2P v3 time zone page; every other connection type opens the
        // general device config page.
        if(host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity").withString("hostId", mHostId).navigation();
        }else {
            ARouter.getInstance().build("/torreza/DCMPlayBackTimeZoneActivity").withString("hostId", mHostId).navigation();
        }
        // Playback on the current pane is paused after navigating, so it does not keep running
        // behind the time zone page.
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

    private AssAlertDialog changeModeDialog;

    private void showModeChangeDialog() {
        // Any earlier dialog is dismissed and cleared first, so the null check below always builds
        // a new one. The dialog is never reused between calls.
        dismissModeChangeDialog();
        if (changeModeDialog == null) {
            changeModeDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Order matters here: stop the current page's playback, save the professional
                    // style so later entries open that mode, pause the pane, then read the
                    // selected channel before opening the new page.
                    mob("playback_switchMode", "change to professional");
                    if (presenter != null) {
                        presenter.onClickBack();
                    }
                    CWLocalConfigUtil.setPlayBackStyle(PBMPlaybackActivity.this, true);

                    // Falls back to the channel number this page was opened with when nothing is
                    // selected.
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
                    // No transition animation, and the page finishes, so the new playback page
                    // replaces it instead of stacking on top.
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
     * The window is built once, 250dp wide and full screen height. Outside touches pass through to
     * the page but do not close it.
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
        // The alarm subtype filter is enabled only for a NetVideoServer on a P2PPRO connection. An
        // empty host id or an unknown host turns it off.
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

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added. For example, March is 2 and is sent as 3.
        // This asks for the days that have records in the current month.
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), presenter.getRecordTypeBySurfaceView(mVideoScreen.getCurSurfaceView()));
        boolean isSupportPlaybackByRecordType = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());

        mCalendarHorWindow.setPopupGravity(Gravity.END | Gravity.TOP);
        mCalendarHorWindow.showPopupWindow();
        String date = mStrDate;
        mCalendarHorWindow.setSelectedDay(DateTimeUtil.calendarFromString(date));
        mCalendarHorWindow.setisSmartChannel(presenter.isCurrentSelectChannelSmart());
        // The record type selectors are filled only when the pane supports playback by record
        // type.
        if (isSupportPlaybackByRecordType) {
            mCalendarHorWindow.setSelectSearchType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
            mCalendarHorWindow.setSelectedRecodeType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
            mCalendarHorWindow.setSelectedRecodeSubType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
            // AOV cloud recording uses the window's fixed cloud type set. Otherwise the presenter
            // is asked for the device's supported alarm types.
            if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
                mCalendarHorWindow.setCloudAovRecordTypes();
            } else {
                presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
            }

        }

        mCalendarHorWindow.setRecordTypeQueryLayoutVisible(isSupportPlaybackByRecordType);

        // On close, the shown date goes back to the day stored when the activity was created.
        mCalendarHorWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDateShow(currentDayString);
            }
        });
        // For AOV cloud, this returns before the cached alarm types are applied, so they cannot
        // replace the cloud type set.
        if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView()))
            return;
        // alarmTypes holds the result of an earlier query. A null or empty list leaves the
        // window's types unchanged.
        if (alarmTypes != null && !alarmTypes.isEmpty()) {
            mCalendarHorWindow.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
        }
    }


    /***************************************hor stream view********************************/
    private PBMStreamTypeView mPBMHorStreamTypeView;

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


    @Override
    public void onMoveTimeShaftChangeUp(Calendar calendar, boolean isDayFastPlay) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        Calendar moveTimeShaftChange = Calendar.getInstance();
        moveTimeShaftChange.setTimeInMillis(calendar.getTimeInMillis());
        if (calendar.getTimeZone() != null) {
            moveTimeShaftChange.setTimeZone(calendar.getTimeZone());
        }

        mob("playback_ts_onMoveChange");
        // Day fast play seeks within the fast play stream. Otherwise a normal time shaft move is
        // requested.
        if (isDayFastPlay) {
            presenter.dayFastPlayBackSeek(mVideoScreen.getCurSurfaceView(), moveTimeShaftChange, false);
        } else {
            presenter.timeShaftMoved(mVideoScreen.getCurSurfaceView(), moveTimeShaftChange);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = sdf.format(moveTimeShaftChange.getTime());
        // Both calendar windows follow the new position's month and day, if they have been built.
        if (mCalendarWindow != null) {
            mCalendarWindow.setMonth(s);
            mCalendarWindow.setSelectedDay(moveTimeShaftChange);
        }
        if(mCalendarHorWindow != null){
            mCalendarHorWindow.setMonth(s);
            mCalendarHorWindow.setSelectedDay(moveTimeShaftChange);
        }

    }

    @Override
    public void onMoveTimeShaftChange(Calendar calendar) {
        if (calendar == null) {
            BCLLog.e("calendar == null");
            return;
        }

        Calendar moveTimeShaftPos = Calendar.getInstance();
        moveTimeShaftPos.setTimeInMillis(calendar.getTimeInMillis());
        moveTimeShaftPos.setTimeZone(calendar.getTimeZone());

        // The time shaft's zone is updated only when the device's playback zone changes, not on
        // every move. A null result leaves the current zone in place.
        TimeZoneDayLightBean tzdlBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, moveTimeShaftPos,true);
        if (tzdlBean != null) {
            String timeZone = tzdlBean.getTimeZone();
            if (!timeZone.equals(currentTimeZone)) {
                TimeZone tz = DesugarTimeZone.getTimeZone(timeZone);
                currentTimeZone = timeZone;
                if (mTimeShaft != null)
                    mTimeShaft.updateTimeZone(tz, false);
            }
        }

        // The date and the seconds text use the calendar's own time zone, in both the portrait
        // label and the horizontal bottom menu.
        setDateShow(LanguageUtil.date2DateStr(calendar.getTime()));
        mTvSeconds.setText(LanguageUtil.date2timeStr(calendar.getTime(),calendar.getTimeZone()));
        mPbmHorBottomMenu.setSecondsText( LanguageUtil.date2timeStr(calendar.getTime(),calendar.getTimeZone()));

    }

    @Override
    public void destoryCalendar() {
        if (mCalendarWindow != null) {
            mCalendarWindow = null;
        }
        if (mCalendarHorWindow != null) {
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

    /*************
     * chan list
     *****/

    private PBMHorRouteView mPbmHorRouteView;

    @Override
    public void htm_onClickChannelListBtn() {
        mob("playback_htm_onClickChanelListBtn");
        showHorChannelListView();
    }

    private void showHorChannelListView() {
        // The route view is created on first use with the channel list held at that moment, and is
        // then reused.
        if (mPbmHorRouteView == null) {
            mPbmHorRouteView = new PBMHorRouteView(this, SizeUtils.dp2px(230),
                    ScreenUtils.getScreenHeight(this), mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);
            mPbmHorRouteView.setOutSideTouchable(true);
            mPbmHorRouteView.setTouchable(true);
            mPbmHorRouteView.setPopupGravity(Gravity.RIGHT | Gravity.END);
        }

        // Posted to the UI thread, so the popup can be shown even when this runs from another
        // thread.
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
        mob("playback_htm_onClickStreamTypeBtn");
        // The horizontal menus are hidden while the stream picker is open. The picker's dismiss
        // listener shows them again.
        hideHorMenus(true);
        showHorStreamView();
    }

    private void showHorStreamView() {
        if (mPBMHorStreamTypeView == null) {
            mPBMHorStreamTypeView = new PBMStreamTypeView(this, SizeUtils.dp2px(100f),
                    ScreenUtils.getScreenHeight(this), true);

            mPBMHorStreamTypeView = new PBMStreamTypeView(this, SizeUtils.dp2px(100f),
                    ScreenUtils.getScreenHeight(this), true);
            // The delegate and dismiss listener are attached only when the view is created.
            mPBMHorStreamTypeView.setRPMStreamTypeDelegate(this);
            mPBMHorStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHorMenus(false);
                }
            });
        }
        // The current stream label is applied on every show so the picker marks the active stream.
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
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // The stream picker is closed before the rate view is toggled, so the two popups never
        // show at once.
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



}
