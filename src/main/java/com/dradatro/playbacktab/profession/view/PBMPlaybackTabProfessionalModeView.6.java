package com.dradatro.playbacktab.profession.view;

import android.app.Activity;
import android.content.Context;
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
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.ixmeDex.provider.AlarmTabProvider;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专业模式回放
 */
public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout implements PlaybackProfessionContract.PlaybackNewTabView,
        PBMMidMenu.PBMMidMenuDelegate,PMFisheyeViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener,
        PBMStreamTypeView.RPMStreamTypeDelegate, CWChannelManagerDelegate, PBMPlayRateUIHost{

    private Context mContext;
    private String mHostId;
    private int channelNumber;
    private PBMNewPlaybackTabPresenter presenter;

    private Map<Integer, List<TDHardPlayFile>> lastHardPlayFilesMap = new HashMap<>();//<通道号,上一次文件>

    private boolean isStartPlayBack;//是否开启时光轴数据加载
    private Channel channel;
    private Host host;
    private PlayBackTimeLineView playBackTimeLineView;
    private PlayBackTimeLineView playBackHorTimeLineView;
    private List<TimeLineFileBean> lineFileBeans;
    private Calendar lastCalendar;
    private ConstraintLayout clPlaybackContent;//回放界面内容布局
    private ConstraintLayout clNoPlaybackPermission;//对通道无此回放权限布局
    private VideoScreen mVideoScreen;
    private View realPlayView;
    private RealPlayProvider realPlayProvider;
    private View alarmTabView;
    private PBMMidMenu mPbmMidMenu;
    private PBMHorRightMenu mPbmHorRightMenu;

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
            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
            checkAuthParam.setAuMAuthType(2);
            checkAuthParam.setiChannelNo(channel.getiNum());
            checkAuthParam.setStrHostId(host.getStrId());
            AuMAuthProvider authProvider = (AuMAuthProvider)
                    ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            // The permission check runs only when both host and channel are given. A missing auth
            // provider leaves checkResult null, which counts as allowed; only an explicit isCan()
            // of false hides the playback content.
            CheckResult checkResult = null;
            if (authProvider != null) {
                checkResult = authProvider.checkAuthWithParam(checkAuthParam, mContext);
            }
            if (checkResult != null && !checkResult.isCan()) {
                clNoPlaybackPermission.setVisibility(View.VISIBLE);
                clPlaybackContent.setVisibility(View.GONE);
                return;
            }
        }
        clNoPlaybackPermission.setVisibility(View.GONE);
        clPlaybackContent.setVisibility(View.VISIBLE);

        // The map is keyed by channel number only, so the string id comparison is what ties a
        // cached list to this exact channel. A different id, an empty cache or no current channel
        // always triggers a fresh fetch.
        if (this.channel != null && channel != null) {
            List<TDHardPlayFile> list = lastHardPlayFilesMap.get(channel.getiNum());
            if (channel.getStrId().equals(this.channel.getStrId()) && list != null && !list.isEmpty()) {
                // When getPlayWate() returns 1, a cached list is neither redrawn nor refetched.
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
        // Both early returns happen before caching, so nothing is stored in lastHardPlayFilesMap
        // or lastCalendar when the presenter or either time line is missing.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (playBackTimeLineView == null || playBackHorTimeLineView == null) {
            return;
        }

        // The list is cached under the held channel field, not under a channel passed to
        // updateTimeLineData, so the field must already point at the channel these files belong
        // to.
        if (channel != null) {
            lastHardPlayFilesMap.put(channel.getiNum(), hardPlayFiles);
        }
        this.lastCalendar = lastCalendar;

        Calendar playBackTimeZone = presenter.getPlayBackTimeZone(lastCalendar);

        // This never yields null: null or empty input gives an empty list, so the time lines
        // always receive a list.
        lineFileBeans = hardFileToTimeLineFile(hardPlayFiles, playBackTimeZone);

        if(hardPlayFiles != null && !hardPlayFiles.isEmpty()){
            if (playBackTimeLineView != null) {
                playBackTimeLineView.parseRecords(lineFileBeans, playBackTimeZone);
            }

            if (playBackHorTimeLineView != null) {
                playBackHorTimeLineView.parseRecords(lineFileBeans, playBackTimeZone);
            }
        } else {
            if (playBackTimeLineView != null) {
                //无录像的时光轴UI页面没有精彩录像/全天摘要等UI显示,需要在这里设置
                playBackTimeLineView.setDayFastView(false);
                playBackTimeLineView.setWonderfulMomentsView(false);
            }

            // With no files, the presenter decides the empty-state UI when a zone calendar exists.
            // Otherwise both time lines are reset to status 0 and get the empty list with a null
            // calendar.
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
            playBackTimeLineView.clean();
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.clean();
        }
    }

    @Override
    public void reloadUiStorageUnSupported() {
        if (playBackTimeLineView != null) {
            playBackTimeLineView.reloadUiStatus(6);
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.reloadUiStatus(6);
        }
    }

    @Override
    public void reloadUiStatus(List<TimeLineFileBean> list, Calendar lastCalendar, int storageType, int currentUiStatus) {
        if (presenter == null) return;
        Channel selectedChannel = presenter.getCurSelectedChannel();
        if (selectedChannel == null) return;
        //当前显示的UI所处于的存储类型和用户所选存储类型不一致时不更新
        if (storageType != selectedChannel.getStorageType()) return;

        // The purchase hint needs all of these: cloud playback storage, status 0, a calendar on
        // today's date, a known host, and a host that is not shared.
        boolean showCloudPurchasedHint = storageType == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue() &&
                currentUiStatus == 0 &&
                isCalendarToday(lastCalendar) && host != null && !host.isShare();
        //网络视频服务器不显示云存储购买提示
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            showCloudPurchasedHint = false;
        }

        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance()
                .build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        // This stays false when the provider or the host is missing, so the views then treat the
        // channel as not purchased.
        boolean channelCloudPurchased = false;
        if (cloudBuyStateProvider != null && host != null) {
            channelCloudPurchased = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(host, selectedChannel.getiNum());
        }

        boolean deviceSupportCloud = PayCloudUtils.isDeviceSupportCloud(host);
        // Both time lines receive the same calls in the same order: cloud flags, status, hint,
        // then records. Keep the two blocks in step when changing either one.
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
        // This compares year, month and day fields. Each calendar is read in its own time zone and
        // "today" uses the default zone, so no millisecond range is used.
        Calendar today = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 跳转到报警设置页面
     */
    private void navigateToAlarmSetting() {

        // The alarm provider and its callback both take an Activity, so any other Context stops
        // here.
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
        // Only a device reported online by the easy SDK can be configured. Otherwise the user gets
        // a toast and nothing opens.
        if (device == null || device.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            ToastUtils.showShort(R.string.pbm_device_not_online);
            return;
        }

        // With no channel selected, channel 1 is used.
        int channelNum = channel != null ? channel.getiNum() : 1;


        //适配p2pv2和p2pv3
        OnlySupportOneAlarmProvider onlySupportOneAlarmProvider;
        // A P2PPRO connection type picks the p2pv3 provider route; every other type uses the other
        // route.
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
        // The provider variable is assigned in two branches, so it is not effectively final. This
        // final copy is what the anonymous callback can capture.
        OnlySupportOneAlarmProvider finalAlarmEnableProvider = onlySupportOneAlarmProvider;
        onlySupportOneAlarmProvider.isOnlySupportOneAlarm(activity, host, channelNum, new IsOnlySupportOneAlarm() {
            @Override
            public void getIsOnlySupportOneAlarm(boolean isOnlySupportOneAlarm, boolean isSupportDefenceScheduleSettings, AlarmEnable alarmEnable) {
                // Only the single-alarm case uses the provider's own page. The other case always
                // opens the p2pv3 channel alarm and message page, whatever the connection type.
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
        if (hardPlayFiles == null || hardPlayFiles.size() == 0) return fileBeanList;
        for (TDHardPlayFile file : hardPlayFiles) {
            // Every file must have non-null start and stop calendars. The presenter must be
            // non-null too, which updateTimeShaft checks before calling here.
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

            // Record types 2, 0 and 4 each have their own color. Any other type picks its color
            // from whether the alarm subtype is non-zero.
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
        // This sorts by end time, latest first. For example, files ending at 12:00 and 10:00 come
        // out in that order. Collections.sort is stable, so equal end times keep their input
        // order.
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

        // Play state is applied only when getPlayWate() returns 1. In any other mode the call is
        // ignored.
        if (getPlayWate() == 1) {
            if (mVideoScreen != null) {
                mVideoScreen.setPlayStatus(videoSufaceView, play, ip);
            }
            //当前选中窗口的播放状态决定菜单按钮是否可用
            VideoSufaceView curSelectedImageView = getCurSelectedImageView();
            // Only the selected window drives the menu buttons. Windows are matched by view id,
            // play value 2 enables the buttons, and any other value disables them.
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
        // A null surface gives -1. mVideoScreen must already be set, because it is not
        // null-checked here.
        if(videoSufaceView == null)return -1;
        return mVideoScreen.getPlayStatus(videoSufaceView);
    }

    @Override
    public void showToast(String str) {
        ToastUtils.showShort(str);
    }

    @Override
    public void showPlayBtn() {
        // Both menus must be non-null here, and the same holds for showPlayPausBtn and
        // setVideoPlayState.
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
        if (playBackTimeLineView != null) {
            playBackTimeLineView.updateTime(calendar);
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.updateTime(calendar);
        }
    }

    @Override
    public void showCatchPictureView(String channelId, String str, String picDate, String time) {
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
        mPbmMidMenu.setPlayPauseBtnState(isPlaying);
        mPbmHorRightMenu.setPlayPauseBtnState(isPlaying);
        // The menus still show the real play state, but during sync playback the rate button is
        // always disabled.
        if (presenter != null && presenter.isSyncPlayIng()) {
            isPlaying = false;//同步播放中不启用播放速率按钮
        }
        // This uses the realPlayProvider field, while the capture methods look the provider up
        // through ARouter on each call.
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
        List<Integer> playBackSelectMonthBeans = new ArrayList<>();
        // On null input the time lines are left untouched, so any earlier day marks stay visible.
        if (recordDaysInfo == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:recordDaysInfo == null");
            return;
        }
        int[] dayList = recordDaysInfo.dayList;
        if (dayList == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:dayList:null");
            return;
        }
        // Indexes whose value is exactly 1 are collected as zero-based positions. For example,
        // {0,1,1} gives [1,2]. Any other value is skipped.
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
            // The player is looked up by the stored host id and channel number. This returns null
            // when the provider is missing.
            return realPlayProvider.getCurrentPlayer(realPlayView, mHostId, channelNumber);
        }
        return null;
    }

    @Override
    public void stopRealPlayAndAlarm() {
        // When getPlayWate() returns 1, only the stream type button is re-enabled and nothing is
        // stopped.
        if (getPlayWate() == 1) {
            if (realPlayProvider != null) {
                realPlayProvider.setStreamTypeBtnEnable(realPlayView,true);
            }
        }else {
            if (realPlayProvider != null) {
                // Real play and alarm play are stopped before the device receiver is registered
                // again and the play state is reset.
                realPlayProvider.stopNewRealPlay(realPlayView, false);
            }
            AlarmTabProvider alarmTabProvider = (AlarmTabProvider)
                    ARouter.getInstance().build("/ixmedex/service/AlarmServiceImpl").navigation();
            // Alarm play is stopped only when both the provider and the alarm tab view exist.
            if (alarmTabProvider != null && alarmTabView!=null) {
                alarmTabProvider.stopAlarmPlay(alarmTabView);
            }
            if (realPlayProvider != null) {
                realPlayProvider.setIsPlayingWhat(realPlayView,1);
                realPlayProvider.setStreamTypeBtnEnable(realPlayView,true);
            }
            if (presenter != null) {
                presenter.registerDeviceReceiver();
                // The play state reset needs the video screen, because it uses the current screen
                // count.
                if (mVideoScreen != null) {
                    presenter.setPlayStateToUserDefault(channelNumber, getScreenCount());
                }
            }
        }

    }
}
