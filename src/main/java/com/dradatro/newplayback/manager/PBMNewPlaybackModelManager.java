/*
 * Coordinates playback for one device's channels by sending each per-channel request to one of two
 * playback models: the device model for channels whose storage type is device playback, and the
 * cloud model for all others. init must run first, because it loads the host, the easy-device
 * handle and the channel list that most other methods look up by channel number. Players made by
 * createPlayer or added with addTDPlayer are kept in a shared list. They are found again by
 * channel number, player id or surface view id before being handed to a model. File-list queries
 * carry a per-channel sequence number, so callbacks from older queries, or from queries made
 * before a record-type change, are dropped instead of reaching the caller. The manager also serves
 * as both models' delegate and passes their playback errors on to its own delegate.
 */
package com.dradatro.newplayback.manager;

import android.text.TextUtils;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.newplayback.model.NewPlaybackModel;
import com.dradatro.newplayback.model.PBMNewCloudPlaybackModel;
import com.dradatro.newplayback.model.PBMNewDevicePlaybackModel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the models' delegate interface so that createModel can register this instance with
 * both models; their errors come back through cloudFilePlaybackError.
 */
public class PBMNewPlaybackModelManager implements NewPlaybackModel.PlayBackModelDelegate {

    /**
     * Players known to this manager. Every lookup scans it in insertion order and returns the
     * first match, so if two players share a channel number, the one added earlier wins.
     */
    private List<TDPlayer> playerArray = new ArrayList<>();

    /**
     * Per-channel playback start time written by setStartTime. The map is public and mutable, so
     * entries can also change outside this class.
     */
    public Map<Integer, Calendar> startTimes = new HashMap<>();

    /**
     * Record-type filter per channel. getQueryRecordType reads it only for channels that are not
     * cloud storage; entries for cloud channels are ignored.
     */
    public Map<Integer, Integer> recordTypes = new HashMap<>();
    /**
     * AOV record-type filter per channel. It is used only for cloud channels that pass
     * isAovCloudRecordTypeSupport, and a missing entry means the all-records AOV value.
     */
    private Map<Integer, Integer> aovRecordTypeMap = new HashMap<>();

    /**
     * Latest find-file request sequence per channel. A query callback reaches the caller only if
     * the sequence it captured still equals the value stored here.
     */
    private final Map<Integer, Integer> findFileSeqMap = new ConcurrentHashMap<>();

    /**
     * Plain flag, only set and returned here; no other method reads it.
     */
    private boolean isPlayFishEey;


    public Host getHost() {
        return mHost;
    }

    public TDEasyDevice getTdEasyDevice() {
        return tdEasyDevice;
    }

    /**
     * Set by init. The connection-type checks read it, and several methods dereference it without
     * a null check, so init must come first.
     */
    private Host mHost;

    /**
     * Easy-device handle for deviceId. It is set by init and can later be replaced by
     * getEasyDevice or by checkDeviceOneHoleEnable.
     */
    public TDEasyDevice tdEasyDevice;

    /**
     * Channels this manager serves. Their order defines the paging in getChannelNosWithGroupIndex
     * and the positions returned by getChannelIndexWithChannelNo.
     */
    public List<Channel> channelList;
    public PlayBackModelManagerDelegate delegate;
    private PBMNewDevicePlaybackModel devicePlaybackModel;
    private PBMNewCloudPlaybackModel cloudPlaybackModel;
    /**
     * Set by init. It is passed to every model call and used for data-SDK and easy-SDK lookups.
     */
    private String deviceId;

    /**
     * Builds both models at once, so getPlaybackModel always has a model to return whenever the
     * channel lookup succeeds.
     */
    public PBMNewPlaybackModelManager() {
        createModel();
    }

    /**
     * Replaces both model instances with new ones and registers this manager as delegate of each.
     * Calling it again discards the previous model objects.
     */
    public void createModel() {
        cloudPlaybackModel = new PBMNewCloudPlaybackModel();
        cloudPlaybackModel.setDelegate(this);

        devicePlaybackModel = new PBMNewDevicePlaybackModel();
        devicePlaybackModel.setDelegate(this);
    }

    /**
     * Stores the filter and advances the channel's find-file sequence. For example, if a query
     * with sequence 3 is still running, the sequence becomes 4 and that query's result is dropped
     * as stale when it arrives.
     */
    public void setQueryRecordType(int channelNum, int recordType) {//设置录像类型
        if (channelNum < 0) {
            BCLLog.e("channelNum <0");
            return;
        }
        // The field is public, so it may have been set to null from outside; this method then logs
        // and keeps the old sequence.
        if (recordTypes == null) {
            BCLLog.e("recordTypes == null");
            return;
        }
        recordTypes.put(channelNum, recordType);
        nextFindFileSeq(channelNum);
    }

    /**
     * Same as setQueryRecordType, except that a null map is recreated rather than rejected. It
     * also advances the sequence so in-flight queries become stale.
     */
    public void setQueryAovRecordType(int channelNum, int aovRecordType) {
        if (channelNum < 0) {
            BCLLog.e("channelNum <0");
            return;
        }
        if (aovRecordTypeMap == null) {
            aovRecordTypeMap = new HashMap<>();
        }
        aovRecordTypeMap.put(channelNum, aovRecordType);
        nextFindFileSeq(channelNum);
    }

    /**
     * Falls back to the AOV all-records value when no filter was set for the channel.
     */
    public int getQueryAovRecordType(int channelNum) {
        if (aovRecordTypeMap != null && aovRecordTypeMap.containsKey(channelNum)) {
            return aovRecordTypeMap.get(channelNum);
        }
         return TDEnumeration.CloudAovRecordType.RecordAll.getValue();
    }

    /**
     * True only when all of these hold: the host connects via P2PPRO, the channel exists with
     * cloud storage, and the easy device reports AOV alarm playback support.
     */
    public boolean isAovCloudRecordTypeSupport(int channelNum) {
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
        if (channel.getStorageType() != com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
            return false;
        }
        return tdEasyDevice.isSupportAovAlarmPlayback();
    }
    /**
     * Requires an ALI or P2PPRO host and a known channel. AOV cloud channels qualify outright; any
     * other channel needs device storage plus both file-playback and record-type filtering enabled
     * on the device.
     */
    public boolean isSupportPlaybackByRecordType(int channelNum) {
        if (mHost == null) {
            return false;
        }
        if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue() && mHost.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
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
        // Checked before the device-storage test below, because AOV cloud channels would otherwise
        // always fail it.
        if (isAovCloudRecordTypeSupport(channelNum)) {
            return true;
        }
        return tdEasyDevice.isPlayBackByFileEnable() && tdEasyDevice.isSupportFilterPlaybackByRecordType() && channel.getStorageType() == com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue();

    }

    /**
     * Picks the filter sent with queries and playback. A cloud channel with AOV support returns
     * its AOV filter, any other cloud channel returns all-records, and a device channel returns
     * its stored filter or all-records. An unknown channel also gets all-records.
     */
    public int getQueryRecordType(int channelNum) {
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel == null) {
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        if (channel.getStorageType() == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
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
     * Routes by the channel's current storage type: device playback goes to the device model,
     * anything else to the cloud model. It returns null only when the channel list is missing or
     * the channel number is unknown.
     */
    public NewPlaybackModel getPlaybackModel(int channelNum) {

        if (channelList == null) {
            BCLLog.e("channelList == null");
            return null;
        }
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("channel == null");
            return null;
        }
        if (channel.getStorageType() == com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue()) {
            return devicePlaybackModel;
        }
        return cloudPlaybackModel;
    }


    /**
     * Linear scan by player id. It returns the first match, or null when there is none or the list
     * is null.
     */
    public TDPlayer getPlayerWithPlayerId(String PlayerId) {
        if (checkPlayerArrayNull()) {
            return null;
        }
        TDPlayer existPlayer = null;
        for (int i = 0; i < playerArray.size(); i++) {
            TDPlayer player = playerArray.get(i);
            if (player.getPlayerId().equals(PlayerId)) {
                existPlayer = player;
                break;
            }
        }
        return existPlayer;
    }

    public boolean checkPlayerArrayNull() {
        if (playerArray == null) {
            BCLLog.e("playerArray == null");
            return true;
        }
        return false;
    }

    /**
     * Matches a player whose frame layout has the same view id as the given surface view. Players
     * without a layout are skipped, and the result, possibly null, is logged.
     */
    public TDPlayer getPlayerWithSufaceView(VideoSufaceView videoSufaceView) {
        if (checkPlayerArrayNull()) {
            return null;
        }
        TDPlayer existPlayer = null;
        if (videoSufaceView == null) {
            return null;
        }
        for (int i = 0; i < playerArray.size(); i++) {
            TDPlayer player = playerArray.get(i);
            if (player == null || player.getFrameLayout() == null) {
                continue;
            }
            if (videoSufaceView.getId() == player.getFrameLayout().getId()) {
                existPlayer = player;
                break;
            }
        }
        BCLLog.printActionLog("[getPlayerWithSufaceView]-Get from screen TDPlayer:" + existPlayer);
        return existPlayer;
    }

    /**
     * Returns the first player bound to the channel number, skipping null entries, or null if none
     * matches. Most model calls below pass this result on without checking it.
     */
    public TDPlayer getPlayerWithChannelNo(int channelNum) {
        if (checkPlayerArrayNull()) {
            return null;
        }
        for (TDPlayer player : playerArray) {
            if (player == null) {
                continue;
            }
            if (player.getChannelNum() == channelNum) {
                BCLLog.printActionLog("[getPlayerWithChannelNo]-Acquire according to channel number TDPlayer:" + player);
                return player;
            }
        }
        return null;
    }


    public List<TDPlayer> getPlayerArray() {
        return playerArray;
    }


    /**
     * @param index      index
     * @param singleItem number per screen
     * @return Channel List
     */
    public List<Channel> getChannelNosWithGroupIndex(int index, int singleItem) {
        // Pages the channel list. index is multiplied by singleItem to get the first position, and
        // the end is clamped to the list size. With 10 channels and 4 per screen, index 1 gives
        // positions 4 to 7 and index 2 gives 8 to 9, while index 3 starts at 12 and returns an
        // empty list.
        List<Channel> channelArr = new ArrayList<>();
        index = singleItem * index;
        if (channelList == null || channelList.size() == 0) {
            return Collections.emptyList();
        }
        int endIndex = channelList.size() >= index + singleItem ? index + singleItem : channelList.size();

        for (int i = index; i < endIndex; i++) {
            Channel channel = channelList.get(i);
            channelArr.add(channel);
        }

        return channelArr;
    }

    /**
     * 根据通道号查询指定通道对象
     *
     * @param channelNum 通道号
     * @return 通道对象
     */
    public Channel getChannelWithChannelNum(int channelNum) {
        // Linear search by channel number that returns the first match. It returns null when the
        // list is null, empty, or has no such channel.
        Channel tChannel = null;
        if (channelList != null && channelList.size() > 0) {
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channelNum == channel.getiNum()) {
                    tChannel = channel;
                    break;
                }
            }
        }
        return tChannel;
    }


    /**
     * Updates the channel object first so that getPlaybackModel below routes by the new storage
     * type. The model receiving setStorageType is therefore the one that matches the new value.
     */
    public void setStorageType(int channelNo, int storageType) {
        Channel channel = getChannelWithChannelNum(channelNo);
        if (channel != null) {
            channel.setStorageType(storageType);
        }
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return;
        }
        model.setStorageType(deviceId, channelNo, storageType);

    }


    /**
     * Loads every channel of deviceId from the data SDK. If none exist, a single placeholder
     * channel is used instead, numbered 1 at index 0 with caption Channel1, so callers always get
     * at least one channel.
     */
    public List<Channel> getChannelsFromTDDataSDK() {
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(deviceId);
        if (channels == null) {
            channels = Collections.emptyList();
        }
        channelList = channels;
        if (channels.isEmpty()) {
            Channel channel = new Channel();
            channel.setStrId(deviceId);
            channel.setStrCaption("Channel1");
            channel.setiNum(1);
            channel.setIndex(0);
            channelList = new ArrayList<>(Arrays.asList(channel));
        }
        return channelList;
    }

    /**
     * init params before calling
     */
    public void init(Host host, String deviceId, GroupChannel channel) {

        // Must run before the other methods. A group channel narrows the list to that one channel;
        // with null, the device's full channel list is loaded.
        mHost = host;
        this.deviceId = deviceId;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (channel != null) {
            channelList = formatGroupChannelInList(channel);
        } else {
            channelList = getChannelsFromTDDataSDK();
        }
    }

    /**
     * Resolves the group channel to its host, finds the host channel with the same number, and
     * returns a one-element list holding a clone renamed to the group name. Any missing step
     * yields an empty list.
     */
    private List<Channel> formatGroupChannelInList(GroupChannel groupChannel) {
        List<Channel> lists = new ArrayList<>();
        if (groupChannel == null) {
            return lists;
        }
        Host host = TDDataSDK.getInstance().getHostById(groupChannel.getHost_id());
        if (host == null) {
            return lists;
        }
        List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        if (channelList == null || channelList.size() == 0) {
            return lists;
        }
        Channel originChannel = null;
        for (Channel channel : channelList) {
            if (channel != null && channel.getiNum() == groupChannel.getChannel_no()) {
                originChannel = channel;
                break;
            }
        }
        if (originChannel == null) {
            return lists;
        }
        // The caption and host id are set on the clone, not on the channel object returned by the
        // data SDK.
        Channel newChannel = originChannel.clone();
        newChannel.setStrCaption(groupChannel.getName());
        newChannel.setHostId(groupChannel.getHost_id());
        lists.add(newChannel);
        return lists;
    }

    /**
     * Returns the position of the first channel with this number in channelList, or -1 when the
     * list is null or has no match; the result is logged.
     */
    public int getChannelIndexWithChannelNo(int channelNo) {
        List<Channel> channelArr = channelList;
        if (channelArr == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < channelArr.size(); i++) {
            Channel model = channelArr.get(i);
            if (model == null) {
                continue;
            }
            if (model.getiNum() == channelNo) {
                index = i;
                break;
            }
        }
        BCLLog.printActionLog("[getChannelIndexWithChannelNo] index:" + index);
        return index;
    }

    /**
     * These three cache accessors route by channel and pass the key through to the chosen model.
     * The getters return null when no model applies.
     */
    public List<TDHardPlayFile> getAllHardPlayFiles(int channelNo, String key) {
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            BCLLog.e("playbackModel == null");
            return null;
        }
        return model.getAllHardPlayFilesWithChannelNo(key);
    }

    public List<TDHardPlayFile> getAllHardPlayFilesByDayFast(int channelNo, String key) {
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            BCLLog.e("playbackModel == null");
            return null;
        }
        return model.getAllHardPlayFilesWithDayFast(key);
    }

    public void putAllHardPlayFiles(int channelNo, String key, List<TDHardPlayFile> files) {
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            BCLLog.e("playbackModel == null");
            return;
        }
        model.putAllHardPlayFiles(key, files);
    }

    // 查询录像
    public void findPlaybackFileList(int channelNo,
                                     Calendar startTime, Calendar endTime, Calendar startDay,
                                     TDSDKListener.TDFindPlaybackFileListCallback callback) {
        // Queries the channel's file list through its model with the current record-type filter.
        // The caller's callback is wrapped so that only the newest query for the channel reports
        // back.
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            BCLLog.e("playbackModel == null");
            return;
        }

        // May be null when no player exists for the channel yet; the model receives it as is.
        TDPlayer player = getPlayerWithChannelNo(channelNo);
        int realRecordType = getQueryRecordType(channelNo);
        // Taking a new sequence here turns every earlier query for this channel stale, even if it
        // has not answered yet.
        int requestSeq = nextFindFileSeq(channelNo);
        model.findPlaybackFileList(tdEasyDevice,mHost, deviceId, player, channelNo, startTime, endTime, startDay, realRecordType, new TDSDKListener.TDFindPlaybackFileListCallback() {
            @Override
            public void onSuccess(List<TDHardPlayFile> fileList, int errorCode) {
                // Stale results are logged with the current sequence and list size (-1 for a null
                // list), then reported to the delegate instead of the caller.
                if (!isCurrentFindFileSeq(channelNo, requestSeq)) {
                    BCLLog.e("findPlaybackFileList drop stale onSuccess, channel:" + channelNo
                            + " seq:" + requestSeq
                            + " current:" + findFileSeqMap.get(channelNo)
                            + " size:" + (fileList == null ? -1 : fileList.size()));
                    notifyStaleCallbackDropped(channelNo);
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(fileList, errorCode);
                }
            }

            @Override
            public void onError(int common, int module) {
                // Errors follow the same staleness rule as successes, so an old failure cannot
                // overwrite a newer query's outcome.
                if (!isCurrentFindFileSeq(channelNo, requestSeq)) {
                    BCLLog.e("findPlaybackFileList drop stale onError, channel:" + channelNo
                            + " seq:" + requestSeq
                            + " current:" + findFileSeqMap.get(channelNo)
                            + " errorCode:" + common);
                    notifyStaleCallbackDropped(channelNo);
                    return;
                }
                if (callback != null) {
                    callback.onError(common, module);
                }
            }
        });
    }

    /**
     * Lets the delegate react, for example by clearing a loading state, when a response was
     * discarded.
     */
    private void notifyStaleCallbackDropped(int channelNo) {
        if (delegate != null) {
            delegate.onStaleFindCallbackDropped(channelNo);
        }
    }

    /**
     * Increments the stored value, starting from 0 for an unseen channel: the first call returns
     * 1, the next 2. Both findPlaybackFileList and the record-type setters use it.
     */
    private int nextFindFileSeq(int channelNo) {
        Integer current = findFileSeqMap.get(channelNo);
        int next = (current == null ? 0 : current) + 1;
        findFileSeqMap.put(channelNo, next);
        return next;
    }

    /**
     * False when the channel has no sequence yet or a newer one was issued.
     */
    private boolean isCurrentFindFileSeq(int channelNo, int requestSeq) {
        Integer current = findFileSeqMap.get(channelNo);
        return current != null && current == requestSeq;
    }

    /**
     * If the channel lookup succeeds, getPlaybackModel also finds it and returns a model, so the
     * model here is not null.
     */
    public boolean checkAuth(int channelNo, boolean isSearch) {
        Channel channel = getChannelWithChannelNum(channelNo);
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        NewPlaybackModel model = getPlaybackModel(channelNo);
        return model.checkAuth(channel, mHost, deviceId, isSearch);
    }

    /**
     * The player is created by the easy SDK for deviceId and recorded in playerArray so the
     * channel, id and view lookups can find it.
     */
    public TDPlayer createPlayer(int channelNo, int streamType) {
        TDPlayer player = TDEasySDK.getInstance().createPlayer(deviceId, channelNo, streamType);
        if (player == null) {
            return null;
        }
        if (playerArray == null) {
            playerArray = new ArrayList<>();
        }
        playerArray.add(player);
        return player;
    }


    //checkPlayerFileExist
    public boolean checkFileExistWithChannelNo(int channelNo, String key, Calendar timer, boolean isSearch, Calendar endTime) {
        // The day-based query flag goes to the model only when the model searches files by day for
        // this device and the caller asked for a search.
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return false;
        }
        boolean isQuery = false;
        isQuery = model.isSearchFileByDay(tdEasyDevice) && isSearch;

        return model.checkFileExistWithChannelNo(channelNo, key, timer, isQuery, endTime);
    }


    // isTruePlay
    public boolean isRealStartPlayBack(int channelNo) {
        // False when no player is bound to the channel; otherwise the model decides from the
        // player.
        TDPlayer player = getPlayerWithChannelNo(channelNo);
        if (player == null) {
            return false;
        }

        NewPlaybackModel model = getPlaybackModel(channelNo);
        return model.isRealStartPlayBack(player);
    }

    // 根据通道号检索录像日志
    public void getRecordDaysWithChannelNo(Host host,int channelNo,
                                           int searchType, int year,
                                           int month, int recordType,
                                           TDSDKListener.TDGetRecordDaysCallBack record) {
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return;
        }
        model.getRecordDaysWithChannelNo(host,tdEasyDevice,deviceId, channelNo, searchType, year, month, recordType, record);
    }

    /**
     * Destroys the easy device when isAllDestroy is set. It also destroys it for an IP camera on
     * an AP sub-connection, whatever the flag says.
     */
    public void destoryDevice(boolean isAllDestroy) {
        if (isAllDestroy) {
            TDEasySDK.getInstance().destroyEasyDevice(tdEasyDevice);
        }
        if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            TDEasySDK.getInstance().destroyEasyDevice(tdEasyDevice);
        }
    }

    public TDHardPlayFile getHaldFile(int channelNo) {
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return null;
        }
        return model.getHardFile(channelNo);
    }

    /**
     * A null play time returns null before any model lookup.
     */
    public TDHardPlayFile getHaldFileByPlayTime(int channelNo, Calendar playTime) {
        if (playTime == null) {
            return null;
        }
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return null;
        }
        return model.getHaldFileByPlayTime(channelNo, playTime);
    }

    /**
     * Resolves the channel from the player id, builds the per-day cache key from timer, and then
     * checks as checkFileExistWithChannelNo does. timer must be non-null because the key is built
     * from it.
     */
    public boolean checkFileExistWithPlayerId(String playerId, Calendar timer, boolean isSearch, Calendar endTime) {
        Channel channel = getChannelWithPlayerId(playerId);
        if (channel == null) {
            return false;
        }
        NewPlaybackModel model = getPlaybackModel(channel.getiNum());
        if (model == null) {
            return false;
        }
        String playFileKey = getHardPlayFilesKey(channel.getiNum(), timer);
        boolean isQuery = false;
        isQuery = model.isSearchFileByDay(tdEasyDevice) && isSearch;
        return model.checkFileExistWithChannelNo(channel.getiNum(), playFileKey, timer, isQuery, endTime);
    }

    /**
     * The key is the channel number, a hyphen, and the year, month and day of timer as eight
     * digits. This is the per-day key format the file caches use.
     */
    private String getHardPlayFilesKey(int channelNo, Calendar timer) {
        return channelNo + "-" + DateTimeUtil.timeToString(timer.getTimeInMillis(), "yyyyMMdd");
    }


    /**
     * Maps a player id to its channel through the player's channel number; null when either lookup
     * fails.
     */
    private Channel getChannelWithPlayerId(String playerId) {
        if (checkPlayerArrayNull()) {
            return null;
        }
        for (TDPlayer player : playerArray) {
            if (player == null) {
                continue;
            }
            if (TextUtils.equals(player.getPlayerId(), playerId)) {
                return getChannelWithChannelNum(player.getChannelNum());
            }
        }
        return null;
    }

    /**
     * Replaces the current easy-device handle with the one the SDK holds for strId.
     */
    public void getEasyDevice(String strId) {
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strId);
    }

    /**
     * Returns 0 without change when the device already has channels. Otherwise it adds one
     * placeholder channel numbered 0 at index 0 and returns the data SDK's result from
     * addChannels.
     */
    public long addAPChannels(String deviceId) {
        List<Channel> lists = TDDataSDK.getInstance().getAllChannels(deviceId);

        if (lists != null && lists.size() > 0) {
            return 0;
        }

        Channel channel = new Channel();
        channel.setStrId(deviceId);
        channel.setStrCaption("Channel1");
        channel.setiNum(0);
        channel.setIndex(0);
        return TDDataSDK.getInstance().addChannels(deviceId, new Channel[]{channel});
    }

    // 设备一孔分享回放 更改连接方式
    public boolean checkDeviceOneHoleEnable() {
        // Returns true, leaving the handle alone, when there is no easy device, when one-hole is
        // enabled, or when playback one-hole is not enabled. It returns false without change when
        // auth info is missing.
        if (tdEasyDevice != null) {
            TDDeviceAuth authBean = tdEasyDevice.getDeviceAuth();
            if (authBean == null) {
                return false;
            }
            boolean isOneHoleEnable = authBean.isOneHoleEnable();
            boolean isPlaybackOneHoleEnable = authBean.isPlaybackOneHoleEnable();
            if (isOneHoleEnable || !isPlaybackOneHoleEnable) {
                return true;
            }
            // For a P2P host that needs playback one-hole, the handle is replaced by a new P2P
            // easy device. Its id is deviceId plus pm, built from the host's server, product and
            // credentials, and the method returns false so the caller knows the connection
            // changed.
            if (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                String strId = this.deviceId;
                tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(strId + "pm", TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo(mHost.getServerId(), mHost.getStrProductId(), mHost.getUsername(), mHost.getPassword()));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns -1 for an unknown channel. Otherwise it starts playback through the routed model
     * using the current record-type filter and the channel's player, which may be null.
     */
    public int startPlayback(int channelNum, Calendar startTime, Calendar endTime, boolean isBackgroundPlay) {
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("channel==null");
            return -1;
        }
        NewPlaybackModel model = getPlaybackModel(channelNum);
        if (model == null) {
            return -1;
        }
        int realRecordType = getQueryRecordType(channelNum);
        return model.startPlayback(mHost, getPlayerWithChannelNo(channelNum), channel, deviceId, channelNum, startTime, endTime, realRecordType, isBackgroundPlay);
    }

    /**
     * Starts cloud playback across a day's file list with the given start UTC time, time zone and
     * thumbnail offset. It returns -1 for an unknown channel.
     */
    public int startPlayAllDayCloudFiles(int channelNo,
                                         List<TDHardPlayFile> fileList,
                                         boolean refresh,
                                         long startUtcTime,
                                         int startPlayTimeZone, long thumbOffset) {
        Channel channel = getChannelWithChannelNum(channelNo);
        if (channel == null) {
            BCLLog.e("channel==null");
            return -1;
        }
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return -1;
        }
        return model.startPlayAllDayCloudFiles(mHost, getPlayerWithChannelNo(channelNo), channel, deviceId, channelNo, fileList, refresh, startUtcTime, startPlayTimeZone, thumbOffset);
    }


    // 回放拖动
    public int playbackSeek(int channelNo, Calendar seekTime) {

        // Seeks the channel's player through its model; -1 when no model applies.
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return -1;
        }
        return model.playbackSeek(getPlayerWithChannelNo(channelNo), seekTime);
    }

    /**
     * Delegates to the model's {@code restoreAovPayloadIfCover}; {@code false} if unavailable.
     */
    public boolean isAovPayloadCoverTime(int channelNo, Calendar seekTime) {
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null || seekTime == null) {
            return false;
        }
        return model.restoreAovPayloadIfCover(channelNo, seekTime);
    }

    // AOV-alarm playback.
    public int startAovAlarmPlayback(int channelNum, int sourceId, boolean autoStart) {
        // Starts AOV alarm playback of sourceId on the channel's player through the routed model;
        // -1 for an unknown channel.
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("channel==null");
            return -1;
        }
        NewPlaybackModel model = getPlaybackModel(channelNum);
        if (model == null) {
            return -1;
        }
        return model.startAovAlarmPlayback(mHost, getPlayerWithChannelNo(channelNum),
                channel, deviceId, channelNum, sourceId, autoStart);
    }

    // SDK 拖动
    public int cloudPlaySeekUtc(int channelNo, int timeUtc){
        // Seek and current-time reads in UTC, both routed by channel; -1 when no model applies.
        // getPlayTimeUtc fills the given array through the model.
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null){
            return -1;
        }
        return model.cloudPlaySeekUtc(getPlayerWithChannelNo(channelNo),timeUtc);
    }

    // 获取当前播放
    public int getPlayTimeUtc(int channelNo, int[] timeUtc){
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null){
            return -1;
        }
        return model.getPlayTimeUtc(getPlayerWithChannelNo(channelNo),timeUtc);
    }

    // 是否是报警录像模式
    public boolean isAovAlarmPlayback(int channelNo){
        // False when no model applies; otherwise the model reports whether the channel is in AOV
        // alarm mode.
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null){
            return false;
        }
        return model.isAovAlarmPlayback(channelNo);
    }

    /** Cumulative local timeline total seconds (AOV-alarm mode); {@code 0} if unavailable. */
    public long getAovAlarmTimelineTotalSec(int channelNo) {
        // The AOV timeline accessors below route by channel and pass the model's answer through.
        // The fallback values when no model applies are those stated in their comments.
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return 0L;
        }
        return model.getAovAlarmTimelineTotalSec(channelNo);
    }

    /** Timeline start UTC second, or {@code -1} when unavailable. */
    public long getAovAlarmTimelineStartUtcSec(int channelNo) {
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return -1L;
        }
        return model.getAovAlarmTimelineStartUtcSec(channelNo);
    }

    /** Timeline end UTC second, or {@code -1} when unavailable. */
    public long getAovAlarmTimelineEndUtcSec(int channelNo) {
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return -1L;
        }
        return model.getAovAlarmTimelineEndUtcSec(channelNo);
    }

    /**
     * Cumulative timeline offset -> record UTC second.
     *
     * @return UTC second, or {@code -1} if unavailable
     */
    public long aovAlarmCumulativeToUtcSec(int channelNo, long cumulativeSec) {
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return -1L;
        }
        return model.aovAlarmCumulativeToUtcSec(channelNo, cumulativeSec);
    }

    /**
     * Record UTC second -> cumulative timeline offset.
     *
     * @return cumulative seconds, or {@code -1} if unavailable
     */
    public long aovAlarmUtcToCumulativeSec(int channelNo, long utcSec) {
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null) {
            return -1L;
        }
        return model.aovAlarmUtcToCumulativeSec(channelNo, utcSec);
    }

    /**
     * Seek by number between two UTC bounds on the channel's player; -1 when no model applies.
     */
    public int playBackSeekWithSeekNum(int channelNo, long utcBegin, int seek, long utcEnd){
        NewPlaybackModel model = getPlaybackModel(channelNo);
        if (model == null){
            return -1;
        }
        return model.playBackSeekWithSeekNum(getPlayerWithChannelNo(channelNo), utcBegin, seek, utcEnd);
    }

    /**
     * Only removes the reference from playerArray. Nothing here stops or releases the player
     * itself.
     */
    public void destroyPlayer(TDPlayer playerRef) {
        if (playerArray == null) {
            return;
        }
        if (playerRef == null) {
            BCLLog.e("player == null");
            return;
        }
        if (playerArray.contains(playerRef)) {
            playerArray.remove(playerRef);
        }
    }

    /**
     * Per-channel decrypt flags. The map is handed out by reference, so callers read and write its
     * entries directly.
     */
    private Map<Integer, Boolean> decryptMap = new HashMap<>();

    public Map<Integer, Boolean> getDecryptMap() {
        return decryptMap;
    }


    // 设置通道回放起始时间
    public void setStartTime(int channelNo, Calendar startTime) {
        // Recreates the map if it was set to null, so a start time can always be stored.
        if (startTimes == null) {
            startTimes = new HashMap<>();
        }

        startTimes.put(channelNo, startTime);
    }

    // 获取通道回放起始时间
    public Calendar getStartTime(int channelNo) {
        // Null when the map is null or the channel has no stored time.
        if (startTimes == null) {
            return null;
        }

        if (startTimes.containsKey(channelNo)) {
            return startTimes.get(channelNo);
        }

        return null;
    }

    /**
     * Both capability getters return false when no easy device is loaded.
     */
    public boolean getLimitReportEnable() {
        if (tdEasyDevice == null) {
            return false;
        }
        return tdEasyDevice.getLimitReportEnable();
    }

    // 获取设备是否支持下载
    public boolean getPlaybackDownloadEnable() {
        if (tdEasyDevice == null) {
            return false;
        }
        return tdEasyDevice.getPlaybackDownloadEnable();
    }


    // ================  ModelDelegate  ================

    @Override
    public void cloudFilePlaybackError(int errorCode, TDPlayer player, int channelNo) {
        // Model errors are forwarded only if a delegate is set; otherwise they are dropped.
        if (delegate != null) {
            delegate.cloudFilePlaybackError(errorCode, player, channelNo);
        }
    }


    /**
     * Looks up the host and easy device by deviceId again instead of using the fields. Any missing
     * piece, or any host that is not a P2PPRO IP camera, counts as enabled.
     */
    public boolean getRecordEnable(Channel channel) {
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (host == null || tdEasyDevice == null || channel == null) {
            return true;
        }
        // 判断非P2PPRO设备
        if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            return true;
        }
        // 判断设备类型
        if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()) {
            return true;
        }
        // Channels that are not device-storage (cloud channels) also count as enabled; only
        // device-storage channels depend on the device's record config.
        if (channel.getStorageType() != com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue()) {
            return true;
        }
        // Only a record-config value of exactly 1 counts as enabled.
        return tdEasyDevice.getRecordConfigEnable() == 1;
    }

    /**
     * Routed by channel; does nothing when no model applies.
     */
    public void clearPlaybackFiles(int channelNum) {
        NewPlaybackModel model = getPlaybackModel(channelNum);
        if (model != null) {
            model.clearPlaybackFiles(channelNum);
        }
    }

    /**
     * Copies the given players into the existing list instead of keeping the reference, so a list
     * obtained earlier from getPlayerArray sees the new contents.
     */
    public void setPlayerArray(List<TDPlayer> playerArray) {
        if (this.playerArray != null) {
            this.playerArray.clear();
            this.playerArray.addAll(playerArray);
        }
    }

    /**
     * False when no model applies; otherwise the model decides, for the current easy device,
     * whether files are searched by day.
     */
    public boolean isSearchFileByDay(int channelNum) {

        NewPlaybackModel model = getPlaybackModel(channelNum);
        return model != null && model.isSearchFileByDay(tdEasyDevice);
    }

    public boolean isPlayFishEey() {
        return isPlayFishEey;
    }

    public void setPlayFishEey(boolean isPlayFishEey) {
        this.isPlayFishEey = isPlayFishEey;
    }

    /**
     * Writes the fish-eye support flag onto the given channel object; a null channel is logged and
     * ignored.
     */
    public void setFishEyeStateToHost(Channel host, boolean saveFlag) {
        if (host == null) {
            BCLLog.e("channel == null");
            return;
        }
        host.setSupportFishEye(saveFlag);
    }

    public boolean getFishEyeStateFromHost(Channel host) {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        return host.isSupportFishEye();
    }


    /**
     * Appends without checking for duplicates, so adding the same player twice makes it appear
     * twice in the lookups.
     */
    public void addTDPlayer(TDPlayer player) {
        if (playerArray == null) {
            playerArray = new ArrayList<>();
        }
        playerArray.add(player);
    }


    public void setDelegate(PlayBackModelManagerDelegate delegate) {
        this.delegate = delegate;
    }


    /**
     * Callbacks to the screen layer. onStaleFindCallbackDropped has an empty default, so
     * implementers may leave it out.
     */
    public interface PlayBackModelManagerDelegate {
        void cloudFilePlaybackError(int errorCode, TDPlayer player, int channelNo);

        /** Called when a stale find-file callback was intentionally dropped. */
        default void onStaleFindCallbackDropped(int channelNo) {
        }
    }
}
