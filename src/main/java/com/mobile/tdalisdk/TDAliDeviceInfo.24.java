package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device operations that go through TDAliAPIClient and channel PanelDevice instances. Results come
 * back through TDSDKListener callbacks, which may be null.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    /**
     * Fetches the device's notice list and keeps only recognized alarm kinds, each tagged with an
     * alarmType of 0 to 3. Every failure path reports -1, and the callback may be null.
     */
    @Override
    public void getDeviceNoticeList(String iot_id, int alarmQueryPageSize, TDSDKListener.TDGetDeviceNoticeCallback getDeviceNoticeCallback) {
        // The listener is called from the TDIotCallback onMainThread* hooks.
        TDAliAPIClient.getSubInstance().getDeviceNoticeList(iot_id, new TDIotCallback() {
            @Override
            public void onMainThreadFailure(IoTRequest ioTRequest, Exception e) {
                if (null != getDeviceNoticeCallback) {
                    getDeviceNoticeCallback.onError(-1);
                }
            }

            @Override
            public void onMainThreadResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // A response without data counts as a failure even when its code would be 200.
                if (ioTResponse == null || ioTResponse.getData() == null) {
                    if (null != getDeviceNoticeCallback) {
                        getDeviceNoticeCallback.onError(-1);
                    }
                } else {
                    // Any code other than 200 is reported as -1. The server's code is not passed
                    // on.
                    if (ioTResponse.getCode() == 200) { // 请求成功
                        Object object = ioTResponse.getData();
                        if (object == null) {
                            if (null != getDeviceNoticeCallback) {
                                getDeviceNoticeCallback.onError(-1);
                            }
                        } else {
                            String notice_list = object.toString();
                            try {
                                // Parsing into JSONArray first rejects payloads that are not a
                                // JSON array. Any such payload lands in the JSONException branch
                                // with -1 before Gson is reached.
                                JSONArray jsonArray = new JSONArray(notice_list);
                                // An empty array is reported as error -1, not as a successful
                                // empty list. Callers cannot tell "no notices" apart from a failed
                                // request.
                                if (jsonArray.length() == 0) {
                                    if (null != getDeviceNoticeCallback) {
                                        getDeviceNoticeCallback.onError(-1);
                                    }
                                    return;
                                }
                                // Gson parses the same text again to get typed beans. The
                                // JSONArray above is used only for the shape and emptiness check.
                                List<TDAliDeviceNoticeInfo> list = GsonUtils.fromJson(notice_list.toString(), new TypeToken<List<TDAliDeviceNoticeInfo>>() {
                                }.getType());
                                // If Gson yields null, it is handled like any other unusable
                                // payload.
                                if (list == null) {
                                    if (null != getDeviceNoticeCallback) {
                                        getDeviceNoticeCallback.onError(-1);
                                    }
                                    return;
                                }
                                // 按事件名称（多语言）归类报警类型，未识别的事件被丢弃
                                List<TDAliDeviceNoticeInfo> newList = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    TDAliDeviceNoticeInfo info = list.get(i);
                                    // Classification relies on exact, case-sensitive matches
                                    // against localized event names, and the first branch that
                                    // matches wins. A null or unlisted event name matches nothing,
                                    // so that notice is left out of the result rather than
                                    // reported.
                                    if (TextUtils.equals(info.getEventName(), "视频移动")
                                            || TextUtils.equals(info.getEventName(), "Video motion")
                                            || TextUtils.equals(info.getEventName(), "Alarma de detección de movimiento")
                                            || TextUtils.equals(info.getEventName(), "Alarme de déplace.du video")
                                            || TextUtils.equals(info.getEventName(), "Детектор движения")
                                            || TextUtils.equals(info.getEventName(), "Video-Mobilalarm")
                                            || TextUtils.equals(info.getEventName(), "영상 모션 알람")
                                            || TextUtils.equals(info.getEventName(), "\u0935\u0940\u0921\u093f\u092f\u094b \u092e\u094b\u0936\u0928 \u0905\u0932\u093e\u0930\u094d\u092e")
                                            || TextUtils.equals(info.getEventName(), "Allarme da movimento video")
                                            || TextUtils.equals(info.getEventName(), "Alarme de movimento de video")
                                            || TextUtils.equals(info.getEventName(), "Wykryto ruch")
                                            || TextUtils.equals(info.getEventName(), "Videobewegingsalarm")
                                            || TextUtils.equals(info.getEventName(), "Video Bevægelsesalarm")
                                            || TextUtils.equals(info.getEventName(), "Video pohybový alarm")
                                            || TextUtils.equals(info.getEventName(), "Video alarm pohybu")
                                            || TextUtils.equals(info.getEventName(), "Video Rörelselarm")
                                            || TextUtils.equals(info.getEventName(), "視頻移動")
                                            || TextUtils.equals(info.getEventName(), "Video hareket alarm")
                                            || TextUtils.equals(info.getEventName(), "Videó mozgásriasztás")
                                            || TextUtils.equals(info.getEventName(), "Cảnh báo di chuyển video")
                                            || TextUtils.equals(info.getEventName(), "\u0e2a\u0e31\u0e0d\u0e0d\u0e32\u0e13\u0e40\u0e15\u0e37\u0e2d\u0e19\u0e20\u0e31\u0e22\u0e27\u0e35\u0e14\u0e35\u0e42\u0e2d\u0e40\u0e04\u0e25\u0e37\u0e48\u0e2d\u0e19\u0e17\u0e35\u0e48")
                                            || TextUtils.equals(info.getEventName(), "Bergerak video")
                                            || TextUtils.equals(info.getEventName(), "فضفاض تحديث على الفور")
                                            || TextUtils.equals(info.getEventName(), "ビデオモーション")) { // 移动侦测
                                        // Type 0 is the motion-detection group. Callers see this
                                        // number, not the event name.
                                        info.setAlarmType(0);
                                        newList.add(info);
                                    } else if (TextUtils.equals(info.getEventName(), "视频丢失")
                                            || TextUtils.equals(info.getEventName(), "Video loss")
                                            || TextUtils.equals(info.getEventName(), "Alarma de perdida de vídeo")
                                            || TextUtils.equals(info.getEventName(), "Alarme de perte du vidéo")
                                            || TextUtils.equals(info.getEventName(), "Потерян видеосигнал")
                                            || TextUtils.equals(info.getEventName(), "Videoverlustalarm")
                                            || TextUtils.equals(info.getEventName(), "영상 손실 알람")
                                            || TextUtils.equals(info.getEventName(), "\u0935\u0940\u0921\u093f\u092f\u094b \u0939\u093e\u0928\u093f \u0905\u0932\u093e\u0930\u094d\u092e")
                                            || TextUtils.equals(info.getEventName(), "Allarme da perdita video")
                                            || TextUtils.equals(info.getEventName(), "Alarme de perda de vídeo")
                                            || TextUtils.equals(info.getEventName(), "Utrata wideo")
                                            || TextUtils.equals(info.getEventName(), "Alarm videoverlies")
                                            || TextUtils.equals(info.getEventName(), "Alarm for videotab")
                                            || TextUtils.equals(info.getEventName(), "Alarm ztráty videa")
                                            || TextUtils.equals(info.getEventName(), "Alarm straty videa")
                                            || TextUtils.equals(info.getEventName(), "Larm för videoförlust")
                                            || TextUtils.equals(info.getEventName(), "視頻丟失")
                                            || TextUtils.equals(info.getEventName(), "Video kayıp alarm")
                                            || TextUtils.equals(info.getEventName(), "Videóvesztés riasztás")
                                            || TextUtils.equals(info.getEventName(), "Cảnh báo mất video")
                                            || TextUtils.equals(info.getEventName(), "\u0e2a\u0e31\u0e0d\u0e0d\u0e32\u0e13\u0e40\u0e15\u0e37\u0e2d\u0e19\u0e20\u0e31\u0e22\u0e27\u0e35\u0e14\u0e35\u0e42\u0e2d\u0e2b\u0e32\u0e22")
                                            || TextUtils.equals(info.getEventName(), "Kehilangan video")
                                            || TextUtils.equals(info.getEventName(), "إنذار حركة الفيديو")
                                            || TextUtils.equals(info.getEventName(), "ビデオロス")) {  //视频丢失
                                        // Type 1 is the video-loss group.
                                        info.setAlarmType(1);
                                        newList.add(info);
                                    } else if (TextUtils.equals(info.getEventName(), "视频遮挡")
                                            || TextUtils.equals(info.getEventName(), "Video block")
                                            || TextUtils.equals(info.getEventName(), "Alarma de máscara")
                                            || TextUtils.equals(info.getEventName(), "Alarme de couverture du vidéo")
                                            || TextUtils.equals(info.getEventName(), "Закрытие объектива")
                                            || TextUtils.equals(info.getEventName(), "Videoblock-Alarm")
                                            || TextUtils.equals(info.getEventName(), "영상 은폐 영역 알람")
                                            || TextUtils.equals(info.getEventName(), "\u0935\u0940\u0921\u093f\u092f\u094b \u0930\u094b\u0921\u093c\u093e \u0905\u0932\u093e\u0930\u094d\u092e")
                                            || TextUtils.equals(info.getEventName(), "Allarme da blocco video")
                                            || TextUtils.equals(info.getEventName(), "Alarme de oclusão de vídeo")
                                            || TextUtils.equals(info.getEventName(), "Zakrycie wideo")
                                            || TextUtils.equals(info.getEventName(), "Video blokkeeralarm")
                                            || TextUtils.equals(info.getEventName(), "Videookklusionsalarm")
                                            || TextUtils.equals(info.getEventName(), "Video alarm okluze")
                                            || TextUtils.equals(info.getEventName(), "Video alarm oklúzie")
                                            || TextUtils.equals(info.getEventName(), "Videoocklusionslarm")
                                            || TextUtils.equals(info.getEventName(), "視頻遮擋")
                                            || TextUtils.equals(info.getEventName(), "Video kapanma alarm")
                                            || TextUtils.equals(info.getEventName(), "Videó elzáródási riasztás")
                                            || TextUtils.equals(info.getEventName(), "Cảnh báo chặn video")
                                            || TextUtils.equals(info.getEventName(), "\u0e2a\u0e31\u0e0d\u0e0d\u0e32\u0e13\u0e40\u0e15\u0e37\u0e2d\u0e19\u0e1b\u0e34\u0e14\u0e01\u0e31\u0e49\u0e19\u0e20\u0e31\u0e22\u0e27\u0e35\u0e14\u0e35\u0e42\u0e2d")
                                            || TextUtils.equals(info.getEventName(), "Oklusi video")
                                            || TextUtils.equals(info.getEventName(), "إنذار فقدان الفيديو")
                                            || TextUtils.equals(info.getEventName(), "ビデオブロック")) { // 视频遮盖
                                        // Type 2 is the video-blocking group.
                                        info.setAlarmType(2);
                                        newList.add(info);
                                    } else if (TextUtils.equals(info.getEventName(), "智能分析")
                                            || TextUtils.equals(info.getEventName(), "Intelligent analysis")
                                            || TextUtils.equals(info.getEventName(), "VCA")
                                            || TextUtils.equals(info.getEventName(), "Analyse intelligente")
                                            || TextUtils.equals(info.getEventName(), "Видеоаналитика")
                                            || TextUtils.equals(info.getEventName(), "Einblick")
                                            || TextUtils.equals(info.getEventName(), "스마트 분석")
                                            || TextUtils.equals(info.getEventName(), "\u0905\u0902\u0924\u0930\u094d\u0926\u0943\u0937\u094d\u091f\u093f")
                                            || TextUtils.equals(info.getEventName(), "VCA")
                                            || TextUtils.equals(info.getEventName(), "Entendimento")
                                            || TextUtils.equals(info.getEventName(), "VCA")
                                            || TextUtils.equals(info.getEventName(), "Intelligente analyses")
                                            || TextUtils.equals(info.getEventName(), "Indsigt")
                                            || TextUtils.equals(info.getEventName(), "Porozumění")
                                            || TextUtils.equals(info.getEventName(), "Náhľad")
                                            || TextUtils.equals(info.getEventName(), "Insikt")
                                            || TextUtils.equals(info.getEventName(), "智能分析报警")
                                            || TextUtils.equals(info.getEventName(), "Akıllı analiz")
                                            || TextUtils.equals(info.getEventName(), "Betekintés")
                                            || TextUtils.equals(info.getEventName(), "Phân tích thông minh")
                                            || TextUtils.equals(info.getEventName(), "\u0e01\u0e32\u0e23\u0e27\u0e34\u0e40\u0e04\u0e23\u0e32\u0e30\u0e2b\u0e4c\u0e2d\u0e31\u0e08\u0e09\u0e23\u0e34\u0e22\u0e30")
                                            || TextUtils.equals(info.getEventName(), "Analisi cerdas")
                                            || TextUtils.equals(info.getEventName(), "تحليل ذكي")
                                            || TextUtils.equals(info.getEventName(), "インテリジェントな分析")
                                    ) {  //智能分析
                                        // Type 3 is the intelligent-analysis group. No other
                                        // alarmType values are assigned here.
                                        info.setAlarmType(3);
                                        newList.add(info);
                                    }
                                }
                                // Success is reported even when no event name was recognized, so
                                // newList may be empty. Kept notices stay in their server order.
                                if (null != getDeviceNoticeCallback) {
                                    getDeviceNoticeCallback.onSuccess(newList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (null != getDeviceNoticeCallback) {
                                    getDeviceNoticeCallback.onError(-1);
                                }
                            }
                        }
                    } else {
                        if (null != getDeviceNoticeCallback) {
                            getDeviceNoticeCallback.onError(-1);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置报警接收
     */
    @Override
    public void setDeviceNoticeEnabled(String iotId, String afterTime, boolean enable, int page, int pageSize, TDSDKListener.TDSetDeviceNoticeCallback setDeviceNoticeCallback) {
        // Only iotId, afterTime and enable are forwarded to the client call.
        TDAliAPIClient.getSubInstance().setDeviceNoticeEnabled(iotId, afterTime, enable, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (null != setDeviceNoticeCallback) {
                    setDeviceNoticeCallback.onError(-1);
                }
            }

            // This uses IoTCallback directly, so the listener is called from onFailure and
            // onResponse, not from the onMainThread* hooks.
            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Success here needs both a non-null data field and code 200. The data content
                // itself is never read.
                if (ioTResponse == null || ioTResponse.getData() == null) {
                    if (null != setDeviceNoticeCallback) {
                        setDeviceNoticeCallback.onError(-1);
                    }
                } else {
                    if (ioTResponse.getCode() == 200) { // 请求成功

                        if (null != setDeviceNoticeCallback) {
                            setDeviceNoticeCallback.onSuccess();
                        }
                    } else {
                        if (null != setDeviceNoticeCallback) {
                            setDeviceNoticeCallback.onError(-1);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取通道视频编码状态（通道号 0 按 1 处理）
     */
    @Override
    public void getVideoEncodeStateWithChannelNo(final int channelNo, final TDSDKListener.TDGetVideoEncodeStateCallBack callBack) {
        // A missing callback is logged and nothing is sent, since the result would have nowhere to
        // go.
        if (callBack == null) {
            BCLLog.e("callBack==null");
            return;
        }
        // Channel 0 is mapped to 1 and every other value passes through unchanged. For example, 0
        // becomes 1 and 3 stays 3. The mapped number is used both for the Chn argument and for the
        // channel iotId lookup, so the two always agree.
        int tempChannelNo = channelNo == 0 ? 1 : channelNo;
        Map mapValue = new HashMap();
        // The ParamId sent here is the one the device is expected to echo back. onSuccess reports
        // the ParamId from the response, not this constant.
        mapValue.put("ParamId", 15);
        mapValue.put("Chn", tempChannelNo);
        InvokeServiceParam serviceParam = new InvokeServiceParam();
        String channelIotID = getChannelIotIdByNum(tempChannelNo);
        serviceParam.setIotId(channelIotID);
        serviceParam.setIdentifier("video_GetEncodeParam");
        serviceParam.setArgs(mapValue);
        // The whole InvokeServiceParam, with iotId, identifier and args, is serialized as the
        // invokeService payload.
        String jsonPostParams = GsonUtils.toJson(serviceParam);
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(channelIotID);
        // callBack is called only when a PanelDevice is available for the channel iotId.
        if (panelDevice != null) {
            panelDevice.invokeService(jsonPostParams, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isOK, Object object) {
                    if (callBack == null) {
                        BCLLog.e("callBack==null");
                        return;
                    }
                    if (!isOK) {
                        // Every failure in this method reports TD_HTTPS_REQUEST_ERROR, whether the
                        // cause is transport, payload shape or a device-side result.
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    } else {
                        if (object == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        } else {
                            try {
                                JSONObject jsonValue = new JSONObject(object.toString());
                                // optInt returns 0 for a missing or non-numeric code, so such a
                                // reply falls to the error branch.
                                if (jsonValue.optInt("code") == 200) {
                                    JSONObject json = jsonValue.optJSONObject("data");
                                    if (json == null) {
                                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                        return;
                                    }
                                    // A result of 0 means success. optInt also returns 0 when
                                    // result is missing, so that case reaches onSuccess as well.
                                    if (json.optInt("result") == 0) {
                                        // Missing ParamValue or ParamId read as 0. Only ParamValue
                                        // 1 maps to true; 0, 2 or an absent value all map to
                                        // false.
                                        int paramValue = json.optInt("ParamValue");
                                        int paramId = json.optInt("ParamId");
                                        callBack.onSuccess(paramValue == 1, paramId);
                                    } else {
                                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    }
                                } else {
                                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            } catch (JSONException e) {
                                // A reply that is not a JSON object ends up here and is reported
                                // with the same error code.
                                e.printStackTrace();
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                        }
                    }

                }
            });
        }
    }
}
