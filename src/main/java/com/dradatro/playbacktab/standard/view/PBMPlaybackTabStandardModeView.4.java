package com.dradatro.playbacktab.standard.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.business.ixmeDex.provider.AlarmTabProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMNewHorBottomMenu;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.playbacktab.standard.presenter.PBMPlaybackTabPresenter;
import com.dradatro.utils.AlarmTypeUtil;
import com.dradatro.utils.PBMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 标准模式回放页视图
 */
public class PBMPlaybackTabStandardModeView extends ConstraintLayout implements PlaybackStandardContract.PlaybackTabView,
        CWTimeShaft.TimeShaftViewDelegate, CalendarWindow.Delegate, PBMMidMenu.PBMMidMenuDelegate,
        PBMNewHorBottomMenu.PBMNewHorBottomMenuDelegate, View.OnClickListener, PBMHorTopMenu.PBMHorTopMenuDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, PMFisheyeViewDelegate,
        CWChannelManagerDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {


    /**
     * 日快图像
     */
    private ConstraintLayout clWonderfulMoments; // 日快
    private ConstraintLayout clDayFastPlayback; // 时间条
    private ImageView ivDayFastPic; // 日快图像
    private List<String> dayFastImageUrls = new ArrayList<>();
    private int currentImageIndex = 0;
    private Handler imageHandler;
    private Runnable imageRunnable;
    private boolean isImageLoopRunning = false;

    private int channelNumber;
    private String mStrDate = "";
    private CWTimeShaft mTimeShaft;
    private VideoScreen mVideoScreen;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    boolean soundBtnEnable = false;
    int currRealStreamType = -1;

    //标识已切换存储类型
    private boolean isChangeStorgeType;
    private void updateDayFastCardMargin(boolean isShowCommonMenu, boolean isShowCloudMenu) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds dp to the nearest pixel: 15dp at density 2.625 is
        // 39.375 + 0.5 = 39.875, which gives 39px.
        int marginPx15 = (int) (15 * density + 0.5f);
        int marginPx5 = (int) (5 * density + 0.5f);

        // clDayFastPlayback 仅显示普通菜单时右边距为 15dp，否则为 5dp
        if (clDayFastPlayback != null && clDayFastPlayback.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) clDayFastPlayback.getLayoutParams();
            // The right margin is 15dp only when the common menu shows and the cloud menu does
            // not. Every other combination, including both hidden, gets 5dp.
            int targetRightMargin = (isShowCommonMenu && !isShowCloudMenu) ? marginPx15 : marginPx5;
            // setLayoutParams is called only when the margin actually changes, so repeated calls
            // with the same menu state do not request a new layout.
            if (rightParams.rightMargin != targetRightMargin) {
                rightParams.rightMargin = targetRightMargin;
                clDayFastPlayback.setLayoutParams(rightParams);
            }
        }

        // clWonderfulMoments 仅显示云菜单时左边距为 15dp，否则为 5dp
        if (clWonderfulMoments != null && clWonderfulMoments.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) clWonderfulMoments.getLayoutParams();
            // This mirrors the rule above: 15dp on the left only when the cloud menu shows alone.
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
        // The handler runs on the main looper, so the Glide loads and ImageView updates from the
        // runnable happen on the UI thread.
        imageHandler = new Handler(Looper.getMainLooper());
        imageRunnable = new Runnable() {
            @Override
            public void run() {
                // An empty list ends the loop, because nothing is reposted. It also keeps the
                // modulo below from dividing by zero.
                if (!dayFastImageUrls.isEmpty() && ivDayFastPic != null) {
                    loadImageIntoView(ivDayFastPic, dayFastImageUrls.get(currentImageIndex));
                    // The index wraps around the list. With 3 urls the order is 0, 1, 2, 0, and so
                    // on.
                    currentImageIndex = (currentImageIndex + 1) % dayFastImageUrls.size();

                    // The runnable reposts itself only while isImageLoopRunning is true.
                    // stopImageLoop clears the flag and removes the pending run.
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
        if (view == null || getContext() == null) return;

        // 检查上下文是否有效
        Context context = getContext();
        // Glide.with refuses an Activity that is finishing or destroyed, so the load is skipped
        // instead of throwing.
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
        // A null or empty list returns early. It leaves the previous urls and any running loop as
        // they were.
        if (timelineFileBeans == null || timelineFileBeans.isEmpty()) {
            return;
        }

        // The list is rebuilt from scratch, so urls from an earlier timeline never mix with the
        // new one.
        dayFastImageUrls.clear();

        int count = 0;
        for (TimeLineFileBean bean : timelineFileBeans) {
            // At most 5 urls are kept. Beans without a snapshot, or whose file is absent, do not
            // count toward the 5.
            if (count >= 5) break; // 最多取前5个存在的截图文件


            String imageUrl = getFileImageUrl(bean);
            if (!TextUtils.isEmpty(imageUrl)) {
                // The snapshot url is treated as a local file path. Only files present on disk
                // take part in the loop.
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

        currentImageIndex = 0;
        isImageLoopRunning = true;
        if (imageHandler != null && imageRunnable != null) {
            // Any pending run is removed first, so restarting the loop never leaves two chains
            // posting in parallel.
            imageHandler.removeCallbacks(imageRunnable);
        }

        // 立即加载第一张图片
        if (ivDayFastPic != null) {
            loadImageIntoView(ivDayFastPic, dayFastImageUrls.get(0));
        }

        // 启动循环任务
        if (imageHandler != null && imageRunnable != null) {
            // The first delayed run comes 2000 ms after the immediate load, the same interval the
            // runnable uses.
            imageHandler.postDelayed(imageRunnable, 2000);
        }
    }

    /**
     * 停止图片循环
     */
    private void stopImageLoop() {
        isImageLoopRunning = false;
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.removeCallbacks(imageRunnable);
            // With imageRunnable set to null, startImageLoop shows the first image but posts
            // nothing until initImageLoop runs again.
            imageRunnable = null;
        }
    }

    private void CheckIsNeedWake() {
        if(presenter == null){
            BCLLog.e("presenter == null");
            return;
        }
        // isWakeing blocks a second wake request while one is in flight.
        if(isWakeing){
            return;
        }
        // The storage-type flag is set before the wake check, so it is set even when no wake is
        // needed.
        isChangeStorgeType = true;
        isWakeing = true;
        if(presenter.isNeedCheckWake(mHostId)){
            presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                @Override
                public void onSuccess() {
                    // Success and failure both clear isWakeing and go on to the time-zone check. A
                    // failed wake does not stop the flow.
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
        }
    }



    public void stopPlayback(){
        if (presenter != null && mVideoScreen != null) {
            presenter.stopTabPlayback(mVideoScreen.getCurSurfaceView());
        }
    }
    /**
     * 日历
     */
    private CalendarWindow mCalendarWindow;
    private CalendarWindow mCalendarHorWindow;

    private boolean isWakeing = false;


    private String mHostId;

    private View alarmTabView;
    private View realPlayView;
    private RealPlayProvider realPlayProvider;
    private PBMPlaybackTabPresenter presenter;

    private ArrayList<Integer> alarmTypes;

    private Context mContext;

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
            // The portrait calendar is created once and reused. The smart-channel flag is
            // refreshed on every show at setisSmartChannel below.
            mCalendarWindow = new CalendarWindow(mContext, false, presenter.isCurrentSelectChannelSmart());
            mCalendarWindow.setBackground(0);
            mCalendarWindow.isShowCloseView(true);
            mCalendarWindow.setDelegate(this);
        }


        boolean isSupportCommon = presenter.isSupportPlaybackByRecordType(channelNumber);
        // The landscape calendar never offers alarm subtypes.
        if (mCalendarHorWindow != null) { //横屏取消掉回放类型
            mCalendarHorWindow.setIsSupportAlarmSubType(false);
        }

        if (mTimeShaft != null && mPbmMidMenu != null) {
            // The popup is 50dp taller than this view.
            int timeLineWindowHeight = getHeight() + SizeUtils.dp2px(50);
            mCalendarWindow.setHeight(timeLineWindowHeight);
        }

        mCalendarWindow.setPopupGravity(Gravity.BOTTOM);
        mCalendarWindow.showPopupWindow();
        String date = mStrDate;
        Calendar calendar = DateTimeUtil.calendarFromString(date);
        mCalendarWindow.setSelectedDay(calendar);
        mCalendarWindow.setisSmartChannel(presenter.isCurrentSelectChannelSmart());

        if (isSupportCommon) {
            int searchTypeBySurfaceView = presenter.getRecordTypeBySurfaceView(getCurSelectedImageView());
            mCalendarWindow.setSelectSearchType(searchTypeBySurfaceView);
            mCalendarWindow.setSelectedRecodeType(searchTypeBySurfaceView);
            // AOV cloud channels use their own fixed record types. Other channels request their
            // supported alarm types from the presenter.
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
            // Without a current month, the method returns before record days are requested.
            if (currentMonth == null) return;
            showCalendar.setTime(currentMonth);
        } else {
            Date currentMonth = mCalendarHorWindow.getCurrentMonth();
            if (currentMonth == null) return;
            showCalendar.setTime(currentMonth);
        }

        // Calendar.MONTH is zero-based, so March is 2 and is sent as 3.
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), showCalendar.get(Calendar.YEAR), showCalendar.get(Calendar.MONTH) + 1, showCalendar.get(Calendar.DAY_OF_MONTH), presenter.getRecordTypeBySurfaceView(mVideoScreen.getCurSurfaceView()));
        // alarmTypes is applied as last stored in this field. It is skipped for AOV cloud
        // channels, which already got their own types.
        if (!presenter.isAovCloudRecordTypeSupport(channelNumber) && alarmTypes != null && !alarmTypes.isEmpty()) {
            mCalendarWindow.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));   //是否支持单独检索移动侦测
        }
    }


    private PBMMidMenu mPbmMidMenu;
    private void initMidMenu() {
        mPbmMidMenu = (PBMMidMenu) findViewById(R.id.pbm_mid_menu);
        mPbmMidMenu.setPBMMidMenuDelegate(this);
    }



        /**
     * 通道选择界面
     */
    private LinearLayout mLlChannelView;
    private CWChannelManager mChannelView;
    private void initChannelManager() {
        mLlChannelView  = (LinearLayout) findViewById(R.id.ll_channel_view);
        //初始化通道选择View
        mChannelView = (CWChannelManager) findViewById(R.id.channel_view);
        mChannelView.setDelegate(this);
        mChannelView.setIsplayBack(true);
    }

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

    @Override
    public void setMenuBtnState(boolean isSupport) {
        this.soundBtnEnable = isSupport;
        // The provider is looked up on each call and may be null, so every use is guarded.
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();

        if(realPlayProvider != null){
            realPlayProvider.setSoundEnable(realPlayView,this.soundBtnEnable);
            realPlayProvider.setPlayRateBtnEnable(realPlayView,isSupport);
        }
        mPbmMidMenu.setAllBtnEnable(this.soundBtnEnable);
        mPbmHorTopMenu.setAllBtnEnable(this.soundBtnEnable);
        mPbmHorRightMenu.setAllBtnEnable(this.soundBtnEnable);
        // During synchronized playback the forward and play-rate buttons stay disabled even when
        // the device supports them.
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

    @Override
    public void stopRealPlayAndAlarm() {
        int mIsPlayingWhat = getPlayWate();
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        // A value of 1 means playback is already the active mode. Only the stream-type button is
        // re-enabled, and real play and alarm play are left alone.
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
            // Playback is marked as the active mode only after real play and alarm play have been
            // stopped.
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

    @Override
    public void setForwardBtnEnable(boolean canForward) {
        // Synchronized playback overrides the caller, so forward is always disabled while it runs.
        if (presenter != null && presenter.isSyncPlayIng()) {
            canForward = false;
        }
        mPbmMidMenu.setForwardBtnEnable(canForward);
        mPbmHorTopMenu.setForwardBtnEnable(canForward);
        if(realPlayProvider != null){
            realPlayProvider.setPlayRateBtnEnable(realPlayView,canForward);
        }
    }

    private Calendar getDefaultStartTime() {
        Calendar calendar = Calendar.getInstance();
        // The default start is one hour before now. add() rolls across midnight, so 00:30 becomes
        // 23:30 on the previous day.
        calendar.add(Calendar.HOUR, -1);
        return calendar;
    }

}
