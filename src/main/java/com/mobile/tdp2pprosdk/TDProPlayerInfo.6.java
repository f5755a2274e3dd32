package com.mobile.tdp2pprosdk;

import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：播放信息
 */
public class TDProPlayerInfo extends TDBasePlayerInfo implements MessageCallBackController.MessageCallBackControllerListener {
    private String TAG = "TDProPlayerInfo";
    private int channelNo;                         // 通道号
    /**
     * -1 means no video is open; the record and watermark calls use this id.
     */
    private int playFd = -1;                      //播放视频id
    private boolean isPlay = false;               // 直播视频
    private boolean isPlayBackPlay = false;                // 录像回放视频
    private boolean recordStatus = false;         // 录屏状态
    // 是否有更高权限的用户
    private boolean isHaveHigherLevelUser = false;
    private int lowWaterMark;
    private int highWaterMark;
    //控制是否使能P2P设备的水印信息
    private int waterCtrlEnable;
    //记录是否返回了控制结果，未返回时不能发下一条控制（变焦控制时需要用）
    private boolean isZoomFinish = true;
    //实时保存变焦指令的变量（变焦连点处理——记录最后一次点击缩小或放大指令）
    private int lastZoomCmd;

    //记录之前是否已经更新过一次水印，true--已经更新过一次了，false--水印初始值
    private boolean hasSetPTZWaterMark;


    /**
     * 停止录屏功能
     * return 0 为成功, 其它为失败
     */
    @Override
    public int stopLocalRecord() {
        // The play check comes first, so a stopped player reports not-playing even if recording
        // was never started.
        if (playFd == -1) {
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!recordStatus) {
            BCLLog.e("!recordStatus");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue();
        }
        // If neither live nor playback is active, result stays -1. That is reported as a record
        // failure, and recordStatus stays true. If both flags are set, the playback result wins.
        int result = -1;
        if (isPlay) {
            result = BusinessController.getInstance().sdkStopRecord(playFd);
        }
        if (isPlayBackPlay) {
            result = BusinessController.getInstance().sdkPlaybackStopRecord(playFd);
        }
        if (result == -1) {
            recordStatus = true;
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
        }
        recordStatus = false;
        return 0;
    }

    @Override
    public int controlPTZ(int commond, int speed) {
        if (!isPlay) {
            return -1;
        }
        // The result is dropped here, and the return value is PTZControl's constant 0 once
        // playing.
        return onPTZControl(commond, speed, new TDSDKListener.TDPTZControlCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {

            }

            @Override
            public void onError(int error) {

            }

        });
    }

    @Override
    public void controlPTZCallback(int commond, int speed, TDSDKListener.TDPTZControlCallBack callBack) {
        // With a null callback no command is sent at all, not even when playing.
        if (callBack == null) {
            return;
        }
        if (!isPlay) {
            callBack.onError(-1);
            return;
        }
        onPTZControl(commond, speed, callBack);
    }

    @Override
    public int controlWiper(int isOpen) {
        if (!isPlay) {
            return -1;
        }
        return onPreWiper(isOpen);
    }

    /**
     * 雨刷指令
     **/
    private int onPreWiper(int isOpen) {
        if (!isPlay) {
            BCLLog.e(TAG, "!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int[] controlArray = {0, 0};
        int command = 20;
        // Any non-zero isOpen sends 19 and zero sends 20. No callback is given, so failures are
        // not reported.
        if (isOpen != 0) {
            command = 19;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("Code", command);
        dataMap.put("Param", controlArray);
        String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
        PTZControl(content, null);
        return 0;
    }

    /**
     * 变焦指令
     */
    @Override
    public int controlZoom(int command, int speed) {
        if (!isPlay) {
            BCLLog.e("controlZoom--!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        final int[] param = {speed, 0, 0, 0};
        //将command转为device对应的数值
        switch (command) {
            case 111:
                command = 13;
                break;
            case 112:
                command = 14;
                break;
            case 113:
                command = 10;
                break;
            case 114:
                command = 11;
                break;
            default:
                command = 9;
                break;
        }
        //记录最后一次点击结果
        lastZoomCmd = command;
        // Only one zoom request is in flight at a time. Clicks that arrive meanwhile only
        // overwrite lastZoomCmd. When the reply comes, success or error, the latest click is sent
        // once more without this gate. For example, 111 then 113 in quick succession sends 13
        // first and 10 on the reply.
        if (isZoomFinish) {
            //本次没返回前将isZoomFinish置为false，等到返回时再将false-->true
            isZoomFinish = false;
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("Code", command);
            dataMap.put("Param", param);
            final String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
            PTZControl(content, new TDSDKListener.TDPTZControlCallBack() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    isZoomFinish = true;
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("Code", lastZoomCmd);
                    // param was captured from the first call, so the follow-up uses that call's
                    // speed, not the speed of the later click.
                    dataMap.put("Param", param);
                    String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
                    PTZControl(content, new TDSDKListener.TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean isSuccess) {

                        }

                        @Override
                        public void onError(int error) {

                        }

                    });
                }

                @Override
                public void onError(int error) {
                    isZoomFinish = true;
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("Code", lastZoomCmd);
                    dataMap.put("Param", param);
                    String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
                    PTZControl(content, new TDSDKListener.TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean isSuccess) {

                        }

                        @Override
                        public void onError(int error) {

                        }

                    });
                }
            });
        }

        if (command == 100) {
            isHaveHigherLevelUser = false;
        }
        // The watermark switch below uses the mapped command even when the zoom request was held
        // back by isZoomFinish.
        if (command == 9) {
            isHaveHigherLevelUser = false;
            if (waterCtrlEnable == 1) {
                if (hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, lowWaterMark, highWaterMark);
                    //把是否已经存在了该水印赋值为false
                    hasSetPTZWaterMark = false;
                }
            }
        } else {
            if (waterCtrlEnable == 1) {
                if (!hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
                    //把是否已经存在了该水印赋值为true
                    hasSetPTZWaterMark = true;
                }
            }
        }
        return 0;
    }


    @Override
    public int controlPTZ(int commond, int speed, Client_PTZ_UserData ptzUserData) {
        return controlPTZ(commond, speed);
    }

    @Override
    public int controlZoom(int zoomInOut, int speed, Client_PTZ_UserData ptzUserData) {
        return controlZoom(zoomInOut, speed);
    }

    @Override
    public int controlPreset(int presetOperation, int speed, int presetIndex, TDSDKListener.TDPTZControlCallBack callBack) {
        return isPlay ? onPreSetting(presetOperation, speed, presetIndex, callBack) : -1;
    }

    @Override
    public int controlPreset(int presetOperation, int speed, int presetIndex) {
        return isPlay ? onPreSetting(presetOperation, speed, presetIndex, null) : -1;
    }

    private int onPTZControl(int commond, int speed, TDSDKListener.TDPTZControlCallBack callBack) {
        //---------- 云台逻辑处理--------
        //PTZ Param1 左右水平速度 Param2 上下垂直速度
        int command = 9;
        boolean startPosition = false;
        int[] controlArray = new int[]{0, 0, 0, 0};
        BCLLog.d("onPTZControl-commonand:" + commond);
        switch (commond) {
            case 100:
                command = 9;
                break;
            // 101 and 102 carry speed only in Param[1], 103 and 104 only in Param[0], and 105 to
            // 108 in both.
            case 101:
                command = 1;
                controlArray = new int[]{0, speed, 0, 0};
                startPosition = true;
                break;
            case 102:
                command = 2;
                controlArray = new int[]{0, speed, 0, 0};
                startPosition = true;
                break;
            case 103:
                command = 3;
                controlArray = new int[]{speed, 0, 0, 0};
                startPosition = true;
                break;
            case 104:
                command = 4;
                controlArray = new int[]{speed, 0, 0, 0};
                startPosition = true;
                break;
            case 105:
                command = 6;
                controlArray = new int[]{speed, speed, 0, 0};
                startPosition = true;
                break;
            case 106:
                command = 8;
                controlArray = new int[]{speed, speed, 0, 0};
                startPosition = true;
                break;
            case 107:
                command = 5;
                controlArray = new int[]{speed, speed, 0, 0};
                startPosition = true;
                break;
            case 108:
                command = 7;
                controlArray = new int[]{speed, speed, 0, 0};
                startPosition = true;
                break;
            default:
                break;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("Code", command);
        dataMap.put("Param", controlArray);
        // Position reports start on any move and stop on stop. This happens before the request is
        // sent, and regardless of whether the device accepts it.
        if (isSupportRealTimePosAbility) {
            sendDevicePositionMessage(startPosition);
        }
        String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
        int result = PTZControl(content, callBack);
        // With waterCtrlEnable == 1, the first non-stop command clears the watermark to (0, 0),
        // and the next stop (9) restores lowWaterMark and highWaterMark. hasSetPTZWaterMark keeps
        // each SDK call from repeating while the state is unchanged.
        if (command == 9) {
            isHaveHigherLevelUser = false;
            if (waterCtrlEnable == 1) {
                if (hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, lowWaterMark, highWaterMark);
                    //把是否已经存在了该水印赋值为false
                    hasSetPTZWaterMark = false;
                }
            }
        } else {
            if (waterCtrlEnable == 1) {
                if (!hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
                    //把是否已经存在了该水印赋值为true
                    hasSetPTZWaterMark = true;
                }
            }
        }
        return result;
    }

    private void sendDevicePositionMessage(boolean startPosition) {
        if (!startPosition) {
            stopSendDevicePositionMessage();
        } else {
            startSendDevicePositionMessage();
        }
    }

    /**
     * Returns 0 whatever happens; the outcome reaches only the callback, and a null callback gets
     * nothing. Success means the reply has a "content" object whose "Result" is 0. Anything else,
     * a parse failure or no reply within 3 seconds ends in onError.
     */
    private int PTZControl(final String requestContent, final TDSDKListener.TDPTZControlCallBack callBack) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                P2PProHttpClient.getInstance().invokeService(requestContent, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String successStr) {
                        try {
                            JSONObject contentObj = new JSONObject(successStr);
                            JSONObject jsonObject = contentObj.optJSONObject("content");
                            if (jsonObject != null) {
                                int result = jsonObject.optInt("Result");
                                if (result == 0) {
                                    observableEmitter.onNext(true);
                                } else {
                                    observableEmitter.onError(new Throwable());
                                }
                            } else {
                                observableEmitter.onError(new Throwable());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            observableEmitter.onError(e.getCause());
                        }
                        observableEmitter.onComplete();
                    }

                    @Override
                    public void onError(P2PProError P2PProError) {
                        // Code 10015 raises the share-without-PTZ-rights notice. It is passed on
                        // as the TD_DEVICE_NOT_HAVE_AUTH name, so the observer can map it back to
                        // that value by comparing messages.
                        if (P2PProError != null && P2PProError.getCode() == 10015) {
                            sendShareDeviceNoPTZAuthMes();
                            observableEmitter.onError(new Throwable(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getName()));
                        } else {
                            observableEmitter.onError(new Throwable());
                        }
                        observableEmitter.onComplete();
                    }

                });

            }
        }).timeout(3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (callBack != null) {
                            callBack.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            if (e != null) {
                                if (e.getMessage() != null) {
                                    // Only an error whose message equals the auth code name
                                    // becomes TD_DEVICE_NOT_HAVE_AUTH. Timeouts and every other
                                    // failure become TD_DEFAULT_ERROR.
                                    if (e.getMessage().equals(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getName())) {
                                        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
                                    } else {
                                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    }
                                } else {
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } else {
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return 0;
    }


    // 预置位控制：115、116 转为设备对应的指令，其它为停止(9)
    private int onPreSetting(int presetOperation, int speed, int presetIndex, TDSDKListener.TDPTZControlCallBack callBack) {
        if (!isPlay) {
            BCLLog.e("onPreSetting-!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // presetIndex goes in Param[0]. 115 maps to 28, 116 to 25, and anything else to stop (9),
        // which also restores the watermark.
        int[] controlArray = {presetIndex, 0, 0, 0};
        int command;
        switch (presetOperation) {
            case 115:
                command = 28;
                break;
            case 116:
                command = 25;
                break;
            default:
                command = 9;
                break;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("Code", command);
        dataMap.put("Param", controlArray);
        String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
        PTZControl(content, callBack);

        if (command == 100) {
            isHaveHigherLevelUser = false;
        }

        if (command == 9) {
            isHaveHigherLevelUser = false;
            if (waterCtrlEnable == 1) {
                if (hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, lowWaterMark, highWaterMark);
                    //把是否已经存在了该水印赋值为false
                    hasSetPTZWaterMark = false;
                }
            }
        } else {
            if (waterCtrlEnable == 1) {
                if (!hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
                    //把是否已经存在了该水印赋值为true
                    hasSetPTZWaterMark = true;
                }
            }
        }
        return 0;
    }



    @Override
    public void MessageNotify(long userId, String buf, int buflen, int message) {
        // Null or empty messages are logged and dropped; other messages get no handling here.
        if (buf == null || buf.equals("")) {
            BCLLog.e("buf == null || buf.equals()");
            return;
        }
    }

}
