package com.dradatro.playbacktab.profession.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.newplayback.view.PBMVerChannelListView;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dradatro.utils.AlarmTypeUtil;
import com.dradatro.utils.PMLocalConfigUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Playback tab view for professional mode. Timelines and seek bars exist as a vertical and a
 * horizontal pair, and most updates are applied to both.
 */
public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout implements PlaybackProfessionContract.PlaybackNewTabView, PBMMidMenu.PBMMidMenuDelegate,
        PMFisheyeViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener
        , ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMStreamTypeView.RPMStreamTypeDelegate, CWChannelManagerDelegate, PBMPlayRateUIHost {
    private View realPlayView;

    View timeLineleftEmptyView;

    private PBMMidMenu mPbmMidMenu;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PlayBackTimeLineView playBackTimeLineView;
    private PlayBackTimeLineView playBackHorTimeLineView;
    private List<TimeLineFileBean> lineFileBeans;

    public RelativeLayout horMenusLayout;

    private SeekBar playBackTimeSeekbar;
    private SeekBar horPlayBackTimeSeekbar;

    private PBMHorRouteView mPbmHorRouteView;
    private PBMVerChannelListView mPbmVerChannelView;

    private boolean mHorMenuIsHidden;

    private VideoScreen mVideoScreen;
    private PBMNewPlaybackTabPresenter presenter;
    private String mHostId;
    private int channelNumber;
    private Context mContext;

    private static String TIME_FORMAT = "HH:mm:ss";
    private StringTextView tvHorSeekbarEndtime;
    private StringTextView tvHorSeekbarCurtime;

    private ArrayList<Integer> alarmTypes;

    private boolean isPlayBackComplete;
    /**
     * When true, playback-driven progress, time label updates and menu hiding are suppressed.
     */
    private boolean isSeekBarTouch;

    @Override
    public void setFastDaySeekBarTotalLength(long currentTimeMillis, long totalTimeMillis, long past) {
        // A new total length means a new playback span, so any earlier completion state is cleared
        // here.
        isPlayBackComplete = false;

        // Seek bar units are seconds, so past is in milliseconds: 90000 ms gives a max of 90. The
        // cast applies to past before the division.
        int total = (int)past/1000;
        if (null != playBackTimeSeekbar){
            playBackTimeSeekbar.setMax(total);
        }

        if (null != horPlayBackTimeSeekbar){
            horPlayBackTimeSeekbar.setMax(total);
            // The time labels are only refreshed when the horizontal seek bar exists, and they
            // must exist whenever it does.
            tvHorSeekbarEndtime.setText(TimeUtils.millis2String(totalTimeMillis, TIME_FORMAT));
            tvHorSeekbarCurtime.setText(TimeUtils.millis2String(currentTimeMillis, TIME_FORMAT));
        }
    }

    @Override
    public void setCurSeekBarValue(int value) {
        // While the user is dragging, playback-driven progress would fight the thumb, so updates
        // are ignored until the touch ends.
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
        // Grid selection only applies when getPlayWate() returns 1; any other value logs and
        // leaves both timelines untouched.
        if (getPlayWate() != 1) {
            BCLLog.e("setSelectdGridFile getPlayWate() != RealPlayProvider.PLAYING_WHAT_PLAYBACK");
            return;
        }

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
        // The vertical timeline is preferred; the horizontal one is used only when the vertical is
        // absent. Returns null when neither exists.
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
        return lineFileBeans;
    }

    @Override
    public void updatePlayComplete(VideoSufaceView sufaceView) {
        // If either timeline shows the card view, the per-group message is used; otherwise the
        // whole playback is reported as over.
        if (null != playBackTimeLineView && playBackTimeLineView.isTimeLineShowCardView()){
            setPlayState(sufaceView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_GROUP_COMPLET.getValue(), BCLStringUtils.getString(R.string.pbm_current_group_play_over));
        }else if(null != playBackHorTimeLineView && playBackHorTimeLineView.isTimeLineShowCardView()){
            setPlayState(sufaceView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_GROUP_COMPLET.getValue(), BCLStringUtils.getString(R.string.pbm_current_group_play_over));
        }else{
            setPlayState(sufaceView, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ALL_COMPLET.getValue(), BCLStringUtils.getString(R.string.pbm_play_over));
        }

        // The seek bar is hidden and the grid selection cleared only when the finished surface is
        // the currently selected one. Completion on other panes only updates their state text.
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

        if (isSeekBarTouch){
            return;
        }

        // cal must not be null. The label is frozen while the user drags so it matches the thumb.
        tvHorSeekbarCurtime.setText(TimeUtils.millis2String(cal.getTimeInMillis(), TIME_FORMAT));
    }

    @Override
    public boolean isBtnIsPlaying() {
        // Reports not playing when the mid menu is missing.
        return null != mPbmMidMenu ? mPbmMidMenu.isPlaying() : false;
    }

    @Override
    public Activity getActivity() {
        // Returns the top activity of the app stack, which need not be the one hosting this view.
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
        // No null checks: both timelines and the top menu must already be initialized before this
        // is called.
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
        return mVideoScreen.getVideoPanel(orientation, number);
    }

    @Override
    public void supportTimeZone(boolean supportSummerTime, boolean isCloudExpired, boolean shouldSetScreenCount) {
        if (null == presenter){
            BCLLog.e("presenter == null");
            return;
        }

        // With summer time, presenter setup waits for the time-zone info callback. Both branches
        // run the same four steps in the same order and must stay in step.
        if (supportSummerTime){
            TimeZomeUtil.getSummerTimeInfo(mContext, mHostId, new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                @Override
                public void onComplete() {
                    // initWithDeviceId must come first, because the later calls query the
                    // presenter about the current surface.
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

    /**
     * Pushes record-type support for the current surface to both timelines, and requests alarm
     * types only where they are expected.
     */
    private void initRecordTypeVisible() {
        if (null == presenter){
            BCLLog.e("presenter == null");
            return;
        }

        if (null == mVideoScreen){
            BCLLog.e("mVideoScreen == null");
            return;
        }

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
        // While the left empty view is visible, the horizontal timeline is open and the menus keep
        // their state; the same applies during a seek bar drag.
        if (timeLineleftEmptyView.getVisibility() == VISIBLE) {
            return;
        }

        if (isSeekBarTouch){
            return;
        }

        mHorMenuIsHidden = hidden;

        if (null != horMenusLayout){
            horMenusLayout.setVisibility(hidden? GONE : VISIBLE);
        }

        // The cloud alarm hint popup is anchored to the horizontal timeline and would otherwise
        // stay over the video after the menus hide.
        if(hidden && null != playBackHorTimeLineView){
            playBackHorTimeLineView.dismissCloudAlarmHintPopup();
        }

        if(null == presenter){
            BCLLog.e("presenter == null");
            return;
        }

        // Showing the menus schedules a delayed auto-hide, and hiding them cancels any pending
        // one, so a stale timer cannot hide freshly shown menus.
        if(!hidden){
            presenter.hideHorMenusDelay();
        }else{
            presenter.removeMessage();
        }
    }

    @Override
    public int getCurOration() {
        return mVideoScreen.getCurPage();
    }

    public void hideVerMenus(boolean hidden) {
        mPbmMidMenu.setVisibility(hidden ? GONE : VISIBLE);
        setChannelVisibility(hidden);
    }

    /**
     * The completion flag is reset so a re-attached view does not start in the completed state.
     */
    protected void onDetach() {
        isPlayBackComplete = false;

        if (null != presenter) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClickBack() {
        // The provider is looked up by route path. If none is registered, the back click does
        // nothing.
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
        // Same preference as above; falls back to the current time when no timeline exists.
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
        this.alarmTypes = alarmTypes;

        boolean isSupportAovCloud = false;

        // AOV cloud support decides the source of record types. Those devices get the fixed cloud
        // set, and the others get the alarm types just received. Both timelines always receive the
        // same choice.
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
        mPbmMidMenu.setDownloadBtnEnable(true);
    }

    private void initTimeLineView() {
        timeLineleftEmptyView = findViewById(R.id.v_hor_left_empty);
        // Repeated taps are dropped so the timeline is not hidden twice.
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
        // Posted so it runs after layout, when heights are measured. With a video screen the popup
        // takes the space below it, for example 2000 - 600 - 12 (4 dp at density 3) = 1388 px.
        // Without one it falls back to the timeline plus mid menu height.
        playBackTimeLineView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeightReal2 = playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight();
                int sceenHeight = mVideoScreen != null ?
                        ScreenUtils.getScreenHeight(mContext) - mVideoScreen.getHeight() - DensityUtil.dip2px(mContext,4.0F)
                        :
                        screenHeightReal2;
                playBackTimeLineView.setCardItemsPopupHeight(sceenHeight);
            }
        });


        // The horizontal timeline is built in code, not inflated, and starts hidden. It mirrors
        // the vertical one's delegates, date and mode but uses the horizontal style.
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
                // In landscape the card popup may use the full screen height.
                playBackHorTimeLineView.setCardItemsPopupHeight(ScreenUtils.getScreenHeight(mContext));
            }
        });
        playBackHorTimeLineView.setBackgroundColor(ColorUtils.getColor(R.color.pbm_hor_time_line_bg));
        playBackTimeLineView.setBackgroundColor(Color.parseColor("#F6F7FB"));
        // A show type of 0 is reported as the time line style; any other value is reported as
        // grid.
        String styleName = PMLocalConfigUtil.getTimeLineShowType(mContext) == 0 ? "current new playback is time line" : "current new playback is grid";
        StatisticManager.getInstance().onEvent(mContext, "playback_timelineStyle", styleName);
    }

    private void initHorRightMenu() {
        mPbmHorRightMenu = new PBMHorRightMenu(mContext);
        mPbmHorRightMenu.setPlayBackView(true);
        mPbmHorRightMenu.setPBMHorRightMenuDelegate(this);
    }

    private void initHorTopMenu() {
        mPbmHorTopMenu = new PBMHorTopMenu(mContext);
        mPbmHorTopMenu.setPBMHorTopMenuDelegate(this);

        mPbmHorTopMenu.setSplitBtnState(1);
        mPbmHorTopMenu.setBackShow(false);
        initPlayRateHelper();
    }
}
