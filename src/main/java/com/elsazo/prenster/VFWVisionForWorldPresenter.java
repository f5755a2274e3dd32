/*
 * Drives a public camera-square screen. It fetches a page of shared camera entries, turns the
 * nested JSON into VisionHostInfo objects for the view, and plays the entry the user taps.
 * Playback runs OnClickStartPlay, then getDeviceStatus, then startRealPlay, and finishes in
 * realPlayFirstFrame. That last step is reached directly when the player already has a frame, or
 * through realPlayHandler when the player posts its first-frame message. The fields hold the
 * current player, the tapped entry, its surface, the token from the last list response and two
 * RxJava timers, and the start and stop paths share them. SDK callbacks and timers check mView
 * before touching the view, and onDetach clears mView, so late callbacks after detach skip their
 * view work.
 */
package com.elsazo.prenster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.elsazo.R;
import com.elsazo.bean.VisionHostInfo;
import com.elsazo.contract.VFWVisionForWorldContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VFWVisionForWorldPresenter implements VFWVisionForWorldContract.VisionForWorldPresenter {

    /**
     * Used for receiver registration, network checks and the SDK calls that need a context.
     * onDetach sets it to null.
     */
    private Context mContext;
    private VFWVisionForWorldContract.VisionForWorldView mView;

    //开启广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
        }
    };


    //视频类
    private Handler realPlayHandler;
    /**
     * The one live stream. startRealPlay destroys any earlier player before creating a new one,
     * and stopPlayVideo destroys it and sets the field to null.
     */
    private TDPlayer player;

    /**
     * Taken from the view on each tap. startRealPlay refuses to play without it, and
     * realPlayFirstFrame makes it visible.
     */
    private VideoSufaceView surfaceView;

    /**
     * Counts TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED messages for the current stream. startRealPlay
     * resets it to 0, and the handler compares it with PLAYER_LONG_NO_FRAME_COUNT_MAX.
     */
    private int playerLongNoFrameCountMax;
    private final int PLAYER_LONG_NO_FRAME_COUNT_MAX = 5; //播放器长时间没有数据最大限制数
    /**
     * The entry last tapped, set by OnClickStartPlay. The later playback steps, the view-count
     * update and getHostInfo all read it, and stopping a stream does not clear it.
     */
    private VisionHostInfo hostInfo;

    public static final int SOFT_DECODER = 1; //为播放解码类型 : 0.硬解码 1. ffmpeg, 目前支持软件解码
    public static final int HARD_DECODER = 0;

    /**
     * Token from the last list response that carried a "token" key. It is passed to
     * setIsPlayVision with true when a stream starts and with false when it stops.
     */
    private String visionToken;
    /**
     * Timer that stops playback when the square time limit runs out. Each first frame replaces it.
     */
    private Disposable visionLimitSubscribe;
    /**
     * Timer that applies the entry's sound setting 300 ms after the first frame.
     */
    private Disposable firstFrameSubscribe;

    public VFWVisionForWorldPresenter(Context mContext, VFWVisionForWorldContract.VisionForWorldView mView) {
        // Handler(Callback) binds to the Looper of the constructing thread, so player messages are
        // handled on that thread by RealPlayHandelerCallBack.
        this.realPlayHandler = new Handler(new RealPlayHandelerCallBack());
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void onDetach() {
        // After unregistering, the receiver field is set to null, so a second onDetach skips the
        // unregister call.
        if (mBroadcastReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        // stopPlayVideo returns early when mView is null, so it must run before mView is cleared.
        // Otherwise the player would stay open and never be destroyed.
        stopPlayVideo();

        mView = null;
        mContext = null;

        // Disposing both timers keeps the time-limit and sound callbacks from firing after detach.
        if (firstFrameSubscribe != null) {
            firstFrameSubscribe.dispose();
        }
        if (visionLimitSubscribe != null) {
            visionLimitSubscribe.dispose();
        }
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    /**
     * Requests one page from TDDataSDK and reports through updateVisionList. The first argument is
     * true on every path, and an empty response, a missing list or a parse failure all report an
     * empty list.
     */
    @Override
    public void getVisionList(int pageNo, int offset) {
        TDDataSDK.getInstance().getVisionList(pageNo, offset, new TDSDKListener.TDVisionListCallBack() {
            @Override
            public void onSuccess(String visionList) {

                //判断视图层当前Activity是否被关闭可以直接获取到Presenter层对象也不影响崩溃，所以这里先进行判断一次view层存在不
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                try {
                    if (TextUtils.isEmpty(visionList)) {
                        mView.updateVisionList(true, Collections.<VisionHostInfo>emptyList());
                        return;
                    }
                    JSONObject visionlistJson = new JSONObject(visionList);
                    // The token is replaced only when the key is present. A response without it
                    // keeps the previous token.
                    if (visionlistJson.has("token")) {
                        visionToken = visionlistJson.optString("token");
                    }
                    // "visionList" holds a JSON array encoded as a string, so it is read with
                    // optString and then parsed a second time.
                    String visionListString = visionlistJson.optString("visionList");
                    if (TextUtils.isEmpty(visionListString)) {
                        mView.updateVisionList(true, Collections.<VisionHostInfo>emptyList());
                        return;
                    }
                    JSONArray ja = new JSONArray(visionListString);
                    ArrayList<VisionHostInfo> visionInfoList = new ArrayList<>();
                    for (int i = 0; i < ja.length(); ++i) {
                        VisionHostInfo visionInfo = new VisionHostInfo();
                        Host host = new Host();

                        JSONObject jsonObject = ja.optJSONObject(i);
                        String hostString = jsonObject.optString("hostInfo");
                        // Missing numeric keys read as 0 through optInt. So an entry without
                        // soundStatus plays with sound, and one without streamType gets the
                        // hardware decoder in startRealPlay.
                        int viewCount = jsonObject.optInt("viewCount");
                        int status = jsonObject.optInt("status");
                        int soundStatus = jsonObject.optInt("soundStatus");
                        int streamType = jsonObject.optInt("streamType");
                        int channel = jsonObject.optInt("channelNo");
                        String caption = jsonObject.optString("caption");
                        visionInfo.setViewCount(viewCount);
                        visionInfo.setSoundStatus(soundStatus);
                        visionInfo.setStreamType(streamType);
                        visionInfo.setChannelNo(channel);
                        visionInfo.setCaption(caption);
                        visionInfo.setStatus(status);

                        // "hostInfo" is also a string holding a JSON object. If it does not parse,
                        // the JSONException drops the whole page to the catch below, not just this
                        // entry.
                        JSONObject hostJson = new JSONObject(hostString);
                        // Some JSON keys differ from the setter names: "isOnLine" feeds
                        // setIsOnline, "connSubType" feeds setiSubConnType and "devAddress" feeds
                        // setAddress.
                        host.setStrId(hostJson.optString("id"));
                        host.setStrCaption(hostJson.optString("caption"));
                        host.setStrQrcode(hostJson.optString("qrcode"));
                        host.setStrProductId(hostJson.optString("productId"));
                        host.setStrFuncList(hostJson.optString("funcList"));
                        host.setiDevTypeId(hostJson.optInt("devTypeId"));
                        host.setiChannelCount(hostJson.optInt("channelCount"));
                        host.setiAlarmInCount(hostJson.optInt("alarmInCount"));
                        host.setStrOwnerId(hostJson.optString("ownerId"));
                        host.setIsOnline(hostJson.optInt("isOnLine"));
                        host.setiConnType(hostJson.optInt("connType"));
                        host.setiSubConnType(hostJson.optInt("connSubType"));
                        host.setAddress(hostJson.optString("devAddress"));
                        host.setServerUsername(hostJson.optString("serverUserName"));
                        host.setServerPassword(hostJson.optString("serverPassword"));
                        host.setUsername(hostJson.optString("userName"));
                        host.setPassword(hostJson.optString("password"));
                        host.setiPort(hostJson.optInt("port"));
                        host.setWgVersion(hostJson.optString("wgVersion"));
                        host.setOwnerCaption(hostJson.optString("ownerCaption"));
                        host.setStrAblity(hostJson.optString("ability"));
                        host.setServerId(hostJson.optString("serverId"));
                        host.setDeviceName(hostJson.optString("deviceName"));

                        visionInfo.setHost(host);
                        visionInfoList.add(visionInfo);
                    }
                    mView.updateVisionList(true, visionInfoList);

                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.updateVisionList(true, Collections.<VisionHostInfo>emptyList());
                }
            }

            @Override
            public void onError(int code) {
                //判断视图层当前Activity是否被关闭可以直接获取到Presenter层对象也不影响崩溃，所以这里先进行判断一次view层存在不
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // SDK errors also end as an empty list, and the error code is discarded.
                mView.updateVisionList(true, Collections.<VisionHostInfo>emptyList());
            }
        });

    }


    /**
     * Raises the view count locally and shows it at once, then reports the play to the server by
     * host id. For example, a count of 41 is shown as 42 before the server answers, and a failed
     * report does not undo it. realPlayFirstFrame calls this, so a play is counted once a stream
     * has produced a frame.
     */
    public void updateVisionPlayCont() {
        if (hostInfo == null) {
            BCLLog.e("hostInfo == null");
            return;
        }
        Host host = hostInfo.getHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        final String strId = host.getStrId();
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (hostInfo != null) {
            int playTime = hostInfo.getViewCount();
            playTime += 1;
            hostInfo.setViewCount(playTime);
            mView.updateCount(hostInfo);
        }
        TDDataSDK.getInstance().updateVisionPlayCont(strId, new TDSDKListener.TDVisionPlayContCallBack() {
            @Override
            public void onSuccess(int updateIcount, int visitType) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // A returned count equal to the IoT-order error code closes the vision dialog.
                // Other values, and errors, leave the view as it is.
                if (updateIcount == TDConstants.TDMessageCode.RET_ORDER_ENABLE_USER_IOT_ERROR.getValue()) {
                    mView.cancelVisionDialog();
                }

            }

            @Override
            public void onError(int code) {

            }
        });
    }

    @Override
    public void registerDeviceReceiver() {
        if (mContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mBroadcastReceiver, filter);
            }
        }
    }

    @Override
    public void OnClickStartPlay(VisionHostInfo hostInfo) {
        if (mView == null) {
            BCLLog.e("view == null");
            return;
        }
        if (hostInfo == null) {
            BCLLog.e("hostInfo == null");
            return;
        }
        this.hostInfo = hostInfo;
        final Host host = hostInfo.getHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        surfaceView = mView.getCurrentSufaceView();
        // Play is refused only when NetworkUtils and the AppMacro flag both report no network. If
        // either one reports a connection, play goes ahead.
        if (!NetworkUtils.isConnected(mContext) && !AppMacro.isNetWorkAvailable) {
            mView.showToast(BCLStringUtils.getString(R.string.vfw_device_no_network_tip));
            return;
        }
        // The failure paths in getDeviceStatus and startRealPlay stop this animator again.
        mView.startAnimator();

        // A device the SDK already knows is reused. Otherwise a new one is built and the view gets
        // setReDeviceLogin(true).
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            easyDevice = createEasyDeviceByHost(host);
            if (mView != null) {
                mView.setReDeviceLogin(true);
            }
        }
        getDeviceStatus(easyDevice, host);
    }

    /**
     * Asks the device for its status, passing false as the first argument, and goes on to
     * startRealPlay only when the status is 1. Any other status, or an error, shows a toast and
     * stops the animator.
     */
    private void getDeviceStatus(TDEasyDevice easyDevice, final Host host) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            mView.stopAnimator();
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            mView.stopAnimator();
            return;
        }
        if (hostInfo == null) {
            BCLLog.e("hostInfo == null");
            mView.stopAnimator();
            return;
        }
        // The entry's channel number is raised by one before it reaches createPlayer, so channelNo
        // 0 from the list opens player channel 1.
        final int channelNo = hostInfo.getChannelNo() + 1;
        easyDevice.getDeviceStatus(false, host.getStrId(), new TDSDKListener.TDDeviceStatusCallBack() {
            @Override
            public void onSuccess(int deviceStatus) {
                // 1 表示设备在线
                if (deviceStatus == 1) {
                    startRealPlay(host, channelNo);
                } else {
                    if (mView != null) {
                        mView.showToast(BCLStringUtils.getString(R.string.vfw_device_had_offline));
                        mView.stopAnimator();
                    }
                }
            }

            @Override
            public void onError(int code) {
                if (mView != null) {
                    // The not-supported code gets its own message. Every other error code is shown
                    // as an offline device.
                    if (code == TDConstants.TDMessageCode.TDDeviceNotSupport.getValue()) {
                        mView.showToast(BCLStringUtils.getString(R.string.vfw_device_type_not_support));
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.vfw_device_had_offline));
                    }
                    mView.stopAnimator();
                }
            }
        });

    }

    /**
     * Replaces any earlier stream, picks the decoder from the entry, then configures and starts a
     * new player on the current surface.
     */
    private void startRealPlay(final Host host, int channelNo) {
        if (mView == null) {
            BCLLog.e("view == null");
            return;
        }
        if (hostInfo == null) {
            BCLLog.e("hostInfo == null");
            mView.stopAnimator();
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            mView.stopAnimator();
            return;
        }
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            mView.stopAnimator();
            return;
        }
        // The old stream is stopped and destroyed first, so tapping a second entry does not leave
        // two players open.
        if (player != null) {
            player.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
        }
        // Resetting the counter gives each new stream the full allowance of hard-play failures in
        // the handler.
        playerLongNoFrameCountMax = 0;
        mView.setScreenNum();
        // streamType 0 selects HARD_DECODER (0) for createPlayer. Any other value, such as 1,
        // selects SOFT_DECODER.
        int decoder = HARD_DECODER;
        if (hostInfo.getStreamType() != 0) {
            decoder = SOFT_DECODER;
        }

        player = TDEasySDK.getInstance().createPlayer(host.getStrId(), channelNo, decoder);
        if (player == null) {
            BCLLog.e("player == null");
            mView.stopAnimator();
            return;
        }
        int soundStatus = hostInfo.getSoundStatus();
        // false(0)表示需要声音   true(1)表示静音
        boolean isMute = soundStatus != 0;
        // Any nonzero soundStatus, not only 1, starts the player muted. realPlayFirstFrame applies
        // the same setting again 300 ms after the first frame.
        player.setPlayerDefaultMute(isMute);
        // The token from the list response goes to the player with the flag set to true.
        // stopPlayVideo later sends the same token with false.
        player.setIsPlayVision(true, visionToken);
        player.setVideoDecoderType(SOFT_DECODER);
        player.setFatherViewShowBorder(false);
        // The player is bound to the surface and given realPlayHandler before startRealPlay.
        // Messages it posts once started therefore go to RealPlayHandelerCallBack.
        player.initWithFatherView(surfaceView);
        player.setHandler(realPlayHandler);
        player.startRealPlay();
        player.audioFocus();
        // If the player already holds a frame right after starting, realPlayFirstFrame is called
        // here instead of waiting for the first-frame message. For connection types other than
        // P2P, P2PPRO and DDNS, that call waits 500 ms and runs on the main thread.
        if (player.isHasFirstFrame()) {
            if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()
                    && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                    && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                realPlayFirstFrame();
                            }
                        }).subscribe();
            } else {
                realPlayFirstFrame();
            }
        }

    }

    /**
     * Shows the stream path as a short toast, only when the inner-net test state is on and the
     * player reports a type other than -1. P2P and P2PPRO hosts map types 0, 1 and 2 to the local,
     * srflx and relay strings, and relay also shows the player's video IP. ALI hosts show the same
     * strings followed by a fixed loopback address. Other connection types and other type values
     * show nothing.
     */
    private void toastStreamConnectType(Host host, TDPlayer player) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        String string;
        boolean appInnerNetState = AppTestInnerNetUtil.getAppInnerNetState(mContext);
        if (player.getStreamConnectType(mContext) == -1
                || !appInnerNetState) {
            return;
        }
        if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()
                || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            switch (player.getStreamConnectType(mContext)) {
                case 0:
                    string = BCLStringUtils.getString(R.string.vfw_stream_connect_type_local);
                    ToastUtils.showShort(string);
                    break;
                case 1:
                    string = BCLStringUtils.getString(R.string.vfw_stream_connect_type_srflx);
                    ToastUtils.showShort(string);
                    break;
                case 2:
                    string = BCLStringUtils.getString(R.string.vfw_stream_connect_type_relay) + "---" + player.getVideoConnectIp(mContext);
                    ToastUtils.showShort(string);
                    break;
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            switch (player.getStreamConnectType(mContext)) {
                case 0:
                    string = BCLStringUtils.getString(R.string.vfw_stream_connect_type_local) + "---" + "127.0.0.1";
                    ToastUtils.showShort(string);
                    break;
                case 1:
                    string = BCLStringUtils.getString(R.string.vfw_stream_connect_type_srflx) + "---" + "127.0.0.1";
                    ToastUtils.showShort(string);
                    break;
                case 2:
                    string = BCLStringUtils.getString(R.string.vfw_stream_connect_type_relay) + "---" + "127.0.0.1";
                    ToastUtils.showShort(string);
                    break;
            }
        }
    }

    /**
     * Builds a new SDK device for the host id with connection type P2PPRO and the info from
     * TDDevConnInfo.getAliDeviceInfo(), whatever connType the host itself carries.
     */
    private TDEasyDevice createEasyDeviceByHost(final Host host) {
        if (host == null) {
            BCLLog.e("createEasyDeviceByHost:host == null");
            return null;
        }
        return TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
    }


    /**
     * Runs when the stream has a frame, either from startRealPlay or from the handler's
     * first-frame message. It shows the surface and tells the view, counts the play, arms the time
     * limit and the sound timer, and may then toast the connection type.
     */
    private void realPlayFirstFrame() {
        //改变状态的时候刷新界面上的图标显示
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        if (mView != null) {
            mView.startPlayVideo();
        }

        updateVisionPlayCont();

        // The stored limit is in minutes and becomes milliseconds here, so 3 gives 3 * 1000 * 60 =
        // 180000. A stored value of 0 or less means no limit, and no timer is started.
        int publicVisionLimit = TDLocalSandboxManage.getInstance("spUtils").getInt("publicVisionLimit");
        if (publicVisionLimit > 0) {
            publicVisionLimit = publicVisionLimit * 1000 * 60;
        }
        // Any running limit timer is disposed before a new one is armed. A replay therefore
        // restarts the full limit instead of adding a second timer.
        if (visionLimitSubscribe != null) {
            visionLimitSubscribe.dispose();
        }
        // 广场播放时长到达限制后停止播放
        if (publicVisionLimit > 0) {
            // When the limit fires, the screen turns to portrait, the stream stops and the user is
            // told the square limit was reached.
            visionLimitSubscribe = Observable.timer(publicVisionLimit, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            stopPlayVideoPortrait();
                            if (mView != null) {
                                mView.showToast(BCLStringUtils.getString(R.string.vfw_video_square_limit));
                            }
                        }
                    });
        }
        if (firstFrameSubscribe != null) {
            firstFrameSubscribe.dispose();
        }
        // After 300 ms, soundStatus 0 opens sound if the player is still playing, and any other
        // value closes it. This matches the mute set in startRealPlay.
        firstFrameSubscribe = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (hostInfo == null) {
                            BCLLog.e("hostInfo == null");
                            if (mView != null) {
                                mView.stopAnimator();
                            }
                            return;
                        }
                        if (hostInfo.getSoundStatus() == 0) {
                            if (player != null && player.getPlayStatus()) {
                                openSound();
                            }
                        } else {
                            closeSound(player);
                        }
                    }
                });

        if (hostInfo != null && hostInfo.getHost() != null) {
            toastStreamConnectType(hostInfo.getHost(), player);
        }
    }

    /**
     * Saves a still of the stream to a file for each host and gives its path to the view.
     * stopPlayVideo calls it before stopping the player, because a player whose play status is
     * false is skipped here. Each failed check logs and returns without touching the view.
     */
    private void captureThumbnailImg(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (!player.getPlayStatus()) {
            BCLLog.e("playFd == -1");
            return;
        }
        if (hostInfo == null) {
            BCLLog.e("hostInfo == null");
            return;
        }
        final Host host = hostInfo.getHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        //保存图片
        final String thumbtnailPath = getPicturePath(host.getStrId());
        if (TextUtils.isEmpty(thumbtnailPath)) {
            BCLLog.i("catchRealPictureWithChannel end catchPath is empty");
            return;
        }
        // A result of 0 counts as success. The size check after it also rejects a file whose size
        // is 0 or less.
        int sdkRealplayCapturePic = player.captureThumbPicture(thumbtnailPath);
        if (sdkRealplayCapturePic != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            return;
        }
        long fileSize = FileUtils.getFileSize(thumbtnailPath);
        if (fileSize <= 0) {
            BCLLog.i("catchRealPictureWithChannel end fileSize <= 0");
            return;
        }

        // The view update is posted to the UI thread through ThreadUtils.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.updateThumbnailImage(thumbtnailPath);
                }
            }
        });
    }

    /**
     * For example, id "abc" gives CHANNEL_VISION_IMAGE_PATH + "abc-vision-v.jpg", so every capture
     * for the same host uses the same path.
     */
    private String getPicturePath(String id) {
        return AppMacro.CHANNEL_VISION_IMAGE_PATH + id + "-vision-v.jpg";
    }

    /**
     * Returns -1 when there is no player. It returns 0 when the SDK opens sound or reports sound
     * as already open, and the SDK's own code otherwise.
     */
    private int openSound() {
        if (player == null) {
            return -1;
        }
        int ret = player.openSound();
        if (ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue()
                || ret == 0) {
            ret = 0;
        }
        return ret;
    }

    private void closeSound(TDPlayer player) {
        if (player == null) {
            BCLLog.e("tdPlayer == null");
            return;
        }
        player.closeSound();
    }

    @Override
    public void stopPlayVideoPortrait() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.orientationToPortrait();
        stopPlayVideo();
    }

    @Override
    public void stopPlayVideo() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (player != null) {
            captureThumbnailImg(player);
            closeSound(player);
            player.setIsPlayVision(false, visionToken);
            player.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(player);
            mView.stopPlayVideo();
            player = null;
        }
    }

    /**
     * Matches msg.what from the player against SDK codes, and most failure codes show a message
     * and stop through stopPlayVideoPortrait. Returning false lets the Handler's own handleMessage
     * run afterward, and for a plain Handler that method does nothing.
     */
    private class RealPlayHandelerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is treated as a String, and it is only used in two log lines below.
            String data = (String) msg.obj;

            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) { //成功回调
                realPlayFirstFrame();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue()) { //播放结束
                stopPlayVideoPortrait();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue()) { //无视频信号
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.vfw_device_videoplay_no_video_signal));
                }
                stopPlayVideoPortrait();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.vfw_video_encrypt));
                }
                stopPlayVideoPortrait();
            } else if (msg.what == TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue()) {
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.vfw_device_remoteplay_connect_full));
                }
                stopPlayVideoPortrait();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.vfw_video_play_failed));
                }
                stopPlayVideoPortrait();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYER_PLAY_ERROR.getValue()) {
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.vfw_video_play_failed));
                }
                stopPlayVideoPortrait();
            } else if (msg.what == TDConstants.TDMessageCode.TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                BCLLog.i("TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED:" + data);
                // Hard-play failures are tolerated for a while. With the counter reset to 0, the
                // first six messages raise it to 6, and the seventh finds 6 > 5 and stops the
                // stream.
                if (playerLongNoFrameCountMax > PLAYER_LONG_NO_FRAME_COUNT_MAX) {
                    if (mView != null) {
                        mView.showToast(BCLStringUtils.getString(R.string.vfw_video_play_failed));
                    }
                    stopPlayVideoPortrait();
                } else {
                    playerLongNoFrameCountMax += 1;
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_ORDER_ENABLE_USER_IOT_ERROR.getValue()) {
                // The IoT-order error only closes the vision dialog, and the stream keeps running.
                BCLLog.i("TD_VIDEO_REALPLAY_ORDER_ENABLE_USER_IOT_ERROR:" + data);
                if (mView != null) {
                    mView.cancelVisionDialog();
                }
            }
            return false;
        }
    }

    /**
     * Returns the entry last tapped, or null before the first tap.
     */
    @Override
    public VisionHostInfo getHostInfo() {
        return hostInfo;
    }
}
