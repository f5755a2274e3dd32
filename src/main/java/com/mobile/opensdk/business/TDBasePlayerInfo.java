/*
 * Declares, with no fields or method bodies, the operations a concrete player must provide: real
 * play, playback, local recording, sound, voice talk, PTZ and zoom, decryption, smart-line display
 * and file search. Results reach callers in three ways: int and boolean return values, getters for
 * status and handles, and TDSDKListener callbacks on the methods declared void. No call order or
 * shared state is enforced at this level.
 */
package com.mobile.opensdk.business;

import android.os.Handler;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.callback.TDSDKListener;

import java.util.Calendar;

/**
 * Being abstract with no fields or declared constructor, it gives a subclass nothing beyond the
 * obligation to implement every method below.
 */
public abstract class TDBasePlayerInfo {

	public abstract SurfaceView getSurface();

	public abstract void sendMainMessage(int msgId, String strJson, int nPid);

	public abstract boolean isRealStartPlayBack();

	public abstract void setPlayBackStatus(int from);

	public abstract boolean getPlayBackStatus();

	public abstract void setLogonFd(int logonFd);

	public abstract int getPlayFd();

	public abstract int getTalkFd();

	public abstract String getPlayerId();

	public abstract void refreshSufaceView();

	public abstract long realPlayGetRxBytesPerSec();

	public abstract void setHandler(Handler mainHandle);

	public abstract boolean getPlayStatus();

	public abstract boolean getOpenSoundStatus();

	public abstract int openSound();

	public abstract int closeSound();

	public abstract void setVideoStream(int streamId);

	public abstract int getStreamType();

	public abstract boolean getTalkStatus();

	public abstract boolean getRecordStatus();

	public abstract int capturePicture(String path);

	/**
	 * Combines a boolean return with a decrypt callback, and the signature alone does not say
	 * which of the two carries the final outcome.
	 */
	public abstract boolean videoDecrypt(String causeCode, TDSDKListener.TDRealPlayDecryptCallBack decodeCallback);

	/**
	 * Three controlPTZ overloads exist, told apart by arity and types: (cmd, action), (cmd,
	 * action, user data) and (cmd, action, value, user data); controlPreset and controlZoom follow
	 * the same cmd and action pattern.
	 */
	public abstract int controlPTZ(int ptzCmd, int action, Client_PTZ_UserData ptzUserData);

	public abstract int controlPreset(int ptzCmd, int action, int presetId);

	public abstract int controlPTZ(int ptzCmd, int action);

	public abstract int controlPTZ(int ptzCmd, int action, int value, Client_PTZ_UserData ptzData);

	public abstract int controlZoom(int ptzCmd, int action, Client_PTZ_UserData ptzUserData);

	public abstract int controlZoom(int ptzCmd, int action);

	/**
	 * A five-argument startPlayback near the end of the class also takes a deviceId String and a
	 * streamType in place of backType; Java chooses between the two by argument count.
	 */
	public abstract int startPlayback(Calendar startTime, Calendar endTime, String remoteFile, int backType);

	public abstract int startPlaybackByFile(Calendar startTime, Calendar endTime, long fileLength, String szLocalFile);

	public abstract int startLocalRecordWithFile(String szLocalFile);

	public abstract int stopLocalRecord();

	public abstract int startHlsPlayWithFileName(Calendar time, String fileName, long localIp);

	public abstract int stopPlayback();

	public abstract int pausePlayback();

	public abstract int resumePlayback();

	public abstract int playBackFastForward(int fastForward);

	public abstract int playBackRewind(int fastForward);

	public abstract int playBackSeek(Calendar seekTime);

	public abstract int resumeVideoPlayback();

	public abstract int playBackStep();

	public abstract boolean sdkLocalPlayVideoDecryptWithPwd(String psw);

	public abstract void playBackVideoDecryptByFile(Calendar startTime, Calendar endTime, long fileLength, String szLocalFile);

	public abstract void playBackVideoDecrypt(Calendar startTime, Calendar endTime, String remotePath);

	public abstract boolean setSurfaceView(SurfaceView mSurfaceView);

	public abstract int stopVoiceTalk();

	/**
	 * Declared void, so the callback argument is the only result channel this signature gives;
	 * startVoiceTalkWithoutVideo, set3DLocation, getPlayBackSesson, findPlaybackFileList and
	 * ptSdkFindFileEx share this shape.
	 */
	public abstract void startVoiceTalk(boolean isDoubleTalk, TDSDKListener.TDOpenTalkCallback openTalkCallBack);

	public abstract int setVoiceTalkStatus(boolean isOpenTalk, boolean showSDKEc);

	public abstract void startVoiceTalkWithoutVideo(boolean isPhoneDoubleTalk, TDSDKListener.TDOpenTalkCallback openTalkCallBack);

	public abstract int stopVoiceTalkWithoutVideo();

	public abstract void set3DLocation(int streamId, LocationConfig mLocationConfig, TDSDKListener.TDSet3DCallBack set3DCallBack);

	public abstract void getPlayBackSesson(String deviceId, int streamId, TDSDKListener.TDGetPlayBackSessonIdCallBack getPlayBackSessonIdCallBack);

	public abstract int updateHardPlay(int[] remoteList);

	public abstract void setVideoDecoderType(int streamId);

	public abstract int getDecoderType();

	public abstract int isShowPlayBackSmartLine(boolean isShow);

	public abstract int isShowSmartLine(boolean isShow);

	/**
	 * The final modifiers on these parameters bind nothing in an abstract declaration, so
	 * implementations may declare them either way.
	 */
	public abstract void findPlaybackFileList(final Calendar startCalendar, final Calendar endCalendar, final int loginId, final int channelId, final TDSDKListener.TDFindPlaybackFileListCallback mFindPlaybackFileListCallback);

	public abstract int setDDNSCruise(int status, boolean isOpen);

	public abstract void ptSdkFindFileEx(Client_DVR_TIME startTime, Client_DVR_TIME endTime, String channelName, int recordType, int streamType, LogonHostInfo mLogonStatue, TDSDKListener.TDGetPTSDKFileCallBack tdGetPTSDKFileCallBack, int loginId);

	public abstract long remotePlayGetRxBytesPerSec(int deviceId);

	public abstract void setShowConnectProgress(boolean isShowConnectProgress);

	public abstract void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack mConnectProgressCallBack);

	public abstract String getDeviceId();

	public abstract int startPlayback(Calendar startTime, Calendar endTime, String deviceId, String remoteFile, int streamType);

	public abstract int startRealPlay();

	public abstract int stopRealPlay();

	public abstract boolean initWithFatherView(FrameLayout fatherView);

	/**
	 * destroy returns an int while releasePlayback returns nothing, so only destroy reports a
	 * status back to its caller.
	 */
	public abstract int destroy();

	public abstract void releasePlayback();

	public abstract void showSurfaceView(int visableStatus);

	public abstract boolean isSmartOpenSound();
}
