/*
 * Wraps one entry of the TDPlayerManage player registry in a per-player facade covering live view,
 * playback, cloud and download playback, voice talk, PTZ control and sync-playback grouping. Most
 * methods look up the TDBasePlayerInfo stored under playerId in that singleton on every call and
 * forward to it. Nothing keeps a reference to the info object, so once the registry drops the
 * entry those calls return a fixed fallback (-1, false, null, an empty string, or no action)
 * instead of throwing. A few flags and the parent FrameLayout live only on this object.
 * Sync-playback membership is kept in the registry's shared map from group-id strings to player-id
 * lists, which addSyncPlaybackIntoGroup, deleteSyncPlayback, getPlaybackGroupId and stopPlayback
 * read and change.
 */
package com.mobile.opensdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDPlaybackParam;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.common.TDCommon;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Besides the id and constructor arguments, an instance holds only UI-side flags. Constructing one
 * registers nothing, so the forwarding methods do real work only after the registry holds an info
 * object under the same playerId.
 */
public class TDPlayer {

    /**
     * Raw id as passed to the constructor. It may carry DEVICE_ID_SUFFIX, which getDeviceId strips
     * and getRealDeviceId keeps.
     */
    private final String deviceId;
    /**
     * Key for every registry lookup, and the value stored in sync-playback group lists. An empty
     * id makes the three group methods return -1 before any lookup.
     */
    private String playerId;
    /**
     * Set only by the constructor. getStreamType reports the registry's value, not this field.
     */
    private int streamType;
    private int channelNum;
    /**
     * Written by setVideoDecoderType only when the player info exists. getDecoderType asks the
     * registry instead of reading this field.
     */
    private int decoderType;
    /**
     * Local flag changed only through setVideoEncrypt. isRealPlayEncrypt asks the player info and
     * does not consult it.
     */
    private boolean isVideoEncrypt;
    /**
     * Local flag with a plain getter and setter. The player info is neither read nor told when it
     * changes.
     */
    private boolean isHasFirstFrame;
    /**
     * Local flag with a plain getter and setter. Nothing else in this class reads or writes it.
     */
    private boolean isNewCreatePlayer;
    /**
     * Parent view last given to initWithFatherView, setPlayerWindowsChanged or
     * setBackWindowsChanged. All three store it before the registry lookup, so it is updated even
     * when the forwarded call does not happen.
     */
    private FrameLayout frameLayout;
    /**
     * Stored by setSurfaceView only after the player info has been found.
     */
    private SurfaceView surfaceView;
    /**
     * Plain holder behind setCurrentPlayTime and getCurrentPlayTime. Nothing else here updates it,
     * so it reads 0 until a caller sets it.
     */
    private int currentPlayTimeNum;
    /**
     * Marker that getDeviceId removes from the raw id. Every occurrence is removed, not just a
     * trailing one.
     */
    public static final String DEVICE_ID_SUFFIX = "_download";

    /**
     * Same field as the no-argument getSurfaceView(). It is null until one of the three layout
     * setters runs.
     */
    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public boolean isHasFirstFrame() {
        return isHasFirstFrame;
    }

    /**
     * Changes only the local flag. The player info is not informed.
     */
    public void setHasFirstFram(boolean hasFirstFrame) {
        isHasFirstFrame = hasFirstFrame;
    }

    public boolean isNewCreatePlayer() {
        return isNewCreatePlayer;
    }



    public void setNewCreatePlayer(boolean newCreatePlayer) {
        isNewCreatePlayer = newCreatePlayer;
    }

    /**
     * If it is in super resolution state, return true, otherwise return false
     */
    public boolean isSRing() {
        // A missing player info reads as not being in super-resolution state.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if(null == tdBasePlayerInfo){
            return false;
        }
        return tdBasePlayerInfo.isSRing();
    }

    /**
     * Falls back to 1 when the player is not registered, unlike the -1 that most numeric getters
     * here return.
     */
    public float getSrValue() {
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if(null == tdBasePlayerInfo){
            return 1;
        }
        return tdBasePlayerInfo.getSrValue();
    }



    /**
     * Without a registered player the setting is dropped, and nothing is stored locally for a
     * later retry.
     */
    public void setFatherViewShowBorder(boolean fatherViewShowBorder) {
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if(null == tdBasePlayerInfo){
            return;
        }
        tdBasePlayerInfo.setFatherViewShowBorder(fatherViewShowBorder);
    }

    public boolean initWithFatherView(FrameLayout frameLayout){
        // The layout is kept before the lookup. On a false return, because the player is missing,
        // getFrameLayout still returns this new layout.
        this.frameLayout = frameLayout;
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if(null == tdBasePlayerInfo){
            return false;
        }
        return tdBasePlayerInfo.initWithFatherView(frameLayout);
    }


    /**
     * TDPlayer constructor.
     *
     * @param playerId
     * @param deviceId
     */
    public TDPlayer(String playerId, int channelNum, int streamType, String deviceId) {
        // Only stores the values and does not create or look up a registry entry. isDestroyed()
        // therefore reports true until something registers playerId.
        this.playerId = playerId;
        this.channelNum = channelNum;
        this.deviceId = deviceId;
        this.streamType = streamType;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * Null and empty ids are returned unchanged. replaceAll takes a regular expression, and this
     * suffix has no special characters. For example, "cam7_download" becomes "cam7" and "cam7"
     * comes back as is.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        if (deviceId.contains(DEVICE_ID_SUFFIX)) {
            return deviceId.replaceAll(DEVICE_ID_SUFFIX, "");
        }
        return deviceId;
    }

    /**
     * Returns the id exactly as constructed, suffix included, for callers that must tell download
     * players apart.
     */
    public String getRealDeviceId() {
        return deviceId;
    }

    /**
     * Returns the parent FrameLayout field, the same value as getFrameLayout(). The SurfaceView
     * given to setSurfaceView is not what comes back here.
     */
    public FrameLayout getSurfaceView() {
        return frameLayout;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getStreamType() {
        // Reads the stream type from the player info; -1 means the player is not registered.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if(null == tdBasePlayerInfo){
            return -1;
        }
        return tdBasePlayerInfo.getStreamType();
    }


    public int getCurrentStreamLevel() {
        // -1 when the player is not registered; otherwise the info's stream level is passed
        // through.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if(null == tdBasePlayerInfo){
            return -1;
        }
        return tdBasePlayerInfo.getStreamLevel();
    }


    public int getBufferedFrameCount() {
        // -1 signals an unregistered player, so a caller cannot read it as a frame count.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if(null == tdBasePlayerInfo){
            return -1;
        }
        return tdBasePlayerInfo.getBufferedFrameCount();
    }

    public int getDecoderType() {
        // Ignores the local decoderType field and reports the info's value, or -1 without a
        // player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if(null == tdBasePlayerInfo){
            return -1;
        }
        return tdBasePlayerInfo.getDecoderType();
    }


    public boolean setSurfaceView(SurfaceView surfaceView) {
        // On a missing player this returns false and leaves the previously stored surfaceView in
        // place.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        // The local copy changes only once the player is known to exist. The info's own
        // setSurfaceView result decides the return value.
        this.surfaceView = surfaceView;


        return tdBasePlayerInfo.setSurfaceView(surfaceView);
    }


    public void setHandler(Handler handler) {
        // With no registered player the handler is silently dropped.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setHandler(handler);
    }


    public void setPlayerContentMode(int playerContentMode) {
        // The mode value is passed through unchanged; no range is checked here.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setPlayerContentMode(playerContentMode);
    }


    /**
     * Start monitoring
     *
     * @return 0: success
     * -1: an exception occurred
     */
    public int startRealPlay() {
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        // -1 also comes back when the player is not registered, so a -1 alone does not distinguish
        // that from a failed start.
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.startRealPlay();
    }


    /**
     * Stop playing
     *
     * @return 0: success
     * -1: an exception occurred
     */
    public int stopRealPlay() {
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        // Like startRealPlay, an unregistered player gives -1 rather than an error.
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.stopRealPlay();
    }


    public int getPlayFrameTime() {
        // -1 when the player is missing; otherwise the info's frame time is returned as is.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.getPlayFrameTime();
    }


    /**
     * Save a snapshot
     *
     * @return 0: success
     * -1: an exception occurred
     */
    public int capturePicture(String filePath) {
        // filePath is forwarded without any check of its own.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.capturePicture(filePath);
    }


    /**
     * Save a thumbnail snapshot
     *
     * @return 0: success
     * -1: an exception occurred
     */
    public int captureThumbPicture(String filePath) {
        // Same flow as capturePicture, but routed to the info's thumbnail capture.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.captureThumbPicture(filePath);
    }


    /**
     * Open sound
     *
     * @return 0: success, non 0: failed
     */
    public int openSound() {
        // -1 when not registered, which callers see as a failed open.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.openSound();
    }


    /**
     * Close sound
     *
     * @return 0: success, non 0: failed
     */
    public int closeSound() {
        // -1 when not registered, matching the documented non-zero failure.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.closeSound();
    }


    /**
     * Request audio focus for this player
     */
    public void audioFocus() {
        // Nothing happens for an unregistered player; there is no return value to show it.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.audioFocus();
    }


    /**
     * Switch primary and secondary streams of monitoring
     *
     * @param streamType stream type
     */
    public void setVideoStream(int streamType) {
        // Unlike several playback calls below, the stream type is passed without Math.abs.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setVideoStream(streamType);
    }


    public void setVideoBufferedFrameCount(int frameCount) {
        // Goes to the info's setVideoBufferedFrameCount, a different info method from the one
        // setBufferFrameCount near the end calls.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setVideoBufferedFrameCount(frameCount);
    }


    /**
     * Set playback status
     *
     * @param playbackStatus
     */
    public void setPlayBackStatus(int playbackStatus) {
        // The status value is forwarded unchanged; no return value reports whether it applied.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setPlayBackStatus(playbackStatus);
    }


    public void startVoiceTalk(boolean isPlayback, TDSDKListener.TDOpenTalkCallback talkCallback) {
        // Results reach the caller only through talkCallback. When the callback is null or the
        // player is missing, the method logs and returns without invoking it, so a caller waiting
        // on it gets no answer. The callback check comes first, so a null callback is reported
        // even for an unregistered player.
        if (null == talkCallback) {
            BCLLog.e("talkCallback == null");
            return;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            BCLLog.e("TDBasePlayerInfo == null");
            return;
        }
        tdBasePlayerInfo.startVoiceTalk(isPlayback, talkCallback);
    }

    public void startVoiceTalkWithoutVideo(boolean isPlayback, TDSDKListener.TDOpenTalkCallback talkCallback) {
        // Same guards and logging as startVoiceTalk, forwarded to the info's without-video
        // variant. stopVoiceTalkWithoutVideo is its counterpart.
        if (null == talkCallback) {
            BCLLog.e("talkCallback == null");
            return;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            BCLLog.e("TDBasePlayerInfo == null");
            return;
        }
        tdBasePlayerInfo.startVoiceTalkWithoutVideo(isPlayback, talkCallback);
    }


    /**
     * Stop voice intercom
     *
     * @return 0 success, others failed
     */
    public int stopVoiceTalk() {
        // -1 when the player is missing; otherwise the info's stop result is returned.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.stopVoiceTalk();
    }


    public int stopVoiceTalkWithoutVideo() {
        // Counterpart of startVoiceTalkWithoutVideo, returning -1 for a missing player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.stopVoiceTalkWithoutVideo();
    }


    /**
     * Set voice talk status
     *
     * @param isNDifferent video whether n different
     * @param open         does the audio is open
     * @return 0: success, others failed
     */
    public int setVoiceTalkStatus(boolean isNDifferent, boolean open) {
        // Both flags go to the info unchanged; -1 means the player is not registered.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.setVoiceTalkStatus(isNDifferent, open);
    }


    public void findPlaybackFileList(Calendar day, Calendar startTime, Calendar endTime,
                                     String deviceId, int channelNum, int streamType,
                                     PlayBackTimeZoomInfo playBackSegmentInfo, boolean hasSource,
                                     TDSDKListener.TDFindPlaybackFileListCallback playbackFileCallback) {
        // Returns without calling playbackFileCallback if startTime, endTime or the callback is
        // null, or if the player is missing. day and playBackSegmentInfo are not checked.
        if (startTime == null || endTime == null || playbackFileCallback == null) {
            return;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
          // The search uses the deviceId, channelNum and streamType arguments, not this player's
          // fields. Math.abs folds a negative type onto its positive value, so -1 and 1 query the
          // same stream; Math.abs(Integer.MIN_VALUE) stays negative.
          tdBasePlayerInfo.findPlaybackFileList(day, startTime, endTime, deviceId, channelNum, Math.abs(streamType), playBackSegmentInfo, hasSource, playbackFileCallback);
    }


    public void setShowConnectProgress(boolean showConnectProgress) {
        // The flag is dropped when the player is not registered.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setShowConnectProgress(showConnectProgress);
    }


    public void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack connectProgressListener) {
        // The listener is handed to the info; nothing is registered for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setConnectProgressListener(connectProgressListener);
    }


    /**
     * Playback with verify code
     *
     * @param verifyCode
     * @param startTime
     * @param endTime
     * @return 0: success
     * -1: an exception occurred
     */
    public int startPlayback(String verifyCode, Calendar startTime, Calendar endTime, String fileName) {
        // Delegates to the five-argument form with streamType 0.
        return startPlayback(verifyCode, startTime, endTime, fileName, 0);
    }


    /**
     * Playback with verify code
     *
     * @param verifyCode
     * @param startTime
     * @param endTime
     * @return 0: success
     * -1: an exception occurred
     */
    public int startPlayback(String verifyCode, Calendar startTime, Calendar endTime, String fileName, int streamType) {
        // Null times are refused with -1 before the registry is consulted.
        if (startTime == null || endTime == null) {
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        // streamType is passed as given, without the Math.abs that startPlaybackByFile applies.
        return tdBasePlayerInfo.startPlayback(verifyCode, startTime, endTime, fileName,streamType);
    }


    public int startPlaybackByFile(Calendar startTime, Calendar endTime, long fileId, String filename,int streamType) {
        // Both times must be non-null; fileId and filename are forwarded without checks.
        if (startTime == null || endTime == null) {
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        // Math.abs here maps a negative stream type to its positive value, e.g. -1 becomes 1.
        return tdBasePlayerInfo.startPlaybackByFile(startTime, endTime, fileId, filename,  Math.abs(streamType));
    }


    /**
     * playback filename
     *
     * @param startTime
     * @param endTime
     * @param fileName
     * @return 0: success
     * -1: an exception occurred
     */
    public int startPlayback(Calendar startTime, Calendar endTime, String fileName, String deviceId) {
        // Delegates to the five-argument form with streamType 0.
        return startPlayback(startTime, endTime, fileName, deviceId, 0);
    }


    /**
     * playback filename
     *
     * @param startTime
     * @param endTime
     * @param fileName
     * @param deviceId
     * @return 0: success
     * -1: an exception occurred
     */
    public int startPlayback(Calendar startTime, Calendar endTime, String fileName, String deviceId, int streamType) {
        if (startTime == null || endTime == null) {
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        // deviceId here is the argument, which may differ from this player's own deviceId field.
        return tdBasePlayerInfo.startPlayback(startTime, endTime, fileName, deviceId, streamType);
    }


    /**
     * playback filename
     *
     * @param startTime
     * @param endTime
     * @param fileName
     * @return 0: success
     * -1: an exception occurred
     */
    public int startClientPlayback(Calendar startTime, Calendar endTime, String fileName, String deviceId, int streamType) {
        // Same null checks as startPlayback, routed to the info's client playback path with
        // streamType unchanged.
        if (startTime == null || endTime == null) {
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.startClientPlayback(startTime, endTime, fileName, deviceId, streamType);
    }


    /**
     * @param startParam All kinds of start parameters for playback
     * @return 0: success
     * -1: an exception occurred
     */
    public int startPlayback(TDPlaybackParam startParam) {
        // Only the parameter object itself is checked for null; its fields are left to the info.
        if (startParam == null) {
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.startPlayback(startParam);
    }


    public int playBackSeek(Calendar seekTime) {
        // A null seek time is logged and refused with -1 before the lookup.
        if (seekTime == null) {
            BCLLog.e("seekTime == null");
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            BCLLog.e("TDBasePlayerInfo == null");
            return -1;
        }

        return tdBasePlayerInfo.playBackSeek(seekTime);
    }


    public Calendar getPlayBackStartTime() {
        // Returns null for an unregistered player, so callers must null-check the result.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            BCLLog.e("TDBasePlayerInfo == null");
            return null;
        }
        return tdBasePlayerInfo.getPlayBackStartTime();
    }


    public boolean isRealStartPlayBack() {
        // false both when playback has not really started and when the player is missing.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            BCLLog.e("TDBasePlayerInfo == null");
            return false;
        }
        return tdBasePlayerInfo.isRealStartPlayBack();
    }


    public int startHlsPlayWithFileName(Calendar startTime, Calendar endTime, String deviceId, long mediaFileId, String fileName) {
        // Only startTime is required; endTime may be null and is forwarded as is.
        if (startTime == null) {
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.startHlsPlayWithFileName(startTime, endTime, deviceId, mediaFileId, fileName);
    }


    public int startPlayAllDayCloudFileWithFileNames(Calendar startTime, Calendar endTime, List<String> fileNameList, long mediaFileId,
                                                     String deviceId, String fileName, int type, long pointPic) {
        // Only startTime is checked. fileNameList, type and pointPic are forwarded without
        // validation.
        if (startTime == null) {
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.startPlayAllDayCloudFileWithFileNames(startTime, endTime, fileNameList, mediaFileId, deviceId, fileName, type, pointPic);
    }


    public int startAovAlarmCloudPlay(Calendar startTime, Calendar endTime, AOVCloudRecord[] aovCloudRecord,
                                      AlarmCloudRecord[] alarmCloudRecord, int rsCount, String userId) {
        // The record arrays and rsCount go through unchanged; nothing here checks rsCount against
        // the array lengths.
        if (startTime == null) {
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.startAovAlarmCloudPlay(startTime, endTime, aovCloudRecord, alarmCloudRecord, rsCount, userId);

    }


    public int cloudPlaySeekUtc(int selectUtc) {
        // Unlike playBackSeekWithSeekNum, no range check is made on selectUtc before forwarding.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.cloudPlaySeekUtc(selectUtc);
    }


    public int getPlayTimeUtc(int[] timeUtc) {
        // The array is passed through as given. On the -1 path for a missing player it is not
        // touched.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.getPlayTimeUtc(timeUtc);
    }


    public void setPlayBackPwd(String playbackPwd) {
        // The password is forwarded as is, and nothing is kept locally.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setPlayBackPwd(playbackPwd);
    }


    /**
     * @param paramsInts connection type and buffer time
     * @return 0: success -1 failed
     */
    public int updateHardPlay(int[] paramsInts) {
        // The array goes to the info unchanged; -1 may mean either a missing player or a failed
        // update.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.updateHardPlay(paramsInts);
    }


    /**
     * @param paramsInts connection type and buffer time
     * @param flag       platform flag
     * @return 0: success -1: failed
     */
    public int updateHardPlayByPlat(int[] paramsInts, long flag) {
        // Same as updateHardPlay, with the platform flag forwarded alongside the array.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.updateHardPlayByPlat(paramsInts, flag);
    }


    /**
     * The player must exist, but the view comes from the TDEasySDK singleton by index, not from
     * this player's info.
     */
    public SurfaceViewEx getSurfaceView(int index) {
        // Returns null when the player is not registered, even if the SDK singleton holds a view
        // at that index.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return null;
        }
        return TDEasySDK.getInstance().getSurfaceView(index);
    }


    public void setSurfaceViewEx(int index, SurfaceViewEx surfaceView) {
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        // The player must exist, but the view is stored on the TDEasySDK singleton by index, not
        // on this player's info.
        TDEasySDK.getInstance().setSurfaceViewEx(index, surfaceView);
    }


    /**
     * Pause playback
     *
     * @return 0: success, non 0: failed
     */
    public int pausePlayback() {
        // -1 for a missing player; otherwise the info's pause result.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.pausePlayback();
    }


    /**
     * Stop downloading
     *
     * @return 0: success, non 0: failed
     */
    public int stopDownloadPlayback() {
        // -1 for a missing player; otherwise the info's stop-download result.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.stopDownloadPlayback();
    }


    /**
     * Continue play back
     *
     * @return 0: success, non 0: failed
     */
    public int resumePlayback() {
        // -1 for a missing player; otherwise the info's resume result.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.resumePlayback();
    }


    /**
     * Stop playback
     *
     * @return 0: success, non 0: failed
     */
    public int stopPlayback() {
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        // The player must be registered both here and inside deleteSyncPlayback, which looks it up
        // again.
        if (tdBasePlayerInfo == null) {
            return -1;
        }

        // Before stopping, the player leaves its sync-playback group. The map is the registry's
        // shared one, so changes here are seen by every TDPlayer.
        ConcurrentHashMap<String, ArrayList<String>> groupIdToPlayerIdMap = TDPlayerManage.getInstance().getSyncPlaybackGroupMap();
        for (Iterator<Map.Entry<String, ArrayList<String>>> iter = groupIdToPlayerIdMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, ArrayList<String>> element = iter.next();
            // Entries with a null entry, an empty key or a null list are skipped rather than
            // treated as errors.
            if (element == null) {
                continue;
            }
            String groupId = element.getKey();
            if (TextUtils.isEmpty(groupId)) {
                continue;
            }
            ArrayList<String> playerIdList = element.getValue();
            if (playerIdList == null) {
                continue;
            }
            if (!playerIdList.contains(playerId)) {
                continue;
            }
            if (!TextUtils.isEmpty(groupId)) {
                try {
                    // The key is parsed back to the int it was stored from. A non-numeric key
                    // throws NumberFormatException, which is printed, and the list is left
                    // unchanged.
                    deleteSyncPlayback(Integer.parseInt(groupId));
                    // The id is dropped here whatever deleteSyncPlayback returned; when that call
                    // succeeded it already removed it, and removing an absent element changes
                    // nothing. A list left empty has its group entry deleted through the entry-set
                    // iterator, which ConcurrentHashMap supports.
                    playerIdList.remove(playerId);
                    if (playerIdList.isEmpty()) {
                        iter.remove();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Only the first group holding this player is handled. The loop ends there even when
            // parsing failed.
            break;
        }
        // The stop result is returned whether or not leaving the group succeeded.
        return tdBasePlayerInfo.stopPlayback();
    }


    public void setPlayBackReCount(int reCount) {
        // The count is forwarded unchanged; nothing happens for a missing player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setPlayBackReCount(reCount);
    }


    public void releasePlayback(TDSDKListener.TDReleasePlaybackCallBack tdReleasePlaybackCallBack) {
        TDBasePlayerInfo TDBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        // With no registered player the method returns without calling tdReleasePlaybackCallBack.
        if (TDBasePlayerInfo == null) {
            return;
        }

        // The release runs on a fresh thread from Schedulers.newThread(), and onSuccess is
        // delivered on the Android main thread after onComplete. The method returns before the
        // release finishes. If releasePlayback throws, onComplete is never emitted and the
        // callback is not called.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                TDBasePlayerInfo.releasePlayback();
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                if (null != tdReleasePlaybackCallBack) {
                    tdReleasePlaybackCallBack.onSuccess();
                }
            }
        }).subscribe();
    }


    /**
     * Start local recording
     *
     * @param filepath
     * @return 0: success -1:failed
     */
    public int startLocalRecord(String filepath) {
        // Routed to the info's startLocalRecordWithFile with the path unchanged.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.startLocalRecordWithFile(filepath);
    }


    /**
     * Stop local video
     *
     * @return 0: success -1:failed
     */
    public int stopLocalRecord() {
        // -1 when the player is missing; otherwise the info's stop result.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.stopLocalRecord();
    }


    public int controlPTZ(int operateCode, int step, final TDSDKListener.TDPTZControlCallBack callBack) {
        // A null callBack is refused with -1 before any lookup.
        if (callBack == null) {
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }

        // codes 111-114 are routed through the zoom control
        if (operateCode == 112
                || operateCode == 111
                || operateCode == 113
                || operateCode == 114) {
            // The zoom path is synchronous. The int result becomes onSuccess(result == 0), so 0
            // gives onSuccess(true) and -1 gives onSuccess(false), and onError is not called on
            // this path.
            int result = tdBasePlayerInfo.controlZoom(operateCode, step);
            callBack.onSuccess((result == 0));
        } else {
            // All other codes go to controlPTZCallback, whose answer is relayed through this
            // wrapper.
            tdBasePlayerInfo.controlPTZCallback(operateCode, step, new TDSDKListener.TDPTZControlCallBack() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    if (callBack != null) {
                        callBack.onSuccess(isSuccess);
                    }
                }


                @Override
                public void onError(int code) {
                    if (callBack != null) {
                        // Whatever code the info reports, the caller receives -1.
                        callBack.onError(-1);
                    }
                }
            });
        }
        // 0 only means the request was dispatched; the outcome arrives through callBack. On the
        // zoom path the callback has already run by the time this returns.
        return 0;
    }


    public int controlPTZ(int operateCode, int step) {
        // Same code routing as the callback form, but each result is returned directly and nothing
        // is reported asynchronously.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        if (operateCode == 112
                || operateCode == 111
                || operateCode == 113
                || operateCode == 114) {
            return tdBasePlayerInfo.controlZoom(operateCode, step);
        } else {
            return tdBasePlayerInfo.controlPTZ(operateCode, step);
        }
    }


    /**
     * @param operateCode
     * @param step
     * @return 0: Execution succeed
     * non 0: Execution failed
     */
    public int controlZoom(int operateCode, int step) {
        // Every code goes to controlZoom, including ones that controlPTZ would send down the PTZ
        // path.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.controlZoom(operateCode, step);
    }


    /**
     * @param operateCode
     * @param step
     * @param pInXmlData 3D zoom parameter
     * @return 0: Execution succeed
     * non 0: Execution failed
     */
    public int control3D(int operateCode, int step, int nDevChannelID, Client_PTZ_UserData pInXmlData) {
        // Always uses the info's four-argument controlPTZ, even for codes 111-114, which
        // controlPTZ above would send to controlZoom.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.controlPTZ(operateCode, step, nDevChannelID, pInXmlData);
    }


    public int controlPTZWithUserData(int operateCode, int step, Client_PTZ_UserData userData) {
        // Same 111-114 split as controlPTZ, with userData forwarded to whichever info method is
        // chosen.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        if (operateCode == 112
                || operateCode == 111
                || operateCode == 113
                || operateCode == 114) {
            return tdBasePlayerInfo.controlZoom(operateCode, step, userData);
        } else {
            return tdBasePlayerInfo.controlPTZ(operateCode, step, userData);
        }
    }


    public int controlZoomWithUserData(int operateCode, int step, Client_PTZ_UserData userData) {
        // Every code goes to the zoom form that takes userData, with no routing by code.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.controlZoom(operateCode, step, userData);
    }


    public int controlPreset(int operateCode, int step, int channelNum, TDSDKListener.TDPTZControlCallBack callBack) {
        // Uses the channelNum argument rather than this player's channelNum field. callBack is
        // forwarded without a null check, and the info's int result is returned.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.controlPreset(operateCode, step, channelNum, callBack);
    }


    public int controlPreset(int operateCode, int step, int channelNum) {
        // Same as the callback form but without a callback; channelNum is again the argument.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.controlPreset(operateCode, step, channelNum);
    }


    public long realPlayGetRxBytesPerSec() {
        // -1 marks a missing player, so a negative rate is not a real measurement.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.realPlayGetRxBytesPerSec();
    }


    public long remotePlayGetRxBytesPerSec(int svrType) {
        // svrType is forwarded unchanged; -1 marks a missing player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.remotePlayGetRxBytesPerSec(svrType);
    }


    public void setVideoDecoderType(int decoderType) {
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        // The local field changes only after the player is known to exist, so it never disagrees
        // with a value that was not forwarded.
        this.decoderType = decoderType;
        tdBasePlayerInfo.setVideoDecoderType(decoderType);
    }


    public boolean videoDecrypt(String psw, final TDSDKListener.TDRealPlayDecryptCallBack decryptCallBack) {
        // false for a missing player, and decryptCallBack is not invoked in that case.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        return tdBasePlayerInfo.videoDecrypt(psw, decryptCallBack);
    }


    public void playBackVideoDecrypt(Calendar startCll, Calendar endCll, String psw) {
        // The time range and password are forwarded as given; no result is returned.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.playBackVideoDecrypt(startCll, endCll, psw);
    }


    public void playBackVideoDecryptByFile(Calendar startCll, Calendar endCll, long fileId, String psw) {
        // Like playBackVideoDecrypt, with fileId selecting a file-based playback.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.playBackVideoDecryptByFile(startCll, endCll, fileId, psw);
    }


    /**
     * Control the wiper
     *
     * @param cmd wiper command
     */
    public int controlWiper(int cmd) {
        // The command is passed through unchanged; -1 means the player is not registered.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.controlWiper(cmd);
    }


    public boolean getTalkStatus() {
        // false both for talk not active and for a missing player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        return tdBasePlayerInfo.getTalkStatus();
    }


    public boolean getPlayStatus() {
        // A missing player reads as not playing.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        return tdBasePlayerInfo.getPlayStatus();
    }


    /**
     * Get the playback state
     */
    public boolean getPlayBackStatus() {
        // A missing player reads as playback not active.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        return tdBasePlayerInfo.getPlayBackStatus();
    }


    /**
     * Sound status
     *
     * @return true if sound is open
     */
    public boolean getOpenSoundStatus() {
        // A missing player reads as sound closed.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        return tdBasePlayerInfo.getOpenSoundStatus();
    }


    public boolean getRecordStatus() {
        // A missing player reads as not recording.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        return tdBasePlayerInfo.getRecordStatus();
    }


    public int setDDNSCruise(int cruiseState, boolean suportExtra) {
        // Both arguments are forwarded unchanged; -1 means the player is not registered.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.setDDNSCruise(cruiseState, suportExtra);
    }


    public boolean isOpenSmartSound() {
        // Delegates to the info's isSmartOpenSound; false without a player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        return tdBasePlayerInfo.isSmartOpenSound();
    }


    public int playBackWard(int rewindVal) {
        // Delegates to the info's playBackRewind with the value unchanged.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.playBackRewind(rewindVal);
    }


    public int playBackFastForward(int forwardVal) {
        // The speed value is forwarded as is; -1 means the player is not registered.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.playBackFastForward(forwardVal);
    }


    public int playBackStep() {
        // -1 for a missing player; otherwise the info's single-step result.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.playBackStep();
    }


    public int resumeVideoPlayback() {
        // -1 for a missing player; otherwise the info's result.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.resumeVideoPlayback();
    }


    public void set3DLocation(int nodeState, LocationConfig locCfg, TDSDKListener.TDSet3DCallBack set3DCb) {
        // set3DCb is not called when the player is missing.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.set3DLocation(nodeState, locCfg, set3DCb);
    }


    public void refreshSufaceView() {
        // No action for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.refreshSufaceView();
    }


    public void showSurfaceView(int show) {
        // The int flag is forwarded unchanged.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.showSurfaceView(show);
    }


    public void ptSdkFindFileEx(Client_DVR_TIME startTime, Client_DVR_TIME endTime,
                                String verifyCode, int deviceId, int channelNum, LogonHostInfo host, final TDSDKListener.TDGetPTSDKFileCallBack callBack) {
        // Delegates with streamType 0. deviceId here is an int, separate from this player's string
        // id.
        ptSdkFindFileEx(startTime, endTime, verifyCode, deviceId, channelNum, host, callBack,0);
    }


    public void ptSdkFindFileEx(Client_DVR_TIME startTime, Client_DVR_TIME endTime, String verifyCode, int deviceId, int channelNum, LogonHostInfo host, final TDSDKListener.TDGetPTSDKFileCallBack callBack, int streamType) {
        // streamType is forwarded as given, without Math.abs, and callBack is not called when the
        // player is missing.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.ptSdkFindFileEx(startTime, endTime, verifyCode, deviceId, channelNum, host, callBack, streamType);
    }


    public boolean isDestroyed() {
        // True exactly when the registry has no info under playerId. That same condition makes the
        // other methods fall back, so checking this first tells a fallback value from a real one.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        return (null == tdBasePlayerInfo);
    }


    public void isShowSmartLine(boolean isSmartLine) {
        // The flag is forwarded to the info; nothing is stored locally.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.isShowSmartLine(isSmartLine);
    }


    /**
     * Whether to show the smart rule lines during playback
     *
     * @param isSmartLine show or not
     */
    public void isShowPlayBackSmartLine(boolean isSmartLine) {
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        // Same guard pattern written as a positive check; the flag is dropped for a missing
        // player.
        if (tdBasePlayerInfo != null) {
            tdBasePlayerInfo.isShowPlayBackSmartLine(isSmartLine);
        }
    }


    /**
     * Download video
     *
     * @param startTime  startTime
     * @param endTime    endTime
     * @param verifyCode device verification code
     * @param isSuport   support flag
     * @param dirPath    local path
     * @param fileName   file name
     * @param streamType primary and secondary
     * @param callback   callback
     */
    public void downloadVideo(Calendar startTime, Calendar endTime, String verifyCode, boolean isSuport, String dirPath,
                              String fileName, int streamType, final TDSDKListener.TDDownloadVideoCallback callback) {
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        // callback is not called when the player is missing, so a caller gets no failure notice.
        if (tdBasePlayerInfo == null) {
            return;
        }
        // Math.abs folds negative stream types onto positive ones before the download starts.
        tdBasePlayerInfo.downloadVideo(startTime, endTime, verifyCode, isSuport, dirPath, fileName, Math.abs(streamType), callback);
    }


    public void stopDownloadVideo() {
        // No action when the player is not registered.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.stopDownloadVideo();
    }


    public int getStreamConnectType(Context context) {
        // -1 for a missing player; otherwise the info's live connect type.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.getStreamConnectType(context);
    }


    public int getPlaybackStreamConnectType(Context context) {
        // Playback counterpart of getStreamConnectType with the same -1 fallback.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.getPlaybackStreamConnectType(context);
    }


    public int getCurrentPlayTime() {
        // Returns only what setCurrentPlayTime stored; the player info is not consulted.
        return currentPlayTimeNum;
    }


    public void setCurrentPlayTime(int time) {
        this.currentPlayTimeNum = time;
    }


    public String getVideoConnectIp(Context context) {
        // An empty string, not null, marks a missing player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return "";
        }
        return tdBasePlayerInfo.getVideoConnectIp(context);
    }


    public String getPlaybackVideoConnectIp(Context context) {
        // Playback counterpart, also returning an empty string for a missing player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return "";
        }
        return tdBasePlayerInfo.getPlaybackVideoConnectIp(context);
    }


    public int startPicStream() {
        // -1 for a missing player; otherwise the info's start result.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.startPicStream();
    }


    public int stopPicStream() {
        // Counterpart of startPicStream with the same -1 fallback.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.stopPicStream();
    }


    public void setPicStreamCallBack(TDSDKListener.TDGetPicStreamCallBack callBack) {
        // Unlike most setters here, a missing player is logged, at info level.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            BCLLog.i("setPicStreamCallBack-TDBasePlayerInfo == null");
            return;
        }
        tdBasePlayerInfo.setPicStreamCallBack(callBack);
    }


    public int getPlayFd() {
        // -1 for a missing player, logged at info level.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            BCLLog.i("getPlayFd-TDBasePlayerInfo == null");
            return -1;
        }
        return tdBasePlayerInfo.getPlayFd();
    }


    public void setPlayerWindowsChanged(FrameLayout frameLayout) {
        // The layout is stored before the lookup, so it changes locally even when the info is not
        // updated.
        this.frameLayout = frameLayout;
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setPlayerWindowsChanged(frameLayout);
    }


    public void setBackWindowsChanged(FrameLayout frameLayout) {
        // Same local-first order as setPlayerWindowsChanged, but a missing player is logged as an
        // error.
        this.frameLayout = frameLayout;
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            BCLLog.e("TDBasePlayerInfo == null");
            return;
        }
        tdBasePlayerInfo.setBackWindowsChanged(frameLayout);
    }


    public boolean isVideoEncrypt() {
        // Reports only the local flag set through setVideoEncrypt.
        return isVideoEncrypt;
    }


    public void setVideoEncrypt(boolean videoEncrypt) {
        // Does not reach the player info; isRealPlayEncrypt ignores this value.
        isVideoEncrypt = videoEncrypt;
    }


    public boolean isRealPlayEncrypt() {
        // Asks the player info; false also means the player is missing.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        return tdBasePlayerInfo.isRealPlayEncrypt();
    }


    public void setRemoveSurfacce(boolean isRemove) {
        // The flag is forwarded only when the player exists.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setRemoveSurfacce(isRemove);
    }


    public void removeOrAddVideoSurface(boolean isAdd) {
        // isAdd selects the direction and is passed through unchanged.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.removeOrAddVideoSurface(isAdd);
    }


    public void setPlayerDefaultMute(boolean isMute) {
        // The mute default is forwarded; nothing happens for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setPlayerDefaultMute(isMute);
    }


    public boolean isHaveShowLostVideo() {
        // A missing player answers true, unlike most boolean getters here, which answer false.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return true;
        } else {
            return tdBasePlayerInfo.isHaveShowLostVideo();
        }
    }


    public void setHaveShowLostVideo(boolean isHaveShowLostVideo) {
        // The flag is dropped for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        } else {
            tdBasePlayerInfo.setHaveShowLostVideo(isHaveShowLostVideo);
        }
    }


    public boolean isHaveShowLongNoFrame() {
        // Also answers true for a missing player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return true;
        } else {
            return tdBasePlayerInfo.isHaveShowLongNoFrame();
        }
    }


    public void setHaveShowLongNoFrame(boolean isHaveShowLongNoFrame) {
        // The flag is dropped for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        } else {
            tdBasePlayerInfo.setHaveShowLongNoFrame(isHaveShowLongNoFrame);
        }
    }


    public void setUpdateLoadingProgressListener(RealPlayProgressInfo.OnUpdateProgressListener listener) {
        // The listener is not kept when the player is missing.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        } else {
            tdBasePlayerInfo.setUpdateLoadingProgressListener(listener);
        }
    }


    public void stopRealPlayProgress() {
        // No action for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        } else {
            tdBasePlayerInfo.stopRealPlayProgress();
        }
    }


    public void hideRealPlayProgress() {
        // No action for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        } else {
            tdBasePlayerInfo.hideRealPlayProgress();
        }
    }


    public void resumeRealPlayProgress() {
        // No action for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        } else {
            tdBasePlayerInfo.resumeRealPlayProgress();
        }
    }


    public void updateNewStageInfo(RealPlayStageInfo realPlayStageInfo) {
        // The stage info is forwarded unchanged.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.updateNewStageInfo(realPlayStageInfo);
    }

    public void setSupportRealTimePosAbility(boolean isSupport){
        // Nothing is kept locally; isSupportRealTimePosAbility reads the info again.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setSupportRealTimePosAbility(isSupport);
    }

    public boolean isSupportRealTimePosAbility(){
        // false for a missing player, the same as not supported.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
       return tdBasePlayerInfo.isSupportRealTimePosAbility();
    }

    public void setSupportAliPlayback4Full(boolean isSupport){
        // The flag goes to the info only; there is no local copy.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setSupportAliPlayback4Full(isSupport);
    }

    public boolean isSupportAliPlayback4Full(){
        // false for a missing player, the same as not supported.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        return tdBasePlayerInfo.isSupportAliPlayback4Full();
    }

    public void setAliPlayBack4Full(){
        // Takes no arguments; the info decides what to apply.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setAliPlayBack4Full();
    }


    public void sendDevice3DPoint(boolean isPlayBack){
        // isPlayBack is forwarded unchanged.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.sendDevice3DPoint(isPlayBack);
    }

    public void setServerId(String serverId){
        // The id is forwarded only when the player exists.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setServerId(serverId);
    }

    /**
     * Set whether to automatically switch resolution
     * @param enable true enable false disable
     */
    public void setAutoSwitchResolution(boolean enable){
        // Dropped silently for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setAutoSwitchResolution(enable);
    }


    public void downloadCloudVideoWithFilePath(String verifyCode, String dirPath, String fileName, TDSDKListener.TDDownloadVideoCallback callback) {
        // callback is not called when the player is missing.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }

        tdBasePlayerInfo.downloadCloudVideoWithFilePath(verifyCode, dirPath, fileName, callback);
    }


    public void downloadAOVCloudVideo(AOVCloudRecord[] aovCloudRecord, AlarmCloudRecord[] alarmCloudRecord, int rsCount, int selectCount, String path, String userId, TDSDKListener.TDDownloadVideoCallback callback) {
        // rsCount and selectCount go through unchanged and are not checked against the array
        // lengths; callback is not called for a missing player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }

        tdBasePlayerInfo.downloadAOVCloudVideo(aovCloudRecord, alarmCloudRecord, rsCount, selectCount, path, userId, callback);
    }

    /**
     * Pause download cloud video
     */
    public void pauseDownloadCloudVideo(){
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.pauseDownloadCloudVideo();
    }

    /**
     * Resume download cloud video
     */
    public void resumeDownloadCloudVideo(){
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.resumeDownloadCloudVideo();
    }

    /**
     * @return
     * 0：add sucess
     * -1：add fail
     */
    public int addSyncPlaybackIntoGroup(int groupId){
        // An empty id is refused before any lookup or map access.
        if (TextUtils.isEmpty(playerId)){
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        // The group checks below run before the player-info check, so a missing player can still
        // hit the limit messages first.
        ConcurrentHashMap<String, ArrayList<String>> groupIdToPlayerIdMap = TDPlayerManage.getInstance().getSyncPlaybackGroupMap();

        // Group keys are the decimal strings of the ids, e.g. groupId 3 is stored under "3".
        if (groupIdToPlayerIdMap.containsKey(String.valueOf(groupId))) {
            ArrayList<String> idList = groupIdToPlayerIdMap.get(String.valueOf(groupId));
            if (idList != null) {
                // Re-adding a member returns 0 without calling the info again.
                if (idList.contains(playerId)) {
                    BCLLog.e("already add to group yet");
                    return 0;
                }
                // A full group refuses with -1. A present key with a null list skips both checks
                // and gets a fresh list later.
                if (idList.size() >= TDCommon.MAX_SYNC_PLAY_PLAYER_COUNT) {
                    BCLLog.e("group already have max player");
                    return -1;
                }
            }
        } else {
            Set<String> keySet = groupIdToPlayerIdMap.keySet();
            // A new group is allowed only while the number of groups is below the configured
            // maximum.
            if (keySet.size() >= TDCommon.MAX_SYNC_PLAY_GROUP_COUNT) {
                BCLLog.e(" over the max group count");
                return -1;
            }
        }

        if (tdBasePlayerInfo == null) {
            BCLLog.e("playerinfo is null");
            return -1;
        }
        // The map changes only after the info accepts the player, so a failed add leaves
        // membership as it was.
        int nRet = tdBasePlayerInfo.addSyncPlaybackIntoGroup(groupId);
        if (nRet == 0) {
            ArrayList<String> newIdList = null;
            // A null list under an existing key is replaced by a new list rather than left in
            // place.
            if (groupIdToPlayerIdMap.containsKey(String.valueOf(groupId))) {
                newIdList = groupIdToPlayerIdMap.get(String.valueOf(groupId));
                if (newIdList == null){
                    newIdList = new ArrayList<>();
                }
            } else {
                newIdList = new ArrayList<>();
            }
            newIdList.add(playerId);
            // Putting the list back re-creates the key when the group is new; for an existing list
            // it rebinds the same object.
            TDPlayerManage.getInstance().getSyncPlaybackGroupMap().put(String.valueOf(groupId), newIdList);
        }
        return nRet;
    }

    /**
     * @return
     * 0：delete sucess
     * -1：delete fail
     */
    public int deleteSyncPlayback(int groupId){
        // An empty id is refused before any lookup.
        if (TextUtils.isEmpty(playerId)){
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);

        if (tdBasePlayerInfo == null) {
            BCLLog.e("playerinfo is null");
            return -1;
        }

        // Stays -1 when the group is absent or this player is not in it, so deleting a non-member
        // reports failure.
        int nRet = -1;
        ConcurrentHashMap<String, ArrayList<String>> groupIdToPlayerIdMap = TDPlayerManage.getInstance().getSyncPlaybackGroupMap();

        if (groupIdToPlayerIdMap.containsKey(String.valueOf(groupId))) {
            ArrayList<String> idList = groupIdToPlayerIdMap.get(String.valueOf(groupId));
            if (idList != null) {
                if (idList.contains(playerId)) {
                    // The info is asked only for members, and the id is removed only when it
                    // reports 0.
                    nRet = tdBasePlayerInfo.deleteSyncPlayback(groupId);
                    if (nRet == 0) {
                        idList.remove(playerId);
                    }
                }
                // Rebinds the same list even when it is now empty. The group entry is removed only
                // by stopPlayback's cleanup.
                groupIdToPlayerIdMap.put(String.valueOf(groupId),idList);
            }
        }
        return nRet;
    }

    public int getPlaybackGroupId(){
        // An empty id gives -1 before any lookup.
        if (TextUtils.isEmpty(playerId)){
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);

        if (tdBasePlayerInfo == null) {
            BCLLog.e("playerinfo is nil");
            return -1;
        }

        ConcurrentHashMap<String, ArrayList<String>> groupIdToPlayerIdMap = TDPlayerManage.getInstance().getSyncPlaybackGroupMap();
        String groupId = null;
        // Scans groups in the map's iteration order and takes the first one whose list holds this
        // player.
        for (Iterator<String> iter = groupIdToPlayerIdMap.keySet().iterator(); iter.hasNext(); ) {
            String key = iter.next();
            ArrayList<String> idArray = groupIdToPlayerIdMap.get(key);
            if (idArray == null) {
                continue;
            }
            if (idArray.contains(playerId)){
                groupId = key;
                break;
            }
        }
        // Keys are stored from ints, so they normally parse; a non-numeric key is printed and
        // reported as -1, the same as no group.
        if (!TextUtils.isEmpty(groupId)){
            try {
                return Integer.parseInt(groupId);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return -1;
    }

    public void setIsPlayVision(boolean isPlayVision, String url) {
        // url is forwarded with the flag and is not checked here.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setIsPlayVision(isPlayVision, url);
    }

    public void setStopHaveLastFrame(boolean haveLastFrame) {
        // Dropped silently for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setStopHaveLastFrame(haveLastFrame);
    }


    /**
     * set  is vip
     * @param isVip
     */
    public void setVideoVip(boolean isVip){
        // Nothing is kept locally; getIsVideoVip reads the info.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setVideoVip(isVip);
    }

    public boolean getIsVideoVip(){
        // false for a missing player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        return tdBasePlayerInfo.getIsVideoVip();
    }

    public void setPlayByVipModeSuccess(boolean vipModeSuccess){
        // Dropped silently for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setPlayByVipModeSuccess(vipModeSuccess);
    }

    public boolean getIsPlayByVipModeSuccess(){
        // false for a missing player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return false;
        }
        return tdBasePlayerInfo.getIsPlayByVipModeSuccess();
    }

    public int sdkStartSr(){
        // -1 for a missing player; otherwise the info's start result.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.sdkStartSr();
    }

    public int sdkSr(float srZoom, int rectWidth, int rectHeight, int downP, int downR){
        // The five values are forwarded in the same order without range checks.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.sdkSr(srZoom,rectWidth,rectHeight,downP,downR);
    }

    public int sdkStopSr(){
        // -1 for a missing player; otherwise the info's stop result.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return -1;
        }
        return tdBasePlayerInfo.sdkStopSr();
    }

    /**
     * start GetZoomFactor
     * @param monitorSpace 返回倍率时间间隔
     * @param callback 回调
     */
    public void startGetZoomFactor(long monitorSpace,TDSDKListener.TDGetZoomFactorCallback callback){
        // callback is not called when the player is missing; stopGetZoomFactor ends what this
        // starts.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.startGetZoomFactor(monitorSpace,callback);
    }

    /**
     * stop GetZoomFactor
     */
    public void stopGetZoomFactor(){
        // No action for an unregistered player.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.stopGetZoomFactor();
    }

    /**
     * newSeek
     *
     * @param selectUtc
     * @param seekNum
     * @param timeStamp
     * @return 0: success
     * -1: an exception occurred
     */
    public int playBackSeekWithSeekNum(long selectUtc, int seekNum, long timeStamp) {
        // Only negative times are refused; 0 passes. seekNum and timeStamp are not checked.
        if (selectUtc < 0) {
            BCLLog.e("seekTime < 0");
            return -1;
        }
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            BCLLog.e("TDBasePlayerInfo == null");
            return -1;
        }

        // Both failure paths above are logged before returning -1; otherwise the info's result is
        // returned.
        return tdBasePlayerInfo.playBackSeekWithSeekNum(selectUtc, seekNum, timeStamp);
    }

    /**
     * set WaterCtrl is Enable
     * @param isEnable
     */
    public void setWaterCtrlEnable(int isEnable){
        // The int flag is forwarded unchanged.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setWaterCtrlEnable(isEnable);
    }

    /**
     * set buffer Frame Count
     * @param bufferFrameCount
     */
    public void setBufferFrameCount(int bufferFrameCount){
        // Goes to the info's setBufferFrameCount, separate from setVideoBufferedFrameCount above.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setBufferFrameCount(bufferFrameCount);
    }

    /**
     * set low water mark
     * @param lowWaterMark
     */
    public void setLowWaterMark(int lowWaterMark){
        // No check here that the low mark stays below the high mark.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setLowWaterMark(lowWaterMark);
    }

    /**
     * set hight water mark
     * @param hightWaterMark
     */
    public void setHightWaterMark(int hightWaterMark){
        // Forwarded unchanged; the pairing with setLowWaterMark is left to the info.
        TDBasePlayerInfo tdBasePlayerInfo = TDPlayerManage.getInstance().getPlayerInfo(playerId);
        if (tdBasePlayerInfo == null) {
            return;
        }
        tdBasePlayerInfo.setHightWaterMark(hightWaterMark);
    }
}
