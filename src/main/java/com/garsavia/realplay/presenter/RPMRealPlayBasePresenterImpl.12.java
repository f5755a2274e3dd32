package com.garsavia.realplay.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import j$.util.concurrent.ConcurrentHashMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

// Presenter base for real-time playback: sound and talk toggling, dynamic resolution upgrades,
// and error-time bookkeeping.
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    protected Host host;

    /**
     * This handler is passed to every test player created here.
     */
    public Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());
    //是否开启声音
    protected boolean OPEN_SOUND = true;
    /**
     * Passed to setVideoDecoderType on new players.
     */
    public int decoderType = 1;

    protected RPMRealPlayViewContract realPlayView;
    /**
     * Keys are deviceId_channelNum, with "_download" device ids included. Values are error times
     * used by the 30-second checks.
     */
    protected ConcurrentHashMap<String, Long> mErrorTimeMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap = new ConcurrentHashMap<>();
    protected Context mContext;

    @Override
    public void openOrCloseSound(VideoSufaceView currentSelectedSurfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "openOrCloseSound start params: surfaceView=" + currentSelectedSurfaceView);
        BCLLog.printActionLog("[openOrCloseSound]-Click the sound switch button");
        TDPlayer tdPlayer = getPlayerWithSufaceView(currentSelectedSurfaceView);
        if (tdPlayer == null) return;
        // Only one window may play sound. The selected player is toggled and every other player
        // with sound on is muted. Players are matched by identity.
        for (TDPlayer tdPlayer1 : playerArr) {
            if (tdPlayer1 == tdPlayer) {
                //如果没开启声音，则开启声音，否则关闭声音
                if (!tdPlayer1.getOpenSoundStatus()) {
                    openSound(tdPlayer1, true);
                    // OPEN_SOUND keeps the user's last choice. Talk start reads it to decide
                    // whether to restore sound.
                    OPEN_SOUND = true;
                } else {
                    closeSound(tdPlayer1);
                    OPEN_SOUND = false;
                }
                //把设备声音状态放入map
                putSoundStateInPlayer(tdPlayer1);
            } else {
                //关闭其他窗口的声音
                if (tdPlayer1.getOpenSoundStatus()) {
                    closeSound(tdPlayer1);
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "openOrCloseSound end");
    }

    /**
     * 把声音状态放入map
     *
     * @param tdPlayer
     */
    private void putSoundStateInPlayer(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "putSoundStateInPlayer start params: tdPlayer=" + tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "putSoundStateInPlayer end tdPlayer is null");
            return;
        }
        if (mHolderSparseArray == null) {
            mHolderSparseArray = new HashMap<>();
        }
        // Holders are keyed as deviceId_channelNum. An existing holder is reused so its other
        // fields, such as talk state, are kept.
        StateHolder stateHolder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());
        if (stateHolder == null) {
            stateHolder = new StateHolder();
        }
        stateHolder.setChannelNo(tdPlayer.getChannelNum());
        stateHolder.setDeviceId(tdPlayer.getDeviceId());
        stateHolder.setTempSoundState(tdPlayer.getOpenSoundStatus());
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), stateHolder);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "putSoundStateInPlayer end");
    }

    @Override
    public boolean checkIsCanShowShare(Host mHost) {
        if (mHost == null) {
            return false;
        }
        // Sharing is hidden for AP sub-connections, shared hosts, DDNS connections and a bind
        // status of 2.
        if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            return false;
        }
        if (mHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                || mHost.isShare()) {//主人id
            return false;
        }
        if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
            return false;
        }
        return mHost.getBindStatus() != 2;
    }

    public void startTalkWithSwitchStream(TDPlayer tdPlayer, VideoSufaceView surfaceView, boolean isChannelTalk) {
        BCLLog.i("RPMRealPlayBasePresenterImpl", "startTalkWithSwitchStream start params: tdPlayer=" + tdPlayer + ", surfaceView=" + surfaceView + ", isChannelTalk=" + isChannelTalk);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithSwitchStream end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithSwitchStream end tdPlayer is null");
            realPlayView.hideProgressBar();
            return;
        }
        String deviceID = tdPlayer.getDeviceId(); // 当前播放设备ID
        Host host = TDDataSDK.getInstance().getHostById(deviceID);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithSwitchStream end host is null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithSwitchStream->startVoiceTalk start params: isChannelTalk=" + isChannelTalk);
        tdPlayer.startVoiceTalk(isChannelTalk, new TDSDKListener.TDOpenTalkCallback() {
            @Override
            public void onSuccess() {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                BCLLog.e("RPMRealPlayBasePresenterImpl", "startTalkWithSwitchStream success");
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithSwitchStream->startVoiceTalk onSuccess");
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWistartTalkWithSwitchStreamthType->startVoiceTalk onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                isTalking = true;
                BCLLog.i("RPMRealPlayPresenter", "[startTalkWithType]__setTalkBtnState(true)");
                //将设备的状态放入map，改变状态时，更新此值
                putTalkStateInPlayer(tdPlayer);
                //对讲开启后根据设备类型调整声音状态
                if (tdPlayer.getOpenSoundStatus()) {
                    // While talking, open sound is closed. ALI and P2PPRO connections, SmartCamera
                    // devices, and smart IPCs currently on DDNS keep their sound.
                    if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue() && host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()
                            && host.getiDevTypeId() != TDEnumeration.DevType.SmartCamera.getValue() && (host.getSmartIpcType() != 1 || host.getiCurConntype() != TDEnumeration.ConnType.DDNS.getValue())) {
                        closeSound(tdPlayer);
                    }
                } else {
                    // For smart cameras, sound is reopened only if the user's last toggle turned
                    // sound on. ALI and P2PPRO hosts reopen it regardless.
                    if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue() || (host.getSmartIpcType() == 1 && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue())) {
                        if (OPEN_SOUND) {
                            openSound(tdPlayer, false);
                        }
                    }
                    if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        openSound(tdPlayer, false);
                    }
                }
                tdPlayer.setVoiceTalkStatus(true, true);

            }

            @Override
            public void onError(int result) {
                BCLLog.e("RPMRealPlayBasePresenterImpl", "startTalkWithType->startVoiceTalk onError result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // A failed talk start is run through stopVoiceTalk so the button state, isTalking
                // and the holder map are reset too.
                realPlayView.hideProgressBar();
                stopVoiceTalk(tdPlayer);
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end");
    }

    /**
     * 停止对讲
     */
    public void stopVoiceTalk(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk start params: player=" + tdPlayer);
        // With no view attached nothing happens, and the player's talk is not stopped either.
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk end realPlayView is null");
            return;
        }
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk end player is null");
            return;
        }
        tdPlayer.stopVoiceTalk();
        BCLLog.i("RPMRealPlayPresenter", "[stopVoiceTalk]__setTalkBtnState(false)");
        realPlayView.setTalkBtnState(false);
        isTalking = false;
        //将设备状态放入map
        putTalkStateInPlayer(tdPlayer);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk end");
    }

    /**
     * 动态升一级清晰度
     *
     * @param hostId
     * @param tdPlayer
     */
    public void dynamicResolutionUpgrade(String hostId, TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dynamicResolutionUpgrade start params: hostId=" + hostId);
        if (tdPlayer == null) {
            BCLLog.e("RPMRealPlayBasePresenterImpl", "dynamicResolutionUpgrade currentPlayer is null");
            return;
        }
        // The current player is marked as not being a test player before the checks run.
        tdPlayer.setNewCreatePlayer(false);
        // A channel that logged an error in the last 30 seconds is not upgraded this round. Only
        // the next check is scheduled.
        boolean hasErr = checkErrorsInLast30Seconds(hostId, tdPlayer.getChannelNum());
        if (hasErr) {
            BCLLog.i("RPMRealPlayBasePresenterImpl", "dynamicResolutionUpgrade end due to errors in last 30 seconds");
            restartCheckSwutchStream(hostId, tdPlayer);
        } else {
            int stream = tdPlayer.getStreamType();
            BCLLog.e("RPMRealPlayBasePresenterImpl", "dynamicResolutionUpgrade stream:" + stream + ",channelNo" + tdPlayer.getChannelNum() + " ,playid:" + tdPlayer.getPlayerId());
            // Stream 0 moves up within the main stream and stream 1 tests a main-stream player.
            // Any other value ends here with no further check scheduled.
            if (stream == 0) {
                upgradeToHigherResolution(hostId, tdPlayer);//升到更高一级清晰度
            } else if (stream == 1) {
                createAndTestHigherResolutionPlayer(hostId, tdPlayer);//子码流升到主码流
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dynamicResolutionUpgrade end");
    }

    /**
     * 子码流升级-创建一个新的播放机拉取主码流
     *
     * @param hostId
     * @param player
     */
    public void createAndTestHigherResolutionPlayer(String hostId, TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "createAndTestHigherResolutionPlayer start");
        if (player == null) return;
        String realHostId = hostId;
        // The test player opens a second connection under the sibling id: "cam1" becomes
        // "cam1_download", and "cam1_download" becomes "cam1". The choice rests on the old
        // player's real device id, but the suffix is applied to hostId.
        if (player.getRealDeviceId().contains("_download")) {
            realHostId = realHostId.replace("_download", "");
        } else {
            realHostId += "_download";
        }
        // Stream type 0 requests the main stream. Settings are copied from the old player so the
        // swap looks the same on screen.
        final TDPlayer tdPlayer = TDEasySDK.getInstance().createPlayer(realHostId, player.getChannelNum(), 0);
        if (tdPlayer == null) {
            return;
        }
        tdPlayer.setVideoDecoderType(decoderType);//设置硬件解码或者软件解码
        tdPlayer.setVideoBufferedFrameCount(player.getBufferedFrameCount());
        tdPlayer.setHandler(realPlayHandler);
        tdPlayer.setSupportRealTimePosAbility(player.isSupportRealTimePosAbility());
        tdPlayer.setNewCreatePlayer(true);
        tdPlayer.setAutoSwitchResolution(true);
        playerArr.add(tdPlayer);
        BCLLog.e("RPMRealPlayBasePresenterImpl", "Create a new player and upscale from sub-stream to higher resolution");
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdEasyDevice != null) {
            applyP2PProVideoParams(tdPlayer, tdEasyDevice);
        }
        // A non-zero start result rolls back everything added above. Otherwise a dead player would
        // stay in playerArr.
        if (tdPlayer.startRealPlay() != 0) {
            tdPlayer.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(tdPlayer);
            playerArr.remove(tdPlayer);
            restartCheckSwutchStream(hostId, player);
        } else {
            long currentTime = System.currentTimeMillis();
            // Only one pending sub-to-main test is kept per channel number. A new test cancels the
            // earlier timer, even if it belongs to another device with the same channel number.
            Disposable pre = checkSubToMainStreamDisMap.get(player.getChannelNum());
            if (pre != null) {
                pre.dispose();
            }
            // Re-checks after 30 s on the main thread. The new player is kept only if neither it
            // nor the old player logged an error in that window. The disposable is stored per
            // channel number, so it can be cancelled when a later test starts.
            Disposable disposable = Observable.timer(30000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            long endTime = System.currentTimeMillis();
                            //若在30秒内新旧播放机都没有出现错误，则认为升为主码流可以成功
                            boolean HasErr = checkErrorsInLast30Seconds(tdPlayer.getRealDeviceId(), tdPlayer.getChannelNum());
                            boolean hasOldPlayHasErr = checkErrorsInLast30Seconds(player.getRealDeviceId(), player.getChannelNum());
                            // The elapsed-time check guards against the callback firing before a
                            // full 30000 ms. A play fd of -1 on the new player counts as a failed
                            // test.
                            if (!HasErr && !hasOldPlayHasErr && tdPlayer.getPlayFd() != -1 && (endTime - currentTime) >= 30000L) {
                                BCLLog.e("RPMRealPlayBasePresenterImpl", "When the condition is met, switch from sub-stream to main stream level 2");
                                VideoSufaceView frameLayout = (VideoSufaceView) player.getFrameLayout();
                                // The old player's talk state is recorded under its
                                // deviceId_channel key before stopVoiceTalk ends it.
                                currentTalkState.put(player.getDeviceId() + "_" + player.getChannelNum(), player.getTalkStatus());
                                player.stopVoiceTalk();
                                if (player.getRecordStatus()) {
                                    stopRecord(player, false);
                                }
                                if (player.getOpenSoundStatus()) {
                                    player.closeSound();
                                }
                                stopSuperResolution(player);
                                player.stopRealPlay();
                                player.setRemoveSurfacce(false);
                                playerArr.remove(player);
                                realPlayView.setrVideoStream("Switch the substream to higher resolution and change to main stream: Level 2");
                                setVideoDefinitionPara(2, player, true);//升主码流
                                // The window is handed to the new player only after the old one
                                // has stopped and left playerArr. The old player is destroyed
                                // last, after its frame layout has been read.
                                tdPlayer.setPlayerWindowsChanged(frameLayout);
                                tdPlayer.setUpdateLoadingProgressListener(RPMRealPlayBasePresenterImpl.this);
                                TDEasySDK.getInstance().destroyPlayer(player);
                                // Stream 0 is saved under groupId when one is set, otherwise under
                                // the host field's id. This makes later playback of the group or
                                // host open on the main stream.
                                localVideoStream = 0;
                                if (!TextUtils.isEmpty(groupId)) {
                                    RPMLocalConfigUtil.saveVideoStream(mContext, groupId, 0);
                                } else {
                                    RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), 0);
                                }
                                clearErrorTimeMap(hostId, tdPlayer.getChannelNum());
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "Restart the next switch");
                                // On success the new player becomes the subject of the next
                                // upgrade check. On failure (below) the old player does.
                                restartCheckSwutchStream(hostId, tdPlayer);
                            } else {
                                tdPlayer.stopRealPlay();
                                TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                                playerArr.remove(tdPlayer);
                                clearErrorTimeMap(hostId, tdPlayer.getChannelNum());
                                restartCheckSwutchStream(hostId, player);
                            }
                        }
                    });
            checkSubToMainStreamDisMap.put(player.getChannelNum(), disposable);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "createAndTestHigherResolutionPlayer end");
    }

    /**
     * 清除 errorTimeMap 中所有与 deviceId 和 channelNum 相关的错误时间记录
     *
     * @param hostId 设备ID
     */
    public void clearErrorTimeMap(String hostId, int channelNum) {
        if (mErrorTimeMap == null || mErrorTimeMap.isEmpty()) {
            return;
        }
        // With hostId "A" and channel 2 this removes keys starting with "A_download_2" and "A_2".
        // That covers both the normal and the "_download" connection of the channel.
        String prevPrefix = hostId + "_download" + "_" + channelNum;
        String prefix = hostId + "_" + channelNum;
        // Matching keys are collected first and removed after the scan.
        List<String> keysToRemove = new ArrayList<>();
        for (String key : mErrorTimeMap.keySet()) {
            if (key.startsWith(prevPrefix) || key.startsWith(prefix)) {
                keysToRemove.add(key);
            }
        }
        for (String key : keysToRemove) {
            mErrorTimeMap.remove(key);
        }
    }

    /**
     * 开关对讲
     */
    @Override
    public void startOrStopTalk(VideoSufaceView surfaceView, boolean isHor) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk start params: surfaceView=" + surfaceView + ", isHor=" + isHor);
        BCLLog.printActionLog("[startOrStopTalk]-Click the intercom button");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end realPlayView is null");
            return;
        }
        //权限检查
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(3);
        Channel curSelectedChannel = getCurSelectedChannel(surfaceView);
        if (curSelectedChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end channel is null");
            return;
        }
        param.setiChannelNo(curSelectedChannel.getiNum());
        param.setStrHostId(curSelectedChannel.getHostId());
        AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (provider != null) {
            checkResult = provider.checkAuthWithParam(param, mContext);
        }

        // A null result, including when the auth provider can't be resolved, does not block
        // talking. Only an explicit refusal does.
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end !checkResult.isCan()");
            BCLLog.printActionLog("[startOrStopTalk]-Failed to obtain permissions:" + checkResult.getMessage());
            return;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        // If the selected player is already talking, the first holder marked as talking is stopped
        // and the method returns. That holder may belong to another window. The loop stops at that
        // holder even when its player is not found.
        if (tdPlayer.getTalkStatus() && mHolderSparseArray != null) {
            Collection<StateHolder> holders = mHolderSparseArray.values();
            if (holders == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end values is null");
                return;
            }
            for (StateHolder holder : holders) {
                if (holder.isTalking()) {
                    int channelNo = holder.getChannelNo();
                    TDPlayer player = getPlayerWithHostIdAndChannelNo(holder.getDeviceId(), channelNo);
                    if (player != null) {
                        stopTalk((VideoSufaceView) player.getFrameLayout());
                        Host oHost = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                        realPlayView.setMenuBtnEnable(getPlayerWithSufaceView(surfaceView) != null && getPlayerWithSufaceView(surfaceView).getPlayStatus(), getVideoBlockOpenStateFromHost(oHost));
                    }
                    break;
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end tdPlayer.getTalkStatus()=" + tdPlayer.getTalkStatus());
            return;
        }
        // This is reached only when the player is not talking, or when no holder map exists yet.
        if (!tdPlayer.getTalkStatus()) {
            startTalk(surfaceView, isHor);
        } else {
            stopTalk(surfaceView);

        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end");
    }

}
