/*
 * Helper state and logic for a live-view screen that plays camera channels through TDPlayer
 * instances. It keeps the screen's players and channel list, finds players by device id and
 * channel number or by their surface view, and slices the channel list into window groups.
 * storePlayers can park players in a static list and restorePlayers can read them back, so they
 * outlive one instance; the destroy methods release them through TDEasySDK. Other methods build
 * SDK device objects from stored host records, query capabilities and talk state, and build
 * snapshot and recording file paths. captureThumbnailImg drives a capture that stores the channel
 * thumbnail and notifies the view on the UI thread.
 */
package com.garsavia.realplay.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.RPMNewRealPlayActivity;
import com.ixmedex.widget.bean.TimeShow;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentHashMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时播放基础帮助类；
 */
public class RPMRealPlayBaseUtil {
    /**
     * Players for the channels on screen. Lookups by player id or by surface view search only this
     * list, and both destroy methods release its entries.
     */
    public List<TDPlayer> playerArr = new ArrayList<>();

    /**
     * Channels in window order. getChannelNosWithGroupIndex slices it by group, and the index,
     * number and host/number lookups all search it.
     */
    public List<Channel> channelList = new ArrayList<>();

    public ConcurrentHashMap<String, TDPtzAbilityInfo> ptzAbilityMap;
    protected ConcurrentHashMap<String, TDSuperResolutionBean> superResolutionMap;


    //播放状态
    public static ConcurrentHashMap<String, Integer> playerPlayStateMap = new ConcurrentHashMap<>();
    /**
     * Static, so one map is shared by every instance of this class and outlives them; the same
     * holds for the state map declared just above.
     */
    public static ConcurrentHashMap<String, String> playerPlayDescMap = new ConcurrentHashMap<>();
    //窗口正常对讲状态
    public boolean isTalking = false;
    /**
     * Read by getCurrentTalkState. Keys are the device id, an underscore and the channel number.
     */
    public ConcurrentHashMap<String, Boolean> currentTalkState = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, Long> startPlayTimeMap = new ConcurrentHashMap<>();

    /**
     * Static parking list that storePlayers fills and restorePlayers reads, so players can outlive
     * this instance. Both destroy methods also drain it.
     */
    public static List<TDPlayer> playerArrTemp = new ArrayList<>();


    //清晰度列表缓存；<channelKey,List<DefinitionPara>>
    public static ConcurrentHashMap<String, List<CGIDefinition.DefinitionPara>> definitionParaListMap = new ConcurrentHashMap<>();

    public Map<Integer, Boolean> decryptMap = new HashMap<>();

    /**
     * Keyed by the device id, an underscore and the channel number. It stays null until
     * putTalkStateInPlayer first runs.
     */
    public HashMap<String, StateHolder> mHolderSparseArray;
    /**
     * Polling timer owned by channelStatusTimers, which replaces it on each call.
     */
    public Timer channeltimer;
    public static int localufferFrameCount;
    public static int localVideoStream;


    /**
     * Group context of this screen. When set, it prefixes the channel picture names, and it is
     * passed to the definition lookup in isNeedAutoChangeDefinition.
     */
    public String groupId;

    public Disposable connectLongDisposable;

    /**
     * 根据资源文件id，获取string
     *
     * @param entryID
     * @return
     */
    public String getEntry(int entryID) {
        // Looks up the string resource by id through BCLStringUtils, so the caller passes no
        // Context.
        return BCLStringUtils.getString(entryID);
    }

    /*销毁未播放的player*/
    public void destroyNotPlayingPlayers() {
        // Walks the static parked list first, then this instance's list, and releases only players
        // whose getPlayStatus() is false. Playing players and null entries stay in place.
        // Iterator.remove lets the list shrink during the loop without a
        // ConcurrentModificationException.
        BCLLog.d("destroyNotPlayingPlayers destroyPlayer");
        if (playerArrTemp != null) {
            Iterator<TDPlayer> iterator = playerArrTemp.iterator();
            while (iterator.hasNext()) {
                TDPlayer tempTdPlayer = iterator.next();

                if (tempTdPlayer != null && !tempTdPlayer.getPlayStatus()) {
                    BCLLog.d("destroyNotPlayingPlayers destroyPlayer playerid:" + tempTdPlayer.getPlayerId());
                    TDEasySDK.getInstance().destroyPlayer(tempTdPlayer);
                    iterator.remove();
                }
            }
        }
        if (playerArr != null) {
            Iterator<TDPlayer> iterator = playerArr.iterator();
            while (iterator.hasNext()) {
                TDPlayer tempTdPlayer = iterator.next();

                if (tempTdPlayer != null && !tempTdPlayer.getPlayStatus()) {
                    BCLLog.d("destroyNotPlayingPlayers destroyPlayer playerid:" + tempTdPlayer.getPlayerId());
                    TDEasySDK.getInstance().destroyPlayer(tempTdPlayer);
                    iterator.remove();
                }
            }
        }
    }

    /*销毁所有播放的player*/
    public void destroyAllPlayers() {
        // Makes the same two passes as destroyNotPlayingPlayers but skips the play-status test.
        // Every non-null player in both lists is destroyed and removed; null entries are left in
        // the lists.
        BCLLog.d("destroyNotPlayingPlayers destroyPlayer");
        if (playerArrTemp != null) {
            Iterator<TDPlayer> iterator = playerArrTemp.iterator();
            while (iterator.hasNext()) {
                TDPlayer tempTdPlayer = iterator.next();

                if (tempTdPlayer != null) {
                    BCLLog.d("destroyNotPlayingPlayers destroyPlayer playerid:" + tempTdPlayer.getPlayerId());
                    TDEasySDK.getInstance().destroyPlayer(tempTdPlayer);
                    iterator.remove();
                }
            }
        }
        if (playerArr != null) {
            Iterator<TDPlayer> iterator = playerArr.iterator();
            while (iterator.hasNext()) {
                TDPlayer tempTdPlayer = iterator.next();

                if (tempTdPlayer != null) {
                    BCLLog.d("destroyNotPlayingPlayers destroyPlayer playerid:" + tempTdPlayer.getPlayerId());
                    TDEasySDK.getInstance().destroyPlayer(tempTdPlayer);
                    iterator.remove();
                }
            }
        }
    }

    public static void storePlayers( Host host, List<TDPlayer> playedPlayers){
        // playedPlayers must be non-null, because its size is read here before any check. If host
        // or its channel list is null, the method returns before clearing, so the players parked
        // earlier stay.
        BCLLog.e("lsijgel", "storePlayers: start playerArr.size="+ playedPlayers.size());
        if (host == null) {
            return;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            return;
        }
        if (playerArrTemp != null) {
            // Clearing first means that after the call the parked list holds only this host's
            // players, in the host's channel order.
            playerArrTemp.clear();

            for (Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                // Matching uses the host id and channel number. A channel without a matching
                // player is skipped and only logged.
                TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(playedPlayers,host.getStrId(), channel.getiNum());
                if (tdPlayer != null) {
                    if (playedPlayers != null && !playedPlayers.isEmpty()) {
                        // Moving the player out of the caller's list hands it over to the parked
                        // list; players that match no channel of this host stay in playedPlayers.
                        // Example: with players for channels 1, 2 and 5 and a host with channels 1
                        // and 2, the player for channel 5 is left in the caller's list.
                        playedPlayers.remove(tdPlayer);
                    }

                    playerArrTemp.add(tdPlayer);
                    BCLLog.e("lsijgel", "storePlayers: tdPlayer.hashCode():" + tdPlayer.hashCode());
                } else {
                    BCLLog.e("lsijgel", "storePlayers: tdPlayer is null");
                }
            }
        }
    }

    public static List<TDPlayer> restorePlayers() {
        // Returns a new list holding the parked non-null players. playerArrTemp itself is not
        // cleared, so the same players stay parked and the destroy methods still reach them.
        List<TDPlayer> result = new ArrayList<>();
        if (playerArrTemp != null) {
            BCLLog.e("lsijgel", "restorePlayers: start playerArrTemp.size="+ playerArrTemp.size());
            for (TDPlayer tdPlayer : playerArrTemp) {
                if (tdPlayer != null) {
                    result.add(tdPlayer);
                    BCLLog.e("lsijgel", "restorePlayers: tdPlayer.hashCode():" + tdPlayer.hashCode());
                }
            }
        }
        return result;
    }

    /**
     * 根据hostId和ChannelNo的获取TDPlayer对象
     *
     * @param playedPlayers 要查询的播放器列表
     * @param hostId       查询对象的设备id
     * @param channelNo    查询对象的通道号
     * @return
     */
    public static TDPlayer getPlayerWithHostIdAndChannelNo(List<TDPlayer> playedPlayers, String hostId, int channelNo) {
        // A null list gives null, the same result as no match.
        if (playedPlayers == null) {
            return null;
        }

        for (TDPlayer tempTdPlayer : playedPlayers) {
            // TextUtils.equals treats two nulls as equal, so a null hostId matches players whose
            // device id is also null. The first player matching on both fields wins.
            if (TextUtils.equals(hostId, tempTdPlayer.getDeviceId()) && (tempTdPlayer.getChannelNum() == channelNo)) {
                return tempTdPlayer;
            }
        }
        return null;
    }


    /**
     * 判断该设备是否是4G设备<p>
     *
     * @param hostId 设备Id
     * @return true 是 / false 不是
     */
    public boolean is4GDevice(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        // Looks up a device object that already exists in TDEasySDK and does not create one. Until
        // that object exists, the result is false.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdEasyDevice == null) {
            return false;
        }
        if (tdEasyDevice.isSupportNet4g()) {
            return true;
        }
        return false;
    }

    /**
     * 根据PlayerId获取TDPlayer对象
     *
     * @param playerId playerId
     * @return
     */
    public TDPlayer getPlayerWithPlayerId(String playerId) {
        // Linear search of playerArr by player id; returns the first match, or null.
        for (int i = 0; i < playerArr.size(); i++) {
            TDPlayer tdPlayer = playerArr.get(i);
            if (tdPlayer.getPlayerId().equals(playerId)) {
                return tdPlayer;
            }
        }
        return null;
    }

    /**
     * 更新播放信息；
     *
     * @param msg
     */
    public void setNewStageInfo(final TDPlayer tdPlayer, Message msg) {
        BCLLog.i("【BCLI-GarsaVia】", "setNewStageInfo start params: player=" + tdPlayer + ", msg=" + msg);
        RealPlayStageInfo realPlayStageInfo = null;
        // The try also covers the log line. If tdPlayer is null, its getDeviceId() call throws
        // after the info was read; the exception is only logged, and dealNewStageInfo then drops
        // the call on its own null check. A wrong type under the key throws ClassCastException
        // before the assignment, which leaves the info null.
        try {
            // Message.getData() creates an empty Bundle when none is set. A message without a
            // StageInfo entry therefore gives null here, and nothing is forwarded.
            realPlayStageInfo = (RealPlayStageInfo) msg.getData().get("StageInfo");
            BCLLog.e("setNewStageInfo---id:" + tdPlayer.getDeviceId() + "cn:" + tdPlayer.getChannelNum() + "----:playerId:" + tdPlayer.getPlayerId() + "----" + GsonUtils.toJson(realPlayStageInfo));
        } catch (Exception e) {
            BCLLog.i("【BCLI-GarsaVia】", "setNewStageInfo exception:" + e.getMessage());
            BCLLog.e("setNewStageInfo---" + e.getMessage());
        }
        if (realPlayStageInfo != null) {
            dealNewStageInfo(tdPlayer, realPlayStageInfo);
        }
        BCLLog.i("【BCLI-GarsaVia】", "setNewStageInfo end");
    }


    /**
     * 处理播放信息；
     *
     * @param realPlayStageInfo
     */
    public void dealNewStageInfo(final TDPlayer tdPlayer, RealPlayStageInfo realPlayStageInfo) {
        if (tdPlayer == null || realPlayStageInfo == null) {
            return;
        }
        // Hands the stage info to the player itself; this class keeps no copy.
        tdPlayer.updateNewStageInfo(realPlayStageInfo);
    }

    /*是否需要自动切换流*/
    public boolean isNeedAutoChangeDefinition(TDPlayer tdPlayer) {
        if (tdPlayer == null) {
            return false;
        }
        // The lookup key includes this instance's groupId as well as the device id and channel
        // number.
        CGIDefinition.DefinitionPara definitionPara = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), groupId);
        //levelId为-1表示自动
        if (definitionPara != null && definitionPara.getLevelId() == -1) {
            return true;
        }
        return false;
    }

    /**
     * Each call replaces the previous Timer and its task. The first run has delay 0, so it starts
     * at once, then repeats every 5000 ms on the Timer's own background thread, not the UI thread.
     */
    public void channelStatusTimers() {
        // Timer.cancel ends the old Timer's thread and discards its task. Without it, each call
        // would add another polling thread.
        if (channeltimer != null) {
            channeltimer.cancel();
        }
        channeltimer = new Timer();
        //5秒检测一次；
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                ChannelStatus();
            }
        };
        channeltimer.schedule(timerTask, 0, 5 * 1000);
    }
    public  void ChannelStatus(){

    }

    /**
     * 获取设备文件中的VideoBlock能力，来判断是否需要弹出视频余留告警框
     *
     * @param host 设备对象
     * @return true代表视频余晖　false代表取消余晖
     */
    public boolean getVideoBlockStateFromHost(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        // Returns the capability flag stored on the host record, which setVideoBlockStateToHost
        // writes.
        return host.isSupportVideoBlock();
    }


    /**
     * 获取当前窗口组索引中需要显示的通道号
     *
     * @param curWinNumIndex
     * @return
     */
    public List<Channel> getChannelNosWithGroupIndex(int curWinNumIndex, int curWinCount) {
        BCLLog.i("【BCLI-GarsaVia】", "getChannelNosWithGroupIndex start params: groupIndex=" + curWinNumIndex + ", groupCount=" + curWinCount);
        List<Channel> channelListTemp = new ArrayList<>();
        // Example: with 10 channels, curWinCount 4 and group index 2, the start is 8 and the end
        // is cut from 12 to 10, giving the channels at positions 8 and 9. Group index 3 starts at
        // 12, past the end, so the loop does not run and an empty list comes back.
        int startProNum = curWinNumIndex * curWinCount;
        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelNosWithGroupIndex end channelList is null result:[]");
            // This branch returns an immutable empty list, while the normal path returns a new
            // ArrayList. Callers must not add to the result in this case.
            return Collections.emptyList();
        }

        int windEndNum = startProNum + curWinCount;
        if (startProNum + curWinCount > channelList.size()) {
            windEndNum = channelList.size();
        }

        // curWinNumIndex must not be negative, because a negative start is passed straight to
        // channelList.get.
        for (int i = startProNum; i < windEndNum; i++) {
            channelListTemp.add(channelList.get(i));
        }
        BCLLog.printActionLog("[getChannelNosWithGroupIndex]-Preview Get the channel group according to the channel group index list.size:" + channelListTemp.size());
        BCLLog.i("【BCLI-GarsaVia】", "getChannelNosWithGroupIndex end result:" + channelListTemp);
        return channelListTemp;
    }

    /**
     * 根据是否支持p2p，来创建EasyDevice对象
     *
     * @param hostId 设备id
     * @return EasyDevice对象
     */
    public TDEasyDevice createEasyDeviceByHostId(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId start params: hostId=" + hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end result: null hostId is empty");
            return null;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end result: null host is empty");
            return null;
        }
        // The stored host's connection type picks the branch. P2P passes the host id with the
        // stored username and password, and ALI passes no credentials. Any other type goes through
        // DDNS with address and port, unless its sub type is AP, in which case null is returned.
        if (host.getiConnType() == ConnType.P2P.getValue()) {
            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2P.getValue()
                    , TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end getiConnType=P2P result:" + tdEasyDevice);
            return tdEasyDevice;

        } else if (host.getiConnType() == ConnType.ALI.getValue()) {
            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());

            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end getiConnType=ALI result:" + tdEasyDevice);
            return tdEasyDevice;
        } else if (isNeedDDNSLogin(host.getiConnType(), host.getiSubConnType())) {
            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), host.getUsername(), host.getPassword(), host.getiSubConnType()));
            BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end isNeedDDNSLogin result:" + tdEasyDevice);
            return tdEasyDevice;
        }
        BCLLog.i("【BCLI-GarsaVia】", "createEasyDeviceByHostId end result: null");
        return null;
    }

    /**
     * 判断当前连接是否需要ddns登录
     *
     * @param iConnType
     * @param iSubConnType
     * @return true 使用ddns登录
     */
    private boolean isNeedDDNSLogin(int iConnType, int iSubConnType) {
        // Only iSubConnType decides the result: every value except SubConnType.AP gives true.
        return iSubConnType != SubConnType.AP.getValue();
    }

    /**
     * 根据SufaceView所属View，获取该View所在的TDPlayer
     *
     * @param localVideoSufaceView SufaceView所属View
     * @return TDPlayer对象，匹配失败则为null
     */
    public TDPlayer getPlayerWithSufaceView(VideoSufaceView localVideoSufaceView) {
        if (localVideoSufaceView == null) {
            return null;
        }
        TDPlayer tempTdPlayer = null;
        for (int i = 0; i < playerArr.size(); i++) {
            TDPlayer tdPlayer = playerArr.get(i);
            // A player matches when the view's id equals the id of the player's frame layout, so
            // each window's view needs a distinct id. Views without an id share View.NO_ID, and
            // the first such player would match.
            if (tdPlayer != null && tdPlayer.getFrameLayout() != null &&
                    localVideoSufaceView.getId() == tdPlayer.getFrameLayout().getId()) {
                tempTdPlayer = tdPlayer;
                break;
            }
        }
        BCLLog.printActionLog("[getPlayerWithSufaceView]-Get TDPlayer according to the screen player:" + tempTdPlayer);
        return tempTdPlayer;
    }


    public Channel getChannelWithHostIdAndChannelNum(String hostId, int channelNo) {
        // Matching on both the number and the host id keeps channels of different hosts apart when
        // their numbers are equal.
        if (channelList != null && channelList.size() > 0) {
            for (int i = 0; i < channelList.size(); i++) {
                Channel tempChannel = channelList.get(i);
                if (channelNo == tempChannel.getiNum() && TextUtils.equals(hostId, tempChannel.getHostId())) {
                    return tempChannel;
                }
            }
        }

        return null;
    }

    public Channel getChannelByTDPlayer(TDPlayer tdPlayer) {
        if (tdPlayer == null) {
            return null;
        }
        // Resolves the channel from the player's device id and channel number, so a player whose
        // channel is not in channelList gives null.
        return getChannelWithHostIdAndChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
    }

    /**
     * 根据通道号获取当前的数组中的位置
     *
     * @param channelNo 通道号
     * @return 通道号未获取到返回-1
     */
    public int getChannelIndexWithChannelNo(int channelNo) {
        int index = -1;
        // This compares the channel number alone, so when channels of several hosts share a number
        // the first index wins. Example: for channels numbered 1, 2, 1, a lookup of 1 gives 0.
        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i).getiNum() == channelNo) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * 获取当前播放的窗口状态
     *
     * @param deviceId  设备ID
     * @param channelNo 设备通道号
     * @return 当前窗口的对讲状态
     */
    public boolean getCurrentTalkState(String deviceId, int channelNo) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (currentTalkState == null || currentTalkState.isEmpty()) {
            return false;
        }
        // Boolean.TRUE.equals turns a missing entry into false. Example: channel 3 is looked up
        // under the device id followed by "_3".
        return Boolean.TRUE.equals(currentTalkState.get(deviceId + "_" + channelNo));
    }

    /**
     * 保存当前的对讲状态到当前窗口中
     *
     * @param tdPlayer 播放器
     */
    public void putTalkStateInPlayer(TDPlayer tdPlayer) {
        BCLLog.i("【BCLI-GarsaVia】", "putTalkStateInPlayer start params: tdPlayer=" + tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "putTalkStateInPlayer end tdPlayer is null");
            return;
        }
        // The map is created lazily, so it stays null until the first call.
        if (mHolderSparseArray == null) {
            mHolderSparseArray = new HashMap<>();
        }
        // The key has the same form as in currentTalkState. An existing holder is reused, so its
        // tempSoundState survives; only the talk flag, device id and channel number are refreshed.
        StateHolder stateHolder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());

        if (stateHolder == null) {
            stateHolder = new StateHolder();
        }
        stateHolder.setChannelNo(tdPlayer.getChannelNum());
        stateHolder.setDeviceId(tdPlayer.getDeviceId());
        stateHolder.setTalking(tdPlayer.getTalkStatus());
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), stateHolder);
        BCLLog.i("【BCLI-GarsaVia】", "putTalkStateInPlayer end");
    }

    /**
     * 保存通道的对讲及声音状态
     */
    public static class StateHolder {
        private String deviceId;

        private int channelNo;
        /**
         * A new holder starts with true. putTalkStateInPlayer never writes this field, so only
         * setTempSoundState changes it.
         */
        private boolean tempSoundState = true;
        /**
         * Holds the player's talk status as of the last putTalkStateInPlayer call for this
         * channel.
         */
        private boolean isTalking = false;

        public boolean isTalking() {
            return isTalking;
        }

        public void setTalking(boolean talking) {
            isTalking = talking;
        }

        public boolean isTempSoundState() {
            return tempSoundState;
        }

        public void setTempSoundState(boolean tempSoundState) {
            this.tempSoundState = tempSoundState;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }


    }


    /**
     * 设置设备文件中是否支持VideoBlock能力
     *
     * @param host 设备对象
     * @param arg  true支持余晖 false不支持余晖
     */
    public void setVideoBlockStateToHost(Host host, boolean arg) {
        if (host == null) {
            return;
        }
        // Writes the flag into the host record, where getVideoBlockStateFromHost reads it back.
        host.setSupportVideoBlock(arg);
    }

    /**
     * 设置设备文件中是否打开VideoBlock能力
     *
     * @param host 设备对象
     * @param arg  true支持余晖 false不支持余晖
     */
    public void setVideoBlockOpenStateToHost(Host host, boolean arg) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // The open flag is stored apart from the support flag, and getVideoBlockOpenStateFromHost
        // reads it.
        host.setOpenVideoBlock(arg);
    }

    /**
     * 获取鱼眼能力
     *
     * @param channel channel通道对象
     * @return true支持鱼眼false不支持鱼眼
     */
    public boolean getFishEyeStateFromHost(Channel channel) {
        boolean bFishEyeState = false;

        if (channel == null) {

            BCLLog.e("host == null");
            return bFishEyeState;
        }
        // The capability is read from the channel object that is passed in; a null channel gives
        // false.
        bFishEyeState = channel.isSupportFishEye();
        return bFishEyeState;
    }

    /**
     * 获取设备文件中的VideoBlock的打开能力，来判断是否需要弹出视频余留告警框
     *
     * @param host 设备对象
     * @return true代表视频余晖　false代表取消余晖
     */
    public boolean getVideoBlockOpenStateFromHost(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        return host.isOpenVideoBlock();
    }

    /**
     * 根据窗口索引获取channel对象
     *
     * @param index 窗口索引
     * @return Channel对象
     */
    public Channel getChannelWithIndex(int index) {
        if (channelList == null || channelList.isEmpty()) {
            BCLLog.e("channelList == null || channelList.isEmpty()");
            return null;
        }
        // For a list of 4 channels, any index of 4 or more gives null. Callers must pass an index
        // that is not negative.
        if (channelList.size() <= index) {
            BCLLog.e("channelList.size() <= index");
            return null;
        }
        return channelList.get(index);
    }


    /**
     * 是否显示了预览层
     *
     * @return true显示了预览层 false未显示预览层
     */
    public boolean isInRealPlayPage() {
        BCLLog.i("【BCLI-GarsaVia】", "isInRealPlayPage start");
        // The checks run in order. A top Activity must exist and the app must be in the
        // foreground. Either playback Activity then counts at once; otherwise the top Activity
        // must be the home Activity with its device-list tab selected.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isInRealPlayPage end topActivity is null result:false");
            return false;
        }

        if (!AppUtils.isAppForeground()) {
            BCLLog.i("【BCLI-GarsaVia】", "isInRealPlayPage end !isAppForeground() result:false");
            return false;
        }
        //如果是播放页
        if (topActivity instanceof RPMRealPlayActivity) {
            BCLLog.i("【BCLI-GarsaVia】", "isInRealPlayPage end topActivity!=RPMRealPlayActivity result:false");
            return true;
        }
        if (topActivity instanceof RPMNewRealPlayActivity) {
            BCLLog.i("【BCLI-GarsaVia】", "isInRealPlayPage end topActivity==RPMNewRealPlayActivity result:true");
            return true;
        }

        // The home provider comes from ARouter by route path. A null result means nothing answered
        // that route, and the page then counts as not live view.
        HomeProvider homeProvider = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice").navigation();
        if (homeProvider == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isInRealPlayPage end homeProvider is null result:false");
            return false;
        }
        Activity homeActivity = homeProvider.getHomeActivity();
        if (homeActivity == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isInRealPlayPage end homeActivity is null result:false");
            return false;
        }

        // isInstance also accepts subclasses of the home Activity's class.
        if (homeActivity.getClass().isInstance(topActivity)) {
            //选中的是否是通道列表
            if (homeProvider.isSelectDeviceList()) {
                BCLLog.i("【BCLI-GarsaVia】", "isInRealPlayPage end result:true");
                return true;
            } else {
                BCLLog.i("【BCLI-GarsaVia】", "isInRealPlayPage end result:false");
                return false;
            }
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "isInRealPlayPage end result:false");
            return false;
        }
    }

    /**
     * 是否处于低功耗状态（低电量/低功耗休眠/定时唤醒）
     *
     * @param hostId 设备id
     * @return true 是低功耗模式 false 不是低功耗模式
     */
    public boolean isLowPowerState(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "isLowPowerState start params: hostId=" + hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "isLowPowerState end hostId is empty result:false");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isLowPowerState end host is null result:false");
            return false;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isLowPowerState end easyDevice is null result:false");
            return false;
        }

        // The work state is read only when both battery capabilities are reported; a device
        // lacking either gives false. Only a state of exactly 1 returns true.
        if (tdEasyDevice.isSupportBatteryLevel() && tdEasyDevice.isSupportBattery()) {
            int deviceState = tdEasyDevice.getDeviceWorkState();
            if (deviceState == 1) {
                BCLLog.i("【BCLI-GarsaVia】", "isLowPowerState end result:true");
                return true;
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "isLowPowerState end result:false");
        return false;
    }

    /**
     * Toast提醒当前的链接方式；
     * <p>
     * player;//实时播放，回放，语音通话会对应port
     */
    public void toastStreamConnectType(Context context, Host host, TDPlayer player) {
        BCLLog.i("【BCLI-GarsaVia】", "toastStreamConnectType start params: host=" + host + ", player=" + player);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "toastStreamConnectType end host is null");
            BCLLog.e("host == null");
            return;
        }
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "toastStreamConnectType end player is null");
            BCLLog.e("player == null");
            return;
        }
        BCLLog.printActionLog("[toastStreamConnectType]-Video connection mode host:" + host + " player:" + player);
        // Toasts appear only when the inner-network test flag is on and the player reports a
        // connect type other than -1.
        boolean isAppInnerNet = AppTestInnerNetUtil.getAppInnerNetState(context);
        if ((player.getStreamConnectType(context) != -1) && isAppInnerNet) {
            // P2P and P2PPRO hosts share one mapping, and only the relay case appends the player's
            // video connect IP.
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {//p2p的链接方式
                //0 内网；1 p2p打洞；2 中继中转；
                int connectType = player.getStreamConnectType(context);
                switch (connectType) {
                    case 0:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_local));
                        break;
                    case 1:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_srflx));
                        break;
                    case 2:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_relay) + "---" + player.getVideoConnectIp(context));//中继
                        break;
                    default:
                        break;
                }
            } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {//接入阿里，连接方式：信令
                //0:direct（直连)、1:srflx（中间服务器）、2:relay(转发服务器)
                int connectType = player.getStreamConnectType(context);
                // For ALI hosts every message gets a fixed loopback address appended, not a real
                // IP. In both branches, values outside 0 to 2 show nothing.
                switch (connectType) {
                    case 0://0:local 直连
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_local) + "---127.0.0.1");
                        break;
                    case 1://middle server中间服务器
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_srflx) + "---127.0.0.1");
                        break;
                    case 2://relay 转发服务器

                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_relay) + "---127.0.0.1");
                        break;
                    default:
                        break;
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "toastStreamConnectType end");
    }


    /**
     * 获取需要截取的图片名称(本地)
     *
     * @param tempTime  展示的时间 x
     * @param hostId    主机Id
     * @param channelId 通道id
     * @return
     */
    public String getPictureName(Client_DVR_TIME tempTime, String hostId, String channelId) {
        // intFormat pads only to two digits, so the width of the millisecond part varies: 45 ms
        // gives "45" and 345 ms gives "345". Example: month 3, day 7, hour 9, minute 5 and second
        // 30 add "0307090530" after the year.
        String time = "" + tempTime.year + intFormat(tempTime.month) + intFormat(tempTime.day) + intFormat(tempTime.hour) + intFormat(tempTime.minute) + intFormat(tempTime.second) + intFormat(tempTime.millisecond);
        String fileName = AppMacro.PICTURE_PATH + hostId + "-" + channelId + "-" + time + "-v.jpg";

        return fileName;
    }

    /**
     * 根据设备id和通道号获取通道权限
     *
     * @param hostId    设备id
     * @param channelNo 通道号
     * @return 通道权限，设备不存在时返回空的权限对象
     */
    public TDChannelAuth getChannelAuthByHostIdAndChannelNo(String hostId, int channelNo) {
        // Returns a fresh empty TDChannelAuth, not null, when the id is empty or no device object
        // exists, so callers can read the result without a null check.
        if (TextUtils.isEmpty(hostId)) {
            return new TDChannelAuth();
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdEasyDevice == null) {
            return new TDChannelAuth();
        }
        return tdEasyDevice.getChannelAuth(channelNo);
    }


    /**
     * 获取当前的时间格式化。
     *
     * @param i
     * @return
     */
    public String intFormat(int i) {
        String temp = "";
        // Values of 10 and above are used as they are; smaller values get a leading zero, so 7
        // gives "07" and 0 gives "00".
        if (i > 9) {
            temp += i;
        } else {
            temp = "0" + i;
        }
        return temp;
    }


    /**
     * 获取当前的时间。
     *
     * @return
     */
    public Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        // The month is stored 1-based. getRecordFileName relies on this when it subtracts 1 for
        // java.util.Date.
        Client_DVR_TIME updateTime = new Client_DVR_TIME();
        updateTime.day = timeShow.getDay();
        updateTime.month = timeShow.getMonth() + 1;//月从0开始
        updateTime.year = timeShow.getYear();
        updateTime.hour = timeShow.getHour();
        updateTime.minute = timeShow.getMinute();
        updateTime.second = timeShow.getSecond();
        updateTime.millisecond = timeShow.getMilliSecond();

        return updateTime;
    }

    /**
     * 获取准备录像的视频名称
     *
     * @param id        设备ID
     * @param channelId 通道ID
     * @return
     */
    public String getRecordFileName(String hostId, Client_DVR_TIME rd, String id, String channelId) {
        String fileName = "";


        // Without a stored host for hostId, the result is an empty string, not null.
        if (TextUtils.isEmpty(hostId)) {
            return fileName;
        }
        Host device = TDDataSDK.getInstance().getHostById(hostId);
        if (device == null) {
            return fileName;
        }
        // The deprecated Date constructor takes years since 1900 and a 0-based month, hence the
        // two subtractions; milliseconds are dropped. Example: month 3 becomes Date month 2 and
        // formats back as "03".
        Date startDate = new Date(rd.year - 1900, rd.month - 1, rd.day, rd.hour, rd.minute, rd.second);
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String str = df.format(startDate);

        //如果是阿里的录像文件用mp4的格式，其他用sdv的格式
        if (device.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            // The file name is built from the id argument. hostId serves only to find the host
            // record whose connection type picks the extension.
            fileName = AppMacro.RECORDFILE_PATH + id + "-" + channelId + "-" + str + ".mp4";
        } else {
            fileName = AppMacro.RECORDFILE_PATH + id + "-" + channelId + "-" + str + ".sdv";
        }

        return fileName;
    }

    /**
     * 获取录像文件截图名称
     *
     * @param id        设备ID
     * @param channelId 通道ID
     * @return
     */
    public String getRecordFileImageName(String id, String channelId) {
        String fileName = "";
        // The name carries the current time to the millisecond. getRecordFileName, by contrast,
        // stamps to the second from a time passed in.
        Date startDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS");
        String str = df.format(startDate);
        fileName = AppMacro.IMAGE_PATH + id + "-" + channelId + "-" + str + "-r.jpg";
        return fileName;
    }

    /**
     * 保存录制的视频
     *
     * @param sourcePath 文件名
     * @param fileName   需要保存的名称
     * @param isPushFile 是否显示视频保存提示
     */
    public void saveRecorderAlbum(String sourcePath, final String fileName, boolean isPushFile, String pushAlbumPath) {

        // The hint flag goes to the shared executor singleton before the save is queued on that
        // same instance.
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(isPushFile);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(sourcePath, fileName, pushAlbumPath);
    }

    public void savePictureAlbum(Context context, String sourcePath, final String fileName) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(context, sourcePath, fileName);
    }

    /**
     * Filled lazily by getMenuIndexByType. Lookups use only its keys and values, not its order.
     */
    private LinkedHashMap<String, Integer> menuIndexMap;

    /**
     * 根据菜单类型获取菜单索引，未知类型返回菜单数量
     *
     * @param type 菜单类型
     * @return 菜单索引
     */
    public int getMenuIndexByType(String type) {
        //菜单类型
        if (menuIndexMap == null || menuIndexMap.isEmpty()) {
            // The map is filled whenever it is empty. Nothing in this class clears it, so that
            // happens only on the first call.
            menuIndexMap = new LinkedHashMap<>();
            menuIndexMap.put("MENU_ID_PLAYBACK", 1);//回放
            menuIndexMap.put("MENU_TALK", 2);//对讲
            menuIndexMap.put("MENU_ID_RECORD", 3);//录像
            menuIndexMap.put("MENU_ID_CAPTURE", 4);//截图
            menuIndexMap.put("MENU_ID_PTZ", 5);//云台
            menuIndexMap.put("MENU_ID_SOFT_SHUTDOWN", 6);//云台关屏
            menuIndexMap.put("MENU_ID_FISHEYE", 7);//鱼眼
            menuIndexMap.put("MENU_ID_VIDEOBLOCK", 8);//视频余晖
            menuIndexMap.put("MENU_ID_WINDOWSTYLE", 9);//窗格动态切换
            menuIndexMap.put("MENU_ID_ACTIVE_WARNING", 10);//主动警戒
            menuIndexMap.put("MENU_ID_COLLECT", 11);//收藏
        }
        // A null or unknown type falls through to the map size, 11 once the map is filled, which
        // is the same value MENU_ID_COLLECT maps to.
        if (menuIndexMap.containsKey(type)) {
            try {
                return menuIndexMap.get(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return menuIndexMap.size();
    }

    //=========================================图像/录像/截图名称处理；



    /**
     * 获取需要截取的图片名称(本地)
     *
     * @param hostId    主机Id
     * @param channelId 通道id
     * @return
     */
    public String getChannelPictureName(String hostId, String channelId) {
        String fileName;
        // Without a groupId, the name has no group prefix. The name carries no time, so a later
        // capture for the same group, host and channel writes to the same path.
        if (TextUtils.isEmpty(groupId)) {
            fileName = AppMacro.CHANNEL_IMAGE_PATH + hostId + "-" + channelId + "-v.jpg";
        } else {
            fileName = AppMacro.CHANNEL_IMAGE_PATH + groupId + "-" + hostId + "-" + channelId + "-v.jpg";
        }
        return fileName;
    }

    /**
     * 拍摄接口
     *
     * @param showThumbnail    图像截取后，是否需要展示图像控件
     * @param isShowCatchImage 是否显示拍照成功后的动效
     */
    public void catchRealPictureWithChannel(TDPlayer tdPlayer, Channel tempChannel, boolean showThumbnail, boolean isShowCatchImage, String thumbnailPath, boolean saveOnly, RPMRealPlayViewContract realPlayView) {
        BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel start params: tdPlayer=" + tdPlayer + ", channel=" + tempChannel + ", isShowThumbnail=" + showThumbnail + ", isShowCatchAnimate=" + isShowCatchImage + ", catchPath=" + thumbnailPath + ", isThumb=" + saveOnly);
        int res;
        // tdPlayer and thumbnailPath must be non-null. The player is dereferenced here, and
        // isEmpty is called on the path before any null test on it.
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end tdPlayer.getPlayStatus()=" + tdPlayer.getPlayStatus());
            BCLLog.e("playFd == -1");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (tempChannel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end channel is null");
            return;
        }
        if (tempChannel.getHostId() == null) {
            return;
        }
        if (thumbnailPath.isEmpty()) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end catchPath is empty");
            return;
        }
        // saveOnly picks captureThumbPicture, otherwise capturePicture. A result of 0 is treated
        // as success; any other value is only logged.
        if (saveOnly) {   //只保存图片
            res = tdPlayer.captureThumbPicture(thumbnailPath);
        } else {
            res = tdPlayer.capturePicture(thumbnailPath);
        }
        if (res != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
        } else {
            // A size of zero or less means no usable file was written, so the channel record and
            // the view are left unchanged.
            long fileSize = FileUtils.getFileSize(thumbnailPath);
            if (fileSize <= 0) {
                BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end fileSize <= 0");
                return;
            }


            // A channel number of -1 skips both the stored thumbnail update and the view refresh,
            // even though the file was written.
            if (tempChannel.getiNum() != -1) {
                tempChannel.setStrThumbnailPath(thumbnailPath);
                // The new path is set on the Channel object and saved through TDDataSDK under the
                // player's device id and channel number.
                TDDataSDK.getInstance().updateChannelThumbnail(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), tempChannel.getStrThumbnailPath());

                //通知界面更新通道图片
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ThreadUtils.runOnUiThread posts this refresh to the main thread, where
                        // view calls belong. The view receives the channel number, the path and
                        // the host id.
                        if (realPlayView != null) {
                            //图片形式
                            realPlayView.updateChannelImage(tempChannel.getiNum(), tempChannel.getStrThumbnailPath(), true, tempChannel.getHostId());
                        }
                    }
                });
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end");
    }


    /*开始拍摄接口*/
    public void catchRealPictureWithChannel(TDPlayer tdPlayer, Channel tempChannel, boolean showThumbnail, boolean isShowCatchImage, boolean saveOnly, RPMRealPlayViewContract realPlayView) {
        if (tempChannel == null) {
            BCLLog.e("channel == null");
            return;
        }
        // Uses the "-start" variant of the name, a file separate from the regular thumbnail, so a
        // start capture does not overwrite it.
        String stringChannelPictureName = getStartChannelPictureName(tempChannel.getHostId(), tempChannel.getStrId());

        catchRealPictureWithChannel(tdPlayer, tempChannel, showThumbnail, isShowCatchImage, stringChannelPictureName, saveOnly, realPlayView);
    }

    /*开始拍摄名称*/
    public String getStartChannelPictureName(String hostId, String channelId) {
        String fileName;
        if (TextUtils.isEmpty(groupId)) {
            fileName = AppMacro.CHANNEL_IMAGE_PATH + hostId + "-" + channelId + "-start-v.jpg";
        } else {
            fileName = AppMacro.CHANNEL_IMAGE_PATH + groupId + "-" + hostId + "-" + channelId + "-start-v.jpg";
        }
        return fileName;
    }

    /*截图调接口*/
    public void captureThumbnailImg(TDPlayer tdPlayer, boolean isStart, boolean saveOnly, RPMRealPlayViewContract realPlayView) {
        BCLLog.i("【BCLI-GarsaVia】", "captureThumbnailImg start params: player=" + tdPlayer + ", isStart=" + isStart + ", isThumb=" + saveOnly);
        if (tdPlayer == null) {
            BCLLog.e("player == null");
            return;
        }
        // The channel is resolved from channelList by the player's device id and channel number; a
        // player whose channel is not listed is ignored.
        Channel channel = getChannelByTDPlayer(tdPlayer);
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        // isStart chooses the "-start" file name through the short overload; otherwise the regular
        // channel picture name is used. Both paths pass false for the two display flags.
        if (isStart) {
            catchRealPictureWithChannel(tdPlayer, channel, false, false, saveOnly, realPlayView);
        } else {

            catchRealPictureWithChannel(tdPlayer, channel, false, false, getChannelPictureName(channel.getHostId(), channel.getStrId()), saveOnly, realPlayView);
        }
        BCLLog.i("【BCLI-GarsaVia】", "captureThumbnailImg end");
    }


}
