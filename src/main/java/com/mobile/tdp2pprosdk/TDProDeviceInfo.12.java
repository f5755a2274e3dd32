package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener.TDGetFrameExtractSupportCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDGetTakeFrameCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDGetVolumeCtrCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDGetVolumeSupportCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDSetTakeFrameCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDSetVolumeCtrCallBack;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class sends every request through P2PProHttpClient.invokeService and maps the JSON reply
 * onto the base SDK callbacks. Each public method returns at once when its callback is null, so
 * nothing is sent in that case.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * 通道列表
     * */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    /***
     * 设置输出音量
     * */
    @Override
    public void setOutVolCtr(int Chn, int Volume, int DevId, final TDSetVolumeCtrCallBack tdSetVolumeCtrCallBack) {
        // With no callback there is no one to report to, so the request is never sent.
        if (tdSetVolumeCtrCallBack == null) {
            BCLLog.e("tdSetVolumeCtrCallBack == null");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Chn", Chn);
        map.put("DevId", DevId);
        map.put("Volume", Volume);
        // getOutVolCtr uses the same service name but sends Volume as -1. Here the caller's level
        // is sent instead.
        String params = buildInvokeServiceParam("sys_OutVolCtr", map,Chn);
        P2PProHttpClient.getInstance().invokeService(params,  new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                 setOutVolCtrParse(json, tdSetVolumeCtrCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdSetVolumeCtrCallBack == null) {
                    BCLLog.e("tdSetVolumeCtrCallBack == null");
                    return;
                }
                // A null error is reported as -1, not as TD_DEFAULT_ERROR like the getters.
                tdSetVolumeCtrCallBack.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    private void setOutVolCtrParse(String json, TDSetVolumeCtrCallBack tdSetVolumeCtrCallBack) {
        if (!TextUtils.isEmpty(json) && tdSetVolumeCtrCallBack != null) {
            try {
                // The reply is read as BaseP2PProResponse. A content.Result of 0 means success,
                // and any other value is handed to onError as the error code.
                BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                }.getType());
                // A reply that parses to null or has no content is reported as -1.
                if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                    BCLLog.e("setOutVolCtr,baseP2PProResponse == null && baseP2PProResponse.getContent() == null");
                    tdSetVolumeCtrCallBack.onError(-1);
                    return;
                }
                if (baseP2PProResponse.getContent().getResult() == 0) {
                    tdSetVolumeCtrCallBack.onSuccess(baseP2PProResponse.getContent().getResult());
                } else {
                    BCLLog.e("setOutVolCtr,baseP2PProResponse.getContent().getResult() != 0");
                    tdSetVolumeCtrCallBack.onError(baseP2PProResponse.getContent().getResult());
                }
            } catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("setOutVolCtr,error :" + e.getMessage());
                tdSetVolumeCtrCallBack.onError(-1);
            }
        } else {
            // An empty reply body only logs. The callback receives neither onSuccess nor onError,
            // so the caller is left with no result. The other parse methods below behave the same
            // way.
            BCLLog.e("json == null or tdSetVolumeCtrCallBack == null");
        }
    }

    /***
     * 获取输入音量
     * */
    @Override
    public void getInVolCtr(int DevId, final TDGetVolumeCtrCallBack tdGetVolumeCtrCallBack) {
        if (tdGetVolumeCtrCallBack == null) {
            BCLLog.e("tdGetVolumeCtrCallBack == null");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("DevId", DevId);
        // Volume is sent as -1 rather than a level, and the current level is read back from
        // content.Volume.
        map.put("Volume", -1);
        String params = buildInvokeServiceParam("sys_InVolCtr", map,DevId);
        P2PProHttpClient.getInstance().invokeService(params,  new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getInVolCtrParse(json, tdGetVolumeCtrCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetVolumeCtrCallBack == null) {
                    BCLLog.e("tdGetVolumeCtrCallBack == null");
                    return;
                }
                tdGetVolumeCtrCallBack.onError(error == null ? TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    private void getInVolCtrParse(String json, TDGetVolumeCtrCallBack tdGetVolumeCtrCallBack) {
        if (!TextUtils.isEmpty(json) && tdGetVolumeCtrCallBack != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getJSONObject throws JSONException when content is missing or is not an object,
                // so such replies end in the catch block and report TD_DEFAULT_ERROR.
                JSONObject data = jsonObject.getJSONObject("content");
                if (data == null) {
                    BCLLog.e("getInVolCtr,data == null");
                    tdGetVolumeCtrCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                // optInt yields 0 when the key is absent or not numeric, so a reply without Volume
                // or DevId reports 0 for that value.
                int volume = data.optInt("Volume");
                int devId = data.optInt("DevId");
                tdGetVolumeCtrCallBack.onSuccess(devId, volume);
            } catch (JSONException e) {
                e.printStackTrace();
                BCLLog.e("getInVolCtr,error :" + e.getMessage());
                tdGetVolumeCtrCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            BCLLog.e("json == null or tdGetVolumeCtrCallBack == null");
        }
    }

    /***
     * 获取输出音量
     * */
    @Override
    public void getOutVolCtr(int Chn,final TDGetVolumeCtrCallBack tdGetVolumeCtrCallBack) {
        if (tdGetVolumeCtrCallBack == null) {
            BCLLog.e("tdGetVolumeCtrCallBack == null");
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("Chn",Chn);
        map.put("Volume",-1);
        // This uses the same service as setOutVolCtr, with Volume -1 in place of a level. The
        // level comes back in content.Volume.
        String params = buildInvokeServiceParam("sys_OutVolCtr", map,Chn);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getOutVolCtrParse(json, tdGetVolumeCtrCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetVolumeCtrCallBack == null) {
                    BCLLog.e("tdGetVolumeCtrCallBack == null");
                    return;
                }
                tdGetVolumeCtrCallBack.onError(error == null ? TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    private void getOutVolCtrParse(String json, TDGetVolumeCtrCallBack tdGetVolumeCtrCallBack) {
        if (!TextUtils.isEmpty(json) && tdGetVolumeCtrCallBack != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // As in getInVolCtrParse, a missing content throws here and is handled by the
                // catch.
                JSONObject data = jsonObject.getJSONObject("content");
                if (data == null) {
                    BCLLog.e("getOutVolCtr,data == null");
                    tdGetVolumeCtrCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                int volume = data.optInt("Volume");
                int devId = data.optInt("DevId");
                tdGetVolumeCtrCallBack.onSuccess(devId, volume);
            } catch (JSONException e) {
                e.printStackTrace();
                BCLLog.e("getOutVolCtr,error : " + e.getMessage());
                tdGetVolumeCtrCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            BCLLog.e("json == null or tdGetVolumeCtrCallBack == null");
        }
    }

    /***
     * 获取回放截帧状态
     * */
    @Override
    public void getTakeFrameState(int Chn,final TDGetTakeFrameCallBack tdGetTakeFrameCallBack) {
        if (tdGetTakeFrameCallBack == null) {
            BCLLog.e("tdGetTakeFrameCallBack == null");
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("Chn",Chn);
        // TakeIFrame is sent as -1 for the query, and the state comes back in content.TakeIFrame.
        map.put("TakeIFrame",-1);
        // No channel argument is passed to buildInvokeServiceParam here, so Chn travels only
        // inside the map.
        String params = buildInvokeServiceParam("playback_GetTakeFrameTemplate",map);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getTakeFrameStateParse(json, tdGetTakeFrameCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetTakeFrameCallBack == null) {
                    BCLLog.e("tdGetTakeFrameCallBack == null");
                    return;
                }
                tdGetTakeFrameCallBack.onError(error == null ? TDMessageCode.TD_DEFAULT_ERROR.getValue(): error.getCode());
            }
        });
    }

    private void getTakeFrameStateParse(String json, TDGetTakeFrameCallBack tdGetTakeFrameCallBack) {
        if (!TextUtils.isEmpty(json) && tdGetTakeFrameCallBack != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.getJSONObject("content");
                if (data == null) {
                    BCLLog.e("getTakeFrameState,data == null");
                    tdGetTakeFrameCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                // An absent or non-numeric TakeIFrame reads as 0.
                int takeFrame = data.optInt("TakeIFrame");
                tdGetTakeFrameCallBack.onSuccess(takeFrame);
            } catch (JSONException e) {
                e.printStackTrace();
                BCLLog.e("getTakeFrameState,error :" + e.getMessage());
                tdGetTakeFrameCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            BCLLog.e("json == null or tdGetTakeFrameCallBack == null");
        }
    }

    /***
     * 设置回放截帧状态
     * */
    @Override
    public void setTakeFrameState(int Chn,boolean enable,final TDSetTakeFrameCallBack tdSetTakeFrameCallBack) {
        if (tdSetTakeFrameCallBack == null) {
            BCLLog.e("tdSetTakeFrameCallBack == null");
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("Chn",Chn);
        // The flag is sent as 1 for enabled and 0 for disabled.
        if(enable){
            map.put("TakeIFrame",1);
        }else{
            map.put("TakeIFrame",0);
        }
        String params = buildInvokeServiceParam("playback_SetTakeFrameTemplate",map);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                setTakeFrameStateParse(json, tdSetTakeFrameCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdSetTakeFrameCallBack == null) {
                    BCLLog.e("tdSetTakeFrameCallBack == null");
                    return;
                }
                tdSetTakeFrameCallBack.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    private void setTakeFrameStateParse(String json, TDSetTakeFrameCallBack tdSetTakeFrameCallBack) {
        if (!TextUtils.isEmpty(json) && tdSetTakeFrameCallBack != null) {
            try {
                BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                }.getType());
                if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                    BCLLog.e("setTakeFrameState，baseP2PProResponse == null && baseP2PProResponse.getContent() == null");
                    tdSetTakeFrameCallBack.onError(-1);
                    return;
                }
                // Only a Result of 0 counts as success. Any other value becomes the error code.
                if (baseP2PProResponse.getContent().getResult() == 0) {
                    tdSetTakeFrameCallBack.onSuccess(baseP2PProResponse.getContent().getResult());
                } else {
                    BCLLog.e("setTakeFrameState，baseP2PProResponse.getContent().getResult() != 0");
                    tdSetTakeFrameCallBack.onError(baseP2PProResponse.getContent().getResult());
                }
            } catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("setTakeFrameState，error ：" + e.getMessage());
                tdSetTakeFrameCallBack.onError(-1);
            }
        } else {
            BCLLog.e("json == null or tdSetTakeFrameCallBack == null");
        }
    }

    /***
     * 获取回放抽帧支持能力
     * */
    @Override
    public void getFrameExtractSupportAbiliityWithChannelNo(int Chn,final TDGetFrameExtractSupportCallBack tdGetFrameExtractSupportCallBack) {
        if (tdGetFrameExtractSupportCallBack == null) {
            BCLLog.e("tdGetFrameExtractSupportCallBack == null");
            return;
        }
        // Channel 0 is treated as channel 1 for both the cache lookup and the request. Only 0 is
        // remapped here; the volume ability methods also remap -1.
        if(Chn == 0){
            Chn = 1;
        }

        // -1 from the per-channel store means nothing is cached. Any other value answers without a
        // request, and only 1 counts as supported.
        int enable = getLocalChannelEnable("frameExtractEnable",Chn);
        if (enable != -1) {
            tdGetFrameExtractSupportCallBack.onSuccess(enable == 1);
            return;
        }

        Map<String,Object> map = new HashMap<>();
        // The reply to this type pair is read as the first element of content.Param.
        map.put("MajorType",20);
        map.put("MinorType",103);

        String params = buildInvokeServiceParam("sys_AbilityAssemble",map,Chn);

        // Chn is reassigned above, so the anonymous callback needs an effectively final copy.
        int finalChn = Chn;
        // Resolved once before sending, so the reply handler and the failure path look up the same
        // id.
        final String devId = getChannelIotIdByNum(Chn);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getFrameExtractSupportAbiliityWithChannelNoParse(devId,finalChn,json, tdGetFrameExtractSupportCallBack);

            }

            @Override
            public void onError(P2PProError error) {
                // When the request fails, the ability stored for the device is used instead. If
                // that is also -1, nothing is stored and an error is reported.
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"frameExtractEnable");
                if (enable != -1){
                    tdGetFrameExtractSupportCallBack.onSuccess(enable == 1);
                }else {
                    tdGetFrameExtractSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    private void getFrameExtractSupportAbiliityWithChannelNoParse(String devId,int Chn,String json,final TDGetFrameExtractSupportCallBack tdGetFrameExtractSupportCallBack) {
        if (!TextUtils.isEmpty(json) && tdGetFrameExtractSupportCallBack != null) {
            try {
                // optJSONObject returns null instead of throwing, so a reply without content goes
                // through the stored-ability fallback rather than the catch block.
                JSONObject jsonObject = new JSONObject(json).optJSONObject("content");
                if(jsonObject == null){
                    BCLLog.e("getFrameExtractSupportAbiliityWithChannelNo,dataObject == null");
                    int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"frameExtractEnable");
                    if (enable != -1){
                        tdGetFrameExtractSupportCallBack.onSuccess(enable == 1);
                    }else{
                        tdGetFrameExtractSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                    return;
                }
                JSONArray paramList = jsonObject.optJSONArray("Param");

                // An empty Param array is handled the same way as a missing one.
                if(paramList == null || paramList.length() <= 0){
                    BCLLog.e("getFrameExtractSupportAbiliityWithChannelNo,paramList == null || paramList.length() <= 0");
                    int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"frameExtractEnable");
                    if (enable != -1){
                        tdGetFrameExtractSupportCallBack.onSuccess(enable == 1);
                    }else{
                        tdGetFrameExtractSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                    return;
                }
                // Only the first Param element is used. A non-numeric entry reads as 0, and it is
                // then stored and reported as unsupported.
                int result = paramList.optInt(0);

                // The value is stored whatever it is, before the callback runs. Only 1 is reported
                // as supported.
                setLocalChannelEnable(devId,"frameExtractEnable",Chn,result);
                if (result == 1) {
                    tdGetFrameExtractSupportCallBack.onSuccess(true);
                } else {
                    tdGetFrameExtractSupportCallBack.onSuccess(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                BCLLog.e("getFrameExtractSupportAbiliityWithChannelNo,error :" + e.getMessage());
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"frameExtractEnable");
                if (enable != -1) {
                    tdGetFrameExtractSupportCallBack.onSuccess(enable == 1 ? true : false);
                }else {
                    tdGetFrameExtractSupportCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        } else {
            BCLLog.e("json == null or tdGetFrameExtractSupportCallBack == null");
        }
    }

    /***
     * 获取输入音量控制能力
     * */
    @Override
    public void getInVolCtrSupportAbiliity(final int Chn1,final TDGetVolumeSupportCallBack tdGetVolumeSupportCallBack) {
        if (tdGetVolumeSupportCallBack == null) {
            BCLLog.e("tdGetVolumeSupportCallBack == null");
            return;
        }
        int Chn = Chn1;
        // Both 0 and -1 map to channel 1.
        if (Chn1 == 0 || Chn1 == -1) {
            Chn = 1;
        }
        int enable = getLocalChannelEnable("involCtrSupportEnable",Chn);
        if (enable != -1) {
            tdGetVolumeSupportCallBack.onSuccess(enable);
            return;
        }
        // The channel must be known because its strid keys the stored-ability fallback. An unknown
        // channel reports an error before any request is sent.
        final TDChannel tdChannel = channelInfos.get(Chn);
        if (tdChannel == null) {
            tdGetVolumeSupportCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("MajorType",12);
        map.put("MinorType",5);
        String params = buildInvokeServiceParam("sys_AbilityAssemble",map,Chn);
        int finalChn = Chn;
        P2PProHttpClient.getInstance().invokeService(params,  new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getInVolCtrSupportAbiliityParse(finalChn, tdChannel, json, tdGetVolumeSupportCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetVolumeSupportCallBack == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }
                // When nothing is stored, this path reports TD_HTTPS_REQUEST_ERROR. The
                // frame-extract path uses TD_DEFAULT_ERROR instead.
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "involCtrSupportEnable");
                if (enable != -1) {
                    tdGetVolumeSupportCallBack.onSuccess(enable);
                } else {

                    tdGetVolumeSupportCallBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    private void getInVolCtrSupportAbiliityParse(int Chn,TDChannel tdChannel, String json, TDGetVolumeSupportCallBack tdGetVolumeSupportCallBack) {
        if (!TextUtils.isEmpty(json) && tdGetVolumeSupportCallBack != null) {
            if(tdChannel == null){
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json).optJSONObject("content");
                if (jsonObject == null) {
                    BCLLog.e("getInVolCtrSupportAbiliity,data == null");
                    int enable = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "involCtrSupportEnable");
                    if (enable != -1) {
                        tdGetVolumeSupportCallBack.onSuccess(enable);
                    } else {
                        tdGetVolumeSupportCallBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                    return;
                }

                JSONArray param = jsonObject.optJSONArray("Param");
                if (param == null) {
                    BCLLog.e("getInVolCtrSupportAbiliity,param == null");
                    int enable = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "involCtrSupportEnable");
                    if (enable != -1) {
                        tdGetVolumeSupportCallBack.onSuccess(enable);
                    } else {
                        tdGetVolumeSupportCallBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                    return;
                }
                // The raw first element is passed through here, not turned into a boolean. The
                // callback runs before the value is stored.
                if(param.length() > 0) {
                    int enable = param.optInt(0);
                    tdGetVolumeSupportCallBack.onSuccess(enable);
                    setLocalChannelEnable(tdChannel.getStrid(),"involCtrSupportEnable",Chn,enable);
                }else{
                    BCLLog.e("getInVolCtrSupportAbiliity,param.length() <= 0");
                    int enable = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "involCtrSupportEnable");
                    if (enable != -1) {
                        tdGetVolumeSupportCallBack.onSuccess(enable);
                    } else {
                        tdGetVolumeSupportCallBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("getInVolCtrSupportAbiliity,error :" + e.getMessage());
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "involCtrSupportEnable");
                if (enable != -1) {

                    tdGetVolumeSupportCallBack.onSuccess(enable);
                } else {
                    tdGetVolumeSupportCallBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        } else {
            BCLLog.e("json == null or tdGetVolumeSupportCallBack == null");
        }
    }

    /***
     * 获取输出音量控制能力
     * */
    @Override
    public void getOutVolCtrSupportAbiliity(final int Chn, final TDGetVolumeSupportCallBack tdGetVolumeSupportCallBack) {
        if (tdGetVolumeSupportCallBack == null) {
            BCLLog.e("tdGetVolumeSupportCallBack == null");
            return;
        }
        // Chn is final, so the remapped channel goes into a separate local.
        int Chn1 = Chn;
        if (Chn1 == 0 || Chn1 == -1) {
            Chn1 = 1;
        }

        int enable = getLocalChannelEnable("outvolCtrSupportEnable",Chn1);
        if (enable != -1) {
            tdGetVolumeSupportCallBack.onSuccess(enable);
            return;
        }

        // As with input volume, an unknown channel reports an error before any request is sent.
        if (channelInfos.get(Chn1) == null) {
            tdGetVolumeSupportCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("MajorType", 12);
        map.put("MinorType", 120);
        String params = buildInvokeServiceParam("sys_AbilityAssemble", map, Chn1);
        int finalChn = Chn1;
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getOutVolCtrSupportAbiliityParse(finalChn, json, tdGetVolumeSupportCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                // Failures are handled with the remapped channel, not the caller's raw value.
                getOutVolCtrSupportFailed(finalChn, tdGetVolumeSupportCallBack);
            }
        });
    }
}
