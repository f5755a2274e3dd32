package com.mobile.tdp2pprosdk;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.Client_PTZ_Command;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDLdcInfo;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDExternalRenderListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.math.BigDecimal;
import java.util.Calendar;

import okhttp3.Call;
import org.json.JSONArray;
import org.json.JSONObject;

public class TDProPlayerInfo extends TDBasePlayerInfo implements MessageCallBackController.MessageCallBackControllerListener{

    private String TAG = "TDProPlayerInfo";

    private int playFd = -1;
    private boolean isPlay = false;
    private boolean isPlayBackPlay = false;

    private TDLdcInfo seiLdcInfo;
    private TDExternalRenderListener externalRenderListener;

    private boolean isHaveGetSei = false;
    private int logonFd = -1;
    private int talkFd = -1;
    private boolean recordStatus = false;

    private Call realplayRequestCall;
    private Call playbackRequestCall;
    private Call talkRequestCall;
    private Call talkRealplayRequestCall;

    private int picStreamFd = -1;
    private boolean isPicStream = false;
    private TDSDKListener.TDGetPicStreamCallBack getPicStreamCallBack;

    private AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    private boolean isRemoveSurfacce;
    private boolean isPlayBackDecrypt;
    private boolean isCloudPlay;

    private Calendar playBackStartTime;
    private Calendar playBackEndTime;

    private int playBackStatus;


    @Override
    public int stopPicStream() {
        // A picture stream cannot be stopped while playback is active. Sound and any voice talk
        // are shut down before the stream itself.
        if (isPlayBackPlay){
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }
        if (!isPicStream){
            BCLLog.e("!isPicStream");

            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        closeSound();
        if (getTalkFd() != -1) {
            stopVoiceTalk();
        }
        int result = BusinessController.getInstance().sdkRealplayStop(picStreamFd);

        // State is cleared only on success. On any negative result the stream stays marked open
        // and -1 is returned instead of the native code.
        if (result >= 0) {
            isPicStream = false;
            picStreamFd = -1;
            return result;
        }
        return -1;
    }

    @Override
    public void setPicStreamCallBack(TDSDKListener.TDGetPicStreamCallBack callBack) {
        getPicStreamCallBack = callBack;
    }


    @Override
    public void sendPicStreamData(FacePicInfo facePicInfo) {
        if (getPicStreamCallBack != null) {
            getPicStreamCallBack.onPicStreamCallBack(facePicInfo);
        }
    }

    private int connectType = -1;
    private int playbackConnectType = -1;

    /**
     * Returns 2 when the stream's media transport address appears in the proxy's
     * serverAddressList, and -1 when the content or list is absent. It returns 1 both when no
     * entry matches and when parsing throws. The playFd parameter hides the field.
     */
    private int sdkGetMedTransportIp(Context context, int playFd) {
        JSONArray serverAddrList = null;
        try {
            String proxyInfo = TDCommon.getInstance().getProxyString(context);
            JSONObject result = new JSONObject(proxyInfo);
            JSONObject content = result.optJSONObject("content");
            if (content == null) return -1;
            serverAddrList = content.optJSONArray("serverAddressList");
             if (serverAddrList == null) return -1;
            String medSerAddr = BusinessController.getInstance().getMedTransportIp(playFd);
            for (int i = 0; i < serverAddrList.length(); i++) {
                if (serverAddrList.get(i).equals(medSerAddr)) {
                    return 2;// med
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;//p2p

    }

    @Override
    public int getStreamConnectType(Context context) {
        return connectType;
    }

    @Override
    public int getPlaybackStreamConnectType(Context context) {
        return playbackConnectType;
    }

    private String endpointUrl;
    private String playbackEndpointUrl;

    @Override
    public String getVideoConnectIp(Context context) {
        // Returns an empty string, never null, when no endpoint is known.
        String ip = "";
        if (!TextUtils.isEmpty(endpointUrl)) {
            ip = endpointUrl;
        }
        return ip;
    }

    @Override
    public String getPlaybackVideoConnectIp(Context context) {
        String ip = "";
        if (!TextUtils.isEmpty(playbackEndpointUrl)) {
            ip = playbackEndpointUrl;
        }
        return ip;
    }

    // surface
    private SurfaceView surface;
    private FrameLayout contentView;
    private int decoderType = 1;

    @Override
    public void setPlayerWindowsChanged(FrameLayout contentView) {
        // A null container detaches the old views and passes a null surface to the native player.
        if (contentView == null) {
            surface = null;
            if (this.contentView != null) {
                this.contentView.removeAllViews();
            }
            this.contentView = null;
            BusinessController.getInstance().sdkSetPlayerWindowsChanged(playFd, surface,decoderType);
            return;
        }
        this.contentView = contentView;
        surface = new SurfaceView(contentView.getContext());
        surface.setId(contentView.getId());
        ViewGroup.LayoutParams surfaceViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surface.setLayoutParams(surfaceViewParams);
        //描边
        int pad  = (int)(1.0f*Resources.getSystem().getDisplayMetrics().density+0.5f);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.removeAllViews();
        contentView.addView(surface);
        // The native call is queued on the view's handler, so it runs after the new surface has
        // been added to the container rather than inside this call.
        surface.post(new Runnable() {
            @Override
            public void run() {
                BusinessController.getInstance().sdkSetPlayerWindowsChanged(playFd, surface,decoderType);
            }
        });
    }


    private boolean useExternalRender = false;

    @Override
    public void setUseExternalRender(boolean useExternalRender, TDExternalRenderListener listener) {

        // The listener and the flag are replaced before the no-change check, so a repeated call
        // with the same flag still swaps or drops the listener. With no stream open, only the flag
        // is rolled back and the new listener stays.
        boolean originExternalRender = this.useExternalRender;
        this.externalRenderListener = useExternalRender ? listener : null;
        this.useExternalRender = useExternalRender;
        if (originExternalRender == useExternalRender) {
            return;
        }
        if (playFd == -1) {
            BCLLog.e(TAG, "setUseExternalRender end playFd == -1");
            this.useExternalRender = originExternalRender;
            return;
        }
        boolean isPlayback = isPlayBackPlay;
        // When enabling, external rendering is switched on before SEI parsing starts. When
        // disabling, parsing is stopped before rendering is switched off, which is the reverse
        // order.
        if (useExternalRender) {
            BusinessController.getInstance().sdkSetUseExternalRender(playFd, true, this, isPlayback);
            int sdkParseSeiDataInfoRet = BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 1, isPlayback);
            BCLLog.e(TAG, "setUseExternalRender---sdkParseSeiDataInfo:self.playFd state:1 playFd="+playFd+", isPlayback="+isPlayback+", sdkParseSeiDataInfoRet = "+sdkParseSeiDataInfoRet);
        } else {
            int sdkParseSeiData2InfoRet = BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 0, isPlayback);
            BCLLog.e(TAG, "setUseExternalRender---sdkParseSeiDataInfo:self.playFd state:0 playFd="+playFd+", isPlayback="+isPlayback+", sdkParseSeiDataInfoRet = "+sdkParseSeiData2InfoRet);
            BusinessController.getInstance().sdkSetUseExternalRender(playFd, false, null, isPlayback);
        }
    }

    /**
     * 需外部渲染回调数据处理
     */
    public void onYuvFrameReceived(int width, int height, byte[] buffer) {
        // Frames are forwarded only after the first lens-correction set has arrived. Each
        // parameter is scaled down by 10000 before it is handed on, so a stored Fx of 12000
        // reaches the listener as 1.2.
        if (externalRenderListener != null && useExternalRender && seiLdcInfo != null && isHaveGetSei) {
            externalRenderListener.onReceiveYuvFrame(
                    divide(seiLdcInfo.getF64Fx(),10000d,8),
                    divide(seiLdcInfo.getF64Cx(),10000d,8),
                    divide(seiLdcInfo.getF64Fy(),10000d,8),
                    divide(seiLdcInfo.getF64Cy(),10000d,8),
                    width, height, buffer);
        }
    }

    /**
     * 保存首次收到的镜头畸变校正参数（焦距 Fx、Fy，中心点 Cx、Cy）
     */
    public void onLdcInfoReceived(double Fx,double Fy,double Cx,double Cy) {

        // Lens data is kept only while external rendering is on, because sdkSetUseExternalRender
        // decides whether the native side delivers it.
        if (!useExternalRender) {// sdkSetUseExternalRender决定了seiLdcInfo是否传入ldc数据
            return;
        }
        // Only the first set of parameters is stored. This class never clears isHaveGetSei, not
        // even in destroy, so later values are ignored for the life of this object.
        if (!isHaveGetSei) {
            TDLdcInfo seiLdcInfo = new TDLdcInfo();
            seiLdcInfo.setF64Fx(Fx);
            seiLdcInfo.setF64Fy(Fy);
            seiLdcInfo.setF64Cx(Cx);
            seiLdcInfo.setF64Cy(Cy);
            isHaveGetSei = true;
            this.seiLdcInfo = seiLdcInfo;
            BCLLog.i(TAG, "[external_render] onLdcInfoReceived: Fx=" + Fx + ", Fy=" + Fy + ", Cx=" + Cx + ", Cy=" + Cy);
        }
    }

    /**
     * Each double goes through Double.toString before BigDecimal, so a value such as 0.1 keeps its
     * short decimal form instead of its full binary expansion. The quotient is rounded half-up to
     * `scale` places and then narrowed to float, which keeps only about 7 significant digits. For
     * example, divide(15234.5, 10000d, 8) gives 1.52345.
     */
    public static float divide(double v1, double v2, int scale){//提供精确的除法运算
        BigDecimal b1=new BigDecimal(Double.toString(v1));
        BigDecimal b2=new BigDecimal(Double.toString(v2));
        return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public void setRemoveSurfacce(boolean removeSurfacce) {
        isRemoveSurfacce = removeSurfacce;
    }

    @Override
    public void removeOrAddVideoSurface(boolean remove) {
        if(remove){
            if(contentView != null){
                contentView.removeAllViews();
            }
        }
        else {
            if (this.contentView != null && surface != null){
                // addView throws if the surface already has a parent, so it is re-added only when
                // detached.
                if (surface.getParent() == null){
                    contentView.addView(surface);
                }
            }
        }
    }

    @Override
    public void initProgressInfo(String parentId, int playType) {
        super.initProgressInfo(parentId, playType);
        // Progress starts in the buffering stage after the base class sets it up.
        this.progressInfo.setCurrentStageInfo(RealPlayStageInfo.STAGE_STATE_BUFFERING);
    }



    /**
     * Teardown order: base class, live view, playback, picture stream, download, audio focus, then
     * pending HTTP calls. `result` is overwritten by each later stop, so the returned value is
     * that of the last stop that ran.
     */
    @Override
    public int destroy() {
        super.destroy();

        int result = stopRealPlay();
        if (contentView != null) {
            if (isRemoveSurfacce) {
                contentView.removeAllViews();
            }
            contentView = null;
        }

        if (isPlayBackPlay) {
            result = stopPlayback();
        }

        if (isPicStream) {
            result = stopPicStream();
        }

        stopDownloadVideo();

        abandonAudioFocus();

        connectType = -1;
        isPlayBackDecrypt = false;
        isAutoSwitchResolution = false;

        cancelAllRequest();

        return result;
    }

    /**
     * Each call is cancelled at most once and then dropped, so repeated teardown does no further
     * work.
     */
    private void cancelAllRequest() {
        if (realplayRequestCall != null){
            if(!realplayRequestCall.isCanceled()){
                realplayRequestCall.cancel();
            }
            realplayRequestCall = null;
        }
        if (playbackRequestCall != null){
            if(!playbackRequestCall.isCanceled()){
                playbackRequestCall.cancel();
            }
            playbackRequestCall = null;
        }
        if (downloadRequestCall != null){
            if(!downloadRequestCall.isCanceled()){
                downloadRequestCall.cancel();
            }
            downloadRequestCall = null;
        }
        if (talkRequestCall != null){
            if (!talkRequestCall.isCanceled()){
                talkRequestCall.cancel();
            }
            talkRequestCall = null;
        }
        if (talkRealplayRequestCall != null){
            if (!talkRealplayRequestCall.isCanceled()){
                talkRealplayRequestCall.cancel();
            }
            talkRealplayRequestCall = null;
        }

    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(mAudioFocusChangeListener);
            // Clearing the manager makes a second call a no-op.
            audioManager = null;
        }
    }

    @Override
    public long realPlayGetRxBytesPerSec() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        if (!isPlay) {
            BCLLog.e("!isPlay" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        return BusinessController.getInstance().sdkRealplayGetRxBytesPerSec(playFd);
    }

    @Override
    public long remotePlayGetRxBytesPerSec(int playbakType) {
        if (playFd == -1) {
            BCLLog.e("playFd == -1" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        return BusinessController.getInstance().sdkGetRxBytesPerSec(playbakType, playFd);
    }



    @Override
    public void setVideoDecoderType(int decoderType) {
        // Negative types are ignored and the previous type kept (initially 1).
        if (decoderType < 0) {
            BCLLog.e("decoderType < 0");
            return;
        }
        this.decoderType = decoderType;
    }


    @Override
    public boolean videoDecrypt(String pwd, TDSDKListener.TDRealPlayDecryptCallBack callBack) {
        if (pwd == null || "".equals(pwd)) {
            BCLLog.e("pwd == null");
            return false;
        }

        // The callback runs synchronously. A true return means the attempt was made and the
        // outcome went to the callback; on false the callback is never called.
        logonFd = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId).getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return false;
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        if (BusinessController.getInstance().sdkVideoDecrypt(playFd, pwd) == 0){
            callBack.onSuccess(true);//成功
        }else {
            callBack.onSuccess(false);//失败
        }
        return true;
    }

    @Override
    public void playBackVideoDecrypt(Calendar beginC, Calendar endC,String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            BCLLog.e("TextUtils.isEmpty(pwd)");
            return;
        }
        if(TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId) == null) return;

        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return;
        }
        BusinessController.getInstance().sdkPlaybackDecrypt(playFd, pwd);
        // For cloud playback, the requested time range is not kept.
        if (!isCloudPlay) {
            this.playBackStartTime = beginC;
            this.playBackEndTime = endC;
        }

    }

    @Override
    public void playBackVideoDecryptByFile(Calendar beginC, Calendar endC,long fileSize,String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            BCLLog.e("TextUtils.isEmpty(pwd)");
            return;
        }
        if(TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId) == null) return;

        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return;
        }
        int ret = BusinessController.getInstance().sdkPlaybackDecrypt(playFd, pwd);
        BCLLog.d("sdkPlaybackDecrypt--ret:"+ret);
        if (!isCloudPlay) {
            this.playBackStartTime = beginC;
            this.playBackEndTime = endC;
        }
    }

    @Override
    public boolean sdkLocalPlayVideoDecryptWithPwd(String pwd) {
        if (pwd == null || "".equals(pwd)) {
            BCLLog.e("pwd == null");
            return false;
        }

        logonFd = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId).getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return false;
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        long result = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd, pwd);
        return result == 0;
    }

    @Override
    public boolean getTalkStatus() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        // While live view is not playing this reports false, even if a talk handle is still open.
        if (!isPlay) {
            BCLLog.e("!_isPlay");
            return false;
        }
        boolean isTalk = false;
        isTalk = talkFd != -1;

        return isTalk;
    }

    @Override
    public boolean getPlayStatus() {
        return playFd != -1 && isPlay;
    }

    @Override
    public boolean getPlayBackStatus() {
        return playBackStatus == 1;
    }

    @Override
    public boolean getOpenSoundStatus() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        return isSoundStatus;
    }

    @Override
    public boolean getRecordStatus() {
        return recordStatus;
    }

    private String parentId;
    private boolean isHaveHigherLevelUser = false;
    private boolean isSoundStatus = false;

    @Override
    public int setDDNSCruise(int index, boolean isStartCircle) {
        Client_PTZ_Command ptz = new Client_PTZ_Command();
        ptz.cmd = 121;
        if (!isStartCircle){
            ptz.cmd = 123;
        }
        ptz.speed = 2;
        // `index` is 1-based: index 1 is sent as param 0. The command code differs for start and
        // stop.
        ptz.param = index-1;
        // Cruise is refused outright while a higher-level user holds control. Any non-zero native
        // result is reported as the default error.
        if (isHaveHigherLevelUser){
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }else {
            int result = BusinessController.getInstance().sdkPTZControlEx2(playFd,ptz,0);
            if (result != 0){
                BCLLog.e("sdkPTZControl return -1");
                return  TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
            }else {
                return 0;
            }
        }
    }


    @Override
    public boolean isSmartOpenSound() {
        // Both fields start at 1 and are not changed in this class, so this returns true.
        if (TDCurrentTalkType == TDTalkToNVR){
            return true;
        }
        return false;
    }

    private int TDTalkToNVR = 1;
    private int TDCurrentTalkType = 1;

    private int downloadFd = -1;
    private Call downloadRequestCall;

    @Override
    public int resumeDownloadCloudVideo() {
        super.resumeDownloadCloudVideo();
        if (downloadFd == -1) {
            BCLLog.e("resumeDownloadCloudVideo downloadFd == -1");
            return -1;
        }
        startUpdateProgressTimer();
        int result = BusinessController.getInstance().sdkDownloadControl(downloadFd, 1, null, 0, null);
        return result;
    }

    @Override
    public int pauseDownloadCloudVideo() {
        super.pauseDownloadCloudVideo();
        // The progress timer is stopped even when there is no download. Resume starts it only once
        // a download handle exists.
        stopTimerProgress();
        if (downloadFd == -1) {
            BCLLog.e("pauseDownloadCloudVideo downloadFd == -1");
            return -1;
        }
        int result = BusinessController.getInstance().sdkDownloadControl(downloadFd, 2, null, 0, null);
        return result;
    }

    private boolean isAutoSwitchResolution;

    private int pbReConnectCount = 0;

    @Override
    public void setPlayBackReCount(int count) {
        this.pbReConnectCount = count;
    }

    @Override
    public int addSyncPlaybackIntoGroup(int groupId) {
        // Any negative handle counts as no stream here, while other methods test for -1 only.
        if (playFd < 0) {
            return -1;
        } else {
            BCLLog.d("sync addSyncPlayIntoGroup groupId=" + groupId + " playFd=" + playFd);
            return BusinessController.getInstance().sdkAddSyncPlaybackWithPlayFd(playFd, groupId);
        }
    }

    @Override
    public int deleteSyncPlayback(int groupId) {
        if (playFd < 0) {
            return -1;
        } else {
            return BusinessController.getInstance().sdkDeleteSyncPlaybackWithPlayFd(playFd, groupId);
        }
    }

    @Override
    public int playBackRewind(int time) {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // The seek amount is passed to the native control as a string.
        return BusinessController.getInstance().sdkHardplayControl(playFd, 24, String.valueOf(time), 0, null);
    }


}
