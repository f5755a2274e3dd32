/*
 * Drives playback on the new playback page. Each start finds the window's player, channel and
 * surface through playbackModelManager, shows connection progress and play states on mView, and
 * hands a start and stop time to the manager. Record files are cached per channel and day under
 * the key from getHardPlayFilesKey, and the day-file hooks, refreshPlayBackFileList,
 * onClickDownCloud and the bridge's getNextFileStartTime all use that key. The empty state of the
 * time line comes from a chain of device or service queries (online status, SD card enable and
 * disk info, or the cloud order), and each branch of that chain ends in reloadUiStatus.
 * playbackModelManager is set in newPlaybackModelManager and mView is cleared in onDetach; every
 * member shares both, and the asynchronous callbacks check mView before using it.
 */
package com.dradatro.newplayback.presenter;

import android.app.Activity;
import com.dradatro.playback.presenter.PBMPlaybackBasePresenter;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.view.PlaybackNewBaseView;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.concurrent.TimeUnit;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.opensdk.bean.GroupChannel;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import io.reactivex.schedulers.Schedulers;
import java.util.TimeZone;
import java.util.Date;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.opensdk.bean.GroupInfo;
import java.util.ArrayList;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.bean.AovDownloadPayload;
import com.mobile.commonlibrary.common.utils.WeakDataHolder;
import com.dradatro.newplayback.model.NewPlaybackModel;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import java.util.Collections;
import com.mobile.common.vo.RecodeFile;
import java.text.SimpleDateFormat;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import java.util.Locale;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.commonlibrary.common.eventbus.APChannelChangeMessage;

/**
 * Base presenter of the new playback page (PBMNewPlaybackPresenter) and of the professional
 * playback tab (PBMNewPlaybackTabPresenter). It is the standard base, PBMPlaybackBasePresenter,
 * run over PBMNewPlaybackModelManager, which keeps each channel's record files per day
 * (getHardPlayFilesKey), and over PlaybackNewBaseView, whose time line shows those files as a line
 * or as a grid of cards. The standard base's code reaches the new manager and view through two
 * bridges (ManagerBridge, ViewBridge); this class keeps only what works differently on them: the
 * per-day file lists (which the base's code reaches through its hooks: newPlaybackModelManager,
 * getDayFiles, putDayFiles, findDayFiles, checkDayFileExist, getDayFastFiles, updateUiEmptyStatus
 * of a day, and its start of playback with a time zone tag), the new view's time shaft and empty
 * states, and the members that read the manager's channel list or device.
 */
public abstract class PBMNewPlaybackBasePresenter extends PBMPlaybackBasePresenter
        implements PBMNewPlaybackModelManager.PlayBackModelManagerDelegate {

    //回放modelManager
    /* model: the one the subclasses and the members below use; the base uses it through its bridge */
    public PBMNewPlaybackModelManager playbackModelManager; //模型管理器

    /**
     * The same view the base reaches through its ViewBridge, held here unwrapped for the new
     * view's own members. onDetach sets it to null, which is why the callbacks below test it
     * first.
     */
    private PlaybackNewBaseView mView; //回放界面

    /** The base's own manager field holds this bridge to playbackModelManager. */
    private ManagerBridge managerBridge;

    // 当前播放的录像文件
    public TDHardPlayFile currentPlayFile;
    // 网格时间轴当前选中的录像卡片
    public TimeLineFileBean curSelectFileBean;

    /**
     * The base works on the view through a bridge; the members below use it directly.
     */
    public PBMNewPlaybackBasePresenter(PlaybackNewBaseView mView) {
        // Java requires super to run first, so mView is assigned only after the base constructor
        // returns, and an override called from inside that constructor would still see mView as
        // null.
        super(new ViewBridge(mView));
        this.mView = mView;
    }

    /** Makes the base's manager field a bridge to the new manager, or clears it with it. */
    private void bridgeManager() {
        // With no new manager there is no bridge, and the base's manager field is set to null as
        // well.
        if (playbackModelManager == null) {
            managerBridge = null;
        } else if (managerBridge == null || managerBridge.target != playbackModelManager) {
            // An existing bridge is kept while it still wraps the current manager. A replaced
            // manager gets a fresh bridge, because a bridge's target never changes.
            managerBridge = new ManagerBridge(playbackModelManager);
        }
        // This field is written on every call, so after bridgeManager the base's field always
        // holds the bridge for the current manager.
        super.playbackModelManager = managerBridge;
        if (managerBridge != null) {
            // Copies the manager's channel list and device into the bridge's own fields. The base
            // reads those fields directly instead of calling a method, so forwarding alone would
            // not refresh them.
            managerBridge.sync();
        }
    }


    /** This page plays through the new manager; the base's manager field holds the bridge to it. */
    @Override
    protected PBMPlaybackModelManager newPlaybackModelManager() {
        // The manager this class uses is created here and wrapped once. Both sides then act on the
        // same manager state: this class calls it directly, and the base calls it through the
        // returned bridge.
        playbackModelManager = new PBMNewPlaybackModelManager();
        managerBridge = new ManagerBridge(playbackModelManager);
        return managerBridge;
    }


    /** This page's manager keeps the record files per channel and day (none for no day). */
    @Override
    protected List<TDHardPlayFile> getDayFiles(int channelNum, Calendar day) {
        // Looks up the cached files for the channel's day key; for example, channel 3 gives "3-"
        // followed by the day's eight yyyyMMdd digits. A null day returns null without calling the
        // manager.
        return day == null ? null : playbackModelManager.getAllHardPlayFiles(channelNum, getHardPlayFilesKey(channelNum, day));
    }

    /** This page's manager asks without a time zone tag, and an answer ends a pull-to-refresh of the time line. */
    @Override
    protected void findDayFiles(int channelNo, Calendar start, Calendar stop, Calendar current, String tag,
                                TDSDKListener.TDFindPlaybackFileListCallback callback) {
        // Wraps the caller's callback so the view's refresh is stopped first, on success and on
        // error alike, and only then is the answer passed on.
        playbackModelManager.findPlaybackFileList(channelNo, start, stop, current, new TDSDKListener.TDFindPlaybackFileListCallback() {
            @Override
            public void onSuccess(List<TDHardPlayFile> files, int timeLimit) {
                // onDetach may have cleared mView before the answer arrives.
                if (mView != null) {
                    mView.stopRefresh();
                }
                // The caller's callback runs whether or not a view is still attached.
                callback.onSuccess(files, timeLimit);
            }

            @Override
            public void onError(int errorCode, int channelNo) {
                if (mView != null) {
                    mView.stopRefresh();
                }
                callback.onError(errorCode, channelNo);
            }
        });
    }

    @Override
    protected void putDayFiles(int channelNum, Calendar day, List<TDHardPlayFile> files) {
        // Stores the files under the same channel-day key that getDayFiles reads. A later get for
        // any Calendar that formats to the same yyyyMMdd day returns this list.
        playbackModelManager.putAllHardPlayFiles(channelNum, getHardPlayFilesKey(channelNum, day), files);
    }

    @Override
    protected boolean checkDayFileExist(int channelNum, Calendar time, boolean isSearch, Calendar endTime) {
        // Passes the day's key so the manager checks time against that day's cached files.
        // isSearch and endTime are passed on unchanged.
        return playbackModelManager.checkFileExistWithChannelNo(channelNum, getHardPlayFilesKey(channelNum, time), time, isSearch, endTime);
    }

    /** This page's empty states show for the day of its time line's files. */
    @Override
    protected void updateUiEmptyStatus(Calendar day) {
        // Uses the file beans currently on the time line, not the day's cached files. mView is
        // dereferenced here without a check, so an attached view is expected.
        updateUiEmptyStatus(mView.getTimeLineFileList(), day);
    }

    /** This page's manager keeps the day-fast cloud files per channel and day. */
    @Override
    protected List<TDHardPlayFile> getDayFastFiles(int channelNum, Calendar day) {
        // Uses the same channel-day key as getDayFiles, but reads the manager's separate day-fast
        // list. A null day again returns null.
        return day == null ? null : playbackModelManager.getAllHardPlayFilesByDayFast(channelNum, getHardPlayFilesKey(channelNum, day));
    }

    public void startPlayback(int currentIndex, Calendar calendar) {
        // Short form: playback is not forced and the time shaft is not redrawn.
        startPlayback(currentIndex, calendar, false, false);
    }

    /** A channel's play started from the day's files already found: the time line shows them again. */
    public void startPlayback(int channelNum, Calendar startTime, boolean isForceStartPlay) {
        // The force flag is passed through, and the time shaft is redrawn from the cache if the
        // channel's window is the selected one.
        startPlayback(channelNum, startTime, isForceStartPlay, true);
    }

    /**
     * The base's start of playback with a time zone tag (what its syncPlay, checkTimeFileList and
     * findPlaybackFileAndPlay call): the new manager starts playback without a tag, so it is this
     * page's own start of playback.
     */
    @Override
    public void startPlayback(int channelNum, Calendar startTime, String strTag, boolean isInitSeek) {
        // isInitSeek is passed on as the force flag, and the time shaft is not redrawn.
        startPlayback(channelNum, startTime, isInitSeek, false);
    }

    /**
     * Order of steps: find the window player, then its channel, then its surface. If recording is
     * off for the channel, it stops here with a state. Otherwise it shows connection progress,
     * records the start, resets day-fast state, starts the manager's playback, and sets the play
     * state from the result. Each missing piece ends the call early.
     */
    public void startPlayback(int channelNum, Calendar startTime, boolean isForceStartPlay, boolean isRefreshTimeShaft) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (startTime == null) {
            BCLLog.e("startTime == null");
            return;
        }

        BCLLog.printActionLog("[startPlayback]-Playback starts after the player is created and associated channelNumber: " + channelNum + " startTime:" + startTime + " isForceStartPlay:" + isForceStartPlay);

        //截止时间复制调窗口时间
        Calendar stopTimeCalendar = Calendar.getInstance();
        // In AI search mode, the start is moved 30 s back in place, so the caller's Calendar
        // shifts too, and the stop stays at the current time from getInstance. Otherwise the stop
        // is two hours after the start; for example, a start of 10:15:00 gives a stop of 12:15:00.
        if (isShowAiSearchPop) {
            //当前以搜索到的录像的前半分钟起始点开始
            startTime.add(Calendar.SECOND, -30);
        } else {
            stopTimeCalendar.setTime(startTime.getTime());
            stopTimeCalendar.add(Calendar.HOUR_OF_DAY, 2);
        }

        //根据窗口编号-获取这个窗口的播放器
        TDPlayer windowCurrentPlayer = playbackModelManager.getPlayerWithChannelNo(channelNum);

        // Without a player for this channel, nothing starts and no play state is shown.
        if (playbackModelManager == null || windowCurrentPlayer == null) {
            BCLLog.e("playbackModelManager == null || playbackModelManager.getCurrentPlayer() == null");
            return;
        }

        //根据播放器的播放通道-获取通道对象
        Channel channelObj = playbackModelManager.getChannelWithChannelNum(windowCurrentPlayer.getChannelNum());
        // A missing channel or surface also ends the call quietly, with no play state set.
        if (channelObj == null) {
            return;
        }

        //窗口播放器surfaceview
        FrameLayout surfaceView = windowCurrentPlayer.getSurfaceView();
        if (surfaceView == null) {
            return;
        }
        //与主线程handler建立牵连
        windowCurrentPlayer.setHandler(sHandler);

        //判断不能录像则不进行播放
        if (!playbackModelManager.getRecordEnable(channelObj)) {
            // State 5 is shown with the pbm_not_support_sd_card text, and the channel is marked as
            // not playing in the channel list, so no playback is attempted.
            mView.setPlayState((VideoSufaceView) surfaceView, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
            mView.updateChannelPlayState(channelObj.getiNum(), false);
            return;
        }

        //提前预判是否需要开启鱼眼
        getFishEyeModeEnable(windowCurrentPlayer.getDeviceId(), channelObj, true);

        //通道是否为当前窗口播放器的通道
        if (checkIsCurrentPlayer(windowCurrentPlayer.getPlayerId()) || mView.getScreenCount() > 1) {
            //设置通道窗口名称
            mView.setHostChannelCaption((VideoSufaceView) surfaceView, channelObj.getStrCaption(), channelObj.getStrId());
            // Connection progress is shown on the selected window, and on every window when the
            // layout has more than one screen.
            windowCurrentPlayer.setShowConnectProgress(true);
            windowCurrentPlayer.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
                @Override
                public void onProgressChange(int progress, int replayTimes) {
                    if (windowCurrentPlayer == null) {
                        return;
                    }
                    FrameLayout playSurfaceView = windowCurrentPlayer.getSurfaceView();
                    if (playSurfaceView == null) {
                        return;
                    }
                    if (mView != null) {
                        VideoSufaceView videoSufaceView = (VideoSufaceView) playSurfaceView;
                        // The text is rewritten only while the window's state is 0 or 1, so
                        // progress that arrives after the state has moved on does not overwrite
                        // it.
                        int playState = mView.getPlayState(videoSufaceView);
                        if (playState == 0 || playState == 1) {
                            String strReplay = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_re_play_times), replayTimes);
                            String strStreamTransTips = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);
                            // With a retry count above zero, the retry text comes first. For
                            // example, replayTimes 2 and progress 40 give "<retry text>,<transfer
                            // text> 40%", while replayTimes 0 gives "<transfer text> 40%".
                            if (replayTimes > 0) {
                                mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s,%s %d%%", strReplay, strStreamTransTips, progress));
                            } else {
                                mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s %d%%", strStreamTransTips, progress));
                            }
                            BCLLog.printActionLog("[startPlayback]-Video connection callback" + BCLStringUtils.format("%s,%s %d%%", strReplay, strStreamTransTips, progress));
                        }
                    }
                }
            });

        }

        // Both maps are keyed by the player's id, so a later start on the same player overwrites
        // its entries. The stored start is the same Calendar object, including any 30 s shift.
        getTimeByPlatMap.put(windowCurrentPlayer.getPlayerId(), false);
        startPlayCalendarMap.put(windowCurrentPlayer.getPlayerId(), startTime);

        // A day-fast channel goes back to the default rate and loses its stored cloud files. Its
        // one-day-fast button is unselected only when it is the selected window.
        if (isDayFastPlayBack(windowCurrentPlayer.getChannelNum())) {
            setVideoRateWithChannelNum(windowCurrentPlayer.getChannelNum(), defaultVideoRateIndex);
            //清空保存的云录像
            dayFastCloudFilesMap.remove(windowCurrentPlayer.getChannelNum());
            if (checkIsCurrentPlayer(windowCurrentPlayer.getPlayerId())) {
                mView.setOneDayFastSelectState(false);
            }
        }

        //开启回放
        int ret = playbackModelManager.startPlayback(windowCurrentPlayer.getChannelNum(), startTime, stopTimeCalendar, isForceStartPlay);
        // 0 means success. Any other return value is shown as the play state, together with the
        // failure text.
        if (ret == 0) {

            //成功
            mView.setPlayState((VideoSufaceView) surfaceView, ret, "");
            // stepState is set only here, on a successful start.
            stepState = true;

            //修改播放状态并启动定时器
            setPlayVideoStateWithChannelNum(channelNum, 1);
            //默认音频焦点给当前正在播放的播放器
            if (checkIsCurrentPlayer(windowCurrentPlayer.getPlayerId())) {
                // The timeline is redrawn from the day's cached files when the caller asks for it.
                if (isRefreshTimeShaft) {
                    // The redraw happens only for the selected window and only when the caller
                    // asks for it. The files come from the cache for startTime's day, so a day
                    // that was never found draws whatever the manager holds for that key.
                    refreshTimeShaft(playbackModelManager.getAllHardPlayFiles(channelNum, getHardPlayFilesKey(channelNum, startTime)), channelNum, startTime);
                }
                //请求音频焦点
                windowCurrentPlayer.audioFocus();
            }
            BCLLog.printActionLog("[startPlayback]-Start playback");

            // Fish-eye play follows the outcome: it starts with a successful playback and is
            // stopped when the start fails.
            if (playbackModelManager.isPlayFishEey()) {
                doFishEyeRealPlay();
            }
        } else {

            //关闭鱼眼
            if (playbackModelManager.isPlayFishEey()) {
                stopFishEyeRealPlay(false);
            }

            //失败
            mView.setPlayState((VideoSufaceView) surfaceView, ret, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
            BCLLog.printActionLog("[startPlayback]-Playback failed");
            // 0 marks the channel as not playing, the reverse of the 1 set on success.
            setPlayVideoStateWithChannelNum(channelNum, 0);
        }
    }

    /**
     * Opens a download screen for the channel in this window. A cloud channel goes to the
     * download-select screen, with the day's files (and AOV records if any) passed through
     * WeakDataHolder. Any other channel goes to the disk download screen at the manager's start
     * time.
     */
    public void onClickDownCloud(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        // A missing host or channel shows the same no-download toast as a missing player.
        if (mView == null || mHost == null || channel == null || playbackModelManager == null) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }
        // Falls back to the current time when the view has no calendar. Only cached files for that
        // day's key count, so a day never searched has nothing to download.
        Calendar fileDay = mView.getCurrentCalendar() != null ? mView.getCurrentCalendar() : Calendar.getInstance();
        List<TDHardPlayFile> hardPlayFiles = playbackModelManager.getAllHardPlayFiles(channel.getiNum(), getHardPlayFilesKey(channel.getiNum(), fileDay));
        if (null == hardPlayFiles || hardPlayFiles.size() < 1) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }
        // The storage type decides which screen opens: CLOUD_PLAY uses the file list, and every
        // other type uses the start time.
        if (channel.getStorageType() == Enum.StorageType.CLOUD_PLAY.getValue()) {
            // A new list holding the same files, so the list placed in WeakDataHolder is not the
            // manager's cached list itself.
            List<TDHardPlayFile> files = new ArrayList<>();
            files.addAll(hardPlayFiles);

            NewPlaybackModel pm = playbackModelManager.getPlaybackModel(channel.getiNum());
            AovDownloadPayload aovPayload = null;
            // An AOV payload is built only when the model has AOV records for the channel. The day
            // bounds are stored in seconds; for example, 86,400,000 ms becomes 86,400.
            if (pm != null && pm.getAovRecords(channel.getiNum()) != null) {
                aovPayload = new AovDownloadPayload();
                aovPayload.aovRecords = pm.getAovRecords(channel.getiNum());
                aovPayload.alarmRecords = pm.getAlarmRecords(channel.getiNum());
                Calendar aovStart = pm.getAovDayStart(channel.getiNum());
                Calendar aovEnd = pm.getAovDayEnd(channel.getiNum());
                if (aovStart != null) {
                    aovPayload.dayStartUtc = aovStart.getTimeInMillis() / 1000;
                }
                if (aovEnd != null) {
                    aovPayload.dayEndUtc = aovEnd.getTimeInMillis() / 1000;
                }
            }
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            boolean hasAov = device != null && device.isSupportAovAlarmPlayback();
            // A device that supports AOV alarm playback but has no AOV records gets the toast. The
            // stored file list is also set to null so an earlier one is not left behind.
            if (aovPayload == null && hasAov) {
                WeakDataHolder.getInstance().saveData("playBackHardPlayFiles", null);
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
                return;
            }

            // Both values are saved under fixed keys before navigating, so the target screen must
            // read them back under the same keys. aovPayload is null here for a device without AOV
            // support.
            WeakDataHolder.getInstance().saveData("playBackHardPlayFiles", files);
            WeakDataHolder.getInstance().saveData("playBackAovPayload", aovPayload);
            // Playback is paused before the cloud screen opens, while the disk path pauses only
            // after its navigation call.
            mView.manualPause();
            ARouter.getInstance().build("/ixrovex/downselect/view/TIMDownloadSelectActivity")
                    .withString("downType", "")
                    .withSerializable("mHost", mHost)
                    .withSerializable("mChannel", channel)
                    .navigation(mContext);

        } else {
            // Without a start time for the channel, nothing opens and no toast is shown.
            Calendar startTime = playbackModelManager.getStartTime(channel.getiNum());
            if (startTime == null) {
                return;
            }
            ARouter.getInstance()
                    .build("/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity")
                    .withString("downType", "")
                    .withInt("streamType", player.getStreamType())
                    .withLong("time", startTime.getTimeInMillis())
                    .withString("hostId", mHost.getStrId())
                    .withInt("channelNumber", channel.getiNum())
                    .withInt("recordType", getRecordTypeBySurfaceView(sufaceView))
                    .withBoolean("isSmartChannel", isCurrentSelectChannelSmart())
                    .navigation(mContext);
            mView.manualPause();
        }
    }

    /** 倍速改变后通知界面同步倍速相关UI */
    protected void syncPlayRateUIIfNeeded() {
        // Only a view that also implements PBMPlayRateUIHost is told about the rate change; any
        // other view is left alone.
        if (mView instanceof PBMPlayRateUIHost) {
            ((PBMPlayRateUIHost) mView).syncPlayRateUI();
        }
    }

    /**
     * Changing the record type either re-syncs, when sync play is on, or re-queries the day for
     * this channel with the new type. Null surface, view, manager, player or channel inputs end
     * the call first.
     */
    public void setRecordType(VideoSufaceView sufaceView, int recordType, Calendar time) {
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }

        // In sync play, the chosen time becomes the sync calendar and the current player is
        // re-synced with the type and the channel's storage type, with no new search here.
        if (isSyncPlaying) {
            this.syncCalendar = time;
            syncPlayWithCurrentPlayer(player, recordType, mChannel.getStorageType());
        } else {
            if (mView != null) {
                mView.showTimeLineDefault();
            }

            // Channels that support AOV cloud record types store the type as an AOV query type,
            // and all others store it as a plain query type. Either way, it is stored before the
            // new search starts.
            if (playbackModelManager.isAovCloudRecordTypeSupport(player.getChannelNum())) {
                playbackModelManager.setQueryAovRecordType(player.getChannelNum(), recordType);
            } else {
                playbackModelManager.setQueryRecordType(player.getChannelNum(), recordType);
            }

            // The player is stopped and the time line cleared before the day is searched again
            // under the new type.
            stopPlayerPlay(player);
            clearSearchedFilesAndRefreshTimeShaft(time);

            searchPlaybackFileList(mHost, mChannel, time);
        }
    }

    /**
     * 点击网格时间轴的录像卡片，从卡片时间开始回放（与拖动时间轴到该时间相同）
     */
    public void gridFilePlayTime(VideoSufaceView sufaceView, Calendar time) {
        // Passing false for autoMove makes a card tap behave like a manual drag of the time shaft
        // to the card's time.
        timeShaftMoved(sufaceView, time, false);
    }

    /**
     * 时间轴下拉刷新(isRefresh)或加载更多：重新查询该通道当天的录像文件并刷新时间轴，
     * 不重新开始播放。下拉刷新先丢弃当天的缓存。
     */
    public void refreshPlayBackFileList(VideoSufaceView sufaceView, boolean isRefresh, Calendar day) {
        // Re-queries the channel's day without restarting playback. Pull-to-refresh first empties
        // the day's cache entry, while load-more keeps it.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager == null ? null : playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null || day == null) {
            // The refresh is ended at once, since no query is sent whose answer would end it.
            mView.stopRefresh();
            return;
        }
        int channelNum = player.getChannelNum();
        if (isRefresh) {
            // A null list is stored under the day's key, so the query starts from an empty day.
            playbackModelManager.putAllHardPlayFiles(channelNum, getHardPlayFilesKey(channelNum, day), null);
        }
        // The query covers the whole day: for any time on the day, the start is 00:00:00 and the
        // stop is start + 1 day − 1 s = 23:59:59. Milliseconds are not cleared, so both keep the
        // value from day.
        Calendar startTime = (Calendar) day.clone();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        Calendar stopTime = (Calendar) startTime.clone();
        stopTime.add(Calendar.DAY_OF_MONTH, 1);
        stopTime.add(Calendar.SECOND, -1);
        // The channel's retry count starts at zero for this query.
        retryCountMap.put(channelNum, 0);
        findPlaybackFileAndPlayRetry(channelNum, startTime, stopTime, day);
    }

    /**
     * 查询当月有录像的日期，录像类型取画面当前的查询类型
     */
    public void getRecordDaysWithChannelNo(VideoSufaceView videoSufaceView, int year, int month, int day) {
        // The record type is the one currently set for the window's channel.
        getRecordDaysWithChannelNo(videoSufaceView, year, month, day, getRecordTypeBySurfaceView(videoSufaceView));
    }

    /**
     * 当前画面通道是否支持AOV云录像类型筛选
     */
    public boolean isAovCloudRecordTypeSupport(VideoSufaceView sufaceView) {
        if (playbackModelManager == null) {
            return false;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return false;
        }
        // A missing manager or player gives false, the same as an unsupported channel.
        return playbackModelManager.isAovCloudRecordTypeSupport(player.getChannelNum());
    }

    /**
     * 去重并只保留开始或结束在 day 当天的文件（缓存按天存放）
     */
    public List<TDHardPlayFile> deduplicate(Calendar day, List<TDHardPlayFile> lists, int storageType) {
        // Removes duplicates first, then keeps only files that start or end on the day, because
        // the cache stores one list per day key.
        return filterHardPlayFilesByDay(deduplicate(lists, storageType), day);
    }

    /**
     * 双目设备二分屏时，按指定时间起当前分组的两路回放；不满足条件时返回 false
     */
    public boolean startBinocularGroupPlaybackAt(Calendar calendar) {
        // Works only for a binocular split device shown in exactly two screens. Otherwise it
        // returns false without doing anything. When it does run, it returns true even if every
        // pair below was skipped.
        if (mView == null || playbackModelManager == null || calendar == null
                || sHandler == null
                || !PBMBinocularSplitHelper.isBinocularSplitDevice(TDDataSDK.getInstance().getHostById(deviceId))
                || mView.getScreenCount() != 2) {
            return false;
        }
        // The view's current orientation value is used as the group index, both for the
        // two-channel slice and for the window list.
        List<Channel> groupChannels = getChannelNosWithGroupIndex(mView.getCurOration(), 2);
        List<VideoSufaceView> groupViews = mView.getImageViewsWithIndex(mView.getCurOration());
        if (groupChannels == null || groupChannels.isEmpty() || groupViews == null || groupViews.isEmpty()) {
            return false;
        }
        // Channel i is paired with window i, up to the shorter list. For example, 2 channels and 1
        // window start only the first channel.
        int count = Math.min(groupViews.size(), groupChannels.size());
        for (int index = 0; index < count; index++) {
            Channel channel = groupChannels.get(index);
            VideoSufaceView surfaceView = groupViews.get(index);
            if (channel == null || surfaceView == null) {
                continue;
            }
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
            if (player == null) {
                // A newly created player gets frame type 0, the window as its parent and the
                // shared handler. An existing player keeps its own parent and handler.
                player = playbackModelManager.createPlayer(channel.getiNum(), 0);
                if (player == null) {
                    continue;
                }
                player.initWithFatherView(surfaceView);
                player.setHandler(sHandler);
            }
            // Each channel gets its own clone, so a later change to one start time moves neither
            // the other channel's start nor the caller's calendar.
            Calendar dispatchCalendar = (Calendar) calendar.clone();
            playbackModelManager.setStartTime(channel.getiNum(), dispatchCalendar);
            HashMap<String, Object> map = new HashMap<>();
            map.put(keyMessCalendar, dispatchCalendar);
            // The channel number is stored under the player id key, and the extra flag marks the
            // message as part of a binocular pair.
            map.put(keyMessPlayerId, channel.getiNum());
            map.put("isBinocularPairMsg", true);
            Message msg = new Message();
            msg.obj = map;
            // This uses the same message code that cancelCheckFileRunnable removes, so a cancel
            // made before the handler runs also drops these starts.
            msg.what = 6;
            sHandler.sendMessage(msg);
        }
        return true;
    }

    /**
     * Picks the empty state for the time line. On ALI or P2PPRO hosts, a PLAY_BACK channel goes
     * through the online, IPC record support and SD card checks, and any other storage type goes
     * through the cloud order check. Other connection types get state 0 for PLAY_BACK directly.
     */
    public void updateUiEmptyStatus(List<TimeLineFileBean> fileBeans, Calendar calendar) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Only these two connection types are checked any further.
        if (host.getiConnType() == ConnType.ALI.getValue()
                || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            if (channel.getStorageType() == StorageType.PLAY_BACK.getValue()) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                // If no easy device is found, the online check is skipped and the device type test
                // runs next.
                if (easyDevice != null) {
                    // An offline device gets state -1 and no SD card query.
                    if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        BCLLog.e("device is not line");
                        mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), -1);    // 设备离线
                        return;
                    }
                }
                // Only an IP camera goes on to the record support and SD card checks.
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    boolean isSupport = playbackModelManager.getRecordEnable(channel);
                    if (!isSupport) {
                        TDPlayer tdPlayer = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
                        if (tdPlayer != null && tdPlayer.getSurfaceView() != null) {
                            mView.setPlayState((VideoSufaceView) tdPlayer.getSurfaceView(), 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
                            mView.updateChannelPlayState(channel.getiNum(), false);
                        }
                    } else {
                        // With recording supported, the state is decided by the SD card enable and
                        // disk queries.
                        getSDDiskEnable(host, fileBeans, calendar);
                    }
                } else {
                    // Any other device type on these connections gets state 0 without an SD card
                    // check.
                    if (mView != null) {
                        mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                    }
                }
            } else {
                String channelID = channel.getStrId();
                // For a binocular device paid as a single device, the cloud order is looked up
                // under the host's first channel instead of the selected one.
                if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                    if (PayCloudUtils.isBinocularSinglePayDeviceById(host.getStrId())) {
                        List<Channel> listChannels = host.getChannels();
                        if (listChannels != null && !listChannels.isEmpty()) {
                            channel = listChannels.get(0);
                            channelID = channel.getStrId();
                        }
                    }
                }
                // "CLOUD_DISK" is the storage type sent to the cloud order service.
                getCloudStorageStatus(host, channelID, "CLOUD_DISK", fileBeans, calendar);
            }
        } else {
            // Every other connection type gets state 0 for PLAY_BACK directly.
            mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
        }
    }

    /**
     * Only result 1 together with enable 1 goes on to read disk info. Any other answer, an error,
     * or a missing host or device shows state 0.
     */
    private void getSDDiskEnable(Host host, List<TimeLineFileBean> fileBeans, Calendar calendar) {
        if (host == null) {
            BCLLog.e("host == null");
            if (mView != null) {
                mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            if (mView != null) {
                mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
            @Override
            public void onSuccess(int result, int enable, int local, int support_extern) {
                if (result == 1 && enable == 1) {
                    getSDDiskInfo(easyDevice, fileBeans, calendar);
                } else {
                    if (mView != null) {
                        mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                    }
                }
            }

            @Override
            public void onError(int error) {
                if (mView != null) {
                    mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    /**
     * The disk state maps to a number: no disks gives 1, and a disk with id > 0 and format state 0
     * gives 2. Anything else, an error, null info or no login gives 0.
     */
    private void getSDDiskInfo(TDEasyDevice easyDevice, List<TimeLineFileBean> fileBeans, Calendar calendar) {
        if (easyDevice == null) {
            if (mView != null) {
                mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        // Either of the two logins is enough; with neither, the disk is not queried.
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            if (mView != null) {
                mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo diskInfo) {
                // A detached view drops the answer, and no reload is made.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (diskInfo == null) {
                    mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                    return;
                }
                // The disk count is checked before the format state, so a report of zero disks
                // gives 1 whatever its id and format fields hold.
                if (diskInfo.getDiskcnt() == 0) {
                    mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 1);
                    return;
                }
                if (diskInfo.getDisk_id() > 0 && diskInfo.getFormatstate() == 0) {
                    mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 2);
                    return;
                }
                mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }

            @Override
            public void onError(int error) {
                if (mView != null) {
                    mView.reloadUiStatus(fileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    /**
     * Looks up the active cloud order for one channel id and maps it to a state. An order past its
     * end time gives 5, an active order gives 0, and no order for the channel gives 3, or 0 on a
     * shared host. Failures, errors and unsuccessful answers give 0.
     */
    public void getCloudStorageStatus(Host host, String channelID, String storageType, List<TimeLineFileBean> fileBeans, Calendar calendar) {
        JSONArray deviceIds = new JSONArray();    //查询参数1：deviceIds
        // The ids are sent as a JSON array string holding only this channel id.
        deviceIds.put(channelID);

        // The provider is looked up by route on each call. If ARouter finds none, no request is
        // made, so this path sets no empty state.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider != null) {
            provider.getCloudOrderActiveSimple(storageType, deviceIds.toString(), new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (mView != null) {
                        mView.reloadUiStatus(fileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }

                @Override
                public void onSuccess(Response response, String responseData) throws JSONException {
                    // The response is parsed as a BaseBean whose content is a list of
                    // CloudRecordInfo.
                    BaseBean baseBean = GsonUtils.fromJson(responseData, new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                    }.getType());
                    if (baseBean.isSuccess()) {
                        CloudRecordInfo cloudRecordInfo = null;
                        List<CloudRecordInfo> content = (List<CloudRecordInfo>) baseBean.getContent();
                        if (content != null && !content.isEmpty()) {
                            // If several entries match channelID, the last one in the list is
                            // used.
                            for (CloudRecordInfo info : content) {
                                if (info != null && TextUtils.equals(info.getDeviceId(), channelID)) {
                                    cloudRecordInfo = info;
                                }
                            }
                        }
                        if (cloudRecordInfo != null) {
                            // The end time is compared with the phone's clock. A string that
                            // TimeUtils.string2Millis cannot parse gives -1, which counts as
                            // ended.
                            long endTime = TimeUtils.string2Millis(cloudRecordInfo.getEndTime());//订单服务到期时间
                            if (System.currentTimeMillis() > endTime) {// 服务已结束
                                if (mView != null) {
                                    mView.reloadUiStatus(fileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 5);
                                }
                                return;
                            } else {// 服务中
                                if (mView != null) {
                                    mView.reloadUiStatus(fileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                }
                                return;
                            }
                        } else {
                            // With no order for the channel, a shared host still shows state 0,
                            // while an owned host shows 3.
                            if (host != null && host.isShare()) {
                                if (mView != null) {
                                    mView.reloadUiStatus(fileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                }
                            } else {
                                if (mView != null) {
                                    mView.reloadUiStatus(fileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 3);
                                }
                            }
                            return;
                        }
                    }
                    // Reached only when isSuccess is false, since every branch inside that check
                    // returns.
                    if (mView != null) {
                        mView.reloadUiStatus(fileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (mView != null) {
                        mView.reloadUiStatus(fileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }
            }, this);
        }
    }

    /**
     * Removes every pending message with this code from the shared handler, including the
     * binocular starts posted by startBinocularGroupPlaybackAt.
     */
    public void cancelCheckFileRunnable() {
        if (sHandler != null) {
            sHandler.removeMessages(6);
        }
    }

    public abstract TDHardPlayFile getCurPlayFile();

    public abstract String getImageNamePath(String imagePath, Calendar time);

    public abstract void getImageName(Calendar time, TDPlayer player);

    public abstract void rePlayBack(TDPlayer player, Calendar time, boolean autoMove, boolean useDelay);

    /**
     * gridFilePlayTime calls this with autoMove false.
     */
    public abstract void timeShaftMoved(VideoSufaceView view, Calendar time, boolean autoMove);

    public abstract void setCurrentSelectCardBean(TimeLineFileBean curSelectCardBean);

    public abstract void onClickShowPorCard(boolean isShow, List<TimeLineFileBean> fileBeans);

    /**
     * True only when the player with this id draws into the view's selected window. A missing
     * view, player or selected window gives false.
     */
    private boolean checkIsCurrentPlayer(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return false;
        }

        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }

        boolean isCurrentSurface = false;
        // The windows are matched by the view id of the player's frame layout and of the selected
        // surface.
        if (player.getFrameLayout().getId() == surfaceView.getId()) {
            isCurrentSurface = true;
        }

        return isCurrentSurface;
    }

    /**
     * @param groupIndex        分组序号
     * @param channelGroupCount 每组播放的通道数（三分屏 3 四分4 怎么分屏就要看分屏)
     * @return 该分组内的通道列表
     */
    private List<Channel> getChannelNosWithGroupIndex(int groupIndex, int channelGroupCount) {
        // Slices the manager's channel list by group: group g of size n covers indices g·n up to
        // g·n + n − 1, cut at the list's end. For example, 5 channels, group 2 and size 2 give pos
        // 4 and dest 6, cut to 5, so only the channel at index 4 is returned.
        int pos = groupIndex * channelGroupCount;

        List<Channel> channelList = new ArrayList<>();
        if (playbackModelManager.channelList == null || playbackModelManager.channelList.size() == 0) {
            // A null or empty channel list returns the immutable empty list, not a new ArrayList.
            return Collections.emptyList();
        }
        int destSize = pos + channelGroupCount;

        // A group that starts past the list's end gives an empty list, because the loop does not
        // run.
        if (playbackModelManager.channelList.size() <= destSize) {
            destSize = playbackModelManager.channelList.size();
        }
        for (int i = pos; i < destSize; i++) {
            channelList.add(playbackModelManager.channelList.get(i));
        }

        return channelList;

    }

    /**
     * 获取文件key
     * @param channelNum 通道号
     * @param startTime  开始时间
     * @return 文件key
     */
    private String getHardPlayFilesKey(int channelNum, Calendar startTime) {
        // The key is the channel number, a dash and the day as yyyyMMdd; for example, channel 12
        // gives "12-" followed by eight digits. The time of day is dropped, so every time on one
        // day maps to the same key. ManagerBridge.getNextFileStartTime builds the same key inline,
        // so the two must stay alike.
        return channelNum + "-" + DateTimeUtil.timeToString(startTime.getTimeInMillis(), "yyyyMMdd");
    }


    // - 鱼眼相关


    @Override
    public void onDetach() {
        // mView is cleared after the base detaches, so callbacks that are still pending find it
        // null and skip their view updates.
        super.onDetach();
        mView = null;
    }

    // The base reads the manager's channel list and device straight from its fields; the bridge's
    // fields follow the manager after each call through it, and before these members.
    @Override
    public void getRecordDaysWithChannelNo(VideoSufaceView videoSufaceView, int year, int month, int day, int recordType) {
        // The bridge's fields are synced first, so the base reads the current channel list and
        // device.
        bridgeManager();
        super.getRecordDaysWithChannelNo(videoSufaceView, year, month, day, recordType);
    }

    @Override
    public void onApChannelChange(APChannelChangeMessage channelChangeMessage) {
        // Synced again here for the same reason, before the base handles the channel change.
        bridgeManager();
        super.onApChannelChange(channelChangeMessage);
    }

    /**
     * PBMPlaybackModelManager as the base sees it, answered by a PBMNewPlaybackModelManager: each
     * member the base calls goes to the same member of the new manager, and its channel list and
     * device fields follow the new manager's after each call.
     */
    private static final class ManagerBridge extends PBMPlaybackModelManager {
        /**
         * Every forwarded call goes to this manager. It is fixed for the life of the bridge, so
         * bridgeManager builds a new bridge when the manager changes.
         */
        final PBMNewPlaybackModelManager target;

        ManagerBridge(PBMNewPlaybackModelManager target) {
            this.target = target;
        }

        /** The new manager has its own playback models. */
        @Override
        public void createModel() {
        }

        /**
         * Only the references are copied: the bridge shares the manager's list and device objects
         * until the manager replaces them.
         */
        void sync() {
            channelList = target.channelList;
            tdEasyDevice = target.tdEasyDevice;
        }

        @Override
        public void init(Host host, String deviceId, GroupChannel channel) {
            // init goes to the new manager first, then the channel list and device it set up are
            // copied into the bridge.
            target.init(host, deviceId, channel);
            sync();
        }

        /** The presenter that the base makes the delegate is the new manager's delegate too. */
        @Override
        public void setDelegate(PBMPlaybackModelManager.PlayBackModelManagerDelegate delegate) {
            // The bridge keeps the delegate too. Only a delegate of the new manager's type is
            // passed on, which this presenter is, because it implements that interface.
            super.setDelegate(delegate);
            if (delegate instanceof PBMNewPlaybackModelManager.PlayBackModelManagerDelegate) {
                target.setDelegate((PBMNewPlaybackModelManager.PlayBackModelManagerDelegate) delegate);
            }
        }

        /**
         * Start of the first record file, on the day of calendar, of the channel that the player
         * plays, that starts after calendar; null when there is none.
         */
        @Override
        public Calendar getNextFileStartTime(String playerId, Calendar calendar) {
            // Scans the day's cached files for the earliest start strictly after calendar. For
            // example, files at 08:00, 10:00 and 14:00 with calendar 09:30 give 10:00, while
            // calendar 14:00 gives null, since an equal start is not after it.
            TDPlayer player = target.getPlayerWithPlayerId(playerId);
            if (player == null || calendar == null) {
                return null;
            }
            int channelNum = player.getChannelNum();
            List<TDHardPlayFile> files = target.getAllHardPlayFiles(channelNum,
                    channelNum + "-" + DateTimeUtil.timeToString(calendar.getTimeInMillis(), "yyyyMMdd"));
            // A day with no cache entry gives null, and no query is made.
            if (files == null) {
                return null;
            }
            Calendar next = null;
            for (TDHardPlayFile file : files) {
                Calendar start = file == null ? null : file.getCalendarStartTime();
                // Null files and files without a start time are skipped.
                if (start != null && start.after(calendar) && (next == null || start.before(next))) {
                    next = start;
                }
            }
            return next;
        }

        /**
         * Syncs after the forwarded call has already produced its result, so the fields reflect
         * any change that call made. The result is returned unchanged, and primitive results are
         * boxed and unboxed on the way through.
         */
        private <T> T synced(T result) {
            sync();
            return result;
        }

        @Override
        public long aovAlarmCumulativeToUtcSec(int channelNo, long cumulativeSec) {
            return synced(target.aovAlarmCumulativeToUtcSec(channelNo, cumulativeSec));
        }
        @Override
        public TDPlayer createPlayer(int channelNumber, int frameType) {
            return synced(target.createPlayer(channelNumber, frameType));
        }
        @Override
        public void destroyPlayer(TDPlayer player) {
            // Calls with no result run sync by hand after forwarding, the same as synced does.
            target.destroyPlayer(player);
            sync();
        }
        @Override
        public long getAovAlarmTimelineEndUtcSec(int channelNo) {
            return synced(target.getAovAlarmTimelineEndUtcSec(channelNo));
        }
        @Override
        public long getAovAlarmTimelineStartUtcSec(int channelNo) {
            return synced(target.getAovAlarmTimelineStartUtcSec(channelNo));
        }
        @Override
        public long getAovAlarmTimelineTotalSec(int channelNo) {
            return synced(target.getAovAlarmTimelineTotalSec(channelNo));
        }
        @Override
        public int getChannelIndexWithChannelNo(int channelNum) {
            return synced(target.getChannelIndexWithChannelNo(channelNum));
        }
        @Override
        public List<Channel> getChannelNosWithGroupIndex(int index, int splitType) {
            return synced(target.getChannelNosWithGroupIndex(index, splitType));
        }
        @Override
        public Channel getChannelWithChannelNum(int channelNum) {
            return synced(target.getChannelWithChannelNum(channelNum));
        }
        @Override
        public List<Channel> getChannelsFromTDDataSDK() {
            return synced(target.getChannelsFromTDDataSDK());
        }
        @Override
        public void getEasyDevice(String deviceId) {
            target.getEasyDevice(deviceId);
            sync();
        }
        @Override
        public boolean getFishEyeStateFromHost(Channel channel) {
            return synced(target.getFishEyeStateFromHost(channel));
        }
        @Override
        public TDHardPlayFile getHaldFile(int channelNo) {
            return synced(target.getHaldFile(channelNo));
        }
        @Override
        public Host getHost() {
            return synced(target.getHost());
        }
        @Override
        public int getPlayTimeUtc(int channelNo, int[] timeSeconds) {
            return synced(target.getPlayTimeUtc(channelNo, timeSeconds));
        }
        @Override
        public boolean getPlaybackDownloadEnable() {
            return synced(target.getPlaybackDownloadEnable());
        }
        @Override
        public List<TDPlayer> getPlayerArray() {
            return synced(target.getPlayerArray());
        }
        @Override
        public TDPlayer getPlayerWithChannelNo(int channelNum) {
            return synced(target.getPlayerWithChannelNo(channelNum));
        }
        @Override
        public TDPlayer getPlayerWithPlayerId(String playerId) {
            return synced(target.getPlayerWithPlayerId(playerId));
        }
        @Override
        public TDPlayer getPlayerWithSufaceView(VideoSufaceView surfaceView) {
            return synced(target.getPlayerWithSufaceView(surfaceView));
        }
        @Override
        public int getQueryRecordType(int channelNum) {
            return synced(target.getQueryRecordType(channelNum));
        }
        @Override
        public void getRecordDaysWithChannelNo(Host host, int channelNo, int year, int month, int day, int utcTime, TDSDKListener.TDGetRecordDaysCallBack callBack) {
            // sync runs as soon as this call returns, not when the callback runs.
            target.getRecordDaysWithChannelNo(host, channelNo, year, month, day, utcTime, callBack);
            sync();
        }
        @Override
        public boolean getRecordEnable(Channel channel) {
            return synced(target.getRecordEnable(channel));
        }
        @Override
        public Calendar getStartTime(int channelNo) {
            return synced(target.getStartTime(channelNo));
        }
        @Override
        public boolean isAovAlarmPlayback(int channelNo) {
            return synced(target.isAovAlarmPlayback(channelNo));
        }
        @Override
        public boolean isAovCloudRecordTypeSupport(int channelNum) {
            return synced(target.isAovCloudRecordTypeSupport(channelNum));
        }
        @Override
        public boolean isPlayFishEey() {
            return synced(target.isPlayFishEey());
        }
        @Override
        public int playbackSeek(int channelNo, Calendar seekCal) {
            return synced(target.playbackSeek(channelNo, seekCal));
        }
        @Override
        public void setFishEyeStateToHost(Channel channel, boolean isFishEye) {
            target.setFishEyeStateToHost(channel, isFishEye);
            sync();
        }
        @Override
        public void setPlayFishEey(boolean playFishEey) {
            target.setPlayFishEey(playFishEey);
            sync();
        }
        @Override
        public void setStorageType(int channelNum, int storageType) {
            target.setStorageType(channelNum, storageType);
            sync();
        }
        @Override
        public int startAovAlarmPlayback(int channelNo, int recordType, boolean fromUrl) {
            return synced(target.startAovAlarmPlayback(channelNo, recordType, fromUrl));
        }
        @Override
        public int startPlayAllDayCloudFiles(int channelNo, List<TDHardPlayFile> hardPlayFiles, boolean isCloudVideo, long msTimeStamp, int sharedMode, long servicesTime) {
            return synced(target.startPlayAllDayCloudFiles(channelNo, hardPlayFiles, isCloudVideo, msTimeStamp, sharedMode, servicesTime));
        }
        @Override
        public boolean checkFileExistWithPlayerId(String playerId, Calendar calendar, boolean isEquipment, Calendar nextDayCalendar) {
            return synced(target.checkFileExistWithPlayerId(playerId, calendar, isEquipment, nextDayCalendar));
        }
        @Override
        public void setStartTime(int channelNo, Calendar startTime) {
            target.setStartTime(channelNo, startTime);
            sync();
        }
        @Override
        public void setQueryRecordType(int channelNum, int recordType) {
            target.setQueryRecordType(channelNum, recordType);
            sync();
        }
        @Override
        public void setQueryAovRecordType(int channelNum, int recordType) {
            target.setQueryAovRecordType(channelNum, recordType);
            sync();
        }
        @Override
        public int getQueryAovRecordType(int channelNum) {
            return synced(target.getQueryAovRecordType(channelNum));
        }
        @Override
        public long aovAlarmUtcToCumulativeSec(int channelNo, long utcSec) {
            return synced(target.aovAlarmUtcToCumulativeSec(channelNo, utcSec));
        }
        @Override
        public int cloudPlaySeekUtc(int channelNo, int utcSec) {
            return synced(target.cloudPlaySeekUtc(channelNo, utcSec));
        }
        @Override
        public int playBackSeekWithSeekNum(int channelNo, long hardFileId, int seekNum, long servicesTime) {
            return synced(target.playBackSeekWithSeekNum(channelNo, hardFileId, seekNum, servicesTime));
        }
        @Override
        public boolean isAovPayloadCoverTime(int channelNo, Calendar seekCal) {
            return synced(target.isAovPayloadCoverTime(channelNo, seekCal));
        }
        @Override
        public boolean isRealStartPlayBack(int channelNo) {
            return synced(target.isRealStartPlayBack(channelNo));
        }
    }

    /**
     * PlaybackBaseView as the base sees it, answered by a PlaybackNewBaseView. The new view has no
     * separate time shaft time, refresh flag or no-record hint: its current calendar is the time
     * shaft time, its time line always refreshes, and its empty states come from
     * updateUiEmptyStatus.
     */
    private static final class ViewBridge implements PlaybackBaseView {
        /**
         * Every member below answers from this new view. None of them changes state in the bridge
         * itself.
         */
        final PlaybackNewBaseView view;

        ViewBridge(PlaybackNewBaseView view) {
            this.view = view;
        }

        @Override
        public Calendar getCurTimeShaftTime() {
            // The view's current calendar is returned as the time shaft time.
            return view.getCurrentCalendar();
        }

        @Override
        public void updateTimeShaft(List<TDHardPlayFile> fileList, Calendar curCal, boolean needRefresh) {
            view.updateTimeShaft(fileList, curCal);
        }

        @Override
        public void reloadUiStatus(int dragIndex, int screenType) {
            // The time line's current beans and calendar are added to the call, since the new
            // view's reload takes them.
            view.reloadUiStatus(view.getTimeLineFileList(), view.getCurrentCalendar(), dragIndex, screenType);
        }

        @Override
        public void hideNoRecordHint() {
        }

        @Override
        public Activity getActivity() {
            // Returns null when the view's context is not itself an Activity, for example a
            // wrapped context.
            return view.getContext() instanceof Activity ? (Activity) view.getContext() : null;
        }

        /** The seconds of the current time, HH:mm:ss. */
        @Override
        public String getSeconds() {
            // A null current calendar gives an empty string. Otherwise the 24-hour format keeps
            // 15:05:07 as "15:05:07".
            Calendar time = view.getCurrentCalendar();
            return time == null ? "" : new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(time.getTime());
        }

        /**
         * The members from here on pass each call straight to the member of the same name on the
         * new view.
         */
        @Override
        public int getScreenCount() { return view.getScreenCount(); }
        @Override
        public int getScreenStyle() { return view.getScreenStyle(); }
        @Override
        public void setScreenStyle(int splitType) { view.setScreenStyle(splitType); }
        @Override
        public void setScreenNum(int channelNo) { view.setScreenNum(channelNo); }
        @Override
        public double getPage() { return view.getPage(); }
        @Override
        public int getPlayState(VideoSufaceView videoSufaceView) { return view.getPlayState(videoSufaceView); }
        @Override
        public void setPlayState(VideoSufaceView videoSufaceView, int playState, String message) { view.setPlayState(videoSufaceView, playState, message); }
        @Override
        public int getCurScreenStyle() { return view.getCurScreenStyle(); }
        @Override
        public void hideHorMenus(boolean existAlarm) { view.hideHorMenus(existAlarm); }
        @Override
        public void onMoveTimeShaftChange(Calendar time) { view.onMoveTimeShaftChange(time); }
        @Override
        public void updateTimeZoneView(boolean isVisible) { view.updateTimeZoneView(isVisible); }
        @Override
        public void onRefreshAlarmTypes(ArrayList<Integer> mPlaybackAlarmTypes) { view.onRefreshAlarmTypes(mPlaybackAlarmTypes); }
        @Override
        public void supportTimeZone(boolean has_zonefile, boolean betZoned, boolean inTimeZone) { view.supportTimeZone(has_zonefile, betZoned, inTimeZone); }
        @Override
        public void updateChannelManager(List<Channel> channels, boolean needRefresh) { view.updateChannelManager(channels, needRefresh); }
        @Override
        public void updateChannelSelectedStateWithGroupIndex(int groupIndex, int channelNo, boolean isSelected) { view.updateChannelSelectedStateWithGroupIndex(groupIndex, channelNo, isSelected); }
        @Override
        public void updateChannelPlayState(int channelNo, boolean isPlay) { view.updateChannelPlayState(channelNo, isPlay); }
        @Override
        public void setIsSupportFishEye(boolean isHave) { view.setIsSupportFishEye(isHave); }
        @Override
        public void showCatchPictureView(String deviceId, String catureChannelName, String catureTime, String catchPicturePath) { view.showCatchPictureView(deviceId, catureChannelName, catureTime, catchPicturePath); }
        @Override
        public void showRecordPictureView(String recordPictureFile, RecodeFile recordFile) { view.showRecordPictureView(recordPictureFile, recordFile); }
        @Override
        public void showPlayBtn() { view.showPlayBtn(); }
        @Override
        public void showPlayPausBtn() { view.showPlayPausBtn(); }
        @Override
        public void setForwardBtnEnable(boolean enable) { view.setForwardBtnEnable(enable); }
        @Override
        public void setBackwardBtnEnable(boolean enable) { view.setBackwardBtnEnable(enable); }
        @Override
        public void manualPause() { view.manualPause(); }
        @Override
        public void onClickBack() { view.onClickBack(); }
        @Override
        public void setDownloadBtnVisible(boolean isVisible) { view.setDownloadBtnVisible(isVisible); }
        @Override
        public void showCloudPlayBackView(boolean isShow, int errorCode) { view.showCloudPlayBackView(isShow, errorCode); }
        @Override
        public void updateChannelSelectedState(int channel, boolean refreshChannle) { view.updateChannelSelectedState(channel, refreshChannle); }
        @Override
        public void scrollVideoScreenToIndex(int index, boolean isScroll) { view.scrollVideoScreenToIndex(index, isScroll); }
        @Override
        public void setMenuBtnState(boolean is) { view.setMenuBtnState(is); }
        @Override
        public void setSoundBtnState(boolean open) { view.setSoundBtnState(open); }
        @Override
        public void setCurSeekBarValue(int playTime) { view.setCurSeekBarValue(playTime); }
        @Override
        public void showPlaySeekBar() { view.showPlaySeekBar(); }
        @Override
        public void searchFilePlayOver() { view.searchFilePlayOver(); }
        @Override
        public void setSeekBarPlayTime(String playTime4SDCard) { view.setSeekBarPlayTime(playTime4SDCard); }
        @Override
        public void setSeekBarTotalLength(long mCurrentPlayTime4SDCard, long totalTime4SDCard) { view.setSeekBarTotalLength(mCurrentPlayTime4SDCard, totalTime4SDCard); }
        @Override
        public void dismissPlaySeekBar() { view.dismissPlaySeekBar(); }
        @Override
        public void showAISearchPlaySeekBar() { view.showAISearchPlaySeekBar(); }
        @Override
        public LoadingDialog getLoadingDialog() { return view.getLoadingDialog(); }
        @Override
        public void removeCalendarView() { view.removeCalendarView(); }
        @Override
        public void destoryCalendar() { view.destoryCalendar(); }
        @Override
        public void setMonthDaysHaveRecordFile(RecordDaysInfo info) { view.setMonthDaysHaveRecordFile(info); }
        @Override
        public void closeZoom() { view.closeZoom(); }
        @Override
        public void setNoScroll(boolean noScroll) { view.setNoScroll(noScroll); }
        @Override
        public void setFastDaySeekBarTotalLength(long startTime, long endTime, long timeInterval) { view.setFastDaySeekBarTotalLength(startTime, endTime, timeInterval); }
        @Override
        public void setOneDayFastSelectState(boolean select) { view.setOneDayFastSelectState(select); }
        @Override
        public void setCurrentCalendar(Calendar calendar) { view.setCurrentCalendar(calendar); }
        @Override
        public void setStreamTypeBtnState(int channelStreamType) { view.setStreamTypeBtnState(channelStreamType); }
        @Override
        public int getCurOration() { return view.getCurOration(); }
        @Override
        public void setSplitBtnBtnEnable(boolean isEnable) { view.setSplitBtnBtnEnable(isEnable); }
        @Override
        public void refreshSplitBtnState(int dragIndex, int screenType) { view.refreshSplitBtnState(dragIndex, screenType); }
        @Override
        public void setVideoSufaceViewRecordState(VideoSufaceView videoSufaceView, boolean isRecord) { view.setVideoSufaceViewRecordState(videoSufaceView, isRecord); }
        @Override
        public void setSpliteBtnState(boolean isOpen) { view.setSpliteBtnState(isOpen); }
        @Override
        public void changeScreenWindowStyle(int dragIndex, int screenType) { view.changeScreenWindowStyle(dragIndex, screenType); }
        @Override
        public void changeRecordTypeText(String typeStr) { view.changeRecordTypeText(typeStr); }
        @Override
        public void setRecordState(VideoSufaceView videoSufaceView, boolean isRecord) { view.setRecordState(videoSufaceView, isRecord); }
        @Override
        public void setVideoPlayState(boolean isPlay) { view.setVideoPlayState(isPlay); }
        @Override
        public void updatePlayFileImage(String path) { view.updatePlayFileImage(path); }
        @Override
        public void updatePlayTime(Calendar time) { view.updatePlayTime(time); }
        @Override
        public int getNetworkSpeed() { return view.getNetworkSpeed(); }
        @Override
        public void showVerMenuForPlaybackPlaying() { view.showVerMenuForPlaybackPlaying(); }
        @Override
        public void setHostChannelCaption(VideoSufaceView videoSufaceView, String hostName, String channelName) { view.setHostChannelCaption(videoSufaceView, hostName, channelName); }
        @Override
        public GroupInfo getGroupInfo() { return view.getGroupInfo(); }
        @Override
        public void setSyncPlayStatus(boolean isOpen) { view.setSyncPlayStatus(isOpen); }
        @Override
        public void setSyncPlaySwipeVisible(boolean isVisible) { view.setSyncPlaySwipeVisible(isVisible); }
        @Override
        public void setFishEyeWindowStyle(boolean isFisheyeChanneL) { view.setFishEyeWindowStyle(isFisheyeChanneL); }
        @Override
        public VideoSufaceView getCurSelectedImageView() { return view.getCurSelectedImageView(); }
        @Override
        public List<VideoSufaceView> getCurSelectedImageViews() { return view.getCurSelectedImageViews(); }
        @Override
        public List<VideoSufaceView> getImageViewsWithIndex(int index) { return view.getImageViewsWithIndex(index); }
        @Override
        public void updatePlayComplete(VideoSufaceView videoSufaceView) { view.updatePlayComplete(videoSufaceView); }
        @Override
        public void setCodeRate(VideoSufaceView cameraMaxLayout, int codeRate) { view.setCodeRate(cameraMaxLayout, codeRate); }
        @Override
        public void showToast(String toast) { view.showToast(toast); }
        @Override
        public void showGetRecordPermissionDialog(VideoSufaceView videoSufacaeView) { view.showGetRecordPermissionDialog(videoSufacaeView); }
        @Override
        public void showGetPicturePermissionDialog(VideoSufaceView videoSufacaeView) { view.showGetPicturePermissionDialog(videoSufacaeView); }
        @Override
        public boolean isSupportUpDownSplit() { return view.isSupportUpDownSplit(); }
        @Override
        public void onSupportPersonSearch(boolean isSupport) { view.onSupportPersonSearch(isSupport); }
        @Override
        public void catchEffectOnView() { view.catchEffectOnView(); }
        @Override
        public void showHorFishEyeView() { view.showHorFishEyeView(); }
        @Override
        public void showVarFishEyeView() { view.showVarFishEyeView(); }
        @Override
        public void hideFishEyeView() { view.hideFishEyeView(); }
        @Override
        public void setPanelInterceptTouch(boolean isShow) { view.setPanelInterceptTouch(isShow); }
        @Override
        public void setChannelPlayType(int playType) { view.setChannelPlayType(playType); }
        @Override
        public boolean isBtnIsPlaying() { return view.isBtnIsPlaying(); }
        @Override
        public void showMyProgressDialog() { view.showMyProgressDialog(); }
        @Override
        public void setProgressDialogContent(String content) { view.setProgressDialogContent(content); }
        @Override
        public void hiddenProgressDialog() { view.hiddenProgressDialog(); }
    }
}
