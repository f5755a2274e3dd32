package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CloudManualUpgradeVersionInfo;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.tdp2pprosdk.callback.TDProPanelCallBack;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * P2PPro设备通用消息处理类
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    private String deviceSN;

    /**
     * 通道信息-兼容nvr有多个通道
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    /**
     * Parses the output volume control ability. Only the first element of content.Param is used,
     * and optInt yields 0 when it is not a number. The callback fires before the value is cached
     * under the channel's strid, and a channel absent from channelInfos is not cached. An empty
     * response returns without calling back.
     */
    private void getOutVolCtrSupportAbiliityParse(int chn, String json, TDSDKListener.TDGetVolumeSupportCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or tdGetVolumeSupportCallBack == null");
            return;
        }
        try {
            JSONObject data = new JSONObject(json).optJSONObject("content");
            if (data == null) {
                BCLLog.e("getOutVolCtrSupportAbiliity, data == null");
                getOutVolCtrSupportFailed(chn, callBack);
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param != null && param.length() > 0) {
                int support = param.optInt(0);
                callBack.onSuccess(support);
                TDChannel channel = channelInfos.get(chn);
                if (channel != null) {
                    //缓存到本地，请求失败时使用
                    setLocalChannelEnable(channel.getStrid(), "outvolCtrSupportEnable", chn, support);
                }
            } else {
                BCLLog.e("getOutVolCtrSupportAbiliity, param.length() <= 0");
                getOutVolCtrSupportFailed(chn, callBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getOutVolCtrSupportAbiliity, error:" + e.getMessage());
            getOutVolCtrSupportFailed(chn, callBack);
        }
    }

    /**
     * Fallback for any failed parse. A value cached by an earlier success wins. -1 from the local
     * store means nothing was cached, so the generic HTTPS error is reported, as it is for an
     * unknown channel.
     */
    private void getOutVolCtrSupportFailed(int chn, TDSDKListener.TDGetVolumeSupportCallBack callBack) {
        if (callBack == null) {
            return;
        }
        TDChannel channel = channelInfos.get(chn);
        if (channel != null) {
            //优先使用本地缓存的能力值
            int localAbility = TDDeviceManage.getInstance()
                    .getLocalDevieAbility(channel.getStrid(), "outvolCtrSupportEnable");
            if (localAbility != -1) {
                callBack.onSuccess(localAbility);
            } else {
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getProDeviceNoticeList(int channelNo, int noticeType,
                                       TDSDKListener.TDGetDeviceNoticeCallback tdGetDeviceNoticeCallback) {

        //通知类型转换为设备告警类型编号
        int noticeNo = -1;
        // Notice types 0 to 3 become alarm numbers 1 to 4, and 10022 passes through. Every other
        // type is requested as -1.
        if (noticeType == 0) {
            noticeNo = 1;
        } else if (noticeType == 1) {
            noticeNo = 2;
        } else if (noticeType == 2) {
            noticeNo = 3;
        } else if (noticeType == 3) {
            noticeNo = 4;
        } else if (noticeType == 10022) {
            noticeNo = 10022;
        } else {
            noticeNo = -1;
        }
        // The HTTP API counts channels from 0, while callers count from 1. Channel 1 is therefore
        // requested as 0, and the response is matched against the same shifted number below.
        P2PProHttpClient.getInstance().getAlarmNotesSwitch(deviceSN, channelNo - 1, noticeNo, new TDProPanelCallBack() {
            @Override
            public void onComplete(boolean isSuccess, Object objResult) {
                if (tdGetDeviceNoticeCallback == null) {
                    BCLLog.e("tdGetDeviceNoticeCallback == null");
                    return;
                }
                if (!isSuccess) {
                    // Every failure in this method reports -1, unlike the volume and encode calls,
                    // which report the HTTPS error code.
                    tdGetDeviceNoticeCallback.onError(-1);
                    return;
                }
                try {
                    JSONObject objContent = new JSONObject(objResult.toString()).optJSONObject("content");
                    if (objContent == null) {
                        tdGetDeviceNoticeCallback.onError(-1);
                        return;
                    }
                    JSONArray jsonArray = objContent.optJSONArray("data");
                    // An empty data array is treated as failure rather than as an empty list. An
                    // empty switches array for the matched channel fails the same way.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        BCLLog.e("getAlarmNotesSwitch jsonArray == null || jsonArray.length() == 0");
                        tdGetDeviceNoticeCallback.onError(-1);
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObj = jsonArray.optJSONObject(i);
                        // Only the first entry whose zero-based channelNo equals the requested
                        // channel is reported. If no entry matches, the loop ends and neither
                        // onSuccess nor onError is called.
                        if (dataObj.optInt("channelNo") == channelNo - 1) {
                            //命中目标通道
                            JSONArray switches = dataObj.optJSONArray("switches");
                            if (switches == null || switches.length() == 0) {
                                tdGetDeviceNoticeCallback.onError(-1);
                                return;
                            }
                            boolean Enabled = false;
                            List<TDAliDeviceNoticeInfo> tdAliDeviceNoticeInfos = new ArrayList<>();
                            for (int j = 0; j < switches.length(); j++) {
                                JSONObject alarmObj = switches.optJSONObject(j);
                                if (alarmObj != null) {
                                    // Any nonzero value counts as enabled. The flag is set afresh
                                    // for each entry.
                                    if (alarmObj.optInt("value") != 0) {
                                        Enabled = true;
                                    } else {
                                        Enabled = false;
                                    }
                                    TDAliDeviceNoticeInfo tdDeviceNoticeInfo = new TDAliDeviceNoticeInfo();
                                    // Device alarm types 1 to 4 are reported as notice types 0 to
                                    // 3. 10022 and 16 to 19 keep their number, and -2 is reported
                                    // as -3. Any other type is left out of the list.
                                    if (alarmObj.optInt("alarmType") == 1) {
                                        tdDeviceNoticeInfo.setAlarmType(0);
                                        tdDeviceNoticeInfo.setNoticeEnabled(Enabled);
                                        tdAliDeviceNoticeInfos.add(tdDeviceNoticeInfo);
                                    } else if (alarmObj.optInt("alarmType") == 2) {
                                        tdDeviceNoticeInfo.setAlarmType(1);
                                        tdDeviceNoticeInfo.setNoticeEnabled(Enabled);
                                        tdAliDeviceNoticeInfos.add(tdDeviceNoticeInfo);
                                    } else if (alarmObj.optInt("alarmType") == 3) {
                                        tdDeviceNoticeInfo.setAlarmType(2);
                                        tdDeviceNoticeInfo.setNoticeEnabled(Enabled);
                                        tdAliDeviceNoticeInfos.add(tdDeviceNoticeInfo);
                                    } else if (alarmObj.optInt("alarmType") == 4) {
                                        tdDeviceNoticeInfo.setAlarmType(3);
                                        tdDeviceNoticeInfo.setNoticeEnabled(Enabled);
                                        tdAliDeviceNoticeInfos.add(tdDeviceNoticeInfo);
                                    } else if (alarmObj.optInt("alarmType") == 10022) {
                                        tdDeviceNoticeInfo.setAlarmType(10022);
                                        tdDeviceNoticeInfo.setNoticeEnabled(Enabled);
                                        tdAliDeviceNoticeInfos.add(tdDeviceNoticeInfo);
                                    }else if (alarmObj.optInt("alarmType") == 16){
                                        tdDeviceNoticeInfo.setAlarmType(16);
                                        tdDeviceNoticeInfo.setNoticeEnabled(Enabled);
                                        tdAliDeviceNoticeInfos.add(tdDeviceNoticeInfo);

                                    }else if (alarmObj.optInt("alarmType") == -2){
                                        tdDeviceNoticeInfo.setAlarmType(-3);
                                        tdDeviceNoticeInfo.setNoticeEnabled(Enabled);
                                        tdAliDeviceNoticeInfos.add(tdDeviceNoticeInfo);
                                    }else if (alarmObj.optInt("alarmType") == 17){
                                        tdDeviceNoticeInfo.setAlarmType(17);
                                        tdDeviceNoticeInfo.setNoticeEnabled(Enabled);
                                        tdAliDeviceNoticeInfos.add(tdDeviceNoticeInfo);

                                    }else if (alarmObj.optInt("alarmType") == 18){
                                        tdDeviceNoticeInfo.setAlarmType(18);
                                        tdDeviceNoticeInfo.setNoticeEnabled(Enabled);
                                        tdAliDeviceNoticeInfos.add(tdDeviceNoticeInfo);
                                    }else if (alarmObj.optInt("alarmType") == 19){
                                        tdDeviceNoticeInfo.setAlarmType(19);
                                        tdDeviceNoticeInfo.setNoticeEnabled(Enabled);
                                        tdAliDeviceNoticeInfos.add(tdDeviceNoticeInfo);

                                    }

                                }
                            }
                            tdGetDeviceNoticeCallback.onSuccess(tdAliDeviceNoticeInfos);
                            break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    tdGetDeviceNoticeCallback.onError(-1);
                }
            }
        });
    }

    @Override
    public void setDeviceNoticeEnabled(String accessToken,
                                       String iotId, boolean enabled,
                                       int noticeType,
                                       int channelNo,
                                       TDSDKListener.TDSetDeviceNoticeCallback tdSetDeviceNoticeCallback) {
        //通知类型转换为设备告警类型编号
        int noticeNo = 1;
        // Unknown notice types keep the default of 1, so they switch the same alarm as type 0.
        // Types 10022 and 16 to 19 are sent unchanged.
        if (noticeType == 0) {
            noticeNo = 1;
        } else if (noticeType == 1) {
            noticeNo = 2; //一般警报
        } else if (noticeType == 2) {
            noticeNo = 3;
        } else if (noticeType == 3) {
            noticeNo = 4;
        } else if (noticeType == 10022) {
            noticeNo = 10022;
        } else if (noticeType == 16) {
            noticeNo = 16;
        } else if (noticeType == 17) {
            noticeNo = 17;
        } else if (noticeType == 18) {
            noticeNo = 18;
        } else if (noticeType == 19) {
            noticeNo = 19;
        }
        // The channel is shifted to zero-based, as in getProDeviceNoticeList. The enabled flag
        // travels as 1 or 0.
        P2PProHttpClient.getInstance().setAlarmNotesSwitch(deviceSN, channelNo - 1, noticeNo, enabled ? 1 : 0, new TDProPanelCallBack() {
            @Override
            public void onComplete(boolean isSuccess, Object objResult) {

                // The null check runs only after the request has been sent. A null callback
                // therefore still changes the switch; it just receives no result.
                if (tdSetDeviceNoticeCallback == null) {
                    BCLLog.e("tdSetDeviceNoticeCallback == null");
                    return;
                }
                if (!isSuccess) {
                    tdSetDeviceNoticeCallback.onError(-1);
                    return;
                }
                tdSetDeviceNoticeCallback.onSuccess();
            }
        });
    }

    /**
     * Hands out a copy of the channels in ascending channel number, the order the
     * ConcurrentSkipListMap keeps. With no channels the listener receives null, not an empty list.
     * A null listener is ignored.
     */
    @Override
    public void getChannelList(TDSDKListener.TDGetChannelListListener tdGetChannelListListener) {
        if (tdGetChannelListListener != null) {
            if (channelInfos == null || channelInfos.isEmpty()) {
                tdGetChannelListListener.onSuccess(null);
            } else {
                ArrayList<TDChannel> channelList = new ArrayList<>();
                channelList.addAll(channelInfos.values());
                tdGetChannelListListener.onSuccess(channelList);
            }
        }
    }

    /**
     * 根据通道号获取通道编码状态
     * @param chn 通道号，0 按通道 1 处理
     *
     */
    @Override
    public void getVideoEncodeStateWithChannelNo(int chn, final TDSDKListener.TDGetVideoEncodeStateCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack==null");
            return;
        }
        // Channel 0 is sent as 1. The same value goes into the parameters and into the request
        // envelope.
        int finalChn = chn == 0 ? 1 : chn;
        Map<String, Object> params = new HashMap<>();
        // Getter and setter use the same ParamId, so they read and write the same setting.
        params.put("ParamId", 15);
        params.put("Chn", finalChn);

        String objContent = buildInvokeServiceParam("video_GetEncodeParam", params, finalChn);

        P2PProHttpClient.getInstance().invokeService(objContent, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // A null error is reported with the generic HTTPS error code; otherwise the
                // device's own code is passed through.
                callBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }

            @Override
            public void onSuccess(String response) {
                getVideoEncodeStateWithChannelNoParse(response, callBack);
            }
        });
    }

    /**
     * A null or empty response returns without calling back, so the caller gets no result at all.
     */
    private void getVideoEncodeStateWithChannelNoParse(String json, final TDSDKListener.TDGetVideoEncodeStateCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject data = new JSONObject(json).optJSONObject("content");
            if (data == null) {
                BCLLog.e("getVideoEncodeStateWithChannelNo,data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // Lowercase "result" is the call status. The answer is carried in uppercase "Result"
            // or in "ParamValue". optInt returns 0 for a missing key, so a content object without
            // "result" is treated as success.
            if (data.optInt("result") == 0) {
                // ParamValue 1 means encoding is on, and any other value means off. The ParamId
                // from the response is passed back as well.
                callBack.onSuccess(data.optInt("ParamValue") == 1, data.optInt("ParamId"));
            } else {
                BCLLog.e("getVideoEncodeStateWithChannelNo,result != 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getVideoEncodeStateWithChannelNo,error :" + e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 根据通道号设置视频编码状态
     * @param chn 通道号，0 按通道 1 处理
     * @param state 编码状态 true:开启；false:关闭；
     */
    @Override
    public void setVideoEncodeStateWithChannelNo(int chn, boolean state, final TDSDKListener.TDSetVideoEncodeStateCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack==null");
            return;
        }
        // Channel 0 is sent as 1, as in the getter. The state travels as 1 for on and 0 for off.
        int finalChn = chn == 0 ? 1 : chn;
        Map<String, Object> params = new HashMap<>();
        params.put("ParamId", 15);
        params.put("Chn", finalChn);
        params.put("ParamValue", state ? 1 : 0);
        String objContent = buildInvokeServiceParam("video_SetEncodeParam", params, finalChn);

        P2PProHttpClient.getInstance().invokeService(objContent, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }

            @Override
            public void onSuccess(String response) {
                setVideoEncodeStateWithChannelNoParse(response, callBack);
            }
        });
    }

    /**
     * This fails only when content is missing or its "result" is nonzero. Otherwise onSuccess
     * reports whether "Result" is 0, so a rejected setting still arrives through onSuccess, as
     * false.
     */
    private void setVideoEncodeStateWithChannelNoParse(String json, final TDSDKListener.TDSetVideoEncodeStateCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject data = new JSONObject(json).optJSONObject("content");
            if (data == null) {
                BCLLog.e("setVideoEncodeStateWithChannelNo,data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            if (data.optInt("result") == 0) {
                //设置结果，0是成功 和 非0不成功
                callBack.onSuccess(data.optInt("Result") == 0);
            } else {
                BCLLog.e("setVideoEncodeStateWithChannelNo,result != 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setVideoEncodeStateWithChannelNo,error ：" + e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 根据通道号设置编码密码
     * @param chn 通道号，0 按通道 1 处理
     * @param pwd 密码
     */
    @Override
    public void setVideoEncodePwdWithChannelNo(int chn, String pwd, final TDSDKListener.TDSetVideoEncodePwdCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack==null");
            return;
        }
        // Channel 0 is sent as 1. The password is placed in the parameters as given.
        int finalChn = chn == 0 ? 1 : chn;
        Map<String, Object> params = new HashMap<>();
        params.put("Pwd", pwd);
        params.put("Chn", finalChn);

        String objContent = buildInvokeServiceParam("video_SetEncodePwd", params, finalChn);

        P2PProHttpClient.getInstance().invokeService(objContent, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }

            @Override
            public void onSuccess(String response) {
                setVideoEncodePwdWithChannelNoParse(response, callBack);
            }
        });
    }

    private void setVideoEncodePwdWithChannelNoParse(String json, final TDSDKListener.TDSetVideoEncodePwdCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject data = new JSONObject(json).optJSONObject("content");
            if (data == null) {
                BCLLog.e("setVideoEncodePwdWithChannelNo,data== null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // Same status handling as the encode state setter: the outcome of the password change
            // arrives as the boolean.
            if (data.optInt("result") == 0) {
                //设置结果，0是成功 和 非0不成功
                callBack.onSuccess(data.optInt("Result") == 0);
            } else {
                BCLLog.e("setVideoEncodePwdWithChannelNo,result != 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setVideoEncodePwdWithChannelNo,error ：" + e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 检测设备是否可升级
     * @param chn 通道号
     */
    @Override
    public void getCloudUpdateDetect(int chn, final TDSDKListener.TDGetCloudUpdateDetectCallback callBack) {
        if (callBack == null) {
            BCLLog.e("callBack==null");
            return;
        }
        // -1 is sent as Integer.MAX_VALUE (0x7fffffff); other values pass through.
        chn = chn == -1 ? 0x7fffffff : chn;

        // This runs after the -1 mapping, so an IP camera is always queried on channel 1, whatever
        // chn was.
        if (getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            //IPC 设备使用通道 1
            chn = 1;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("Chn", chn);

        // Unlike the encode calls, no channel is passed to the envelope here. The channel travels
        // only in the Chn parameter.
        String objContent = buildInvokeServiceParam("cloud_UpdateDetect", params);

        P2PProHttpClient.getInstance().invokeService(objContent, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }

            @Override
            public void onSuccess(String response) {
                getCloudUpdateDetectParse(response, callBack);
            }
        });
    }

    private void getCloudUpdateDetectParse(String json, final TDSDKListener.TDGetCloudUpdateDetectCallback callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // Cloud replies are checked twice, first the top-level "ret" and then content.result.
            // Both use optInt, so a missing key reads as 0 and passes.
            if (obj.optInt("ret") != 0) {
                BCLLog.e("getCloudUpdateDetect，code != 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONObject data = obj.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getCloudUpdateDetect，data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            if (data.optInt("result") == 0) {
                int result = data.optInt("Result");
                // The channel reported is the one in the response, not the one requested. A -1
                // request comes back with whatever channel the device answers.
                callBack.onSuccess(data.optInt("Chn"), result);
            } else {
                BCLLog.e("getCloudUpdateDetect，result != 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getCloudUpdateDetect，error :" + e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }

    }

    /**
     * 主动请求远端的升级包信息
     * @param chn 通道号
     */
    @Override
    public void getCloudManualUpgradeVersionInfo(int chn, final TDSDKListener.TDGetCloudManualUpgradeVersionInfoCallback callBack) {
        if (callBack == null) {
            BCLLog.e("callBack==null");
            return;
        }
        // Same channel rules as getCloudUpdateDetect: -1 becomes Integer.MAX_VALUE, and IP cameras
        // always use channel 1.
        chn = chn == -1 ? 0x7fffffff : chn;

        if (getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            //IPC 设备使用通道 1
            chn = 1;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("Chn", chn);

        String objContent = buildInvokeServiceParam("cloud_ManualUpgradeVersionInfo", params);

        P2PProHttpClient.getInstance().invokeService(objContent, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }

            @Override
            public void onSuccess(String response) {
                getCloudManualUpgradeVersionInfoParse(response, callBack);
            }
        });
    }

    private void getCloudManualUpgradeVersionInfoParse(String json, final TDSDKListener.TDGetCloudManualUpgradeVersionInfoCallback callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.optInt("ret") != 0) {
                BCLLog.e("getCloudManualUpgradeVersionInfo，code != 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONObject data = obj.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getCloudManualUpgradeVersionInfo，data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            int result = data.optInt("result");
            if (result == 0) {
                // The whole content object, status fields included, is mapped onto the bean by
                // Gson.
                CloudManualUpgradeVersionInfo cloudManualUpgradeVersionInfo = GsonUtils.fromJson(data.toString(), CloudManualUpgradeVersionInfo.class);
                callBack.onSuccess(cloudManualUpgradeVersionInfo);
            } else {
                BCLLog.e("getCloudManualUpgradeVersionInfo，result != 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getCloudManualUpgradeVersionInfo，error: " + e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }
}
