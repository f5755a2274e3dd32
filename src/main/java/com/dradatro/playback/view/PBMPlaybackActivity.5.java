package com.dradatro.playback.view;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.calendar.PBRecodeSubTypeAdapter;
import com.pellarel.calendar.PBRecodeTypeAdapter;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.widget.CloudAlarmHintPopup;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.aisearch.searchlist.view.PMSearchSliderPopupView;
import com.dradatro.guide.PBMPlayBackGuidePopupView;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.dradatro.utils.AlarmTypeUtil;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * Playback screen that swaps between a portrait menu set and a landscape menu set on rotation. It
 * also acts as the delegate for the calendar, time shaft, popups and menus it hosts.
 */
public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView, CalendarWindow.Delegate, PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMHorBottomMenu.PBMHorBottomMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate,SplashView.SplashViewDelegate,CWTimeShaft.TimeShaftViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    /**
     * Set only in onConfigurationChanged: true after a landscape change, false after a portrait
     * change.
     */
    private boolean mIsLANDSCAPE;

    private PBMStreamTypeView mPBMStreamTypeView;

    private PBMStreamTypeView mPBMHorStreamTypeView;

    private CWTimeShaft mTimeShaft;
    private ImageView mIvVerBack;

    private PBMVerMenu mPbmVerMenu;

    private PBMMidMenu mPbmMidMenu;
    private PBMHorBottomMenu mPbmHorBottomMenu;

    private CalendarWindow mCalendarWindow;
    private CalendarWindow mCalendarHorWindow;

    private PBMHorRouteView mPbmHorRouteView;

    private CloudAlarmHintPopup cloudAlarmHintPopup;

    private PBMPlayBackGuidePopupView modeGuidePopupView;

    private LinearLayout mLlChannelView;
    private RelativeLayout mRlContentTime;
    private RelativeLayout mRlSelectAlarmType;
    private TextView mTvDate;
    private TextView mTvRecordType;
    private PMSearchSliderPopupView pmSearchSliderPopupView;
    private FrameLayout flItemRlContent;
    private VideoScreen mVideoScreen;
    private PBMPlaybackPresenter presenter;
    /**
     * Starts as today's date in yyyy-MM-dd. onSubmit hands it to the presenter as the previous day
     * before replacing it with the newly chosen day.
     */
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");
    /**
     * Raw date string last passed to setDateShow, parsed again to preselect the day when the
     * calendar opens.
     */
    private String mStrDate;
    private String mHostId;
    /**
     * Pushed into the calendar only when non-null, non-empty and the current channel is not AOV
     * cloud playback.
     */
    private ArrayList<Integer> alarmTypes;


    /**
     * Fisheye playback is stopped before either layout is applied. Popups laid out for the old
     * orientation are dismissed in both branches, and super runs last, after all views are
     * switched.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ratioReset(newConfig);
        if (presenter != null && presenter.isPlayFishEey()) {
            presenter.stopFishEyeRealPlay(true);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //horizontal
            mIvVerBack.setVisibility(View.GONE);
            mIsLANDSCAPE = true;
            hideHorMenus(false);
            hideVerMenus(true);

            // Sizes are only valid after layout, so this waits for the next pre-draw. The listener
            // removes itself first so it runs once per rotation.
            flItemRlContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    flItemRlContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The larger side is taken as the full-screen width whichever dimension is
                    // laid out. For example, a 1080x2340 frame gives width 2340, and the cached
                    // portrait screen width is used as the height.
                    int width = flItemRlContent.getWidth() > flItemRlContent.getHeight() ? flItemRlContent.getWidth() : flItemRlContent.getHeight();
                    if (null != mVideoScreen) {
                        mVideoScreen.setFullPlaybackScreenWidthAndHeight(width, ScreenUtils.getCacheVerScreenWidth());
                        // Direction 0 is passed in landscape, 1 in portrait.
                        mVideoScreen.playBackfullScreenWithDrrection(0);
                    }
                    return true;
                }
            });

            // Hides the status bar in landscape; the portrait branch clears the same flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 全景播放时通知刷新画面（横屏）
            if (presenter != null && presenter.isPlayFishEey()) {
                FishEyePlayerManage.getInstance().notifyRefreshView(true);
            }

            if (null != pmSearchSliderPopupView && pmSearchSliderPopupView.isShow()) {
                pmSearchSliderPopupView.dismiss();
            }
            dismissPlayRateView();
            // After 200 ms, the horizontal bottom menu is given the time shaft's current time. The
            // subscription is not kept, so it cannot be cancelled on leaving the screen.
            Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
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
            mVideoScreen.playBackfullScreenWithDrrection(1);

            // 全景播放时通知刷新画面（竖屏）
            if (presenter != null && presenter.isPlayFishEey()) {
                FishEyePlayerManage.getInstance().notifyRefreshView(false);
            }

            // The cloud alarm hint is dismissed only when returning to portrait.
            if (null != cloudAlarmHintPopup && cloudAlarmHintPopup.isShowing()) {
                cloudAlarmHintPopup.dismiss();
            }
        }

        removeCalendarView();
        hideFishEyeView();

        if (null != mPbmHorRouteView && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }

        if (null != modeGuidePopupView && modeGuidePopupView.isShow()) {
            modeGuidePopupView.dismiss();
        }

        // Runs after the menus are switched so the split is reapplied to the new layout.
        reApplyBinocularSplitOnOrientationChanged();

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Does nothing unless the host for mHostId is a binocular split device. The orientation is
     * read now, but the split is applied in a posted runnable, after pending layout. The presenter
     * is checked again there because the runnable runs later.
     */
    private void reApplyBinocularSplitOnOrientationChanged() {
        int orientation = getResources().getConfiguration().orientation;
        if (presenter != null && flItemRlContent != null) {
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
    }

    /**
     * The portrait calendar is created once and reused. Alarm subtypes are offered only for a
     * NetVideoServer host connected over P2PPRO. The popup height is the sum of the panels under
     * the video plus 7 dp, so the bottom-anchored popup spans them.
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
            mCalendarWindow = new CalendarWindow(this,false, presenter.isCurrentSelectChannelSmart());
            mCalendarWindow.setBackground(0);
            mCalendarWindow.setDelegate(this);
        }

        boolean isSupportRecordType = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
        // 安防主机且为p2pPro连接时支持告警子类型

        if (!TextUtils.isEmpty(mHostId)) {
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

        if (mTimeShaft != null && mLlChannelView != null && mPbmMidMenu != null) {
            int height = mPbmMidMenu.getHeight() + mTimeShaft.getHeight() + mLlChannelView.getHeight()
                    + mRlSelectAlarmType.getHeight() + mRlContentTime.getHeight() + mPbmVerMenu.getHeight() + SizeUtils.dp2px(7);
            mCalendarWindow.setHeight(height);
        }
        mCalendarWindow.setPopupGravity(Gravity.BOTTOM);
        mCalendarWindow.showPopupWindow();
        // 设置需要选中的时间
        String date = mStrDate;
        Calendar calendar = DateTimeUtil.calendarFromString(date);
        mCalendarWindow.setSelectedDay(calendar);
        mCalendarWindow.setisSmartChannel(presenter.isCurrentSelectChannelSmart());
        // 添加告警视频选项
        if (isSupportRecordType){
            // 默认选中上次查询的录像类型
            mCalendarWindow.setSelectSearchType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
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
        // Record days are queried for the month the calendar shows. If it has no month, the query
        // and the alarm-type update are skipped.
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
        // Calendar.MONTH is zero-based, so one is added: March gives 2, sent as 3.
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), (instance.get(Calendar.MONTH) + 1), instance.get(Calendar.DAY_OF_MONTH), presenter.getRecordTypeBySurfaceView(mVideoScreen.getCurSurfaceView()));

        if (!presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
            if (this.alarmTypes != null && !this.alarmTypes.isEmpty()) {
                mCalendarWindow.setSupportAlarmTypes(this.alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }
        }
    }

    @Override
    public void scrollVideoScreenToIndex(int index, boolean isClick) {
        // isClick is ignored; only the index is applied.
        mVideoScreen.setmCurrentIndex(index);
    }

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
        // The popup is built once. Its height is computed only then, from the unconstrained
        // measured content height plus the panels under the video. The alarm-type row counts only
        // if visible at that moment, and later visibility changes do not resize it.
        if (mPBMStreamTypeView == null) {
            mPBMStreamTypeView = new PBMStreamTypeView(getContext(), false);
            mPBMStreamTypeView.setRPMStreamTypeDelegate(this);
            if (mRlContentTime != null && mTimeShaft != null && mLlChannelView != null && mPbmMidMenu != null) {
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
        // Stream type 0 shows the high-quality label; any other value shows the save-stream label.
        mPBMStreamTypeView.setColorText(BCLStringUtils.getString(streamType == 0 ? R.string.pbm_rm_high_quality : R.string.pbm_rm_save_stream));
        mPBMStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
        mPBMStreamTypeView.showPopupWindow(mPbmVerMenu.getTvStream());
    }

    /**
     * Description:关闭码流类型弹框
     */
    private void removeStreamTypeView() {
        // Closing the stream popups also closes the play-rate view.
        dismissPlayRateView();
        if (mPBMStreamTypeView != null && mPBMStreamTypeView.isShowing()) {
            mPBMStreamTypeView.dismiss();
        }
        if (mPBMHorStreamTypeView != null && mPBMHorStreamTypeView.isShowing()) {
            mPBMHorStreamTypeView.dismiss();
        }
    }



    /**
     * Steps both calendars back one month. When both windows exist, the horizontal one's result is
     * used for the query.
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
     * Steps both calendars forward one month; the horizontal window's result wins when both exist.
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


    @Override
    public void onSubmit(int type, String time, String day) {
        // The calendar is closed even when the submit is rejected below.
        removeCalendarView();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (TextUtils.isEmpty(day)) {
            BCLLog.e("TextUtils.isEmpty(day)");
            return;
        }

        // The presenter receives the previous day in currentDayString and the new day; the field
        // is updated only at the end.
        presenter.onResetQueryParameters(mVideoScreen.getCurSurfaceView(), currentDayString, day, type);

        setDateShow(day);

        // For AOV cloud playback the label comes from the presenter, not from the calendar's text.
        if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
            changeRecordTypeText(presenter.getRecordTypeText(mVideoScreen.getCurSurfaceView()));
        } else {
            changeRecordTypeText(time);
        }

        currentDayString = day;
    }

    /**
     * Keeps the raw date for calendar preselection and shows the formatted text on both the
     * portrait and horizontal menus.
     */
    private void setDateShow(String date) {
        mStrDate = date;
        String strDate = AppUtils.formatSpecialDate(date,this);
        mTvDate.setText(strDate);
        mPbmHorBottomMenu.setDateText(strDate);
    }

    @Override
    public void changeRecordTypeText(String text) {
        // Empty text leaves the current label unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mTvRecordType.setText(text);
        if (mPbmHorBottomMenu != null) {
            mPbmHorBottomMenu.setRecordType(text);
        }
    }


    /**
     * Re-queries record days for the displayed month with the chosen type. The horizontal window's
     * month is used when both windows exist.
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
     * The subtype's value is passed to the presenter in the record-type position of the same month
     * query.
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
}
