/*
 * Manages playback for one device's channels. It holds the host, the device handle, a channel list
 * and the players created for those channels, and sends each per-channel request to one of two
 * PlaybackModel instances, chosen by the channel's storage type. init must run before any method
 * that uses the host, the device id, the device handle or the channels, because it fills all four.
 * File-list queries are tagged with a per-channel sequence number, so only the newest request for
 * a channel reaches its caller, and changing the record-type filter also advances that number.
 * Cloud playback errors raised by either model come back through this class to an outer delegate.
 */
package com.dradatro.playback.manager;

import android.text.TextUtils;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.model.PBMCloudPlaybackModel;
import com.dradatro.playback.model.PBMDevicePlaybackModel;
import com.dradatro.playback.model.PlaybackModel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the delegate of both models it creates, so their cloudFilePlaybackError reports pass
 * through cloudFilePlaybackError below to the PlayBackModelManagerDelegate set by setDelegate.
 */
public class PBMPlaybackModelManager implements PlaybackModel.PlayBackModelDelegate {

    /**
     * 播放器数组
     */
    private List<TDPlayer> playerArray = new ArrayList<>();
    /**
     * 通道数组
     */
    public List<Channel> channelList;

    /**
     * Set only by init. It is the key for TDDataSDK channel lookups and TDEasySDK player creation,
     * and it is passed into every model call.
     */
    private String deviceId;
    private Host mHost;
    /**
     * Both models are shared by all channels. getPlaybackModel picks one per call, and every model
     * call also passes the channel number.
     */
    private PBMDevicePlaybackModel devicePlaybackModel;
    private PBMCloudPlaybackModel cloudPlaybackModel;
    /**
     * Public and replaceable: init, getEasyDevice and checkDeviceOneHoleEnable all assign it, so a
     * reference held elsewhere can become out of date.
     */
    public TDEasyDevice tdEasyDevice;

    /**
     * This class only exposes the map through getDecryptMap and never reads or writes entries
     * itself.
     */
    private Map<Integer, Boolean> decryptMap = new HashMap<>();
    /**
     * Keyed by channel number. setStartTime recreates the map if a caller has set the public field
     * to null.
     */
    public Map<Integer, Calendar> startTimes = new HashMap<>();
    /**
     * 查询列表的recordType
     */
    public Map<Integer, Integer> recordTypes = new HashMap<>();
    /** AOV云录像查询使用的录像类型 */
    private Map<Integer, Integer> aovRecordTypeMap = new HashMap<>();

    /**
     * 是否播放鱼眼通道类型
     */
    private boolean isPlayFishEey;

    public Host getHost() {
        return mHost;
    }

    public TDEasyDevice getTdEasyDevice() {
        return tdEasyDevice;
    }

    /**
     * Both models are built here, so getPlaybackModel returns null only when the channel list or
     * the channel lookup fails, never for lack of a model.
     */
    public PBMPlaybackModelManager() {
        createModel();
    }

    /**
     * Calling this again replaces both models with new instances, so any state stored in the
     * previous instances can no longer be reached through this manager.
     */
    public void createModel() {
        cloudPlaybackModel = new PBMCloudPlaybackModel();
        cloudPlaybackModel.setDelegate(this);
        devicePlaybackModel = new PBMDevicePlaybackModel();
        devicePlaybackModel.setDelegate(this);
    }

    /**
     * 设置查询录像类型
     *
     * @param channelNum
     * @param recordType
     */
    public void setQueryRecordType(int channelNum, int recordType) {
        // A negative channel number is rejected before anything is stored, so the request sequence
        // is not advanced either.
        if (channelNum < 0) {
            BCLLog.e("channelNum <0");
            return;
        }
        if (recordTypes == null) {
            BCLLog.e("recordTypes == null");
            return;
        }
        this.recordTypes.put(channelNum, recordType);
        // Advancing the sequence makes any findPlaybackFileList still in flight for this channel
        // stale, so its callback is dropped instead of delivering a list fetched with the old
        // filter.
        nextFindFileSeq(channelNum);
    }

    /** AOV 云录像：设置查询使用的 AOV 录像类型；非 AOV 云请用 {@link #setQueryRecordType} */
    public void setQueryAovRecordType(int channelNum, int recordType) {
        if (channelNum < 0) {
            BCLLog.e("channelNum <0");
            return;
        }
        if (aovRecordTypeMap == null) {
            // Unlike setQueryRecordType, a missing map is recreated here instead of rejecting the
            // call.
            aovRecordTypeMap = new HashMap<>();
        }
        aovRecordTypeMap.put(channelNum, recordType);
        // Same invalidation as setQueryRecordType: a pending file-list result for this channel
        // will be discarded.
        nextFindFileSeq(channelNum);
    }

    public int getQueryAovRecordType(int channelNum) {
        // Falls back to RecordAll from the CloudAovRecordType enumeration, which is separate from
        // the RecordType.RecordAll that getQueryRecordType uses for non-AOV channels.
        if (aovRecordTypeMap != null && aovRecordTypeMap.containsKey(channelNum)) {
            return aovRecordTypeMap.get(channelNum);
        }
        return TDEnumeration.CloudAovRecordType.RecordAll.getValue();
    }

    /**
     * 云录像是否走 AOV recordType
     */
    public boolean isAovCloudRecordTypeSupport(int channelNum) {
        // Returns true only when all of these hold: host and device are present, the host
        // connection type is P2PPRO, the channel exists with CLOUD_PLAY storage, and the device
        // reports AOV alarm playback support.
        if (mHost == null || tdEasyDevice == null) {
            return false;
        }
        if (mHost.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
            return false;
        }
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel == null) {
            return false;
        }
        return channel.getStorageType() == StorageType.CLOUD_PLAY.getValue()
                && tdEasyDevice.isSupportAovAlarmPlayback();
    }

    public boolean isSupportPlaybackByRecordType(int channelNum) {
        if (mHost == null) {
            return false;
        }
        // The empty branch lets ALI and P2PPRO hosts continue; any other connection type returns
        // false.
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
        } else {
            return false;
        }
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return false;
        }
        // This check comes first, so a qualifying AOV cloud channel returns true even though the
        // final expression below accepts only PLAY_BACK storage.
        if (isAovCloudRecordTypeSupport(channelNum)) {
            return true;
        }
        // For every other channel, filtering needs device-side file playback, record-type filter
        // support, and device (PLAY_BACK) storage together.
        return tdEasyDevice.isPlayBackByFileEnable()
                && tdEasyDevice.isSupportFilterPlaybackByRecordType()
                && (channel.getStorageType() == StorageType.PLAY_BACK.getValue());
    }

    /**
     * Example: a CLOUD_PLAY channel without AOV support gets RecordAll even if recordTypes has an
     * entry for it; a PLAY_BACK channel 2 with recordTypes {2→5} gets 5; an unknown channel gets
     * RecordAll.
     */
    public int getQueryRecordType(int channelNum) {
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel == null) {
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        if (channel.getStorageType() == StorageType.CLOUD_PLAY.getValue()) {
            if (isAovCloudRecordTypeSupport(channelNum)) {
                return getQueryAovRecordType(channelNum);
            }
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        if (recordTypes != null && recordTypes.containsKey(channelNum)) {
            return recordTypes.get(channelNum);
        }
        return TDEnumeration.RecordType.RecordAll.getValue();
    }

    /**
     * Only PLAY_BACK storage goes to devicePlaybackModel; any other storage value, CLOUD_PLAY
     * included, goes to cloudPlaybackModel. Returns null when there is no channel list or no
     * channel with this number, and most callers check for that.
     */
    public PlaybackModel getPlaybackModel(int channelNo) {
        if (channelList == null) {
            BCLLog.e("channelList == null");
            return null;
        }
        Channel channel = getChannelWithChannelNum(channelNo);
        if (channel == null) {
            BCLLog.e("channel == null");
            return null;
        }
        if (channel.getStorageType() == StorageType.PLAY_BACK.getValue()) {
            return devicePlaybackModel;
        } else {
            return cloudPlaybackModel;
        }
    }

    /**
     * Linear search by playerId equality; the first match wins and null means no match.
     */
    public TDPlayer getPlayerWithPlayerId(String playerId) {
        if (checkPlayerArrayNull()) {
            return null;
        }
        TDPlayer player = null;
        for (int i = 0; i < playerArray.size(); i++) {
            TDPlayer tempPlayer = playerArray.get(i);
            if (tempPlayer.getPlayerId().equals(playerId)) {
                player = tempPlayer;
                break;
            }
        }
        return player;
    }

    public boolean checkPlayerArrayNull() {
        if (playerArray == null) {
            BCLLog.e("playerArray == null");
            return true;
        }
        return false;
    }

    /**
     * 通过SufaceView获取TDPlayer
     *
     * @param surfaceView
     * @return
     */
    public TDPlayer getPlayerWithSufaceView(VideoSufaceView surfaceView) {
        // Matches by comparing the surface view's id with each player's frame layout id, skipping
        // players without a layout, so a wrong player is returned if two views share an id.
        if (checkPlayerArrayNull()) {
            return null;
        }
        if (surfaceView == null) {
            return null;
        }
        TDPlayer player = null;
        for (int i = 0; i < playerArray.size(); i++) {
            TDPlayer tempPlayer = playerArray.get(i);
            if (tempPlayer != null && tempPlayer.getFrameLayout() != null) {
                if (surfaceView.getId() == tempPlayer.getFrameLayout().getId()) {
                    player = tempPlayer;
                    break;
                }
            }
        }
        BCLLog.printActionLog("[getPlayerWithSufaceView]-Get from screen TDPlayer:" + player);
        return player;
    }

    /**
     * 根据通道号获取TDPlayer
     *
     * @return
     */
    public TDPlayer getPlayerWithChannelNo(int channelNum) {
        // Returns the first non-null player with this channel number; any later player on the same
        // channel is never returned here.
        if (checkPlayerArrayNull()) {
            return null;
        }
        for (TDPlayer tempPlayer : playerArray) {
            if (tempPlayer == null) {
                continue;
            }
            if (tempPlayer.getChannelNum() == channelNum) {
                BCLLog.printActionLog("[getPlayerWithChannelNo]-Acquire according to channel number TDPlayer:" + tempPlayer);
                return tempPlayer;
            }
        }
        return null;
    }


    /**
     * Returns the live list, not a copy, so changes made by the caller affect every lookup in this
     * class.
     */
    public List<TDPlayer> getPlayerArray() {
        return playerArray;
    }

    /**
     * 根据分组index获取通道列表
     *
     * @param index
     * @return
     */
    public List<Channel> getChannelNosWithGroupIndex(int index, int splitType) {
        // Pages the channel list: startIndex = index × splitType. Example: 10 channels, splitType
        // 4, index 2 gives startIndex 8 and count min(12, 10) = 10, which yields channels 8 and 9;
        // index 3 gives an empty list.
        List<Channel> channels = new ArrayList<>();
        int startIndex = index * splitType;
        if (channelList == null || channelList.size() == 0) {
            // This empty result is immutable, while the normal path returns a new ArrayList.
            return Collections.emptyList();
        }
        // count is the exclusive end, min(startIndex + splitType, size), so the last page can be
        // shorter than splitType.
        int count = channelList.size() > (startIndex + splitType) ? (startIndex + splitType) : channelList.size();
        for (; startIndex < count; startIndex++) {
            channels.add(channelList.get(startIndex));
        }
        return channels;
    }

    /**
     * 根据通道号获取通道
     *
     * @param channelNum
     * @return
     */
    public Channel getChannelWithChannelNum(int channelNum) {
        // Matches on the channel number iNum, not the list position; the first match is returned.
        if (channelList == null || channelList.size() <= 0) {
            return null;
        }
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channelNum == channel.getiNum()) {
                return channel;
            }
        }
        return null;
    }

    /**
     * 设置存储类型
     *
     * @param channelNum
     * @param storageType
     */
    public void setStorageType(int channelNum, int storageType) {
        // The channel is updated first so that the getPlaybackModel call below already routes by
        // the new storage type. If the channel is unknown, getPlaybackModel returns null and the
        // method stops there.
        Channel channel = getChannelWithChannelNum(channelNum);
        if (null != channel) {
            channel.setStorageType(storageType);
        }
        PlaybackModel model = getPlaybackModel(channelNum);
        if (model == null) {
            return;
        }
        model.setStorageType(deviceId, channelNum, storageType);
    }

    public List<Channel> getChannelsFromTDDataSDK() {
        // A null result from TDDataSDK is normalised to an empty list before it is assigned to the
        // field.
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(deviceId);
        if (channels == null) {
            channels = Collections.emptyList();
        }
        channelList = channels;
        // A device with no stored channels gets one placeholder channel with number 1 and index 0,
        // so channel lookups and model routing still work. addAPChannels, by contrast, stores
        // number 0.
        if (channelList.isEmpty()) {
            Channel channel = new Channel();
            channel.setStrId(deviceId);
            channel.setStrCaption("Channel1");
            channel.setiNum(1);
            channel.setIndex(0);
            channelList = new ArrayList<>(Arrays.asList(channel));
        }
        return channelList;
    }

    //初始化
    public void init(Host host, String deviceId, GroupChannel groupChannel) {
        // Host and deviceId are stored before the channel list is built because
        // getChannelsFromTDDataSDK reads deviceId.
        mHost = host;
        this.deviceId = deviceId;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        // A group channel limits the list to that one channel, which may belong to another host;
        // without one, all of this device's channels are loaded.
        if (groupChannel != null) {
            channelList = formatGroupChannelInList(groupChannel);
        } else {
            channelList = getChannelsFromTDDataSDK();
        }
    }


    /**
     * 根据 groupChannel获取 对应的channel
     */
    private List<Channel> formatGroupChannelInList(GroupChannel groupChannel) {
        // Every failure path returns an empty mutable list, never null: missing group, unknown
        // host, no channels, or no channel with the group's number.
        List<Channel> channelList = new ArrayList<>();

        if (groupChannel == null) {
            return channelList;
        }
        Host aimHost = TDDataSDK.getInstance().getHostById(groupChannel.getHost_id());
        if (aimHost == null) {
            return channelList;
        }
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(aimHost.getStrId());
        if (channels == null || channels.size() == 0) {
            return channelList;
        }
        Channel channel = null;
        for (Channel element : channels) {
            if (element != null && element.getiNum() == groupChannel.getChannel_no()) {
                channel = element;
                break;
            }
        }
        if (channel == null) {
            return channelList;
        }

        // The caption and host id are set on the object returned by channel.clone(), not on the
        // element found in the TDDataSDK list.
        Channel finalChannel = channel.clone();
        finalChannel.setStrCaption(groupChannel.getName());
        finalChannel.setHostId(groupChannel.getHost_id());

        channelList.add(finalChannel);


        return channelList;
    }

    /**
     * 根据通道号获取index
     *
     * @param channelNum
     * @return
     */
    public int getChannelIndexWithChannelNo(int channelNum) {
        // Returns the position in channelList, or -1 when the list is null or the number is
        // absent.
        if (channelList == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                continue;
            }
            if (channel.getiNum() == channelNum) {
                index = i;
                break;
            }
        }
        BCLLog.printActionLog("[getChannelIndexWithChannelNo] index:" + index);
        return index;
    }

    /**
     * 获取所有录像数据
     *
     * @param channelNum
     * @return
     */
    public List<TDHardPlayFile> getAllHardPlayFiles(int channelNum) {
        // Returns null when no model resolves; otherwise the chosen model supplies the list for
        // this channel.
        PlaybackModel model = getPlaybackModel(channelNum);
        if (model == null) {
            BCLLog.e("playbackModel == null");
            return null;
        }
        return model.getAllHardPlayFilesWithChannelNo(channelNum);
    }

    /**
     * 获取所有录像数据
     *
     * @param channelNum
     * @return
     */
    public List<TDHardPlayFile> getAllHardPlayFilesByDayFast(int channelNum) {
        PlaybackModel model = getPlaybackModel(channelNum);
        if (model == null) {
            BCLLog.e("playbackModel == null");
            return null;
        }
        return model.getAllHardPlayFilesWithDayFast(channelNum);
    }

    /**
     * 保存录像数据
     *
     * @param channelNum
     * @param files
     */
    public void putAllHardPlayFiles(int channelNum, List<TDHardPlayFile> files) {
        PlaybackModel model = getPlaybackModel(channelNum);
        if (model == null) {
            BCLLog.e("playbackModel == null");
            return;
        }
        model.putAllHardPlayFiles(channelNum, files);
    }

    public void findPlaybackFileList(final int channelNumber,
                                     Calendar startDay,
                                     Calendar endDay,
                                     Calendar startTime,
                                     String updateTime,
                                     final TDSDKListener.TDFindPlaybackFileListCallback callback) {
        // Returns without calling the callback when no model resolves, so the caller gets neither
        // success nor error.
        PlaybackModel model = getPlaybackModel(channelNumber);
        if (model == null) {
            BCLLog.e("playbackModel == null");
            return;
        }
        TDPlayer player = getPlayerWithChannelNo(channelNumber);
        // The record type is read when the request is made, so a filter change after this point
        // does not alter this request but does make it stale.
        int reqRecordType = getQueryRecordType(channelNumber);
        // Example: request A takes seq 3 and request B takes seq 4. If A answers after B was
        // issued, the current value is 4, so A's result is logged and dropped.
        final int reqSeq = nextFindFileSeq(channelNumber);
        model.findPlaybackFileList(tdEasyDevice,
                mHost,
                deviceId,
                player,
                channelNumber,
                startDay,
                endDay,
                startTime,
                updateTime,
                reqRecordType,
                new TDSDKListener.TDFindPlaybackFileListCallback() {
                    @Override
                    public void onSuccess(List<TDHardPlayFile> fileList, int waitFlag) {
                        // 丢弃同通道已过期请求的迟到结果
                        if (!isCurrentFindFileSeq(channelNumber, reqSeq)) {
                            BCLLog.e("findPlaybackFileList drop stale onSuccess, channel:" + channelNumber
                                    + " seq:" + reqSeq
                                    + " current:" + findFileSeqMap.get(channelNumber)
                                    + " size:" + (fileList == null ? -1 : fileList.size()));
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(fileList, waitFlag);
                        }
                    }

                    // Errors go through the same staleness check, so a late failure from an old
                    // request cannot override a newer one.
                    @Override
                    public void onError(int errorNo, int waitFlag) {
                        if (!isCurrentFindFileSeq(channelNumber, reqSeq)) {
                            BCLLog.e("findPlaybackFileList drop stale onError, channel:" + channelNumber
                                    + " seq:" + reqSeq
                                    + " current:" + findFileSeqMap.get(channelNumber)
                                    + " errorCode:" + errorNo);
                            return;
                        }
                        if (callback != null) {
                            callback.onError(errorNo, waitFlag);
                        }
                    }
                });
    }

    /**
     * Holds the latest issued request number per channel. A channel has no entry until its first
     * request, and the first number handed out is 1.
     */
    private final Map<Integer, Integer> findFileSeqMap = new ConcurrentHashMap<>();

    /**
     * Example: no entry gives 1, then 2, 3 and so on. The value returned is also the one stored,
     * so only the most recent caller matches it.
     */
    private int nextFindFileSeq(int channelNumber) {
        Integer cur = findFileSeqMap.get(channelNumber);
        int next = (cur == null ? 0 : cur) + 1;
        findFileSeqMap.put(channelNumber, next);
        return next;
    }

    /**
     * A missing entry means no request was ever issued for the channel, so the check fails.
     */
    private boolean isCurrentFindFileSeq(int channelNumber, int seq) {
        Integer cur = findFileSeqMap.get(channelNumber);
        return cur != null && cur == seq;
    }

    /**
     * The channel must exist first. Authorisation is then decided by the model that matches the
     * channel's storage type.
     */
    public boolean checkAuth(int channelNumber, boolean isVertical) {
        Channel channel = getChannelWithChannelNum(channelNumber);
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        return getPlaybackModel(channelNumber).checkAuth(channel, mHost, deviceId,
                isVertical);
    }


    /**
     * The new player is registered in playerArray so the lookup methods can find it; a null result
     * is not added.
     */
    public TDPlayer createPlayer(int channelNumber, int frameType) {
        TDPlayer tdPlayer = TDEasySDK.getInstance().createPlayer(deviceId,
                channelNumber,
                frameType);
        if (tdPlayer == null) {
            return null;
        }
        if (playerArray == null) {
            playerArray = new ArrayList<TDPlayer>();
        }

        playerArray.add(tdPlayer);
        return tdPlayer;
    }

    /**
     * Adds without checking for duplicates or null, so the channel lookup may then match an
     * earlier entry.
     */
    public void addTDPlayer(TDPlayer player) {
        if (playerArray == null) {
            playerArray = new ArrayList<TDPlayer>();
        }
        playerArray.add(player);
    }

    public boolean checkFileExistWithChannelNo(int channelNo,
                                               Calendar calendar,
                                               boolean isEquipment,
                                               Calendar nextDayCalendar) {


        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return false;
        }
        boolean playBackFileEnable = playbackModel.isSearchFileByDay(tdEasyDevice);
        // Equivalent to isEquipment = isEquipment && playBackFileEnable: day browsing is kept only
        // when the model says this device searches files by day.
        if (!playBackFileEnable || !isEquipment) {
            isEquipment = false;
        }
        return playbackModel.checkFileExistWithChannelNo(channelNo, calendar, isEquipment, nextDayCalendar);
    }

    public boolean isRealStartPlayBack(int channelNo) {

        // Returns false when no player exists for the channel.
        TDPlayer player = getPlayerWithChannelNo(channelNo);
        if (player == null) {
            return false;
        }
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        return playbackModel.isRealStartPlayBack(player);
    }

    /**
     * Uses the host argument, not mHost, while the device handle and deviceId come from this
     * manager.
     */
    public void getRecordDaysWithChannelNo(Host host, int channelNo, int year, int month, int day,
                                           int utcTime, TDSDKListener.TDGetRecordDaysCallBack callBack) {
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return;
        }
        playbackModel.getRecordDaysWithChannelNo(host, tdEasyDevice, deviceId, channelNo, year, month, day, utcTime, callBack);
    }

    /**
     * mHost must already be set by init, because it is read on every call. An IpCamera on an AP
     * sub-connection has its device destroyed even when disconnect is false.
     */
    public void destoryDevice(boolean disconnect) {
        if (disconnect) {
            TDEasySDK.getInstance().destroyEasyDevice(tdEasyDevice);
        }
        if (mHost.getiDevTypeId() == DevType.IpCamera.getValue() && mHost.getiSubConnType() == SubConnType.AP.getValue()) {
            TDEasySDK.getInstance().destroyEasyDevice(tdEasyDevice);
        }
    }

    public TDHardPlayFile getHaldFile(int channelNo) {
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return null;
        }
        return playbackModel.getHardFile(channelNo);
    }

    /**
     * 校验该playerId对应的文件{@param calendar}是否存在
     *
     * @param playerId      播放器id
     * @param calendar      检测该文件是否存在
     * @param isEquipment   是否浏览回放，是回放还是浏览回放根据playBackFileEnable参数决定
     * @param nextDayCalendar 浏览回放，须指定是哪一天
     * @return true 文件存在 其他为不存在
     */
    public boolean checkFileExistWithPlayerId(String playerId,
                                              Calendar calendar,
                                              boolean isEquipment,
                                              Calendar nextDayCalendar) {
        // Resolves player → channel → model, then applies the same day-browse rule as
        // checkFileExistWithChannelNo. Returns false if any step fails.
        Channel channelic = getChannelWithPlayerId(playerId);
        if (channelic == null) {
            return false;
        }
        PlaybackModel playbackModel = getPlaybackModel(channelic.getiNum());

        if (playbackModel == null) {
            return false;
        }
        boolean playBackFileEnable = playbackModel.isSearchFileByDay(tdEasyDevice);
        if (!playBackFileEnable || !isEquipment) {
            isEquipment = false;
        }
        return playbackModel.checkFileExistWithChannelNo(channelic.getiNum(),
                calendar,
                isEquipment,
                nextDayCalendar);
    }

    /**
     * 获取该playerId指定日期的下一个文件开始时间
     *
     * @param playerId 播放器id
     * @param calendar 检测此日期之后的下一个文件开始时间
     * @return 文件开始时间
     */
    public Calendar getNextFileStartTime(String playerId,
                                         Calendar calendar) {
        // Returns null if the player, its channel or the model cannot be resolved.
        Channel channelic = getChannelWithPlayerId(playerId);
        if (channelic == null) {
            return null;
        }
        PlaybackModel playbackModel = getPlaybackModel(channelic.getiNum());
        if (playbackModel == null) {
            return null;
        }
        return playbackModel.getNextFileStartTime(channelic.getiNum(),
                calendar);
    }

    /**
     * 获取该播放id对应的通道
     *
     * @param playerId 播放id
     * @return 通道model
     */
    private Channel getChannelWithPlayerId(String playerId) {
        if (checkPlayerArrayNull()) {
            return null;
        }
        for (TDPlayer tempPlayer : playerArray) {
            if (tempPlayer == null) {
                continue;
            }
            // TextUtils.equals compares safely when either id is null, unlike the equals call in
            // getPlayerWithPlayerId.
            if (TextUtils.equals(tempPlayer.getPlayerId(),
                    playerId)) {
                return getChannelWithChannelNum(tempPlayer.getChannelNum());
            }
        }
        return null;
    }

    /**
     * Replaces only the device handle; deviceId, the host and the channels stay unchanged.
     */
    public void getEasyDevice(String deviceId) {
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
    }

    /**
     * Returns 0 without writing anything when channels already exist. Otherwise it stores one
     * channel numbered 0 and returns the result of addChannels.
     */
    public long addAPChannels(String apDeviceId) {
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(apDeviceId);
        if (channels != null && channels.size() > 0) {
            //如果已经存在则不用再添加
            return 0;
        }
        //创建一个默认通道id为0的通道
        Channel channel = new Channel();
        channel.setStrId(apDeviceId);
        channel.setStrCaption("Channel1");
        channel.setiNum(0);
        channel.setIndex(0);
        long insertResult = TDDataSDK.getInstance().addChannels(apDeviceId, new Channel[]{channel});
        return insertResult;
    }

    /**
     * Returns true when there is no device handle or the auth allows it, and false when auth is
     * null. In the P2P case where only playback one-hole is enabled, the device handle is replaced
     * by a newly created P2P device built from the host's credentials under a derived id, and
     * false is returned; later calls then check that new device's auth.
     */
    public boolean checkDeviceOneHoleEnable() {
        if (this.tdEasyDevice != null) {
            TDDeviceAuth auth = this.tdEasyDevice.getDeviceAuth();
            if (auth == null) {
                return false;
            } else if (!auth.isOneHoleEnable() && auth.isPlaybackOneHoleEnable() && mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                this.tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(deviceId + "pm", TDEnumeration.ConnType.P2P.getValue(),
                        TDDevConnInfo.getP2PDeviceInfo(mHost.getServerId(), mHost.getStrProductId(),
                                mHost.getUsername(), mHost.getPassword()));
                return false;
            } else {
                return true;
            }
        }
        return true;

    }

    /**
     * Returns -1 if the channel or model is missing. The player passed on may be null when none
     * was created for the channel.
     */
    public int startPlayback(int channelNo,
                             Calendar startCalendar,
                             Calendar endCalendar,
                             String updateTime,
                             boolean equipment) {
        Channel channel = getChannelWithChannelNum(channelNo);
        if (channel == null) {
            BCLLog.e("channel==null");
            return -1;
        }

        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return -1;
        }
        // Uses the same record-type rules as findPlaybackFileList, so playback follows the filter
        // the file list was fetched with.
        int reqRecordType = getQueryRecordType(channelNo);
        return playbackModel.startPlayback(mHost, getPlayerWithChannelNo(channelNo), channel, deviceId, channelNo, startCalendar, endCalendar, updateTime, reqRecordType, equipment);
    }

    public int startPlayAllDayCloudFiles(int channelNo,
                                         List<TDHardPlayFile> hardPlayFiles,
                                         boolean isCloudVideo,
                                         long msTimeStamp,
                                         int sharedMode,
                                         long servicesTime) {
        // Same -1 guards as startPlayback. The file list and timing values are passed straight to
        // the model.
        Channel channel = getChannelWithChannelNum(channelNo);
        if (channel == null) {
            BCLLog.e("channel==null");
            return -1;
        }
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return -1;
        }
        return playbackModel.startPlayAllDayCloudFiles(mHost, getPlayerWithChannelNo(channelNo),
                channel, deviceId, channelNo, hardPlayFiles, isCloudVideo, msTimeStamp,
                sharedMode, servicesTime);
    }

    /**
     * -1 means no model resolved for the channel; otherwise the model's seek result is returned.
     */
    public int playbackSeek(int channelNo,Calendar seekCal) {
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return -1;
        }
        return playbackModel.playbackSeek(getPlayerWithChannelNo(channelNo), seekCal);
    }

    /** seekCal 在 AOV payload 覆盖范围内时恢复该 payload */
    public boolean isAovPayloadCoverTime(int channelNo, Calendar seekCal) {
        // A null seek time or a missing model returns false before the model is asked.
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null || seekCal == null) {
            return false;
        }
        return playbackModel.restoreAovPayloadIfCover(channelNo, seekCal);
    }

    /**
     * The record type comes from the argument, not from getQueryRecordType.
     */
    public int startAovAlarmPlayback(int channelNo, int recordType, boolean fromUrl) {
        Channel channel = getChannelWithChannelNum(channelNo);
        if (channel == null) {
            BCLLog.e("channel==null");
            return -1;
        }
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return -1;
        }
        return playbackModel.startAovAlarmPlayback(mHost, getPlayerWithChannelNo(channelNo), channel, deviceId, channelNo, recordType, fromUrl);
    }

    /**
     * The UTC second value is passed to the model unchanged, together with the channel's player.
     */
    public int cloudPlaySeekUtc(int channelNo, int utcSec) {
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return -1;
        }
        return playbackModel.cloudPlaySeekUtc(getPlayerWithChannelNo(channelNo), utcSec);
    }

    /**
     * timeSeconds is handed to the model as is; the return value is -1 only when no model
     * resolves, otherwise it is the model's result.
     */
    public int getPlayTimeUtc(int channelNo, int[] timeSeconds) {
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return -1;
        }
        return playbackModel.getPlayTimeUtc(getPlayerWithChannelNo(channelNo), timeSeconds);
    }

    public boolean isAovAlarmPlayback(int channelNo) {
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return false;
        }
        return playbackModel.isAovAlarmPlayback(channelNo);
    }

    /**
     * Without a model the total is 0. The start, end and conversion methods below return -1
     * instead.
     */
    public long getAovAlarmTimelineTotalSec(int channelNo) {
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return 0L;
        }
        return playbackModel.getAovAlarmTimelineTotalSec(channelNo);
    }

    public long getAovAlarmTimelineStartUtcSec(int channelNo) {
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return -1L;
        }
        return playbackModel.getAovAlarmTimelineStartUtcSec(channelNo);
    }

    public long getAovAlarmTimelineEndUtcSec(int channelNo) {
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return -1L;
        }
        return playbackModel.getAovAlarmTimelineEndUtcSec(channelNo);
    }

    /**
     * Conversions between cumulative timeline seconds and UTC seconds are done by the model; -1
     * only signals that no model resolved.
     */
    public long aovAlarmCumulativeToUtcSec(int channelNo, long cumulativeSec) {
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return -1L;
        }
        return playbackModel.aovAlarmCumulativeToUtcSec(channelNo, cumulativeSec);
    }

    public long aovAlarmUtcToCumulativeSec(int channelNo, long utcSec) {
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return -1L;
        }
        return playbackModel.aovAlarmUtcToCumulativeSec(channelNo, utcSec);
    }

    /**
     * Only removes the player from playerArray; nothing else is done to the player here.
     */
    public void destroyPlayer(TDPlayer player) {
        if (playerArray == null) {
            return;
        }
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (playerArray.contains(player)) {
            playerArray.remove(player);
        }
    }

    public Map<Integer, Boolean> getDecryptMap() {
        return decryptMap;
    }

    /**
     * Recreates the map if a caller has nulled the public field, and overwrites any earlier time
     * for the channel.
     */
    public void setStartTime(int channelNo, Calendar startTime) {
        if (startTimes == null) {
            startTimes = new HashMap<>();
        }
        startTimes.put(channelNo, startTime);
    }

    /**
     * Returns null both when the map is missing and when the channel has no entry.
     */
    public Calendar getStartTime(int channelNo) {
        if (startTimes == null) {
            return null;
        }
        if (startTimes.containsKey(channelNo)) {
            return startTimes.get(channelNo);
        }
        return null;
    }

    /**
     * Returns false when there is no device handle.
     */
    public boolean getLimitReportEnable() {
        if (tdEasyDevice == null) {
            return false;
        }
        return tdEasyDevice.getLimitReportEnable();
    }

    public boolean getPlaybackDownloadEnable() {
        if (tdEasyDevice == null) {
            return false;
        }
        return tdEasyDevice.getPlaybackDownloadEnable();
    }

    /**
     * 清空缓存文件
     *
     * @param channelNum
     */
    public void clearPlaybackFiles(int channelNum) {
        // Clearing happens only in the model chosen by the channel's current storage type, so
        // changing the storage type first routes the clear elsewhere.
        PlaybackModel playbackModel = getPlaybackModel(channelNum);
        if (playbackModel != null) {
            playbackModel.clearPlaybackFiles(channelNum);
        }
    }

    public boolean isPlayFishEey() {
        return isPlayFishEey;
    }

    public void setPlayFishEey(boolean playFishEey) {
        isPlayFishEey = playFishEey;
    }

    /**
     * Despite the name, the flag is written on the Channel object itself; no Host is touched.
     */
    public void setFishEyeStateToHost(Channel channel, boolean isFishEye){
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        channel.setSupportFishEye(isFishEye);
    }

    /**
     * Reads the same channel-level flag that setFishEyeStateToHost writes.
     */
    public boolean getFishEyeStateFromHost(Channel channel){
        if (channel == null) {
            BCLLog.e("host == null");
            return false;
        }
        return channel.isSupportFishEye();
    }

    /**
     * Implemented by the outer caller to receive cloud playback errors that this manager forwards.
     */
    public interface PlayBackModelManagerDelegate {
        public void cloudFilePlaybackError(int channelNum, TDPlayer tdPlayer, int error);
    }

    public PlayBackModelManagerDelegate delegate;

    public void setDelegate(PlayBackModelManagerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Errors are dropped silently when no delegate has been set.
     */
    @Override
    public void cloudFilePlaybackError(int channelId, TDPlayer player, int error) {
        if (delegate != null) {
            delegate.cloudFilePlaybackError(channelId, player, error);
        }
    }

    /**
     * Looks up the host and device again by deviceId instead of using mHost and tdEasyDevice. It
     * returns true whenever any lookup fails or any restriction does not apply; only a
     * device-storage channel on a P2PPRO IpCamera needs a record config value of 1.
     */
    public boolean getRecordEnable(Channel channel) {
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (host != null && tdEasyDevice != null && channel != null) {
            if (host.getiConnType() != ConnType.P2PPRO.getValue()){
                // 非 P2PPRO 连接方式不受限
                return true;
            }else {
                if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()){
                    // 非 IpCamera 不受限
                    return true;
                }else {
                    if (channel.getStorageType() != StorageType.PLAY_BACK.getValue()){
                        // 非设备录像不受限
                        return true;
                    }else {
                        return tdEasyDevice.getRecordConfigEnable() == 1;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Copies the entries into the existing list, keeping the same list object, so a reference
     * taken from getPlayerArray stays valid; when the field is null, nothing is done.
     */
    public void setPlayerArray(List<TDPlayer> playerArray) {
        if(this.playerArray!=null){
            this.playerArray.clear();
            this.playerArray.addAll(playerArray);
        }
    }

    /**
     * Returns -1 without a model; otherwise it seeks the channel's player using the file id, the
     * seek number and the service time.
     */
    public int playBackSeekWithSeekNum(int channelNo,long hardFileId,int seekNum,long servicesTime){
        PlaybackModel playbackModel = getPlaybackModel(channelNo);
        if (playbackModel == null) {
            return -1;
        }
        return playbackModel.playBackSeekWithSeekNum(getPlayerWithChannelNo(channelNo), hardFileId, seekNum,servicesTime);
    }
}
