package com.dradatro.playbacktab.profession.view;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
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
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dradatro.utils.PMLocalConfigUtil;
import com.dradatro.utils.WonderfulMomentsH5Util;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 专业回放界面
 */

public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout implements PlaybackProfessionContract.PlaybackNewTabView, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMStreamTypeView.RPMStreamTypeDelegate, CWChannelManagerDelegate, PBMPlayRateUIHost {

    private boolean mIsLANDSCAPE;

    private String mHostId;

    private Calendar currentCalendar = Calendar.getInstance();
    private String currentTimeZone;
    private int channelNumber;

    private PlayBackTimeLineView playBackTimeLineView;
    private PlayBackTimeLineView playBackHorTimeLineView;

    private PBMNewPlaybackTabPresenter presenter;

    private Context mContext;

    private VideoScreen mVideoScreen;

    /**
     * Bridges both timelines to the presenter. playBackTimeLineView and playBackHorTimeLineView
     * raise the same callbacks, and most handlers ignore the call while presenter is null.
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
            // Asks for the days that have recordings in the shown month, for the channel of the
            // current surface.
            presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), year, month, day);
        }

        @Override
        public void onClickLastDay(Calendar c) {
            // Day buttons and date submission pass true as the second flag; only the end of a drag
            // passes false.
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
            // Stops the periodic position update so it does not move the line while it is being
            // dragged.
            if (presenter != null) {
                presenter.cancelUpdateTimer();
            }

            // Works on a copy so the daylight-saving lookup cannot change the dragged calendar.
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.setTimeInMillis(calendar.getTimeInMillis());
            newCalendar.setTimeZone(calendar.getTimeZone());

            //适配夏令时，判断夏令时
            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, newCalendar, true);
            if (timeZoneDayLightBean == null) {
                return;
            }
            String timezone = timeZoneDayLightBean.getTimeZone();
            // Only when the zone differs from the last one applied is the calendar re-zoned and
            // both timelines redrawn, for example when a drag crosses a daylight-saving change.
            // currentTimeZone caches that last zone.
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
                // Moves the caller's calendar forward one second before playing the card's file.
                // The order is: stop live play and alarm, clear the one-day fast state, then play.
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
            // A switch to type 0 is refused with a toast while the device is shut down; other
            // types skip this check.
            if (type == 0) {
                //设备关机了，无法做存储转换
                boolean isDeviceShutDown = presenter.deviceIsShutDown(mVideoScreen.getCurSurfaceView());
                if (isDeviceShutDown) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
                    return;
                }
            }

            // Live play and alarm are stopped first only when getPlayWate() returns 1.
            if (getPlayWate() == 1) {
                stopRealPlayAndAlarm();
            }

            if (playBackTimeLineView != null) {
                playBackTimeLineView.topViewSetStorageType(type);
            }

            if (playBackHorTimeLineView != null) {
                playBackHorTimeLineView.topViewSetStorageType(type);
            }

            // The one-day fast and wonderful moments buttons are kept only for type 1 and hidden
            // for every other type.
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

            // Type 1 selects cloud playback and any other value selects device playback. Both
            // branches close zoom before changing the playback type.
            if (type == 1) {
                mob("playback_onclick_cloud_playback");
                mVideoScreen.closeZoom();
                presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());
                // Cloud mode lets the timelines show a record type filter only if the presenter
                // reports AOV cloud record type support.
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
            // Only one timeline is updated, chosen by orientation, but the type is always saved to
            // local config.
            if (mIsLANDSCAPE) {
                if (playBackTimeLineView != null) {
                    playBackTimeLineView.updateTopMode(type);
                }
            } else {
                if (playBackHorTimeLineView != null) {
                    playBackHorTimeLineView.updateTopMode(type);
                }
            }
            PMLocalConfigUtil.setTimeLineShowType(mContext, type);
        }

        @Override
        public void refreshHeader(Calendar calendar) {
            if (presenter != null) {
                // true refreshes from the top; loadMoreData passes false to append.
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
            if (presenter == null) {
                return false;
            }
            return presenter.isCurrentSelectChannelSmart();
        }

        @Override
        public int getSelectRecordType() {
            boolean isSupport = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
            if (isSupport) {
                return presenter.getRecordTypeBySurfaceView(getCurSelectedImageView());
            }
            // 0 is returned when the channel does not support playback by record type.
            return 0;
        }

        @Override
        public void noDataClick(int status) {
            // Statuses 1, 3 and 5 open cloud storage purchase, and 2 opens SD card format. Any
            // other status does nothing.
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

        // Highlights the card of the file that is playing now, using its start and stop time
        // strings.
        @Override
        public void isSelectedGridFile() {
            if (presenter != null) {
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
            mm_onClickChannelListBtn();
        }

        @Override
        public void channelItemClick(int channelNumber) {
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

            // The fast state is set on the vertical timeline only, before live play stops and the
            // fast playback starts.
            playBackTimeLineView.setOneDayFastSelectState(true);

            stopRealPlayAndAlarm();
            presenter.startDayFastPlayBack(getCurSelectedImageView());
        }

        // The button shows only when a host id is set and the host connects through P2PPRO. Also
        // needed is either cloud storage bought and in use for the channel, or a non-empty
        // timeline file list. After that, isShow decides.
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

            // A missing host or any connection type other than P2PPRO hides the button.
            Host currentHost = TDDataSDK.getInstance().getHostById(mHostId);
            if (currentHost == null || currentHost.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()){
                playBackTimeLineView.setDayFastView(false);
                return;
            }

            //查看是否包年包月且是否使用
            boolean isBuyAndUse = false;
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            if (cloudBuyStateProvider != null){
                isBuyAndUse = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(currentHost, presenter.getCurSelectedChannelNum(getCurSelectedImageView()));
            }

            // With cloud storage in use, an empty file list does not hide the button.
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

            // A selected channel number of 0 or less falls back to the view's channelNumber field.
            int channelNumber = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
            if (channelNumber <= 0) {
                channelNumber = PBMPlaybackTabProfessionalModeView.this.channelNumber;
            }

            Calendar calendar = getCurrentCalendar();
            // Uses the current time when no timeline time is available.
            long time = System.currentTimeMillis();
            if (calendar != null){
                time = calendar.getTimeInMillis();
            }
            //精彩画面秒
            time = time / 1000;
            boolean isSuccess = WonderfulMomentsH5Util.openWonderfulMoments(mContext, mHostId, channelNumber, time);

            // Playback is paused only if the page actually opened.
            if (isSuccess) {
                manualPause();
            }
        }

        // This is stricter than the one-day fast rule: the AI event service must be bought and in
        // use for the channel, and the file list must also be non-empty.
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

}
