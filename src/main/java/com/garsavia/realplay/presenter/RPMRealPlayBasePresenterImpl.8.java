package com.garsavia.realplay.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.bean.RPMChannelBean;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    protected Context mContext;

    protected RPMRealPlayViewContract realPlayView;

    protected TDEasyDevice tdDevice;
    protected String deviceId;
    protected Host host;

    public Disposable playDisposable;

    public HashMap<String, TDEasyDevice> deviceMap;

    public int whatNotifyPlayerDeviceOffLine = 1;
    /**
     * Built with no Looper argument, so messages run on the looper of the thread that creates the
     * presenter. That thread must have one.
     */
    public Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());


    /**
     * A single tdDevice takes precedence; deviceMap is only walked when tdDevice is null, one
     * status request per device.
     */
    @Override
    public void ChannelStatus() {

        if (tdDevice != null) {

            getChannelsByTdDevice(tdDevice);

        } else if (deviceMap != null) {
            Collection<TDEasyDevice> collection = deviceMap.values();
            if (collection == null || collection.isEmpty()) {
                return;
            }
            Iterator<TDEasyDevice> iterator = collection.iterator();
            TDEasyDevice tdDevice;
            while (iterator.hasNext()) {
                tdDevice = iterator.next();
                getChannelsByTdDevice(tdDevice);
            }


        }


    }

    /**
     * Refreshes online status for every channel of one device and pushes the result to the view. A
     * null device, an empty id or an unknown host ends it with no update.
     */
    private void getChannelsByTdDevice(TDEasyDevice tdDevice) {

        BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice start params: device="+tdDevice);

        if (tdDevice == null){
            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice end device is null");
            return;
        }
        final String deviceId = tdDevice.getDeviceId();

        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice deviceId is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);

        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice host is null");
            return;
        }

        final List<TDChannelStatus> status = new ArrayList<>();

        // Non-NVS devices, and any device on an AP sub-connection, are not queried; every channel
        // takes the device logon status. Only the other case asks the device via
        // getChannelsStatus.
        if (host.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                || host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {

            // Read once, so all channels of this host get the same status and subStatus in this
            // pass.
            int devStatus = tdDevice.getDeviceLogonStatus();

            List<Channel> channels = host.getChannels();
            if (channels != null) {
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    if (channel != null) {
                        TDChannelStatus channelStatus = new TDChannelStatus();
                        channelStatus.setHostId(host.getStrId());
                        channelStatus.setChannelNo(channel.getiNum());
                        // Logon status 1 and 10 count as online
                        if (devStatus == 1 || devStatus == 10) {
                            channelStatus.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                        } else {
                            channelStatus.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                        }
                        channelStatus.setSubStatus(devStatus);
                        // The host's own Channel objects are updated as well as the reported list,
                        // so later reads from the host see the same status.
                        channel.setStatus(channelStatus.getStatus());
                        channel.setSubStatus(channelStatus.getSubStatus());
                        // The match is by position i and then checked by strId. The entry in
                        // channelList is only updated when both line up; otherwise it keeps its
                        // old status.
                        if (channelList != null && channelList.size() > i) {
                            Channel currentChannel = channelList.get(i);
                            if (currentChannel != null && TextUtils.equals(currentChannel.getStrId(), channel.getStrId())) {
                                currentChannel.setStatus(channelStatus.getStatus());
                                currentChannel.setSubStatus(channelStatus.getSubStatus());
                            }
                        }
                        status.add(channelStatus);
                    }
                }
            }

                // The list is built on the calling thread, and only the view update and the
                // offline notices are posted to the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (realPlayView == null) {
                            return;
                        }

                        realPlayView.updateChannelOnLineStatus(status);

                        for (int i = 0; i < status.size(); i++) {
                            TDChannelStatus channelStatus = status.get(i);
                            // Any status other than 1 counts as not online and sends one offline
                            // notice per channel. This branch sends it on every pass, with no
                            // check for change.
                            if (channelStatus != null && channelStatus.getStatus() != 1) {
                                notifyPlayerDeviceOffLineHandler(channelStatus);
                            }
                        }

                    }
                });

            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice end host.getiDevTypeId()!=nvr||host.getiSubConnType()==AP");

        } else {

            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice->getChannelsStatus start");

            tdDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                @Override
                public void onSuccess(List<TDChannelStatus> result) {

                    BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice->getChannelsStatus onSuccess result:"+result);

                    if (result == null) {
                        return;
                    }

                    // The callback reuses the captured list, so it is cleared before it is
                    // refilled from the reply.
                    status.clear();

                    HashMap<Integer, TDChannelStatus> statusHashMap = formatChannelStatusMap(deviceId, result);

                    if (statusHashMap == null) {
                        return;
                    }

                    // Only channels of this deviceId are matched. Each is looked up by its channel
                    // number in the map built from the reply, and channels missing from the reply
                    // are left unchanged.
                    for (int i = 0; i < channelList.size(); i++) {
                        Channel currentChannel = channelList.get(i);
                        if (currentChannel != null && TextUtils.equals(deviceId, currentChannel.getHostId())) {
                            TDChannelStatus channelStatus = statusHashMap.get(currentChannel.getiNum());
                            if (channelStatus != null) {
                                status.add(channelStatus);
                                if (channelStatus.getStatus() != 1) {
                                    // The offline notice fires only when subStatus changed, so
                                    // repeated polls of the same offline state do not notify
                                    // again. This must run before the setSubStatus below
                                    // overwrites the old value.
                                    if(currentChannel.getSubStatus() != channelStatus.getSubStatus()) {
                                        notifyPlayerDeviceOffLineHandler(channelStatus);
                                    }
                                }

                                if (currentChannel.getStatus() != channelStatus.getStatus()) {
                                    currentChannel.setStatus(channelStatus.getStatus());
                                }
                                currentChannel.setSubStatus(channelStatus.getSubStatus());
                            }
                        }
                    }
                    if (realPlayView == null) {

                        return;
                    }
                    realPlayView.updateChannelOnLineStatus(status);
                }

                @Override
                public void onError(int result) {

                    BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice->getChannelsStatus onError result:"+result);

                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice->getChannelsStatus onError realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    BCLLog.e("tag---", "onError: Get failed");
                    // Only a lost network resets the view. Each channel gets a fresh
                    // TDChannelStatus with only the host and number set. With the network up, a
                    // failed query leaves the view as it was.
                    boolean netStatus = NetworkUtils.isConnected(mContext);
                    if (!netStatus) {
                        status.clear();
                        for (int i = 0; i < channelList.size(); i++) {
                            TDChannelStatus tdChannelStatus = new TDChannelStatus();
                            tdChannelStatus.setChannelNo(channelList.get(i).getiNum());
                            tdChannelStatus.setHostId(channelList.get(i).getHostId());
                            status.add(tdChannelStatus);
                        }
                        realPlayView.updateChannelOnLineStatus(status);
                    }
                }
            });

            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice end");

        }


    }

    /**
     * Sent through the handler rather than called directly, so the offline handling runs on the
     * handler's thread, whatever thread reported the status.
     */
    private void notifyPlayerDeviceOffLineHandler(TDChannelStatus channelStatus) {

        if (updateViewHandler != null) {
            Message msg = updateViewHandler.obtainMessage();
            msg.what = whatNotifyPlayerDeviceOffLine;
            msg.obj = channelStatus;
            updateViewHandler.sendMessage(msg);
        }

    }

    public boolean isMoreForceUpDown() {
        if (realPlayView == null) {
            return false;
        }
        return isMoreForceUpDown(realPlayView.isHor());
    }

    /**
     * Group playback never offers the binocular screen style, even for a binocular host.
     */
    public boolean isSupportScreenStyle() {
        if (host == null) {
            return false;
        }
        //是否是双目设备，群组设备不支持双目
        boolean binocularDevice = TDDataSDK.getInstance().isBinocularDevice(host)&&TextUtils.isEmpty(groupId);
        return binocularDevice;
    }

    /**
     * Portrait without a group: true, except for a binocular device that defaults to left-right,
     * which is true only after the more option was clicked. Otherwise true only in portrait inside
     * a group on such a device.
     */
    public boolean isMoreForceUpDown(boolean isHor) {
        if (realPlayView == null) {
            return false;
        }

        if (!isHor && TextUtils.isEmpty(groupId)) {
            boolean isBinocularDeviceDefaultLeftRight = AppUtils.isBinocularDeviceDefaultLeftRight(host);
            if (isBinocularDeviceDefaultLeftRight) {
                if (realPlayView.isOnClickMore()) {
                    return true;
                }
                return false;
            } else {
                return true;
            }

        } else {
            return !isHor && !TextUtils.isEmpty(groupId) && AppUtils.isBinocularDeviceDefaultLeftRight(host);
        }

    }

    /**
     * Fixed status for an IPC: channel 1 with status 1 and subStatus 1, so it is reported online
     * without a query.
     */
    public TDChannelStatus getIPCChannelStatus() {
        TDChannelStatus status = new TDChannelStatus();
        status.setChannelNo(1);
        status.setStatus(1);
        status.setSubStatus(1);
        return status;
    }

    /**
     * Stops every running player whose deviceId and channel number pair is not in the new channel
     * list. Players already showing a wanted channel keep running.
     */
    public void needStopCurPlayer(final List<Channel> curPlayChannels) {

        BCLLog.i("【BCLI-GarsaVia】","needStopCurPlayer start params: curPlayChannels="+curPlayChannels);

        if (realPlayView == null) {

            BCLLog.i("【BCLI-GarsaVia】","needStopCurPlayer end realPlayView is null");

            BCLLog.e("realPlayView == null");
            return;
        }
        if (curPlayChannels == null || curPlayChannels.isEmpty()) {

            BCLLog.i("【BCLI-GarsaVia】","needStopCurPlayer end curPlayChannels is empty");

            BCLLog.e("curPlayChannels == null || curPlayChannels.isEmpty()");
            return;
        }
        if (playerArr == null || playerArr.isEmpty()) {

            BCLLog.i("【BCLI-GarsaVia】","needStopCurPlayer end playerArr is empty");

            BCLLog.e("playerArr == null || playerArr.isEmpty()");
            return;
        }

        // Players to stop are collected first, so playerArr is not walked while stopRealPlay runs.
        List<TDPlayer> needStopPlayers = new ArrayList<>();

        for (TDPlayer player : playerArr) {
            boolean exit = false;
            for (Channel channel : curPlayChannels) {
                if (TextUtils.equals(player.getDeviceId(), channel.getHostId())
                        && player.getChannelNum() == channel.getiNum()) {
                    exit = true;
                    break;
                }
            }
            if (!exit) {
                needStopPlayers.add(player);
            }
        }

        BCLLog.e("needStopCurPlayer:" + needStopPlayers.size());
        for (TDPlayer player : needStopPlayers) {
            BCLLog.e("needStopCurPlayer:" + player.getChannelNum() + "playid:" + player.getPlayerId());
            BCLLog.i("RPMRealPlayPresenter", "[needStopCurPlayer]__stopRealPlay___player.getPlayerId()==" + (player == null ? "" : player.getPlayerId() + "isRemoveSurface =false "));
            stopRealPlay(player, true, false);
        }

        BCLLog.i("【BCLI-GarsaVia】","needStopCurPlayer end");
    }

    private void setAllChannelNotSelected() {

        BCLLog.i("【BCLI-GarsaVia】","setAllChannelNotSelected start");
        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】","setAllChannelNotSelected channelList is null");

            BCLLog.e("channelList == null || channelList.size() == 0");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","setAllChannelNotSelected realPlayView is null");

            BCLLog.e("realPlayView == null");
            return;
        }
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel != null) {
                realPlayView.updateChannelSelectedState(channel.getiNum(), false, channel.getHostId());
            }
        }

        BCLLog.i("【BCLI-GarsaVia】","setAllChannelNotSelected end");

    }

    /**
     * Saved under deviceId, or groupId when there is no device. lastCount: 1 for a single channel,
     * and 4 when nothing was saved before. Otherwise it is the old groupCount, unless that was 1,
     * in which case the old lastCount carries over. For example, old groupCount 1 with old
     * lastCount 9 saves 9.
     */
    public void saveCurPlayStateToUserDefault(int curGroupIndex, int curGroupCount, int curScreenSytle, int curScreenNum) {

        BCLLog.i("【BCLI-GarsaVia】","saveCurPlayStateToUserDefault start params: groupIndex="+curGroupIndex + ", groupCount="+curGroupCount+", screenStyle="+curScreenSytle+", lastCount="+curScreenNum);

        if (channelList == null) {
            BCLLog.i("【BCLI-GarsaVia】","saveCurPlayStateToUserDefault end channelList is null");
            BCLLog.e("channelList == null");
            return;
        }
        PlayState state = new PlayState();

        if (!TextUtils.isEmpty(deviceId)) {
            state.setId(deviceId);
        } else {
            state.setId(groupId);
        }
        state.setGroupIndex(curGroupIndex);
        state.setGroupCount(curGroupCount);
        state.setScreenStyle(curScreenSytle);

        //Get last saved information
        PlayState oldSate = getLastPlayState(deviceId);
        if (oldSate != null) {

            if (channelList.size() == 1) {
                //A single channel only saves one screen
                state.setLastCount(1);
            } else {
                int lastCount = oldSate.getGroupCount();
                if (lastCount == 1) {
                    //Coming from single screen, keep the last screen mode
                    lastCount = oldSate.getLastCount();
                }
                state.setLastCount(lastCount);
            }
            //Save whether the up/down flip is on
            state.setClickDownUp(oldSate.isClickDownUp());
        } else {

            if (channelList.size() == 1) {
                //A single channel only saves one screen
                state.setLastCount(1);
            } else {
                //Default storage four split screen
                state.setLastCount(4);
            }

        }

        //Save the number of channels in the current group
        state.setGroupChannelCount(channelList.size());

        //Preservation of small window snap
        if (oldSate != null && oldSate.isHasSmallWindowSnap()) {
            state.setHasSmallWindowSnap(true);
            //Preservation of miniwindow snap edge
            state.setSmallWindowSnapEdge(oldSate.getSmallWindowSnapEdge());
            //Preservation of miniwindow snap ratio along the edge
            state.setSmallWindowSnapAlongRatio(oldSate.getSmallWindowSnapAlongRatio());
        }
        // Stored per orientation: landscape and portrait each keep their own last state.
        SavePlayStatusUtils.saveLastPlayStatusInfoWithOrientation(mContext, state, host, mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        BCLLog.i("【BCLI-GarsaVia】","saveCurPlayStateToUserDefault end ");
    }

    /**
     * Order matters here. The screen count is read first, then players not in the new group are
     * stopped. Only then are selections cleared, the state saved and the new channels started.
     */
    public void startPlayChannelsWithGroupIndex(int curGroupIndex, int curGroupCount, int curStreamType) {

        BCLLog.i("【BCLI-GarsaVia】","startPlayChannelsWithGroupIndex start params: groupIndex="+curGroupIndex + ", groupCount="+curGroupCount+", streamType="+curStreamType);

        BCLLog.a("[startPlayChannelsWithGroupIndex]" + "-Preview Playback " +
                "groupIndex:" + curGroupIndex + " " +
                "groupCount:" + curGroupCount + " " +
                "streamType:" + curStreamType);

        if (realPlayView == null) {

            BCLLog.i("【BCLI-GarsaVia】","startPlayChannelsWithGroupIndex end realPlayView is null");

            return;
        }

        //Get Channel
        List<Channel> playChannels = getChannelNosWithGroupIndex(curGroupIndex, curGroupCount);

        //Get the number of screens before start playing
        int curScreenNum = realPlayView.getScreenCount();

        // The main-stream player is stopped for any group, but without a group only when the host
        // is an NVS.
        if (TextUtils.isEmpty(groupId)) {
            if (host != null && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                stopMainStreamPlayer();
            }

        } else {
            stopMainStreamPlayer();
        }


        //关闭上一组的播放器
        needStopCurPlayer(playChannels);
        //设置通道未选中状态
        setAllChannelNotSelected();

        //Preservation of the current playback state
        saveCurPlayStateToUserDefault(curGroupIndex, curGroupCount, realPlayView.getCurScreenStyle(), curScreenNum);
        //Set select status
        realPlayView.updateChannelSelectedStateWithGroupIndex(curGroupIndex, curScreenNum, true);
        List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(curGroupIndex);

        if (curSurfaceViews == null || curSurfaceViews.size() == 0) {

            BCLLog.i("【BCLI-GarsaVia】","startPlayChannelsWithGroupIndex end curSurfaceViews is empty");

            showNotGetChannelDialog();
            return;
        }
        // Cancels a staggered start still emitting from an earlier call, so two groups never start
        // into the same windows.
        if (playDisposable != null) {
            playDisposable.dispose();
            playDisposable = null;
        }
        // DDNS hosts in 16-split start channels 100 ms apart instead of all at once. With 16
        // channels the last start comes about 1.5 s after the first.
        if (host != null&&host.getiConnType()== com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() && curScreenNum == 16) {//16分屏
            final List<RPMChannelBean> rpmChannelBeans = new ArrayList<>();
            for (int i = 0; i < playChannels.size(); i++) {
                // Channels beyond the available windows are skipped; index i keeps each channel's
                // window position.
                if (curSurfaceViews.size() <= i) {
                    continue;
                }
                Channel channel = playChannels.get(i);
                VideoSufaceView surfaceView = curSurfaceViews.get(i);
                if (channel == null || surfaceView == null) {
                    continue;
                }
                RPMChannelBean bean = new RPMChannelBean();
                bean.setIndex(i);
                bean.setChannel(channel);
                bean.setVideoSufaceView(surfaceView);
                bean.setCurScreenNum(curScreenNum);

                rpmChannelBeans.add(bean);
            }

            // Start the channels one by one, 100 ms apart
            Observable.create(new ObservableOnSubscribe<RPMChannelBean>() {
                @Override
                public void subscribe(ObservableEmitter<RPMChannelBean> emitter) throws Exception {

                    for (int i = 0; i < rpmChannelBeans.size(); i++) {


                        emitter.onNext(rpmChannelBeans.get(i));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RPMChannelBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Kept so the next group switch can cancel the starts not yet emitted.
                    playDisposable = d;
                }

                @Override
                public void onNext(RPMChannelBean rpmChannelBean) {
                    if (rpmChannelBean == null) {
                        BCLLog.e("rpmChannelBean == null");
                        return;
                    }
                    startPlayChannelWithGroupIndex(rpmChannelBean.getVideoSufaceView(), rpmChannelBean.getChannel(), curStreamType,
                            rpmChannelBean.getCurScreenNum());
                }

                @Override
                public void onError(Throwable e) {

                }

                // The split menu is re-enabled only after the last staggered start, not when the
                // loop is set up.
                @Override
                public void onComplete() {
                    //Set the switch screen grid option to be clickable
                    setSpliteMenuState();
                }
            });

        } else {
            // Windows with no channel for this group have their background reset instead of
            // starting a player.
            for (int i = 0; i < curSurfaceViews.size(); i++) {
                if (i >= playChannels.size()) {
                    VideoSufaceView surfaceView = curSurfaceViews.get(i);
                    //Reset the background of a window without a channel
                    realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                    continue;
                }
                Channel channel = playChannels.get(i);
                startPlayChannelWithGroupIndex(curSurfaceViews.get(i), channel, curStreamType, curScreenNum);
            }
            BCLLog.e("Play end play array" + playerArr.size());
            //Set the switch screen grid option to be clickable
            setSpliteMenuState();

            // Logging only: lists which channelList positions have a running player.
            if (channelList != null && playerArr != null) {
                BCLLog.d("\n");
                BCLLog.d("[RealPlay]------------After operating the current playback window" + ",num:" + playerArr.size() + "-------------");
                for (TDPlayer tempPlaer : playerArr) {
                    for (int i = 0; i < channelList.size(); i++) {
                        Channel channel = channelList.get(i);
                        if (channel == null) {
                            continue;
                        }
                        if (!TextUtils.equals(tempPlaer.getDeviceId(), channel.getHostId())) {
                            continue;
                        }
                        if (tempPlaer.getChannelNum() != channel.getiNum()) {
                            continue;
                        }
                        BCLLog.d("[RealPlay] Channel subscript：" + i + "," + "Channel number：" + tempPlaer.getChannelNum());
                    }
                }
                BCLLog.d("[RealPlay]------------After operating the current playback window" + "-------------\n");
            }

        }
        BCLLog.i("【BCLI-GarsaVia】","startPlayChannelsWithGroupIndex end");
    }


    /**
     * The split button is off for a single channel. With more channels it is on unless
     * isPlayFishEey reports true.
     */
    public void setSpliteMenuState() {
        BCLLog.i("【BCLI-GarsaVia】","setSpliteMenuState start");

        BCLLog.a("Preview - Set whether split screen enable can be clicked");

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","setSpliteMenuState end realPlayView is null");

            BCLLog.e("realPlayView == null");
            return;
        }
        if (channelList.size() == 1) {
            realPlayView.setSpliteBtnState(false);
        } else {
            realPlayView.setSpliteBtnState(!realPlayView.isPlayFishEey());
        }

        BCLLog.i("【BCLI-GarsaVia】","setSpliteMenuState end");
    }

}
