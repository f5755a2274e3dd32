package com.garsavia.realplay.presenter;

import android.text.TextUtils;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * Base presenter for live play. It holds the play view and host, routes video decryption to the
 * gunball or standard path, and sends 3D positioning points to the selected player.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    protected RPMRealPlayViewContract realPlayView;

    /**
     * Read by the gunball decrypt callbacks to decide whether all channels share one decrypt
     * state.
     */
    protected Host host;

    // 视频解密
    @Override
    public void videoDecrypt(String pwd) {
        // The password is logged only after passing through getAesEncrypt, never as given.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(pwd));
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end realPlayView is null result:"+false);
            return;
        }
        VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if(imageView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end imageView is null result:"+false);
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(imageView);
        if(player == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player is null result:"+false);
            return;
        }
        String hostId = player.getDeviceId();
        // This local host shadows the field host. The branch below depends on the device of the
        // currently selected player.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null){
            return;
        }
        // Gunball products decrypt every channel of the host that has a player. Other products
        // decrypt only the player behind the selected view.
        if(host.isGunballProduct()){
            gunBallVideoDecrypt(host,pwd);
        }else{
            stanDardVideoDecrypt(pwd);
        }
    }

    // 标准产品视频解密
    private void stanDardVideoDecrypt(String pwd) {
        // Repeats the view, player and host lookups from videoDecrypt, because none of them are
        // passed in.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(pwd));
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end realPlayView is null result:"+false);
            return;
        }
        VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if(imageView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end imageView is null result:"+false);
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(imageView);
        if(player == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player is null result:"+false);
            return;
        }
        String deviceId = player.getDeviceId();
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if(host == null){
            return;
        }
        //阿里直连
        if(host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
            if(player == null){
                realPlayView.showToastMsg(getEntry(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }else{
            // A play fd of -1 is treated as playback not started. The user gets the not-started
            // toast and no decrypt is sent.
            if(player.getPlayFd() == -1){
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player.getPlayFd()=-1 result:"+false);
                realPlayView.showToastMsg(getEntry(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if(channel == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end channel is null result:"+false);
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(pwd));
        // The callback is asynchronous. The block-state and fish-eye queries below are issued
        // right after this call, without waiting for the decrypt result.
        player.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt onSuccess result:"+result);
                // The channel's decryptMap entry is set to false before result is checked, so it
                // is cleared on a rejected password as well as an accepted one.
                decryptMap.put(channel.getiNum(),false);
                if(result){
                    if(player == null){
                        return;
                    }
                    // Order matters here. The encrypted flag is cleared and, for ALI, the first
                    // frame is marked before progress is resumed and playback is restarted.
                    player.setVideoEncrypt(false);
                    Host host_ = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    if(host_ != null && host_.getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
                        player.setHasFirstFram(true);
                    }
                    player.resumeRealPlayProgress();
                    // Stores the accepted password under the channel's string id. The gunball path
                    // uses the same type value 0.
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), pwd);
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 1, BCLStringUtils.getString(R.string.rpm_device_videoplay_loading));
                    // Restarts playback on the same surface and stream type as the current player.
                    // Status 1 with the loading text is set first, so the view shows loading until
                    // the new stream arrives.
                    startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) player.getFrameLayout(), player.getStreamType(), true);
                }
            }
        });
        //拉取设备遮挡状态
        getVideoBlockAuthority(player.getDeviceId(), channel, false, true);
        //获取鱼眼模式使能
        getFishEyeModeEnable(player.getDeviceId(), channel, false, true);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end result:"+true);
    }

    // 枪球联动视频解密
    private void gunBallVideoDecrypt(Host host,final String pwd) {
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end realPlayView == null");
            return;
        }
        // An empty password ends the gunball path with no toast. The standard path passes the
        // password on without this check.
        if(host == null || TextUtils.isEmpty(pwd)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end host == null || TextUtils.isEmpty(password)");
            return;
        }
        final List<Channel> channels = host.getChannels();
        if(channels == null || channels.size() == 0){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channels == null || channels.size() == 0");
            return;
        }
        List<TDPlayer> channelsTDPlayer = new ArrayList<>();
        TDPlayer tempTDPlayer;
        for(Channel temp : channels){
            if(temp == null){
                continue;
            }
            // Channels with no active player are skipped. If none of the host's channels has a
            // player, nothing is decrypted.
            tempTDPlayer = getPlayerWithHostIdAndChannelNo(host.getStrId(),temp.getiNum());
            if(tempTDPlayer != null){
                channelsTDPlayer.add(tempTDPlayer);
            }
        }
        if(channelsTDPlayer.size() == 0){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channelsTDPlayer == null || channelsTDPlayer.size() == 0");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(pwd));
        // Builds one inner Observable per collected player and merges them with flatMap, so
        // decrypt results arrive in completion order, not channel order. A player whose callback
        // reports result false emits nothing.
        Observable.fromIterable(channelsTDPlayer)
                .flatMap(new Function<TDPlayer, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final TDPlayer tdPlayer) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<TDPlayer>() {
                            @Override
                            public void subscribe(final ObservableEmitter<TDPlayer> observableEmitter) throws Exception {
                                if (observableEmitter == null){
                                    return;
                                }
                                if (tdPlayer == null){
                                    observableEmitter.onError(new Throwable());
                                    return;
                                }
                                if (channels == null || channels.size() == 0){
                                    observableEmitter.onError(new Throwable());
                                    return;
                                }
                                tdPlayer.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
                                    @Override
                                    public void onSuccess(boolean result) {
                                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecrypt->player.videoDecrypt onSuccess result:" + result);
                                        // This checks the presenter's host field, not the host
                                        // passed in. When that field is a gunball product, one
                                        // player's callback clears the decryptMap entry of every
                                        // channel, whatever the result.
                                        if (RPMRealPlayBasePresenterImpl.this.host != null && RPMRealPlayBasePresenterImpl.this.host.isGunballProduct()) {
                                            for (Channel channel : channels) {
                                                if (channel != null) {
                                                    decryptMap.put(channel.getiNum(), false);
                                                }
                                            }
                                        } else {
                                            decryptMap.put(tdPlayer.getChannelNum(), false);
                                        }
                                        if (result) {
                                            if (tdPlayer == null) {
                                                observableEmitter.onError(new Throwable());
                                                return;
                                            }
                                            if (realPlayView == null) {
                                                observableEmitter.onError(new Throwable());
                                                return;
                                            }
                                            if (channels == null) {
                                                observableEmitter.onError(new Throwable());
                                                return;
                                            }
                                            // onNext hands the player to doOnNext on the main
                                            // thread, through observeOn. The flag updates after it
                                            // run here, in the SDK callback.
                                            observableEmitter.onNext(tdPlayer);
                                            tdPlayer.setVideoEncrypt(false);
                                            Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
                                            if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                                                tdPlayer.setHasFirstFram(true);
                                            }
                                        }
                                    }
                                });
                            }
                        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Consumer<TDPlayer>() {
                                    @Override
                                    public void accept(TDPlayer tdPlayer) throws Exception {
                                        if (tdPlayer == null){
                                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecrypt end tdPlayer ==  null result:" + false);
                                            return;
                                        }
                                        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "videoDecrypt doOnNext.current tdPlayer channelNum = " + tdPlayer.getChannelNum());
                                        // Runs on the main thread. Progress is resumed before the
                                        // channel lookup, so it happens even when the channel is
                                        // missing.
                                        tdPlayer.resumeRealPlayProgress();
                                        final Channel channel = getChannelWithHostIdAndChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
                                        if (channel == null) {
                                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecrypt end channel is null result:" + false);
                                            return;
                                        }
                                        // For a gunball host the accepted password is stored for
                                        // every channel of the host, matching the decryptMap reset
                                        // above. Otherwise it is stored only for this player's
                                        // channel.
                                        if (RPMRealPlayBasePresenterImpl.this.host != null && RPMRealPlayBasePresenterImpl.this.host.isGunballProduct()) {
                                            for (Channel channelItem : channels) {
                                                if (channelItem != null) {
                                                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channelItem.getStrId(), pwd);
                                                }
                                            }
                                        } else {
                                            TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), pwd);
                                        }
                                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), 1, BCLStringUtils.getString(R.string.rpm_device_videoplay_loading));
                                        // Same restart as the standard path, followed by the same
                                        // block-state and fish-eye queries. Here they run only
                                        // after a successful decrypt.
                                        startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) tdPlayer.getFrameLayout(), tdPlayer.getStreamType(), true);
                                        //拉取设备遮挡状态
                                        getVideoBlockAuthority(tdPlayer.getDeviceId(), channel, false, true);
                                        //获取鱼眼模式使能
                                        getFishEyeModeEnable(tdPlayer.getDeviceId(), channel, false, true);
                                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecrypt end result:" + true);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The first onError from any player ends the whole chain, so later
                        // successes are not delivered and the failure toast shows once. The
                        // Throwables raised above carry no message, so this log reads "throwable =
                        // null".
                        BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt end Observable.fromIterable error,throwable = "+throwable.getMessage());
                        if (realPlayView != null){
                            realPlayView.showToastMsg(getEntry(R.string.rpm_video_encrypt_failed));
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt end Observable.fromIterable doOnComplete()");
                    }
                })
                .subscribe();
    }

    // 设点3D点
    @Override
    public void onClickSet3DPoint(VideoSufaceView curSelectedImageView,int pointCount, LocationPoint[] points) {
        // Concatenating the points array logs its reference, not the point values.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint start params: curSelectedImageView="+curSelectedImageView+", pointCount="+pointCount+", points="+points);
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // 3D positioning is only sent while some video is playing.
        if(!hasPlayVideo()){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint end !hasPlayVideo()");
            return;
        }
        // 获取当前正在播放的视频通道
        TDPlayer tdPlayer = getPlayerWithSufaceView(curSelectedImageView);
        if(tdPlayer == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint end tdPlayer is null");
            return;
        }
        LocationConfig locationConfig = new LocationConfig();
        // The player's channel number goes both inside the config and as the first argument of
        // set3DLocation. The result field starts at 0.
        locationConfig.setChnNum(tdPlayer.getChannelNum());
        locationConfig.setResult(0);
        // pointCount is passed as given and is not checked against points.length.
        locationConfig.setPointCount(pointCount);
        locationConfig.setSites(points);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation start params: channelNum="+tdPlayer.getChannelNum()+", locationConfig="+locationConfig);
        tdPlayer.set3DLocation(tdPlayer.getChannelNum(), locationConfig, new TDSDKListener.TDSet3DCallBack() {
            @Override
            public void onStart() {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onStart");
                if(realPlayView == null){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onStart realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // The progress bar shown here is hidden by both onSuccess and onError, so any new
                // terminal callback must hide it too.
                realPlayView.showProgressBar();
            }
            @Override
            public void onSuccess() {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onSuccess");
                if(realPlayView == null){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
            }
            @Override
            public void onError(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onError result:"+result);
                if(realPlayView == null){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint end");
    }
}
