/*
 * Drives a screen that previews one device channel live and manages a WeChat share link for it.
 * Live video runs through a TDPlayer whose events come back on realPlayHandler, which starts,
 * stops or decrypts the preview as they arrive. Share info is read, created, updated, cancelled
 * and appealed through TDDataSDK, and each result is reported back to the view. initWechatShareSdk
 * registers this object on EventBus, and onDetach unregisters it and nulls the view, so every
 * asynchronous callback re-checks mView before touching it. Stopping playback saves a thumbnail at
 * the path from getPictureName, and the same path serves as the image of a shared web page.
 */
package com.braleria.sharewechat.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIVersionDetailBean;
import com.mobile.basesdk.bean.ShareWechatBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.wechat.ShareInfoModel;
import com.mobile.commonlibrary.common.wechat.WechatShareSDK;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.braleria.R;
import com.braleria.sharedevice.util.SMAliDeviceShareInfoManageUtil;
import com.braleria.sharewechat.contract.SMShareWeChatContract;
import com.braleria.sharewechat.model.SMShareWeChatModel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter between the share view and the device and data SDKs; it holds at most one live player
 * at a time and rebuilds it on each play request.
 */
public class SMShareWeChatPresenter implements SMShareWeChatContract.SMWeChatSharePresenter{
    private Context mContext;
    private SMShareWeChatContract.SMWeChatShareView mView;
    private SMShareWeChatContract.SMShareWeChatModel model;
    private TDPlayer player;
    /**
     * Guards videoIsEncrypted: the cached-password lookup and decrypt only run while this is
     * false, and both decrypt paths reset it to false.
     */
    private boolean isDecryptDialog;
    /**
     * Host being woken by awakenDevice; deviceWorkStateChange compares incoming device ids against
     * it.
     */
    private Host curHost;
    /**
     * Set when a wake request is sent and cleared once the matching work-state message arrives, so
     * only the first such message fetches the encode state.
     */
    private boolean isAwakenDevice;
    /**
     * Cached device handle: onClickStartPlay, getDeviceWorkState and awakenDevice fill it only
     * when it is null and otherwise reuse it, while getVideoEncodeState always replaces it with a
     * fresh lookup.
     */
    private TDEasyDevice easyDevice;

    public SMShareWeChatPresenter(Context context, SMShareWeChatContract.SMWeChatShareView view){
        this.mContext = context;
        this.mView = view;
        model = new SMShareWeChatModel();
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onDetach() {
        // Tear-down order: the handler's queue is cleared before the player is stopped, so no
        // queued player message reaches a detached presenter.
        if(mView != null){
            mView = null;
        }
        if(realPlayHandler != null){
            realPlayHandler.removeCallbacksAndMessages(null);
            realPlayHandler = null;
        }
        if(model != null){
            model = null;
        }
        if(mContext != null){
            mContext = null;
        }
        if(player != null){
            // The player is stopped and unhooked from the handler before the SDK destroys it; here
            // no thumbnail is captured, unlike in stopPlayVideo.
            player.stopRealPlay();
            player.setHandler(null);
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
        }
        // Pairs with the register call in initWechatShareSdk, which must run first for this object
        // to be subscribed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Value passed to setVideoDecoderType for every player built in startRealPlay.
     */
    public static final int SOFT_DECODER = 1;//软解
    /**
     * Created with the presenter and handed to each player through setHandler, so player status
     * codes are processed on the thread that built this Handler.
     */
    private Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());
    private class RealPlayHandelerCallBack implements Handler.Callback{

        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is read as a String before the code is known, but none of the branches below
            // uses it.
            String playErrStr = (String) msg.obj;
            // Each branch maps one player or logon status code to a UI reaction; codes not listed
            // here are ignored.
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                realPlayFirstFrame();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue()) {
                stopPlayVideo();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue()) {
                stopPlayVideo();
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.sm_device_videoplay_no_video_signal));
                }
            } else if (msg.what == TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue()) {
                stopPlayVideo();
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.sm_device_remoteplay_connect_full));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) { //视频加密
                videoIsEncrypted();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) { //解密失败的时候重新UI显示各种情况
                BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME","TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED");
                // After a failed decrypt the view leaves its encrypted state and the player is
                // marked encrypted again, so getCurrentPlayVideoEncrypt reports true until a later
                // decrypt succeeds.
                if(mView != null){
                    mView.videoIsEncrypted(false);
                    mView.showToast(BCLStringUtils.getString(R.string.cw_video_encrypt_failed));
                }
                if(player != null){
                    player.setVideoEncrypt(true);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                stopPlayVideo();
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.sm_video_play_failed));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYER_PLAY_ERROR.getValue()
                    || msg.what == TDConstants.TDMessageCode.TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                stopPlayVideo();
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.vfw_video_play_failed));
                }
            }
            // Returning false lets the Handler run its own handleMessage after this callback, per
            // the Handler.Callback contract.
            return false;
        }
    }

    @Override
    public void onClickStartPlay(Host host, int type) {
        if (mView == null) {
            BCLLog.e("view == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // Looks the device up only when none is cached; once cached, the same device is used
        // whatever host is passed.
        easyDevice = easyDevice == null ? TDEasySDK.getInstance().getEasyDevice(host.getStrId()) : easyDevice;
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        // A work state of 2 blocks playback with a toast; getDeviceWorkState treats the same value
        // as the device-down case.
        if(easyDevice.getDeviceWorkState() == 2){
            mView.showToast(BCLStringUtils.getString(R.string.sm_device_did_power_off));
            return;
        }

        // The animator starts before startRealPlay, whose failure paths stop it again together
        // with the view's playback state.
        mView.startAnimator();

        // Marks the host connected when the device reports online logon; startRealPlay still
        // checks the logon status itself.
        if (easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            host.setConnectStatus(1);
        }

        // The int received as type is passed on as the channel number for createPlayer.
        startRealPlay(host, mView.getCurrentSufaceView(),type);
    }

    /**
     * 实时浏览 - 开始播放视频
     * @param host
     */
    private void startRealPlay(Host host, VideoSufaceView surfaceView, int channelNo) {
        // Each failure path below stops the animator and resets the view, undoing what
        // onClickStartPlay started.
        if (mView == null) {
            BCLLog.e("view == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            mView.stopAnimator();
            mView.stopPlayVideo();
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("host == null");
            mView.stopAnimator();
            mView.stopPlayVideo();
            return;
        }

        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            mView.stopAnimator();
            mView.stopPlayVideo();
            return;
        }

        // Offline devices get a global toast through ToastUtils instead of the view's showToast.
        if(easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_not_online));
            mView.stopAnimator();
            mView.stopPlayVideo();
            return;
        }

        //判断播放器是否已存在
        if(player != null){
            // Only one player exists at a time; a previous one is stopped and destroyed before a
            // new one is made for this channel.
            player.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
        }

        //实例化播放器
        player = TDEasySDK.getInstance().createPlayer(easyDevice.getDeviceId(), channelNo, 0);
        if (player == null) {
            BCLLog.e("player == null");
            mView.stopAnimator();
            mView.stopPlayVideo();
            return;
        }
        player.setVideoDecoderType(SOFT_DECODER);
        //设置显示归属父view
        player.initWithFatherView(surfaceView);
        // Without this the first-frame, stop and error codes would never reach
        // RealPlayHandelerCallBack.
        player.setHandler(realPlayHandler);

        //播放视频
        player.startRealPlay();
        // If a first frame is already there right after startRealPlay, its message may have been
        // missed, so the first-frame handling is called directly. P2P, P2PPRO and DDNS connections
        // do this at once; every other type waits 500 ms, and the result comes back on the main
        // thread.
        if (player.isHasFirstFrame()) {
            if ((host.getiConnType() == ConnType.P2P.getValue()) || (host.getiConnType() == ConnType.P2PPRO.getValue())
                    || (host.getiConnType() ==  ConnType.DDNS.getValue())) {
                realPlayFirstFrame();
            } else {
                // The timer subscription is not kept, so it still fires after onDetach;
                // realPlayFirstFrame then does nothing because mView is null.
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // 延时500毫秒后在主线程回调首帧
                                realPlayFirstFrame();
                            }
                        })
                        .subscribe();
            }
        }
    }

    /**实时浏览 - 停止视频播放*/
    @Override
    public void stopPlayVideo() {
        if (player != null) {
            // The thumbnail is taken before stopRealPlay because captureThumbnailImg returns early
            // when the player no longer reports a playing status.
            captureThumbnailImg(player); //截取视频缩略图
            player.stopRealPlay();
            player.setHandler(null);
            TDEasySDK.getInstance().destroyPlayer(player);
        }
        if(mView != null){
            mView.stopPlayVideo();
        }

        // The field is cleared even when it was already null, so a later onDetach or startRealPlay
        // does not touch a destroyed player.
        player = null;
    }


    /**截取视频缩略图并保存到本地以方便显示*/
    private void captureThumbnailImg(TDPlayer player) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // getPlayStatus is turned into 1 or 0, and any player that is not playing ends the capture
        // here.
        int playFd = player.getPlayStatus() ? 1 : 0;
        if (playFd == 0) {
            BCLLog.e("playFd == -1");
            return;
        }

        final Host host  = mView.getHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        final  Channel channel = mView.getChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        // The file is named by host and channel through getPictureName, so each capture overwrites
        // that channel's earlier thumbnail.
        String thumbtnailPath = getPictureName(host, channel);
        if (TextUtils.isEmpty(thumbtnailPath)){
            BCLLog.i("catchRealPictureWithChannel end catchPath is empty");
            return ;
        }
        // Any nonzero return from the SDK counts as failure; a zero return is then checked against
        // the real file size, so an empty or missing file also stops the update.
        long iRet = player.captureThumbPicture(thumbtnailPath);
        if(iRet != 0){
            BCLLog.e("sdkRealplayCapturePic failed");
            return;
        }

        long fileSize = FileUtils.getFileSize(thumbtnailPath);
        if (fileSize <= 0) {
            BCLLog.i("catchRealPictureWithChannel end fileSize <= 0");
            return;
        }

        //截图成功之后更新到界面上
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mView != null){
                    mView.updateThumbnailImage(thumbtnailPath);
                }
            }
        });

    }

    /**
     * 获取缓存的图片名称
     *
     * @param host
     * @param channel
     * @return
     */
    @Override
    public String getPictureName(Host host, Channel channel) {
        // Returns null if either argument is null; otherwise CHANNEL_IMAGE_PATH plus
        // "<hostId>-<channelId>-v.jpg", e.g. host "A1" and channel "3" give CHANNEL_IMAGE_PATH +
        // "A1-3-v.jpg".
        return (!(host != null && channel != null)) ? null : (AppMacro.CHANNEL_IMAGE_PATH + host.getStrId() + "-" + channel.getStrId() + "-v.jpg");
    }

    @Override
    public void initWechatShareSdk() {
        // This local ShareInfoModel shadows the model field; only the app key is set before the
        // WeChat SDK is initialised.
        ShareInfoModel model = new ShareInfoModel();
        model.setAppKey(PayConstant.WEIXIN_APP_KEY);
        WechatShareSDK.getInstance().initSdk(mContext, model);
        // Needed before deviceWorkStateChange can receive DeviceWorkStateMessage events.
        EventBus.getDefault().register(this);
    }

    /**视频加密确认进行解密*/
    public void videoDecrypt(Channel channel, String password) {
        if(player == null){
            BCLLog.e("player == null");
            return;
        }

        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        // On success the password is stored in TDDataSDK under type 0 and the channel id, which is
        // where videoIsEncrypted looks for it next time, and then the view is told that video is
        // showing.
        player.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (isSuccess) {
                    player.setVideoEncrypt(false);
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), password);
                    realPlayFirstFrame();
                }
            }
        });
        // Reset as soon as the request is sent, without waiting for the decrypt result.
        isDecryptDialog = false;
    }

    @Override
    public void getDeviceWorkState(Host host) {
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        }

        if(easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }

        // The progress dialog is hidden here only for work state 2; the other paths leave it to
        // awakenDevice's error callback or the view's handling of the encode state.
        mView.showMyProgressDialog();
        int getState = easyDevice.getDeviceWorkState();
        // State 2 shows the device-down dialog, state 1 starts a wake-up, and any other value goes
        // straight to reading the video encode state.
        if(getState == 2){
            mView.hiddenProgressDialog();
            mView.showDeviceDownDialog();
        }else if(getState == 1){
            awakenDevice(host);
        } else {
            getVideoEncodeState(host);
        }
    }

    private void awakenDevice(Host host) {
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            mView.hiddenProgressDialog();
            return;
        }

        // Remembered so deviceWorkStateChange can tell whether a work-state message concerns this
        // device.
        curHost = host;

        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        }
        if(easyDevice == null){
            BCLLog.e("easyDevice == null");
            mView.hiddenProgressDialog();
            return;
        }
        // The flag is set before the request, so a state message that arrives quickly is still
        // matched.
        isAwakenDevice = true;
        easyDevice.getDeviceTimeToActiveDevice(new TDSDKListener.TDGetDeviceVersionBack() {

            @Override
            public void onError(int errorCode) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.sm_active_device_failed));
            }

            // Success does nothing here; the flow goes on only when deviceWorkStateChange receives
            // state 0 for this device.
            @Override
            public void onSuccess(CGIVersionDetailBean cgiVersionDetailBean) {

            }
        });
    }

    /**视频是否加密*/
    public void videoIsEncrypted() {
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        if(player == null){
            BCLLog.e("player == null");
            return;
        }

        final  Channel channel = mView.getChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        if (!isDecryptDialog) {
            String channelNum = channel.getStrId();
            // Password saved by videoDecrypt for this channel under type 0; null or empty means
            // none has been stored yet.
            String password = TDDataSDK.getInstance().getVideoDecryptWithType(0, channelNum);
            if (null == password || "".equals(password)){ //密码为空时
                // With no stored password the player is marked encrypted and the view is asked to
                // show its encrypted state, where a password can be entered for videoDecrypt.
                player.setVideoEncrypt(true); //显示要对加密视频进行解密
                mView.videoIsEncrypted(true);
                return;
            }
            //有缓存的密码时直接用它解密
            mView.videoIsEncrypted(false);
            // Unlike videoDecrypt, a successful decrypt here does not store the password again,
            // since it came from the store.
            player.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {

                @Override
                public void onSuccess(boolean isSuccess) {
                    if (isSuccess) {
                        isDecryptDialog = false;
                        player.setVideoEncrypt(false);
                        realPlayFirstFrame();
                    }
                }
            });
        }
    }

    @Override
    public boolean getCurrentPlayVideoEncrypt() {
        if(player != null){
            return player.isVideoEncrypt();
        }
        // A missing player counts as not encrypted.
        return false; //没有初始化播放器界面可以继续显示音频等其它功能
    }



    /** 解码第一帧回调*/
    private void realPlayFirstFrame(){
        if(mView != null){
            mView.startPlayVideo();
        }
    }

    /**打开声音*/
    private int openSound() {
        if (player == null) {
            return -1;
        }

        int iSound = player.openSound();
        // Both the already-open code and 0 become 0, so a caller sees success either way; any
        // other SDK code, or -1 when there is no player, is returned unchanged.
        if ((iSound == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue()) || (iSound == 0)) {
            iSound = 0;
        }

        return iSound;
    }

    /**关闭声音*/
    private void closeSound(TDPlayer tdPlayer) {
        if(tdPlayer == null){
            BCLLog.e("tdPlayer == null");
            return;
        }
        tdPlayer.closeSound();
    }


    @Override
    public void getShareInfo(Host host, Channel channel) {
        if(host == null){
            BCLLog.e("host == null");
            return;
        }
        if (channel == null) {
            BCLLog.e("selectChannel == null");
            return;
        }

        if(mView != null){
            mView.showMyProgressDialog();
        }
        // The share is looked up by host id and channel number (getiNum), not by channel id.
        TDDataSDK.getInstance().getShareInfo(host.getStrId(), channel.getiNum(), new TDSDKListener.TDShareWeChatCallBack() {
            @Override
            public void onSuccess(int ret, ShareWechatBean shareWechatBean) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }
                if(shareWechatBean == null){
                    BCLLog.e("shareWechatBean == null");
                    mView.hiddenProgressDialog();
                    mView.resultShareInfoError();
                    return;
                }

                mView.hiddenProgressDialog();
                String shareId = shareWechatBean.getShareId();

                // An empty share id, or the literal text "null", counts as no existing share, and
                // default times are filled in for the view.
                if(TextUtils.isEmpty(shareId) || TextUtils.equals(shareId, "null")){
                    //设置默认值：结束时间为一天后，向上取整到10分钟
                    long initStartAt = System.currentTimeMillis();
                    // End is 86,400,000 ms (24 hours) ahead, then its minute is rounded up to a
                    // multiple of ten with seconds and milliseconds cleared.
                    long initEndAt = initStartAt + 24*60*60*1000;
                    Calendar nowDate = Calendar.getInstance();
                    nowDate.setTimeInMillis(initEndAt);
                    int minute = nowDate.get(Calendar.MINUTE);
                    // Integer arithmetic rounds up: minute 43 gives (43+9)/10*10 = 50, so 14:43:20
                    // becomes 14:50:00; minute 40 stays 40.
                    minute = (minute + 9) / 10 * 10;
                    // Minutes 51 to 59 round to 60, which becomes minute 0 of the next hour: 14:55
                    // turns into 15:00.
                    if (minute >= 60){
                        minute = 0;
                        nowDate.add(Calendar.HOUR_OF_DAY, 1);
                    }
                    nowDate.set(Calendar.MINUTE, minute);
                    nowDate.set(Calendar.SECOND, 0);
                    nowDate.set(Calendar.MILLISECOND, 0);
                    shareWechatBean.setStartTime(initStartAt);
                    shareWechatBean.setEndTime(nowDate.getTimeInMillis());
                }

                mView.updateShareWechatInfo(shareWechatBean);
            }

            @Override
            public void onError(int ret) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.resultShareInfoError();
            }
        });
    }

    @Override
    public void saveShareUpdate(Host host, ShareWechatBean shareWechatBean) {
        if(host == null){
            BCLLog.e("host == null");
            return;
        }

        if (shareWechatBean == null) {
            BCLLog.e("shareWechatBean == null");
            return;
        }

        if(mView != null){
            mView.showMyProgressDialog();
        }

        String sharePw = shareWechatBean.getPassword();
        long shareEndAt = shareWechatBean.getEndTime();
        // Auth is a JSON array text that the SDK receives as a string.
        String happenTypeStr = shareWechatBean.getAuth();

        //权限为空时默认使用[1]
        if(TextUtils.isEmpty(happenTypeStr) || TextUtils.equals(happenTypeStr,"null")){
            JSONArray  jsonArray = new JSONArray();
            jsonArray.put(1);
            happenTypeStr = jsonArray.toString();
        }

        TDDataSDK.getInstance().shareUpdate(shareWechatBean.getShareId(), shareEndAt, sharePw, happenTypeStr, new TDSDKListener.TDShareWeChatCallBack() {
            @Override
            public void onSuccess(int ret, ShareWechatBean resultBean) {
                if(mView != null){
                    mView.hiddenProgressDialog();
                    // -137 only shows its own toast and copies the server's current time into the
                    // caller's bean, so the view's bean carries it for the next try; 0 is success,
                    // and every other code is a generic failure.
                    if(ret == -137){
                        mView.showToast(BCLStringUtils.getString(R.string.sm_modify_failed_endtime_err));
                        // shareWechatBean is the method's argument and was checked for null on
                        // entry, so only resultBean can be null here.
                        if (shareWechatBean != null && resultBean != null){
                            long curTimeTick = resultBean.getServerCurTime();
                            shareWechatBean.setServerCurTime(curTimeTick);
                        }
                    }else if(ret == 0){
                        mView.showToast(BCLStringUtils.getString(R.string.sm_modify_success));
                        mView.modifySuccess();
                    }else{
                        mView.showToast(BCLStringUtils.getString(R.string.sm_modify_failed));
                    }
                }
            }

            @Override
            public void onError(int ret) {
                if(mView != null){
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.sm_modify_failed));
                }
            }
        });
    }

    public void setShareGenerate(final Host host, Channel channel, ShareWechatBean shareWechatBean, final String shareType) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (shareWechatBean == null) {
            BCLLog.e("shareWechatBean == null");
            return;
        }

        if(mView != null){
            mView.showMyProgressDialog();
        }

        String sharePw = shareWechatBean.getPassword();
        long shareEndAt = shareWechatBean.getEndTime();
        String happenTypeStr = shareWechatBean.getAuth();
        //权限为空时默认使用[1]
        if(TextUtils.isEmpty(happenTypeStr) || TextUtils.equals(happenTypeStr,"null")){
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(1);
            happenTypeStr = jsonArray.toString();
        }
        // Alias for the caller's bean, because the callback's own parameter has the same name and
        // hides it.
        final ShareWechatBean temp = shareWechatBean;
        // Creates the share from host id, channel number, end time, password and auth; the
        // callback's bean carries the new share id and URL.
        TDDataSDK.getInstance().setShareGenerate(host.getStrId(), channel.getiNum(), shareEndAt, sharePw, happenTypeStr, new TDSDKListener.TDShareWeChatCallBack() {

            @Override
            public void onSuccess(int ret, ShareWechatBean shareWechatBean) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if(shareWechatBean == null){
                    BCLLog.e("generateBean == null");
                    return;
                }
                if (temp == null){
                    BCLLog.e("shareWechatBean == null");
                    return;
                }

                if (ret == 0) {
                    //分享
                    stopPlayVideo();
                    String showImgPath = getPictureName(host, channel);
                    // The new share id is written into the caller's bean so the view keeps the
                    // updated values.
                    temp.setShareId(shareWechatBean.getShareId());
                    //更新保存这次修改的值
                    mView.updateShareWechatInfo(temp);
                    String friendTitle = BCLStringUtils.getString(R.string.sm_share_wechat_title);

                    // The description is always empty; the last argument is true only when
                    // shareType is exactly "Moments".
                    WechatShareSDK.getInstance().shareWebPageToWeChat(mContext, shareWechatBean.getShareUrl(), friendTitle, "", showImgPath, TextUtils.equals(shareType, "Moments"));
                    // Runs right after the share request is handed to the WeChat SDK, without
                    // waiting for any result from WeChat.
                    syncDeviceShareStatus(host,true,mContext);

                }else if(ret == -135){
                    //限制分享
                    if(TextUtils.isEmpty(shareWechatBean.getShareId()) || TextUtils.equals(shareWechatBean.getShareId(), "null")){
                        mView.showToast(BCLStringUtils.getString(R.string.sm_generate_status_report));
                    }else {
                        mView.showGoAppealDialog(shareWechatBean.getShareId());
                    }
                }else if(ret == -136){
                    //申诉中
                    mView.showToast(BCLStringUtils.getString(R.string.sm_generate_status_appeal));
                }else if(ret == 10004){
                    mView.showToast(BCLStringUtils.getString(R.string.sm_4g_unlimited_not_support));
                }else if(ret == -137){
                    mView.showToast(BCLStringUtils.getString(R.string.sm_share_failed_endtime_err));
                    // As in saveShareUpdate, -137 copies the server's current time into the
                    // caller's bean.
                    if (temp != null && shareWechatBean != null){
                        long curTimeTick = shareWechatBean.getServerCurTime();
                        temp.setServerCurTime(curTimeTick);
                    }
                }else{
                    mView.showToast(BCLStringUtils.getString(R.string.sm_share_failed));
                }
            }

            @Override
            public void onError(int ret) {
                if(mView != null){
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.sm_share_failed));
                }
            }
        });
    }

    @Override
    public void shareCancel(final Host host, ShareWechatBean shareWechatBean) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (shareWechatBean == null) {
            BCLLog.e("shareWechatBean == null");
            return;
        }

        if(mView != null){
            mView.showMyProgressDialog();
        }
        // Cancels by share id alone; the host is used only to sync share status afterwards.
        TDDataSDK.getInstance().shareCancel(shareWechatBean.getShareId(), new TDSDKListener.TDShareWeChatRetCallBack() {
            @Override
            public void onSuccess(int ret) {
                if(mView != null){
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.sm_cancel_share_success));
                    mView.shareCancelSuccess();
                    // The status sync runs inside the mView check, so a detached presenter skips
                    // it even when cancelling succeeded.
                    syncDeviceShareStatus(host,false,mContext);
                }
            }

            @Override
            public void onError(int ret) {
                if(mView != null){
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.sm_cancel_share_failed));
                }
            }
        });
    }
    /**
     * Passes a share start or stop on to local storage, the EventBus and a push message sent to
     * the logged-in user.
     */
    private void syncDeviceShareStatus(Host host,Boolean isSharing,Context context){
        if(context == null){
            BCLLog.e("syncDeviceShareStatus:context == null");
            return;
        }
        if(host == null){
            BCLLog.e("syncDeviceShareStatus:host == null");
            return;
        }

        // Only ALI connection hosts keep locally saved sharing info.
        if(host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
            SMAliDeviceShareInfoManageUtil.updateAndSaveSharingInfoData(context,host,isSharing);
        }

        // The refresh event is posted for every cancel, and for a start only when
        // host.isSharing(false) returns false; its last two arguments are isSharing and its
        // negation.
        if(!isSharing || !host.isSharing(false)){
            EventBus.getDefault().post(new CLRefreshDeviceShareStatus(host.getStrId(),host.getStrCaption(),isSharing,!isSharing));
        }

        List<String> names = new ArrayList<>();
        names.add(LoginUtils.getUserId(context));
        // 10013 is sent when sharing starts and 10014 when it stops.
        int action = isSharing ? 10013 : 10014;

        JSONObject jsonObject = new JSONObject();
        // If a put fails, the stack trace is printed and whatever was added so far is still sent.
        try {
            jsonObject.put("deviceId", host.getStrId());
            jsonObject.put("phoneId", SystemUtil.getIMEINormale(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Success and failure are only logged, and nothing is retried.
        TDDataSDK.getInstance().sendJPushMessage(names, AppMacro.getIdentifySoftType(), "optionProtocol", action, "", jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String msg) {
                BCLLog.e("sendJPushMessage success");
            }

            @Override
            public void onFailed(int code) {
                BCLLog.e("sendJPushMessage failed : " + code);
            }
        });
    }

    @Override
    public void shareReportAppeal(final ShareWechatBean shareWechatBean, String reason, String shareId) {
        if (shareWechatBean == null) {
            BCLLog.e("shareWechatBean == null");
            return;
        }
        if(mView != null){
            mView.showMyProgressDialog();
        }

        // A non-empty shareId argument wins; otherwise the bean's own id is appealed.
        String shareIdStr = TextUtils.isEmpty(shareId) ? shareWechatBean.getShareId() : shareId;

        TDDataSDK.getInstance().shareReportAppeal(shareIdStr, reason, new TDSDKListener.TDShareWeChatRetCallBack() {
            @Override
            public void onSuccess(int ret) {
                if(mView != null){
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.sm_report_appeal_sucess));
                    // The view's report-appeal success hook runs only when the bean holds a real
                    // share id, not an empty one or the text "null"; the success toast shows
                    // either way.
                    if(!TextUtils.isEmpty(shareWechatBean.getShareId())&&!TextUtils.equals(shareWechatBean.getShareId(),"null")){
                        mView.reportAppealSuccess();
                    }
                }
            }

            @Override
            public void onError(int ret) {
                if(mView != null){
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.sm_report_appeal_failed));
                }
            }
        });
    }

    @Override
    public void getVideoEncodeState(Host host) {
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            // Every failure path, including the SDK error callback, reports false, so the view
            // always gets an answer once it is attached.
            mView.onGetVideoEncodeState(false);
            return;
        }
        final Channel channel = mView.getChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            mView.onGetVideoEncodeState(false);
            return;
        }
        // Always looked up again, replacing any cached device, so later calls use the handle for
        // this host.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if(easyDevice == null){
            BCLLog.e("tdEasyDevice == null");
            mView.onGetVideoEncodeState(false);
            return;
        }

        // Queried by channel number (getiNum); the encode type in the callback is not used.
        easyDevice.getVideoEncodeStateWithChannelNo(channel.getiNum(), new TDSDKListener.TDGetVideoEncodeStateCallBack() {

            @Override
            public void onSuccess(boolean isEncode, int encodeType) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.onGetVideoEncodeState(isEncode);
            }

            @Override
            public void onError(int errorCode) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.onGetVideoEncodeState(false);
            }
        });
    }
    /**
     * Runs on the main thread. It finishes an awakenDevice request: only a state of 0 for
     * curHost's id while isAwakenDevice is set leads to reading the encode state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage message){
        if(message == null){
            return;
        }
        String deviceSn = message.getDeviceSn();
        int deviceState = message.getState();
        if (curHost != null && mView != null) {
            String strId = curHost.getStrId();
            if (TextUtils.equals(strId, deviceSn)){
                if (deviceState == 0 && isAwakenDevice) {
                    getVideoEncodeState(curHost);//获取视频加密状态
                    // Cleared after the call so later state-0 messages for the same device do not
                    // repeat the query.
                    isAwakenDevice = false;
                }
            }
        }
    }
}
