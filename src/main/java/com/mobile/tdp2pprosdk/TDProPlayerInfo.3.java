package com.mobile.tdp2pprosdk;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.TalkInfo;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.bean.RelayEndpoint;
import com.mobile.tdp2pprosdk.callback.TDProHttpCallback;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player for P2P Pro devices. It covers live view state, two-way talk over direct or relayed
 * connections, picture capture and playback file search.
 */
public class TDProPlayerInfo extends TDBasePlayerInfo implements MessageCallBackController.MessageCallBackControllerListener {

    private Disposable talkSubscribe;
    private int decoderType = 1;

    private boolean isPlay = false;

    private boolean isPlayBackPlay = false;

    /**
     * The three fd fields use -1 for "no handle open".
     */
    private int logonFd = -1;

    private int playFd = -1;

    private int talkFd = -1;

    private String parentId;
    private int channelNo;
    private boolean isVideoVip;

    //low water-level
    private int lowWaterMark;
    //high water level
    private int highWaterMark;
    //Whether the player water-level control is enabled
    private int waterCtrlEnable;
    private int streamType;

    /**
     * Talk target values passed to startTalkWithType: 2 talks to the channel, 1 talks to the NVR.
     */
    private int TDTalkToChannel = 2;
    private int TDTalkToNVR = 1;

    private int TDCurrentTalkType = 1;

    private TDSDKListener.TDOpenTalkCallback openTalkCallback;

    private Call talkRequestCall;

    private Call talkRealplayRequestCall;

    /**
     * Starts two-way audio of the given type: 2 (TDTalkToChannel) targets channelNo, any other
     * type uses channel 0. A direct connection is used when STUN succeeded; otherwise the relay
     * endpoints are fetched over HTTP first, so the result arrives later through the callback.
     */
    private void startTalkWithType(final int type, TDDeviceBaseInfo currentDeviceBaseInfo, final TDSDKListener.TDOpenTalkCallback callback) {
        if (getTalkFd() != -1) {
            stopVoiceTalk();
            // stopVoiceTalk leaves talkFd unchanged when video is not playing, so it is cleared
            // here as well.
            talkFd = -1;
        }
        TDCurrentTalkType = type;
        final int chNo;
        if (type == TDTalkToChannel) {
            chNo = channelNo;
        } else {
            chNo = 0;
        }
        if (currentDeviceBaseInfo == null) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        openTalkCallback = callback;
        final TalkInfo talkInfo = new TalkInfo();
        talkInfo.factory_index = 1;
        talkInfo.m_blCapture = 1;
        talkInfo.m_blPlay = 1;
        talkInfo.one_hole_enable = 1;
        // When the device reports 0, defaults are used: 16 bits per sample, 1 channel, 8000
        // samples per second.
        talkInfo.bit_per_sample = currentDeviceBaseInfo.getBit_per_sample() == 0 ? 16 : currentDeviceBaseInfo.getBit_per_sample();
        talkInfo.channels = currentDeviceBaseInfo.getChannelAudioSample() == 0 ? 1 : currentDeviceBaseInfo.getChannelAudioSample();
        talkInfo.samples_per_sec = currentDeviceBaseInfo.getSamples_per_sec() == 0 ? 8000 : currentDeviceBaseInfo.getSamples_per_sec();
        talkInfo.audio_encode = currentDeviceBaseInfo.getAudioCoder();

        if (currentDeviceBaseInfo.isStunSuccess()) {
            talkInfo.conn_type = 1;
            // The SDK takes a zero-based channel, so an NVR talk (chNo 0) passes -1 and channel 3
            // passes 2.
            final int chanNum = chNo - 1;
            BCLLog.d("[TALK]---Start intercom, drill holes, and call the SDK interface,channel=%d" + chanNum);
            // Audio routing is set up before the SDK call and undone on failure, so a failed start
            // does not leave it switched on.
            startSetAudioManager();
            int fd = BusinessController.getInstance().sdkStartTalkByType(logonFd, chanNum, talkInfo, 0, null);
            if (fd == -1) {
                stopSetAudioManager();
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            } else {
                talkFd = fd;
            }
            // Water-level control is switched off (0, 0) while talking; stopVoiceTalk restores
            // lowWaterMark and highWaterMark.
            if (waterCtrlEnable == 1) {
                BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
            }
        } else {
            final int channelNum = chNo;
            BCLLog.d("[TALK]---Start the intercom, use the proxy, and call the web interface to obtain the intercom URL,channel=%d" + channelNum);
            talkInfo.conn_type = 2;
            talkRequestCall = P2PProHttpClient.getInstance().getTalkInfoWithDeviceSN(parentId, channelNum, 0, currentDeviceBaseInfo.getAudioCoder(), currentDeviceBaseInfo.getSamples_per_sec(), new TDProHttpCallback<RelayEndpoint>() {
                @Override
                public void onSuccess(RelayEndpoint entity) {
                    // A result that arrives after stopVoiceTalk has cancelled or dropped the
                    // request is ignored, so it cannot start a talk that was already stopped.
                    if (talkRequestCall == null || talkRequestCall.isCanceled()) {
                        return;
                    }
                    String endpoint = null;
                    try {
                        RelayEndpoint.RelayEndpointParam param = entity.getParams().get(0);
                        int errorCode = param.getRelay().getErrorCode();
                        // Relay error code 10015 is reported to the caller as missing device
                        // authority rather than as a request error.
                        if(errorCode == 10015){
                            if (callback != null) {
                                callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
                            }
                            return;
                        }
                        endpoint = entity.getParams().get(0).getRelay().getEndpoint();
                    } catch (Exception e) {
                        BCLLog.e("getTalkInfoWithDeviceSN:" + e.getMessage());
                        endpoint = null;
                    }
                    if (endpoint == null) {
                        BCLLog.e("getTalkInfoWithDeviceSN:endpoint == null");
                        //Failed to obtain the intercom URL
                        if (callback != null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    talkInfo.endpoint_talk = endpoint;
                    BCLLog.d("info.endpoint_talk:" + endpoint);
                    BCLLog.d("TYPE:" + type);
                    // The HTTP request uses the channel number as is, while the SDK call below
                    // subtracts one.
                    if (type == TDTalkToNVR) {
                        //Talking to the NVR also needs the stream endpoint of the real-play relay
                        talkRealplayRequestCall = P2PProHttpClient.getInstance().getRealPlayInfoWithDeviceSN(parentId, channelNum, 0, isVideoVip, new TDProHttpCallback<RelayEndpoint>() {
                            @Override
                            public void onSuccess(RelayEndpoint entity) {
                                if (talkRealplayRequestCall == null || talkRealplayRequestCall.isCanceled()) {
                                    return;
                                }
                                String endpoint = null;
                                try {
                                    endpoint = entity.getParams().get(0).getRelay().getEndpoint();
                                } catch (Exception e) {
                                    BCLLog.e("getRealPlayInfoWithDeviceSN:" + e.getMessage());
                                    endpoint = null;
                                }
                                // Unlike the talk endpoint check above, an empty string also
                                // counts as a failure here.
                                if (TextUtils.isEmpty(endpoint)) {
                                    BCLLog.e("getRealPlayInfoWithDeviceSN:endpoint == null");
                                    //Failed to obtain the stream endpoint
                                    if (callback != null) {
                                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    }
                                    return;
                                }
                                talkInfo.endpoint_stream = endpoint;
                                startSetAudioManager();
                                int fd = BusinessController.getInstance().sdkStartTalkByType(logonFd, channelNum - 1, talkInfo, 0, null);
                                if (fd == -1) {
                                    stopSetAudioManager();
                                    if (callback != null) {
                                        //Failed to enable intercom
                                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    }
                                    return;
                                } else {
                                    talkFd = fd;
                                }
                                if (waterCtrlEnable == 1) {
                                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
                                }
                            }

                            @Override
                            public void onError(P2PProError error) {
                                if (talkRealplayRequestCall == null || talkRealplayRequestCall.isCanceled()) {
                                    return;
                                }
                                // A cancelled request is only logged, and the caller gets no
                                // error.
                                if (error != null && error.getCode() == TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue()) {
                                    BCLLog.e(TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getName());
                                    return;
                                }
                                BCLLog.e("getRealPlayInfoWithDeviceSN error:" + error.getCode() + " ,message:" + error.getMessage());
                                //Failed to obtain the stream endpoint
                                if (callback != null) {
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                        });

                    } else {
                        startSetAudioManager();
                        int fd = BusinessController.getInstance().sdkStartTalkByType(logonFd, channelNum-1, talkInfo, 0, null);
                        if (fd == -1) {
                            stopSetAudioManager();
                            if (callback != null) {
                                //Failed to enable intercom
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        } else {
                            talkFd = fd;
                        }
                        if (waterCtrlEnable == 1) {
                            BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
                        }
                    }

                }

                @Override
                public void onError(P2PProError error) {
                    if (talkRequestCall == null || talkRequestCall.isCanceled()) {
                        return;
                    }
                    BCLLog.e("getTalkInfoWithDeviceSN error:" + error.getCode() + " ,message:" + error.getMessage());
                    if (callback != null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            });
        }
    }

    @Override
    public int setVoiceTalkStatus(boolean audioSendEnabled, boolean audioPlayEnabled) {
        // Talk controls need both a play handle and a talk handle; each missing one gives its own
        // error code.
        if (playFd == -1) {
            BCLLog.e("!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (getTalkFd() == -1) {
            BCLLog.e("!isTalk");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
        }
        return BusinessController.getInstance().sdkTalkControl(talkFd, audioSendEnabled ? 1 : 0, audioPlayEnabled ? 1 : 0);
    }


    /**
     * Returns null when no channel authority entry has the same number as channelNo.
     */
    private TDChannelAuth getTDChannelAuth() {
        TDDeviceBaseInfo currentDeviceBaseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        for (TDChannelAuth channelAuth : currentDeviceBaseInfo.getChannelAuthList()) {
            if (channelAuth.getiNum() == channelNo) {
                return channelAuth;
            }
        }
        return null;
    }

    @Override
    public int stopVoiceTalk() {
        // Pending endpoint requests are cancelled and the water marks are restored before the
        // state checks, so this cleanup also runs when no talk handle exists yet.
        if (talkRequestCall != null && !talkRequestCall.isCanceled()) {
            talkRequestCall.cancel();
            talkRequestCall = null;
        }

        if (talkRealplayRequestCall != null && !talkRealplayRequestCall.isCanceled()) {
            talkRealplayRequestCall.cancel();
            talkRealplayRequestCall = null;
        }

        if (talkSubscribe != null && !talkSubscribe.isDisposed()) {
            talkSubscribe.dispose();
        }
        if (waterCtrlEnable == 1) {
            BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, lowWaterMark, highWaterMark);
        }
        // Returns an error code without calling the SDK when video is not playing or no talk is
        // open. The SDK talk is closed only when both are present.
        if (!isPlay) {
            BCLLog.e("!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (getTalkFd() == -1) {
            BCLLog.e("!isTalk");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
        }
        stopSetAudioManager();
        BusinessController.getInstance().sdkStopTalk(talkFd);
        talkFd = -1;
        return 0;
    }

    @Override
    public int stopVoiceTalkWithoutVideo() {
        // This player type always throws here.
        throw new RuntimeException("The device does not support this method");
    }

    @Override
    public int capturePicture(String picFilePath) {
        // Only the empty string is rejected here. captureThumbPicture also rejects null.
        if ("".equals(picFilePath)) {
            return -1;
        }
        // A decoderType of 0 rejects capture with the hardware-decoder error code.
        if (decoderType == 0) {
            return TDConstants.TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        // If neither live view nor playback is active, -1 is returned. If both flags are set, the
        // playback capture runs last and its result wins.
        int captureHandle = -1;
        if (isPlay) {
            captureHandle = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, picFilePath);
        }
        if (isPlayBackPlay) {
            captureHandle = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, picFilePath);
        }
        return captureHandle;
    }

    @Override
    public int captureThumbPicture(String picFilePath) {
        if (TextUtils.isEmpty(picFilePath)) {
            return -1;
        }
        if (decoderType == 0) {
            return TDConstants.TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        int captureHandle = -1;
        if (isPlay) {
            captureHandle = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 6, picFilePath);
        }
        if (isPlayBackPlay) {
            captureHandle = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, picFilePath);
        }
        return captureHandle;
    }

    @Override
    public void findPlaybackFileList(final Calendar currentTime, final Calendar playBackBegin, final Calendar playBackEnd, String sessionId, int SearchType, final int RecordType, PlayBackTimeZoomInfo timezone, boolean isSupportPersonCar, final TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback) {
        if (findPlaybackFileListCallback == null) {
            return;
        }
        int TDSearchType = SearchType;
        // Person, car and combined person/car alarm record types always search by target, whatever
        // SearchType was passed.
        if (RecordType == TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue() || RecordType == TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue() || RecordType == TDEnumeration.RecordType.RecordCarSearchAlarm.getValue()) {
            TDSearchType = TDEnumeration.SearchType.SearchByTargetSearch.getValue();
        }
        Calendar middleTime = Calendar.getInstance();
        // The date fields come from the midpoint of the range. For example, a range from 22:00 on
        // the 3rd to 02:00 on the 5th gives the 4th.
        middleTime.setTimeInMillis((playBackBegin.getTimeInMillis() + playBackEnd.getTimeInMillis()) / 2);
        Map<String, Object> paramsMap = new HashMap<>();
        // The begin and end times are sent as epoch seconds.
        paramsMap.put("BeginTime", (int) (playBackBegin.getTimeInMillis() / 1000));
        paramsMap.put("EndTime", (int) (playBackEnd.getTimeInMillis() / 1000));
        paramsMap.put("RecordType", RecordType);
        paramsMap.put("Year", middleTime.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so one is added to get 1 to 12.
        paramsMap.put("Mon", middleTime.get(Calendar.MONTH) + 1);
        paramsMap.put("Day", middleTime.get(Calendar.DAY_OF_MONTH));
        paramsMap.put("SearchType", TDSearchType);
        paramsMap.put("FileType", 1);
        paramsMap.put("StreamType", streamType);
        // The channel bitmask and whole-day bounds are added only for UTC-time searches, and the
        // check uses the SearchType passed in, not the target-search override.
        if (SearchType == TDEnumeration.SearchType.SearchByUTCTime.getValue()) {
            int[] chn_arry = new int[32];
            JSONArray array = new JSONArray();
            // Channels are packed as one bit each into 32 ints. Channel n goes into word (n-1)/32
            // at bit n%32 - 1, so channel 5 sets word 0 to 1<<4 = 16.
            chn_arry[(this.channelNo - 1) / 32] = 1 << (this.channelNo%32 - 1);
            for (int index = 0; index < 32; index++) {
                array.add(chn_arry[index]);
            }
            paramsMap.put("ChnOffSet", 0);
            paramsMap.put("chn_arry", array);
            //Retrieve the start and end time of the day according to the middleTime
            String middleDate = TimeUtils.date2String(middleTime.getTime(), "yyyy-MM-dd");
            String beginDate = middleDate + " 00:00:00";
            String endDate = middleDate + " 23:59:59";
            long startTimeMillis = TimeUtils.string2Millis(beginDate);
            long endTimeMillis = TimeUtils.string2Millis(endDate);
            paramsMap.put("llBeginTm", startTimeMillis / 1000);
            paramsMap.put("llEndTm", endTimeMillis / 1000);
        }
        String param = buildInvokeServiceParam("playback_GetSession", paramsMap, channelNo);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (findPlaybackFileListCallback == null) {
                    BCLLog.e("findPlaybackFileListCallback == null");
                    return;
                }
                String sessionId;
                try {
                    // A reply without "content" or "SessionId" throws JSONException and is
                    // reported as a failed search with 0 as the second argument.
                    JSONObject resultJsonObject = new JSONObject(result);
                    JSONObject sessionJson = resultJsonObject.getJSONObject("content");
                    sessionId = sessionJson.getString("SessionId");
                    BCLLog.e("findPlaybackFileList:mPlayer:invokeService:sessionId:" + sessionId);
                    ArrayList<TDHardPlayFile> fileList = new ArrayList<TDHardPlayFile>();
                    //Get the file list through the sessionId
                    getPlaybackFileListWithSessionId(currentTime, sessionId, SearchType, fileList, RecordType, timezone, isSupportPersonCar, findPlaybackFileListCallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (findPlaybackFileListCallback != null) {
                    findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }

            }
        });
    }

}
