package com.dradatro.newplayback.view;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.dradatro.utils.AlarmTypeUtil;
import com.dradatro.utils.PMLocalConfigUtil;
import com.dradatro.utils.WonderfulMomentsH5Util;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Playback screen that ties the video screen, menus and timeline to the presenter by implementing
 * their delegates.
 */
public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackNewView,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate,
        CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener,
        PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private ArrayList<Integer> alarmTypes;

    private PBMNewPlaybackPresenter presenter;

    private PlayBackTimeLineView playBackTimeLineView;

    private Calendar currentCalendar = Calendar.getInstance();

    private String currentTimeZone;

    /**
     * 0 is device storage and 1 is cloud storage; any value other than 1 is handled as device
     * playback.
     */
    private int mCurrentStorageType = 0;

    private VideoScreen mVideoScreen;

    private int channelNumber;

    private String mHostId;
    private boolean isSupportAISearch;
    private boolean isSupportFaceSearch;
    private boolean isSupportHumanBodySearch;
    private boolean isSupportCarSearch;
    private final int AI_SEARCH_FILTER = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        registerScreenChange();
    }

    /**
     * Routes timeline events to the presenter and the timeline view. Most handlers return without
     * action while the presenter or video screen is null.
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
                // Calendar.add changes the caller's object too, so the timeline's calendar ends up
                // one second past the tapped card, not just the value passed to the presenter.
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
            presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), y, m, d);
        }

        @Override
        public void touchMoveLine(Calendar calendar) {
            if (calendar == null) {
                BCLLog.e("calendar == null");
                return;
            }
            if (presenter != null) {
                // Stops the presenter's update timer while the line is dragged; touchEndTimeLine
                // reports the final position.
                presenter.cancelUpdateTimer();
            }
            // Copies the instant and zone into a new Calendar so the time-zone lookup cannot
            // change the caller's object; the zone is set after the millis so the instant stays
            // the same.
            Calendar timeInMillisCalendar = Calendar.getInstance();
            timeInMillisCalendar.setTimeInMillis(calendar.getTimeInMillis());
            timeInMillisCalendar.setTimeZone(calendar.getTimeZone());
            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, timeInMillisCalendar, true);
            if (null != timeZoneDayLightBean) {
                String tmpCurrentTimeZone = timeZoneDayLightBean.getTimeZone();
                // Only a change of zone updates the calendar and redraws the timeline. Dragging
                // within one zone leaves both untouched, because currentTimeZone caches the last
                // zone.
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
            // Device storage (0) is refused while the device is shut down. mCurrentStorageType and
            // the timeline header then keep the previous type.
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
                // Zoom is closed before the playback type changes, in both the cloud and device
                // branches.
                mVideoScreen.closeZoom();
                presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());
                boolean supportRecordType = presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.topViewSetSupportRecordType(supportRecordType);
                    playBackTimeLineView.setAISearchViewShow(false);
                }
            } else {
                mob("playback_onclick_device_playback");
                mVideoScreen.closeZoom();
                presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue());
                initRecordTypeVisible();
                if (playBackTimeLineView != null) {
                    // Shown only when AI search is on and at least one of face, human body or car
                    // search is on. For example, AI on with only car search on shows it, and AI on
                    // with all three off hides it.
                    playBackTimeLineView.setAISearchViewShow(!(!isSupportAISearch || (!isSupportFaceSearch && !isSupportHumanBodySearch && !isSupportCarSearch)));
                }
            }
        }

        @Override
        public void setRecordType(int recordType) {
            if (presenter != null) {
                presenter.setRecordType(mVideoScreen.getCurSurfaceView(), recordType, playBackTimeLineView.getCurrentData());
            }
        }

        @Override
        public int getSelectRecordType() {
            // Returns 0 when the current channel does not support playback by record type.
            if (presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView())) {
                return presenter.getRecordTypeBySurfaceView(getCurSelectedImageView());
            }
            return 0;
        }

        @Override
        public void noDataClick(int noDataType) {
            // Types 1, 3 and 5 lead to buying cloud storage, and type 2 to formatting the SD card.
            // Other types are ignored.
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
            // The button is marked selected before the presenter starts one-day fast playback.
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
            // The purchase-state service is looked up through ARouter. When it is missing, the
            // channel counts as not having bought cloud storage.
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            if (cloudBuyStateProvider != null) {
                isCurrentBuyCloudAndUsing = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(host, presenter.getCurSelectedChannelNum(getCurSelectedImageView()));
            }
            // 购买了云录像，或者有视频文件
            boolean isShowDayFast = isCurrentBuyCloudAndUsing || (getTimeLineFileList() != null && !getTimeLineFileList().isEmpty());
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
            int channelNo = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
            // A channel number of 0 or below from the presenter falls back to the activity's
            // channelNumber.
            if (channelNo <= 0) {
                channelNo = channelNumber;
            }
            Calendar calendar = getCurrentCalendar();
            // Seconds since the epoch, with the current time as the default when there is no
            // timeline calendar. For example, 90,500 ms becomes 90 s.
            long utc = System.currentTimeMillis() / 1000;
            if (calendar != null) {
                utc = calendar.getTimeInMillis() / 1000;
            }
            boolean isJumpWonderfulMoments = WonderfulMomentsH5Util.openWonderfulMoments(context, mHostId, channelNo, utc);
            // Playback is paused only when the Wonderful Moments page was actually opened.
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
            // Unlike one-day fast play, this needs both a purchased and active AI event service
            // and a non-empty file list. Either one alone keeps the entry hidden.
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
            PMLocalConfigUtil.setTimeLineShowType(PBMNewPlaybackActivity.this, type);
        }
    };

    PlayBackTimeLineView.RecordTypePopupDelegate recordTypePopupDelegate = new PlayBackTimeLineView.RecordTypePopupDelegate() {
        @Override
        public void showRecordTypePopup() {
            if (presenter == null) {
                return;
            }
            if (mVideoScreen == null) {
                return;
            }
            // AOV cloud channels use their own record-type list. Returning here skips the cached
            // alarm types and the presenter request below.
            if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.setCloudAovRecordTypes();
                }
                return;
            }

            if (playBackTimeLineView != null) {
                // Shows the alarm types already known first. The presenter is then asked for the
                // current list only when the channel supports playback by record type.
                if (alarmTypes != null && !alarmTypes.isEmpty()) {
                    playBackTimeLineView.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
                }
            }
            if (presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView())) {
                presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
            }
        }
    };

    boolean hideChannelsViewByConfigChange = false;
}
