package com.dradatro.playback.presenter;
import android.content.Context;
import android.widget.FrameLayout;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.bean.PlayState;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Playback presenter for the view in mView. Most public entry points return early while mView is
 * null, so calls made before the view is attached are silently ignored.
 */
public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    /**
     * Static, so it is shared by every presenter instance and outlives each one; the last caller
     * of saveCurPlayStateToUserDefault wins.
     */
    public static PlayState lastPlayState;
    public PBMPlaybackModelManager playbackModelManager;
    public String deviceId;
    public Host mHost;
    public boolean isSyncPlaying;



    /**
     * Keyed by channel number. It must be assigned before findPlaybackFileAndPlay or
     * findPlaybackFileList runs, because both write to it without a null check.
     */
    public Map<Integer, Integer> retryCountMap;
    public boolean isShowAiSearchPop = false;

    /**
     * Set only in the AI search branch of searchPlaybackFileListByZone; a normal search leaves the
     * previous value in place.
     */
    public long searchEndTime;

    public long searchStartTime;

    private PlaybackBaseView mView;

    /** 双目设备默认分屏是否已执行（可通过 resetBinocularDefaultSplitFlag 重置） */
    private boolean isBinocularDefaultSplitApplied;
    /** 是否为回放Tab模式 */
    private boolean isPlaybackTabMode;

    /**
     * 双目设备首帧回调时应用默认分屏样式
     */
    private void applyBinocularDefaultSplitOnFirstFrame() {
        // Runs at most once until resetBinocularDefaultSplitFlag clears the flag. Every branch
        // below sets the flag before returning or scheduling work, so repeated first-frame
        // callbacks within the 300 ms delay do nothing.
        if (isBinocularDefaultSplitApplied) {
            return;
        }
        if (isPlaybackTabMode) {
            // 回放Tab：屏幕不支持上下分屏时回到1路全屏，否则补充启动当前分组播放并同步按钮
            isBinocularDefaultSplitApplied = true;
            // In the playback tab, a multi-screen layout on a screen without up/down split support
            // drops back to one full screen. The state is not saved, so the user's stored split
            // survives.
            if (mView != null && mView.getScreenCount() > 1
                    && !PBMBinocularSplitHelper.isScreenSupportUpDown(InitApplication.getInstance().getContext())) {
                applyBinocularSplitState(1, 1, false);
            } else {
                ensureBinocularGroupPlayback();
                if (mView != null) {
                    mView.refreshSplitBtnState(mView.getScreenCount(), mView.getCurScreenStyle());
                }
            }
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            isBinocularDefaultSplitApplied = true;
            return;
        }
        // 默认分屏数不是2 → 直接设置为1+1（全屏），不需要延迟
        if (PBMBinocularSplitHelper.getDefaultScreenNum(host, InitApplication.getInstance().getContext()) != 2) {
            isBinocularDefaultSplitApplied = true;
            if(!isPlaybackTabMode && mView.getScreenCount()!=1){
                applyBinocularSplitState(1, 1, false);
            }
            return;
        }
        // 保存的分屏状态
        int[] saved = PBMBinocularSplitHelper.getSavedSplitState(host.getStrId(), InitApplication.getInstance().getContext());
        // A saved split state exists, so the layout is kept as it is. After the delay, only group
        // playback for the current page is started.
        if(saved != null){
            isBinocularDefaultSplitApplied = true;
            // 延迟后按当前分屏启动分组播放
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            ensureBinocularGroupPlayback();
                        }
                    });
            return;
        }
        isBinocularDefaultSplitApplied = true;
        // With no saved state, the default split is applied after the delay. When
        // applyBinocularDefaultSplit reports that nothing changed, group playback is started
        // directly so the second screen still plays.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (!applyBinocularDefaultSplit(false)) {
                            ensureBinocularGroupPlayback();
                        }
                    }
                });
    }

    /**
     * 确保双目设备在二分屏模式下，当前分组播放。
     */
    public void ensureBinocularGroupPlayback() {
        if (mView == null) {
            return;
        }
        int screenCount = mView.getScreenCount();
        // Group playback only matters with two or more screens; a single screen is left to the
        // normal play path.
        if (screenCount <= 1) {
            return;
        }
        int groupIndex = mView.getCurOration();
        // A negative page index is treated as the first page.
        if (groupIndex < 0) {
            groupIndex = 0;
        }
        BCLLog.d("ensureBinocularGroupPlayback groupIndex=" + groupIndex + " screenCount=" + screenCount);
        startPlayBack(groupIndex, screenCount, false);
        // 同步更新分屏按钮状态
        mView.refreshSplitBtnState(screenCount, mView.getCurScreenStyle());
        // 确保同步播放按钮可见状态正确（分组播放启动后刷新）
        mView.setSyncPlaySwipeVisible(isSyncPlaySupport());
    }

    /**
     * 重置双目设备默认分屏标记
     */
    public void resetBinocularDefaultSplitFlag() {
        isBinocularDefaultSplitApplied = false;
    }

    // ==================== 双目设备分屏通用逻辑 ====================

    /**
     * 双目设备分屏按钮点击：切换到 Helper 计算出的下一分屏状态；非双目设备不处理。
     */
    public void onClickBinocularSplitBtn() {
        if (mView == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return;
        }
        int[] nextState = PBMBinocularSplitHelper.getNextSplitState(host, InitApplication.getInstance().getContext(),
                mView.getScreenCount(), mView.getCurScreenStyle());
        if (nextState == null) {
            return;
        }
        applyBinocularSplitState(nextState[0], nextState[1]);
    }

    /**
     * 应用双目设备分屏状态：更新屏幕分割、按钮文字、持久化样式。
     */
    public void applyBinocularSplitState(int screenCount, int screenStyle) {
        applyBinocularSplitState(screenCount, screenStyle, true);
    }

    /**
     * 应用双目设备分屏状态。
     *
     * @param saveState 是否保存分屏状态
     */
    public void applyBinocularSplitState(int screenCount, int screenStyle, boolean saveState) {
        if (mView == null) {
            return;
        }
        // The style is set before the window layout changes, so changeScreenWindowStyle and
        // refreshSplitBtnState see the new style.
        mView.setScreenStyle(screenStyle);
        mView.changeScreenWindowStyle(screenCount, screenStyle);
        onClickSplitBtn(screenCount);
        mView.refreshSplitBtnState(screenCount, screenStyle);
        // Pass saveState false for automatic or default layouts, so they do not overwrite the
        // split the user chose.
        if (saveState) {
            PBMBinocularSplitHelper.saveSplitState(deviceId, InitApplication.getInstance().getContext(), screenCount, screenStyle);
        }
        // 刷新同步播放按钮可见状态
        mView.setSyncPlaySwipeVisible(isSyncPlaySupport());
        // 样式切换时按新样式处理同步播放状态
        if (isSyncPlaySupport()) {
            // Sync playback is re-applied with its current on/off state under the new style. When
            // the new layout cannot sync, sync is forced off.
            openSyncPlayForStyleSwitch(isSyncPlaying);
        } else {
            // 不支持同步播放：确保同步已关闭
            openSyncPlay(false);
        }
    }

    /**
     * 根据当前模式，对双目设备应用默认分屏。
     *
     * @param showScreenLayout 为 true 时即使当前已是目标状态也重新应用（仅非回放Tab）
     */
    public boolean applyBinocularDefaultSplit(boolean showScreenLayout) {
        return applyBinocularDefaultSplit(showScreenLayout, 0);
    }

    /**
     * 根据当前模式，对双目设备应用分屏状态。
     *
     * @param showScreenLayout 非回放Tab时使用，为 true 时即使当前已是目标状态也重新应用
     * @param startMode        入口模式：1、2 为特殊入口，其他为默认入口
     * @return true=已应用分屏状态，false=未应用（非双目/无法计算/无需应用）
     */
    public boolean applyBinocularDefaultSplit(boolean showScreenLayout, int startMode) {
        if (mView == null) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return false;
        }
        int[] enterState = getBinocularSplitStateOnEnter(host, InitApplication.getInstance().getContext(), startMode);
        if (enterState == null) {
            return false;
        }
        // In the playback tab, a single-screen view is never split automatically. Outside it, the
        // state is re-applied only when showScreenLayout is true or the count or style differs
        // from the target.
        if (isPlaybackTabMode) {
            // 单画面时不应用
            if (mView.getScreenCount() == 1) {
                return false;
            }
            applyBinocularSplitState(enterState[0], enterState[1], false);
            return true;
        } else {
            // 当前已经是目标状态则跳过重复应用
            if (showScreenLayout || mView.getScreenCount() != enterState[0]
                    || mView.getCurScreenStyle() != enterState[1]) {
                applyBinocularSplitState(enterState[0], enterState[1], false);
                return true;
            }
            return false;
        }
    }

    /**
     * 获取双目设备进入时的分屏状态（委托给 Helper）。
     */
    private int[] getBinocularSplitStateOnEnter(Host host, Context context) {
        return getBinocularSplitStateOnEnter(host, context, 0);
    }

    /**
     * 获取双目设备进入时的分屏状态（委托给 Helper）。
     *
     * @param host      设备 Host
     * @param startMode 入口模式：1、2 为特殊入口，其他为默认入口
     */
    private int[] getBinocularSplitStateOnEnter(Host host, Context context, int startMode) {
        if (isPlaybackTabMode) {
            // startMode 1 and 2 are the special entries; 2 means portrait/split and 1 means not.
            // Any other value inherits the current layout.
            if (startMode != 2 && startMode != 1) {
                // 默认入口：继承当前样式/分屏数
                return PBMBinocularSplitHelper.getInheritSplitState(host, context, mView.getScreenCount(), mView.getCurScreenStyle(), mView.isSupportUpDownSplit());
            }
            // 特殊入口：优先恢复已保存状态
            if (PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
                int[] saved = PBMBinocularSplitHelper.getSavedSplitState(host.getStrId(), context);
                if (saved != null) {
                    // 已保存的样式不被允许时回退到默认样式
                    boolean portrait = (startMode == 2);
                    // Only a saved two-screen state is checked against the allowed styles. An
                    // unsupported style is replaced in the returned array itself, and the screen
                    // count is kept.
                    if (saved[0] == 2
                            && !PBMBinocularSplitHelper.isStyleAllowed(host, portrait, saved[1], mView.isSupportUpDownSplit())) {
                        saved[1] = PBMBinocularSplitHelper.getDefaultScreenStyle(host, portrait, mView.isSupportUpDownSplit());
                    }
                    return saved;
                }
            }
            boolean enterSplit = (startMode == 2);
            return PBMBinocularSplitHelper.getInheritSplitState(host, enterSplit, mView.getScreenCount(), mView.getCurScreenStyle(), mView.isSupportUpDownSplit());
        } else {
            // 非回放Tab
            if (startMode == 2 || startMode == 1) {
                boolean enterSplit = (startMode == 2);
                return PBMBinocularSplitHelper.getEnterSplitState(host, enterSplit, mView.isSupportUpDownSplit());
            }
            return PBMBinocularSplitHelper.getEnterSplitState(host, context, mView.isSupportUpDownSplit());
        }
    }

    public void saveCurPlayStateToUserDefault(int groupIndex, int groupCount, int streamType, int playchannelNum) {
        // Created lazily on the first call and then updated in place.
        if(lastPlayState == null){
            lastPlayState = new PlayState();
        }
        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(groupIndex);
        lastPlayState.setGroupCount(groupCount);
        lastPlayState.setLastCount(playchannelNum);
        lastPlayState.setStreamType(streamType);
    }

    public int getCurSelectedChannelNum(VideoSufaceView visView) {
        int pos = -1;
        if (visView != null && mView != null && playbackModelManager != null
                && playbackModelManager.channelList != null) {
            // The flat channel index is page × screens per page + cell. For example, page 2 with 4
            // screens and cell 1 gives index 9; with only 9 channels (index 0–8), -1 is returned.
            int channelIndex = mView.getCurOration() * mView.getScreenCount() + visView.getCurIndex();
            if (channelIndex > playbackModelManager.channelList.size() - 1) {
                return pos;
            } else {
                pos = playbackModelManager.channelList.get(channelIndex).getiNum();
            }
        }
        return pos;
    }

    /**
     * @param groupIndex        分组序号
     * @param channelGroupCount 每组播放的通道数（三分屏 3 四分4 怎么分屏就要看分屏)
     * @return 该分组内的通道列表
     */
    private List<Channel> getChannelNosWithGroupIndex(int groupIndex, int channelGroupCount) {
        // Covers indices [groupIndex × count, groupIndex × count + count), clipped to the list
        // size. For example, group 1, count 4 and 6 channels gives indices 4 and 5; a group past
        // the end gives an empty list.
        int pos = groupIndex * channelGroupCount;

        List<Channel> channelList = new ArrayList<>();
        if (playbackModelManager.channelList == null || playbackModelManager.channelList.size() == 0) {
            // Returns an immutable list here but a new ArrayList otherwise, so callers must not
            // add to the result.
            return Collections.emptyList();
        }
        int destSize = pos + channelGroupCount;

        if (playbackModelManager.channelList.size() <= destSize) {
            destSize = playbackModelManager.channelList.size();
        }
        for (int i = pos; i < destSize; i++) {
            channelList.add(playbackModelManager.channelList.get(i));
        }

        return channelList;

    }

    public void searchPlaybackFileList(Host host, final Channel channel, Calendar time) {
        if (host == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.a("[searchPlaybackFileList]-Query video files host:" + host + " channel:" + channel + " time:" + time);
        //先获取时区配置
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        // Without an easy-device entry for deviceId, the search is dropped without logging.
        if (easyDevice == null) return;
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, time, false);
        searchPlaybackFileListByZone(host, channel, time, timeZoneDayLightBean);
    }


    private void searchPlaybackFileListByZone(final Host host, final Channel channel, Calendar time, TimeZoneDayLightBean timeZoneDayLightBean) {
        if (mHost == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (timeZoneDayLightBean == null) {
            BCLLog.e("timeZoneDayLightBean == null");
            return;
        }
        Calendar start_time = Calendar.getInstance();
        Calendar stop_time = Calendar.getInstance();
        // AI search uses a ±30 s window and records it in searchStartTime/searchEndTime. For
        // example, 10:00:00 gives 09:59:30–10:00:30. A normal search uses ±2 h, for example
        // 08:00–12:00, and leaves those fields untouched.
        if (isShowAiSearchPop) {
            start_time.setTime(time.getTime());
            stop_time.setTime(time.getTime());
            start_time.add(Calendar.SECOND, -30);
            stop_time.add(Calendar.SECOND, 30);
            searchStartTime = start_time.getTimeInMillis();
            searchEndTime = stop_time.getTimeInMillis();
        } else {
            start_time.setTimeInMillis(time.getTimeInMillis() - TimeUnit.HOURS.toMillis(2));
            stop_time.setTimeInMillis(time.getTimeInMillis() + TimeUnit.HOURS.toMillis(2));
        }

        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }
        //判断是否存在录像计划设置和sd卡不支持进行提示
        boolean isSupportRecordPlayBack = playbackModelManager.getRecordEnable(channel);
        if (!isSupportRecordPlayBack) {//不存在录像计划设置或者sd卡不支持不播放
            // The player's FrameLayout is cast to VideoSufaceView here and below, so players must
            // host that view type.
            mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
            mView.updateChannelPlayState(channel.getiNum(), false);
            return;
        }


        mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_device_videoplay_player_search_file));
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        mView.setHostChannelCaption((VideoSufaceView) frameLayout, channel.getStrCaption(), channel.getStrId());
        int storageType = channel.getStorageType();
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // For an offline device, only device-stored playback is stopped: the timeline is cleared
        // with a null list and "no file" is shown. Other storage types still go on to the search.
        if (easyDevice != null && easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {//设备不在线
            if (storageType == StorageType.PLAY_BACK.getValue()) {//播放设备录像
                refreshTimeShaft(null, channel.getiNum(), time);
                stopPlayerPlay(player);
                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                BCLLog.a("[findPlaybackFileAndPlay]device is not online " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                return;
            }

        }
        // ALI and P2PPRO hosts with device storage start playing at the requested time while the
        // file list is fetched. Other storage types on these hosts are searched with no time zone.
        if (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            if (storageType == StorageType.PLAY_BACK.getValue()) {
                findPlaybackFileAndPlay(channel.getiNum(), start_time, stop_time, time);
            } else {
                findPlaybackFileList(channel.getiNum(), start_time, stop_time, time, "");
            }
        } else {
            // Other connection types pass the device time zone string, or an empty string when
            // none is found.
            TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), time, true);
            if (playBackTimeZone != null) {
                findPlaybackFileList(channel.getiNum(), start_time, stop_time, time, playBackTimeZone.getTimeZone());
            } else {
                findPlaybackFileList(channel.getiNum(), start_time, stop_time, time, "");
            }

        }
        // Thumbnails are fetched only when this player is already bound to the channel. The cache
        // is cleared first, and the whole calendar day from 00:00:00 to 23:59:59 is requested.
        boolean playChannelImgFlag = player.getChannelNum() == channel.getiNum();
        if (playChannelImgFlag) {
            List<Channel> imgChannelList = new ArrayList<>();
            imgChannelList.add(channel); //图片下载走列表，所以要添加一个元素
            String strStartTime = DateUtils.format(time.getTime(), "yyyy-MM-dd") + " 00:00:00";
            String strStopTime = DateUtils.format(time.getTime(), "yyyy-MM-dd") + " 23:59:59";
            DownloadImageManager.getInstance().clearDownloadPicCache();
            PBMPlaybackImageDownloadManager.getInstance().refreshListData(mHost, imgChannelList, -1, strStartTime, strStopTime, true);
        }
    }

    /**
     * 按当前时间开始播放，并查询该通道的回放文件（带重试）
     */
    private void findPlaybackFileAndPlay(int channelNo, Calendar start_time, Calendar stop_time, Calendar current_Time) {
        BCLLog.e("playbackModelManager:findPlaybackFileAndPlay" + channelNo + "---");
        BCLLog.a("[findPlaybackFileAndPlay]Query file channelNo:" + channelNo + " start_time:" + start_time + " stop_time:" + stop_time + " current_Time:" + current_Time);
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }
        BCLLog.e("playbackModelManager:findPlaybackFileAndPlay:---" + channelNo);
        // Playback starts from current_Time before any file list arrives. The retry count for the
        // channel is reset to 0 before the first query.
        startPlayback(channelNo, current_Time, "", true);
        BCLLog.d("findPlaybackFileAndPlay:" + channelNo + "-----" + current_Time.getTimeInMillis());
        retryCountMap.put(channelNo, 0);
        findPlaybackFileAndPlayRetry(channelNo, start_time, stop_time, current_Time);
    }


    public List<TDHardPlayFile> deduplicate(List<TDHardPlayFile> lists, int storageType) {
        // Cloud lists are returned untouched.
        if (storageType == StorageType.CLOUD_PLAY.getValue()) {//云录像
            return lists;
        }
        //去除重复数据且结束时间应该是下一条的开始时间
        if (lists != null && lists.size() != 0) {
            // Sorts the caller's list in place, newest stop time first.
            Collections.sort(lists, new Comparator<TDHardPlayFile>() {
                @Override
                public int compare(TDHardPlayFile o1, TDHardPlayFile o2) {
                    long stopTimeMillis1 = o2.getCalendarStopTime().getTimeInMillis();
                    long stopTimeMillis2 = o1.getCalendarStopTime().getTimeInMillis();
                    return Long.compare(stopTimeMillis1, stopTimeMillis2);
                }
            });
            // No entries are removed; only stop times are changed. Each file is compared with the
            // next, older one. When the older file's stop time is exactly 1000 ms from the newer
            // file's start, the older stop is moved to that start. For example, 09:50:00–09:59:59
            // followed by 10:00:00 becomes 09:50:00–10:00:00, so the timeline shows no one-second
            // gap.
            for (int i = 0; i < lists.size(); ) {
                TDHardPlayFile obj1 = lists.get(i);
                long time1 = obj1.getCalendarStartTime().getTimeInMillis();
                int otherObjIndex = ++i;
                if (lists.size() > otherObjIndex) {
                    TDHardPlayFile obj2 = lists.get(otherObjIndex);
                    long time2 = obj2.getCalendarStopTime().getTimeInMillis();
                    long subtractTime = Math.abs(time1 - time2);
                    if (subtractTime == 1000) {
                        obj2.setStrStopTime(obj1.getStrStartTime());
                        obj2.setCalendarStopTime(obj1.getCalendarStartTime());
                    }
                }
            }
        }
        return lists;
    }

    public void refreshTimeShaft(List<TDHardPlayFile> lists, int channelNo, Calendar current_Time) {
        BCLLog.a("[refreshTimeShaft]-Refresh Timeline allHardPlayFiles.size:" + (lists == null ? null : lists.size()) + " channelNo:" + channelNo + " current_Time:" + current_Time);
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Only the currently selected cell's timeline is redrawn. A null list is passed through
        // as-is, which the offline branch uses to show an empty timeline.
        if (player.getSurfaceView() == mView.getCurSelectedImageView()) {
            mView.updateTimeShaft(lists, current_Time, true);
        }
    }

    public void findPlaybackFileList(int channelNo, Calendar start_time, Calendar stop_time, Calendar current_Time, String
            timeZone) {
        BCLLog.e("playbackModelManager:findPlaybackFileList:---" + channelNo);
        BCLLog.a("[findPlaybackFileAndPlay]Query file channelNo:" + channelNo + " start_time:" + start_time + " stop_time:" + stop_time + " current_Time:" + current_Time);
        // Each new query resets the channel's retry count, so earlier failed attempts do not
        // shorten this one.
        retryCountMap.put(channelNo, 0);
        findPlayBackFileListRetry(channelNo, start_time, stop_time, current_Time, timeZone);
    }
}
