package com.mobile.tdalisdk;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tools.AError;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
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
 * Device backed by cloud panel services. Per-channel calls go through a panel looked up or created
 * from the channel's iotId. Capability and frame-template calls go through the device-level
 * devicePannel.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    /**
     * Key for the locally stored ability values read by getPreRecordListAbility.
     */
    private String iotId;
    PanelDevice devicePannel;

    @Override
    public void getPreRecordList(int lastSec, int source, final TDSDKListener.TDGetPreRecordListCallBack tdGetPreRecordListCallBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("type", source);
        // Gson serializes this as a JSON array of eight zeros.
        int[] reserved = new int[8];
        stringObjectMap.put("reserved", reserved);
        String iotIdByNum = getChannelIotIdByNum(lastSec);
        invokeServiceParam.setIotId(iotIdByNum);
        invokeServiceParam.setIdentifier("sys_GetCommonList");
        invokeServiceParam.setArgs(stringObjectMap);
        String jsonString = GsonUtils.toJson(invokeServiceParam);
        PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(iotIdByNum);
        if (channelPanelDevice != null) {
            channelPanelDevice.invokeService(jsonString, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess){
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            int resultCode = jsonObject.optInt("code");
                            // Only code 200 counts as success. Any other code is passed to onError
                            // unchanged.
                            if (resultCode == 200){
                                JSONObject dataTmp = jsonObject.getJSONObject("data");
                                int size=dataTmp.optInt("size");
                                JSONArray ListContent=dataTmp.optJSONArray("ListContent");
                                int type=dataTmp.optInt("type");
                                // A missing ListContent is reported as onError(-1). An empty array
                                // with size 0 is instead a success with an empty list.
                                if (ListContent==null){//如果为null，说明没有预录列表数据
                                    tdGetPreRecordListCallBack.onError(-1);
                                }else {//有数据
                                    List<String> listTmp=new ArrayList<>();
                                    // The loop runs to the reported size, not the array length. If
                                    // size exceeds the array, getJSONObject throws and the caller
                                    // gets TD_HTTPS_REQUEST_ERROR.
                                    for (int i=0;i<size;i++){
                                        JSONObject jsonObject1 = ListContent.getJSONObject(i);
                                        String ts = jsonObject1.getString("Value");
                                        // Each entry gets a seconds suffix, for example Value "10"
                                        // becomes "10s".
                                        listTmp.add(ts+"s");
                                    }
                                    tdGetPreRecordListCallBack.onSuccess(0,type,listTmp);
                                }
                            }else {
                                tdGetPreRecordListCallBack.onError(resultCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed replies are reported with the HTTPS request error code,
                            // not with -1.
                            tdGetPreRecordListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }else {
                        // Transport failures pass the SDK's own error code through when one is
                        // available.
                        if (result instanceof AError){
                            AError error = (AError) result;
                            tdGetPreRecordListCallBack.onError(error.getCode());
                        }else {
                            tdGetPreRecordListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getPreRecordListAbility(final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        //储存本地能力集中的返回值
        if (getPreRecordListEnable() != -1){
            // -1 means not yet known. Any other cached value answers at once and no request is
            // sent.
            tdGetAbilityObjectCallBack.onSuccess(getPreRecordListEnable());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("Type", 0);
        stringObjectMap.put("Param1", 0x14); //放具体的查询能力枚举值
        stringObjectMap.put("Param2", 0x6A);
        invokeServiceParam.setArgs(stringObjectMap);
        // The query goes to the device-level panel, not to a channel panel.
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_DeviceAbility");
        String jsonString = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(jsonString, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object result) {
                if (isSuccess) {
                    BaseAliResponse<BaseAliResponse.DataBean> stringBaseAliResponse = GsonUtils.fromJson(result.toString(),
                            new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                            }.getType());
                    // The first element of the returned param array is the ability value. Other
                    // elements are ignored.
                    int[] intall = stringBaseAliResponse.getData().getParam();
                    // An empty answer falls back to the local ability stored under iotId. That
                    // fallback is not cached, so the next call queries again.
                    if (intall == null || intall.length == 0) {
                        int localAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "preRecordListEnable");
                        if (localAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(localAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    int i = intall[0];
                    // Caching here lets later calls return from the check at the top of the
                    // method.
                    setPreRecordListEnable(i);
                    tdGetAbilityObjectCallBack.onSuccess(i);
                } else {
                    // On failure, a locally stored ability is preferred over reporting the error.
                    int localAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "preRecordListEnable");
                    if (localAbility != -1) {
                        tdGetAbilityObjectCallBack.onSuccess(localAbility);
                    } else {
                        if (result instanceof AError) {
                            AError error = (AError) result;
                            tdGetAbilityObjectCallBack.onError(error.getCode());
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setInVolCtr(int urlIndex, int vol, int chnIdle, final TDSDKListener.TDSetVolumeCtrCallBack tdSetVolumeCtrCallBack) {
        // With no callback the result cannot be delivered, so the request is not sent at all.
        if (tdSetVolumeCtrCallBack == null) {
            BCLLog.e("tdSetVolumeCtrCallBack == null");
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("DevId", chnIdle);

        stringObjectMap.put("Volume", vol);
        String iotIdByNum = getChannelIotIdByNum(urlIndex);
        invokeServiceParam.setIotId(iotIdByNum);
        invokeServiceParam.setIdentifier("sys_InVolCtr");
        invokeServiceParam.setArgs(stringObjectMap);
        String jsonString = GsonUtils.toJson(invokeServiceParam);
        PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(iotIdByNum);
        if (channelPanelDevice != null){
            channelPanelDevice.invokeService(jsonString, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess && result != null){
                        try {
                            BaseAliResponse<BaseAliResponse.DataBean> baseAliResponse = GsonUtils.fromJson(result.toString(),
                                    new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                    }.getType());
                            if (baseAliResponse != null && baseAliResponse.getData() != null){
                                // A result of 0 is success. A nonzero result is passed to onError
                                // as the error code.
                                if (baseAliResponse.getData().getResult() == 0){
                                    tdSetVolumeCtrCallBack.onSuccess(baseAliResponse.getData().getResult());
                                }else {
                                    tdSetVolumeCtrCallBack.onError(baseAliResponse.getData().getResult());
                                }
                            }else {
                                // Every failure here, including a missing body, a parse exception
                                // or a failed call, collapses to -1. The SDK error code is not
                                // kept.
                                tdSetVolumeCtrCallBack.onError(-1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tdSetVolumeCtrCallBack.onError(-1);
                        }
                    }else {
                        tdSetVolumeCtrCallBack.onError(-1);
                    }
                }
            });
        }else {
            tdSetVolumeCtrCallBack.onError(-1);
        }
    }

    @Override
    public void setOutVolCtr(int urlIndex, int vol, int chnIdle, final TDSDKListener.TDSetVolumeCtrCallBack tdSetVolumeCtrCallBack) {
        if (tdSetVolumeCtrCallBack == null) {
            BCLLog.e("tdSetVolumeCtrCallBack == null");
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> stringObjectMap = new HashMap<>();
        // Output volume carries Chn as well as DevId, while input volume sends DevId only.
        stringObjectMap.put("Chn", urlIndex);
        stringObjectMap.put("DevId", chnIdle);

        stringObjectMap.put("Volume", vol);
        String iotIdByNum = getChannelIotIdByNum(urlIndex);
        invokeServiceParam.setIotId(iotIdByNum);
        invokeServiceParam.setIdentifier("sys_OutVolCtr");
        invokeServiceParam.setArgs(stringObjectMap);
        String jsonString = GsonUtils.toJson(invokeServiceParam);
        PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(iotIdByNum);
        if (channelPanelDevice != null){
            channelPanelDevice.invokeService(jsonString, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess && result != null) {
                        try {
                            BaseAliResponse<BaseAliResponse.DataBean> baseAliResponse = GsonUtils.fromJson(result.toString(),
                                    new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                    }.getType());
                            if (baseAliResponse != null && baseAliResponse.getData() != null) {
                                if (baseAliResponse.getData().getResult() == 0) {
                                    tdSetVolumeCtrCallBack.onSuccess(baseAliResponse.getData().getResult());
                                }else {
                                    tdSetVolumeCtrCallBack.onError(baseAliResponse.getData().getResult());
                                }
                            }else {
                                tdSetVolumeCtrCallBack.onError(-1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tdSetVolumeCtrCallBack.onError(-1);
                        }
                    }else {
                        tdSetVolumeCtrCallBack.onError(-1);
                    }
                }
            });
        }else {
            tdSetVolumeCtrCallBack.onError(-1);
        }
    }

    @Override
    public void getInVolCtr(final int chnIdle, final TDSDKListener.TDGetVolumeCtrCallBack tdGetVolumeCtrCallBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("DevId", chnIdle);
        stringObjectMap.put("Volume", -1);
        // Here chnIdle serves both as the channel number for the iotId lookup and as DevId.
        String iotIdByNum = getChannelIotIdByNum(chnIdle);
        invokeServiceParam.setIotId(iotIdByNum);
        invokeServiceParam.setIdentifier("sys_InVolCtr");
        invokeServiceParam.setArgs(stringObjectMap);
        String jsonString = GsonUtils.toJson(invokeServiceParam);
        PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(iotIdByNum);
        if (channelPanelDevice != null) {
            channelPanelDevice.invokeService(jsonString, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess){
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            int resultCode = jsonObject.optInt("code");
                            if (resultCode == 200){
                                JSONObject dataTmp = jsonObject.getJSONObject("data");
                                // optInt yields 0 for a missing key, so an absent Volume or DevId
                                // is reported as 0, not as an error.
                                int volume=dataTmp.optInt("Volume");
                                int devId=dataTmp.optInt("DevId");
                                tdGetVolumeCtrCallBack.onSuccess(devId,volume);
                            }else {
                                tdGetVolumeCtrCallBack.onError(resultCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors in the volume getters use TD_DEFAULT_ERROR, unlike
                            // getPreRecordList, which uses the HTTPS error code.
                            tdGetVolumeCtrCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }else {
                        if (result instanceof AError){
                            AError error = (AError) result;
                            tdGetVolumeCtrCallBack.onError(error.getCode());
                        }else {
                            tdGetVolumeCtrCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                }
            });
        }else {
            // Unlike getPreRecordList, a missing channel panel is reported to the callback.
            tdGetVolumeCtrCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void getOutVolCtr(int chnIdle, final TDSDKListener.TDGetVolumeCtrCallBack tdGetVolumeCtrCallBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("Chn", chnIdle);
        stringObjectMap.put("Volume", -1);
        String iotIdByNum = getChannelIotIdByNum(chnIdle);
        invokeServiceParam.setIotId(iotIdByNum);
        invokeServiceParam.setIdentifier("sys_OutVolCtr");
        invokeServiceParam.setArgs(stringObjectMap);
        String jsonString = GsonUtils.toJson(invokeServiceParam);
        PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(iotIdByNum);
        if (channelPanelDevice != null){
            channelPanelDevice.invokeService(jsonString, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess){
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            int resultCode = jsonObject.optInt("code");
                            if (resultCode == 200){
                                JSONObject dataTmp = jsonObject.getJSONObject("data");
                                int volume=dataTmp.optInt("Volume");
                                int devId=dataTmp.optInt("DevId");
                                tdGetVolumeCtrCallBack.onSuccess(devId,volume);
                            }else {
                                tdGetVolumeCtrCallBack.onError(resultCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tdGetVolumeCtrCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }else {
                        if (result instanceof AError){
                            AError error = (AError) result;
                            tdGetVolumeCtrCallBack.onError(error.getCode());
                        }else {
                            tdGetVolumeCtrCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                }
            });
        }else {
            tdGetVolumeCtrCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void getTakeFrameState(int chnIdle, final TDSDKListener.TDGetTakeFrameCallBack tdGetTakeFrameCallBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("Chn", chnIdle);
        stringObjectMap.put("TakeIFrame", -1);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("playback_GetTakeFrameTemplate");
        invokeServiceParam.setArgs(stringObjectMap);
        String jsonString = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(jsonString, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess){
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            int resultCode = jsonObject.optInt("code");
                            if (resultCode == 200){
                                JSONObject dataTmp = jsonObject.getJSONObject("data");
                                // A missing TakeIFrame reads as 0 through optInt.
                                int takeIFrame=dataTmp.optInt("TakeIFrame");
                                tdGetTakeFrameCallBack.onSuccess(takeIFrame);
                            }else {
                                tdGetTakeFrameCallBack.onError(resultCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tdGetTakeFrameCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }else {
                        if (result instanceof AError){
                            AError error = (AError) result;
                            tdGetTakeFrameCallBack.onError(error.getCode());
                        }else {
                            tdGetTakeFrameCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                }
            });
        }else {
            tdGetTakeFrameCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void setTakeFrameState(int chnIdle, boolean value, final TDSDKListener.TDSetTakeFrameCallBack tdSetTakeFrameCallBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("Chn", chnIdle);
        if (value){//抽帧
            stringObjectMap.put("TakeIFrame", 1);
        }else {//正常
            stringObjectMap.put("TakeIFrame", 0);
        }
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("playback_SetTakeFrameTemplate");
        invokeServiceParam.setArgs(stringObjectMap);
        String jsonString = GsonUtils.toJson(invokeServiceParam);

        if (devicePannel != null) {
            devicePannel.invokeService(jsonString, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess && result != null){
                        try {
                            BaseAliResponse<BaseAliResponse.DataBean> baseAliResponse = GsonUtils.fromJson(result.toString(),
                                    new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                    }.getType());
                            if (baseAliResponse != null && baseAliResponse.getData() != null){
                                if (baseAliResponse.getData().getResult() == 0){
                                    tdSetTakeFrameCallBack.onSuccess(baseAliResponse.getData().getResult());
                                }else {
                                    tdSetTakeFrameCallBack.onError(baseAliResponse.getData().getResult());
                                }
                            }else {
                                // A reply without data, a parse exception or a failed call all
                                // report -1.
                                tdSetTakeFrameCallBack.onError(-1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tdSetTakeFrameCallBack.onError(-1);
                        }
                    }else {
                        tdSetTakeFrameCallBack.onError(-1);
                    }
                }
            });
        }
    }
}
