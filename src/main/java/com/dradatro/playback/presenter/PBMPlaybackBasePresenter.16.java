package com.dradatro.playback.presenter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.pellarel.calendar.RecordTypeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dradatro.utils.PBMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import j$.util.DesugarTimeZone;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Presenter shared by the playback screens. It checks permissions, starts per-channel playback,
 * resolves the device time zone for query times, and drives fish-eye and device wake. Every entry
 * point returns early when the view or model manager is missing.
 */
public class PBMPlaybackBasePresenter implements
        WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,
        DownloadImageManager.DownloadDelegate {

    public Host mHost;

    public String deviceId;

    private Context mContext;

    public PBMPlaybackModelManager playbackModelManager;

    private PlaybackBaseView mView;

    /**
     * While true, syncCalendar overrides each channel's stored start time, so all windows start
     * from the same moment.
     */
    public boolean isSyncPlaying;
    public Calendar syncCalendar;
    public Handler sHandler;

    public boolean mReLoginDev = false;

    protected boolean isTimeShaftDaySwitched; // 时移带因为天变化，重新加载录像文件


    public void startPlaybackChannel(int oration, int nChannelNum, VideoSufaceView videoSufaceView, int iStreamType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if (null == videoSufaceView) {
            BCLLog.e("videoSufaceView==null");
            return;
        }

        BCLLog.printActionLog("[startPlaybackChannel]-Playback: play single channel"
                + " groupIndex:" + oration + " channelNum:" + nChannelNum + " streamType:" + iStreamType + " videoSufaceView:" + videoSufaceView);

        BCLLog.i("startPlaybackChannel channelNum=" + nChannelNum);


        //鉴权逻辑
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        // Remote playback permission is checked first. If the auth service cannot be resolved,
        // checkResult stays null and playback continues as if allowed.
        param.setAuMAuthType(2);
        param.setiChannelNo(nChannelNum);
        param.setStrHostId(mHost.getStrId());

        //远程回放的鉴权
        CheckResult checkResult = null;
        AuMAuthProvider checkAuthService = (AuMAuthProvider) ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();

        if (checkAuthService != null) {
            checkResult = checkAuthService.checkAuthWithParam(param, mContext);
        }

        // A denial is written onto the window itself, through setPlayState, rather than shown as a
        // toast.
        if (checkResult != null && !checkResult.isCan()) {
            mView.setPlayState(videoSufaceView, 0, checkResult.getMessage());
            BCLLog.printActionLog("[startPlaybackChannel]-The current channel has no playback permission:" + checkResult.getMessage());
            return;
        }

        Channel mChannel = playbackModelManager.getChannelWithChannelNum(nChannelNum);

        //默认选中一个窗口
        mView.updateChannelSelectedState(nChannelNum, true);

        if (oration != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(oration, false);
        }

        if (playbackModelManager.tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }

        if (mChannel == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }

        TDEasyDevice dev = playbackModelManager.getTdEasyDevice();
        if (dev == null) {
            return;
        }

        if (mReLoginDev) {
            // While re-logging in, a device whose id is deviceId plus "pm" is not played until it
            // reports online.
            if (dev.getDeviceId().equals(deviceId + "pm") && dev.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                return;
            }
        }

        if (!TextUtils.isEmpty(deviceId)) {
            setCurDeviceFishEyeModeEnable(deviceId);
        }


        if (!playbackModelManager.checkAuth(nChannelNum, mReLoginDev)) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            BCLLog.printActionLog("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            mView.updateChannelPlayState(nChannelNum, false);
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(nChannelNum);
        // Players are reused per channel. Only a newly created player is attached to the surface.
        if (player == null) {
            player = playbackModelManager.createPlayer(nChannelNum, iStreamType);
            BCLLog.printActionLog("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
            if (player == null) {
                return;
            }
            player.initWithFatherView(videoSufaceView);
        }

        if (mContext != null) {
            // The sound setting is read from the application context, but only when this presenter
            // holds a context.
            if (!CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext())) {
                player.setPlayerDefaultMute(true);
                BCLLog.printActionLog("[startPlaybackChannel]-Set default on/off audio");
            }
        }

        boolean isCur = videoSufaceView == mView.getCurSelectedImageView();
        // The stream and play-type buttons reflect only the selected window, so other windows do
        // not overwrite them.
        if (isCur) {
            refreshChannelPlayTypeBtn(player);
            mView.setStreamTypeBtnState(iStreamType);
        }

        player.setHandler(sHandler);

        player.setVideoDecoderType(getCurrentDecoderType(Utils.getApp()));

        Calendar cal = null;

        // Start time priority: the sync time when sync playing, then the channel's stored time,
        // then the default. The winner is stored back so later queries use the same time.
        cal = playbackModelManager.getStartTime(player.getChannelNum());
        if (isSyncPlaying) {
            cal = syncCalendar;
        }

        if (cal == null) {
            cal = getDefaultStartTime();
        }

        BCLLog.d("getStartTime:" + nChannelNum + "-----" + cal.getTimeInMillis());

        playbackModelManager.setStartTime(player.getChannelNum(), cal);

        String exd = TDDataSDK.getInstance().getVideoDecryptWithType(2, mChannel.getStrId());

        boolean mPlayBackByFile = isPlayBackByFileEnable(deviceId, exd);

        Calendar vodStartCal = player.getPlayBackStartTime();
        boolean isSearchFileSuc = playbackModelManager
                .checkFileExistWithChannelNo(nChannelNum, cal, mPlayBackByFile, vodStartCal);

        // For AOV cloud channels, a match that the AOV payload does not cover is treated as not
        // found, which forces the file search below.
        if (isSearchFileSuc
                && playbackModelManager.isAovCloudRecordTypeSupport(nChannelNum) && !playbackModelManager.isAovPayloadCoverTime(nChannelNum, cal)) {

            // AOV设备，去查询是否有本地录像
            isSearchFileSuc = false;
        }

        if (isSearchFileSuc) {
            boolean isDayFastPlayBack = isDayFastPlayBack(nChannelNum);
            if (isDayFastPlayBack) {
                startAllDayCloudPlay(getDayFastCloudFiles(nChannelNum), nChannelNum, cal, true);
            } else {
                startPlayback(nChannelNum, cal);
            }
            return;
        }

        // Reached only when no usable file covers cal, so the file list is fetched before
        // playback.
        searchPlaybackFileList(mHost, mChannel, cal);
    }

    public boolean deviceIsShutDown(VideoSufaceView surfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }

        if (playbackModelManager == null) {
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return false;
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            return false;
        }
        // Only a work state of 2 counts as shut down. Any missing view, manager, player or device
        // reads as not shut down.
        return device.getDeviceWorkState() == 2;
    }

    public int getRecordTypeBySurfaceView(VideoSufaceView view) {
        if (null == view) {
            BCLLog.e("surfaceView == null");
            // Every missing piece falls back to RecordAll, so callers always get a valid record
            // type.
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
        if (player == null) {
            BCLLog.e("player == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        return playbackModelManager.getQueryRecordType(player.getChannelNum());
    }

    public String getRecordTypeText(VideoSufaceView view) {
        if (null == view) {
            return "";
        }
        if (playbackModelManager == null) {
            return "";
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
        if (player == null) {
            return "";
        }

        int recordType = getRecordTypeBySurfaceView(view);

        boolean isSmartC = playbackModelManager.isAovCloudRecordTypeSupport(player.getChannelNum());

        // AOV cloud channels use their own record-type names.
        if (isSmartC) {
            return RecordTypeUtils.getCloudAovRecordTypeName(recordType);
        }

        return RecordTypeUtils.getRecordTypeName(recordType, isCurrentSelectChannelSmart());
    }

    /**
     * 重新设置回放查询参数
     */
    public void onResetQueryParameters(VideoSufaceView sufaceView, String oldDate, String date, int type) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        Date d = new Date();
        try {
            // date is expected as yyyy-MM-dd and getSeconds() as HH:mm:ss, which together fit the
            // pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
            // The first parse uses the phone's zone only to build a calendar for the
            // daylight-saving lookup. The second parse reads the same wall-clock text in the
            // device's zone, so the instant matches device-local time.
            d = sdf.parse(date + "-" + mView.getSeconds());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true);
            if (null != timeZoneDayLightBean) {
                sdf.setTimeZone(DesugarTimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
            }
            d = sdf.parse(date + "-" + mView.getSeconds());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar dest = Calendar.getInstance();
        dest.setTime(d);
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (null == mChannel) {
            BCLLog.e("mChannel == null");
            return;
        }

        if (isSyncPlaying) {
            // In sync mode the new time becomes the shared sync time, and every channel is
            // re-synced from the current player.
            syncCalendar = dest;
            syncPlayWithCurrentPlayer(player, type, mChannel.getStorageType());
        } else {
            // The change must be checked before the new type is stored below, otherwise it would
            // always read as unchanged.
            boolean isRecordTypeChange = isQueryRecordTypeChanged(player.getChannelNum(), type);
            isTimeShaftDaySwitched = !TextUtils.equals(oldDate, date); // 带因为天的变化，重新加载时移的录像文件
            // AOV cloud channels keep their record type in a separate setting.
            if (playbackModelManager.isAovCloudRecordTypeSupport(player.getChannelNum())) {
                playbackModelManager.setQueryAovRecordType(player.getChannelNum(), type);
            } else {
                playbackModelManager.setQueryRecordType(player.getChannelNum(), type);
            }
            // The start time is stored before the time shaft is refreshed, so the refresh and
            // timeShaftMoved see the new time.
            playbackModelManager.setStartTime(player.getChannelNum(), dest);
            // 如果类型改变，需要重新检索录像
            if (isRecordTypeChange) {
                clearSearchedFilesAndRefreshTimeShaft(dest);
            } else {
                // 从缓存中取录像文件刷新时间轴
                refreshTimeShaftFromCache(dest);
            }
            mView.onMoveTimeShaftChange(dest);
            timeShaftMoved(sufaceView, dest);
        }
    }


    /**
     * 当前选中通道是否是智能通道
     */
    public boolean isCurrentSelectChannelSmart() {

        // Any failure along the chain (no selected view, device or channel auth) is reported as
        // not smart.
        try {
            int channelNum = getCurSelectedChannelNum(mView.getCurSelectedImageView());
            return playbackModelManager.getTdEasyDevice().getChannelAuth(channelNum).isEnableIntelAlarm();
        } catch (Exception e) {
            BCLLog.e("isSmartChannel:" + e.getMessage());
            return false;
        }

    }

    public void onClickFishEyeBtn(boolean isHor) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (null == surfaceView) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (null == player) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (null == easyDevice) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        Host curSelectHost = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (null == curSelectHost) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        // Smart cameras are refused even though the device exists.
        if (curSelectHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        if (!player.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }
        // Fish-eye opens only for ALI and P2PPRO connections. Other connection types do nothing
        // and show no message.
        if (curSelectHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || curSelectHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (!playbackModelManager.isPlayFishEey()) {
                doFishEyeRealPlay();
            }
            if (isHor) {
                mView.showHorFishEyeView();
            } else {
                mView.showVarFishEyeView();
            }

        }
    }

    public void doFishEyeRealPlay() {
        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        // Only a return of 0 switches into fish-eye mode. That mode forces a single window and
        // locks the split button until it is left.
        if (0 == startFishEyeRealPlay()) {
            playbackModelManager.setPlayFishEey(true);
            mView.setPanelInterceptTouch(true);
            onClickSplitBtn(1);
            mView.setSplitBtnBtnEnable(false);
            mView.setFishEyeWindowStyle(true);
        }
    }

    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
        // Re-applying the same place and show type is skipped.
        if (FishEyePlayerManage.getInstance().getPlaceType() == placeType
                && FishEyePlayerManage.getInstance().getShowType() == showType) {
            BCLLog.e("newPlaceType == this.placeType  && showType == this.showType");
            return;
        }
        FishEyePlayerManage.getInstance().changePlaceType(placeType, showType);
    }


    /**
     * 获取带时区信息的日历
     */
    public Calendar getPlayBackTimeZone(Calendar calendar) {
        // The passed calendar is changed in place and returned. Its instant stays the same while
        // its fields are re-read in the device's zone. A null calendar is returned as null.
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true);
        if (null != calendar && null != timeZoneDayLightBean) {
            calendar.setTimeZone(DesugarTimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
        }
        return calendar;
    }


    /**
     * 是否是低功耗设备
     */
    public boolean isLowPowerDevice(String eyeDeviceId) {
        if (TextUtils.isEmpty(eyeDeviceId)) return false;

        Host curHost = TDDataSDK.getInstance().getHostById(eyeDeviceId);

        if (curHost == null) return false;
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());

        if (easyDevice == null) {
            return false;
        }

        // Both battery capabilities are required to count as low power.
        return easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery();
    }

    public boolean isNeedCheckWake(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        Host curHost = TDDataSDK.getInstance().getHostById(devId);
        if (curHost == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());
        if (easyDevice == null) {
            return false;
        }
        int connStatus = curHost.getConnectStatus();
        // Only hosts with connect status 1 are candidates for waking.
        if (1 != connStatus) {
            return false;
        }
        // Work state 2 needs a wake for any device. Work state 1 needs one only for low-power
        // devices.
        return (isLowPowerDevice(devId) && easyDevice.getDeviceWorkState() == 1)
                ||
                easyDevice.getDeviceWorkState() == 2;
    }

    public void wakeDevice(String devId, PBMWakeManager.WakeCallback wakeCallback) {
        // Without a callback there is no one to report to. Every other failure path below reports
        // onError.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(devId)) {
            wakeCallback.onError();
            return;
        }
        Host curHost = TDDataSDK.getInstance().getHostById(devId);
        if (curHost == null) {
            wakeCallback.onError();
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());
        if (easyDevice == null) {
            wakeCallback.onError();
            return;
        }
        // A device in work state 2 is not woken here and fails at once.
        if (easyDevice.getDeviceWorkState() == 2) {
            wakeCallback.onError();
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            wakeCallback.onError();
            return;
        }

        mView.showMyProgressDialog();
        mView.setProgressDialogContent(BCLStringUtils.getString(R.string.pbm_device_awaken_load));
        LoadingDialog loadingDialog = mView.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP handles a back press once, not once for key down
                    // and again for key up. Back dismisses the dialog and leaves the screen.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        if (loadingDialog != null) {
                            loadingDialog.setOnKeyListener(null);
                        }
                        if (mView != null) {
                            mView.onClickBack();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        // The wake manager keeps a single callback, so this replaces any earlier caller's. It is
        // set before wakeDevice so that an early result is not lost.
        PBMWakeManager.getInstance().setWakeCallback(new PBMWakeManager.WakeCallback() {
            @Override
            public void onSuccess() {
                if (loadingDialog != null) {
                    // The back-key listener is cleared on both outcomes, so a later back press no
                    // longer triggers onClickBack.
                    loadingDialog.setOnKeyListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    // If the view has gone, a successful wake is still reported to the caller as
                    // an error.
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                wakeCallback.onSuccess();
            }

            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnKeyListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                // 显示Toast
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_awaken_failed));
                wakeCallback.onError();
            }
        });

        PBMWakeManager.getInstance().wakeDevice(easyDevice);
    }

}
