package com.mobile.tdp2pprosdk;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDCommonDataParam;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pro 协议设备信息
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * The serial number is the key for the locally stored abilities read through TDDeviceManage.
     */
    private String deviceSN;//设备SN

    /**
     * The device type decides whether the maintenance weekday is remapped between 0 and 7.
     */
    private int iDevTypeId;

    /**
     * 获取Pro设备定时维护时间设置能力
     *
     * @param json
     * @param tdGetAbilityObjectCallBack
     */
    private void getDeviceMaintainAbilityParse(String json, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // With empty json or a null callback this returns without calling back, so the caller gets
        // no answer at all.
        if (TextUtils.isEmpty(json) || tdGetAbilityObjectCallBack == null) {
            BCLLog.e("json == null or tdGetAbilityObjectCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.optJSONObject("content");
            if (jsonObject1 == null) {
                BCLLog.e("getDeviceMaintainAbility,data == null");
                // With no usable reply, the ability last stored locally for this serial number is
                // used. A stored value of -1 means none, and only then is an error reported.
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "maintainAbility");
                if (localDevieAbility != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            JSONArray paramArray = jsonObject1.optJSONArray("ParamArray");
            if (paramArray == null || paramArray.length() <= 0) {
                BCLLog.e("getDeviceMaintainAbility,paramArray == null || paramArray.length() <= 0");
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "maintainAbility");
                if (localDevieAbility != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            String paramStr = paramArray.optString(0);
            if (TextUtils.isEmpty(paramStr)) {
                BCLLog.e("getDeviceMaintainAbility,TextUtils.isEmpty(paramStr)");
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "maintainAbility");
                if (localDevieAbility != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            JSONObject paramObject = new JSONObject(paramStr);
            JSONArray paramList = paramObject.optJSONArray("Param");
            if (paramList == null || paramList.length() <= 0) {
                BCLLog.e("getDeviceMaintainAbility,paramList == null || paramList.length() <= 0");
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "maintainAbility");
                if (localDevieAbility != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            // optInt(0) yields 0 when the first entry is missing or not a number, so a malformed
            // entry reads as ability 0 rather than taking the cached fallback.
            int value = paramList.optInt(0);
            // The callback fires before the value is cached, so code inside onSuccess that reads
            // the maintain setting still sees the previous value.
            tdGetAbilityObjectCallBack.onSuccess(value);
            setDeviceMaintainEnable(value);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getDeviceMaintainAbility,error：" + e.getMessage());
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "maintainAbility");
            if (localDevieAbility != -1) {
                tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
            } else {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }

    @Override
    public void getDeviceMaintainCallBack(TDSDKListener.TDGetDeviceMaintainCallBack tdGetDeviceMaintainCallBack) {
        if (tdGetDeviceMaintainCallBack == null) {
            BCLLog.e("tdGetDeviceMaintainCallBack == null");
            return;
        }
        Map paramMap = new HashMap();
        // This request carries no parameters. The service name alone selects the read.
        String param = buildInvokeServiceParam("sys_GetAutoReboot", paramMap);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                //解析获取到的信息
                getDeviceMaintainCallBackParse(s, tdGetDeviceMaintainCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdGetDeviceMaintainCallBack == null) {
                    BCLLog.e("tdGetDeviceMaintainCallBack == null");
                    return;
                }
                // A null error object is reported as TD_DEFAULT_ERROR. Otherwise the client's own
                // error code is passed through.
                tdGetDeviceMaintainCallBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    /**
     * 获取定时维护时间
     * @param json
     * @param tdGetDeviceMaintainCallBack
     */
    private void getDeviceMaintainCallBackParse(String json, TDSDKListener.TDGetDeviceMaintainCallBack tdGetDeviceMaintainCallBack) {
        if (TextUtils.isEmpty(json) || tdGetDeviceMaintainCallBack == null) {
            BCLLog.e("json == null or tdGetDeviceMaintainCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.optJSONObject("content");
            if (jsonObject1 == null) {
                BCLLog.e("getDeviceMaintainCallBack,data == null");
                tdGetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            int result = jsonObject1.optInt("result");
            if (result == 0) {
                TDCommonDataParam commonDataParam = new TDCommonDataParam();
                int sysDateType = jsonObject1.optInt("sys_datetype");
                int sysDay = jsonObject1.optInt("sys_day");
                // optInt returns 0 when "sys_day" is absent or not numeric, so a missing day
                // becomes 1. The write path does not reverse this, so a device value of 0 is saved
                // back as 1.
                if (sysDay == 0) {
                    commonDataParam.setSysDay(1);
                } else {
                    commonDataParam.setSysDay(sysDay);
                }
                commonDataParam.setSysHour(jsonObject1.optInt("sys_hour"));
                commonDataParam.setSysMinute(jsonObject1.optInt("sys_minute"));
                commonDataParam.setSysSecond(jsonObject1.optInt("sys_second"));
                int sysMonth = jsonObject1.optInt("sys_month");
                // The same rule applies to the month: 0 or a missing key is reported as 1 and is
                // never mapped back on write.
                if (sysMonth == 0) {
                    commonDataParam.setSysMonth(1);
                } else {
                    commonDataParam.setSysMonth(sysMonth);
                }
                commonDataParam.setSysWeekDay(jsonObject1.optInt("sys_weekday"));
                // Only IP cameras have their weekday remapped: the device reports 0 and callers
                // see 7. setDeviceMaintainSetting maps 7 back to 0 for the same device type, so
                // change both places together or the value will not round-trip. Other device types
                // pass the weekday through unchanged.
                if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue() && commonDataParam.getSysWeekDay() == 0) {
                    commonDataParam.setSysWeekDay(7);
                }
                tdGetDeviceMaintainCallBack.onSuccess(commonDataParam, sysDateType);
            } else {
                BCLLog.e("getDeviceMaintainCallBack,result != 0");
                tdGetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getDeviceMaintainCallBack,error :" + e.getMessage());
            tdGetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void setDeviceMaintainSetting(int sysDatetype, TDCommonDataParam commDataParam, TDSDKListener.TDSetDeviceMaintainCallBack tdSetDeviceMaintainCallBack) {
        if (tdSetDeviceMaintainCallBack == null) {
            BCLLog.e("tdSetDeviceMaintainCallBack == null");
            return;
        }
        Map paramMap = new HashMap();
        paramMap.put("sys_datetype", sysDatetype);
        // This mirrors the read path in getDeviceMaintainCallBackParse. An IP camera weekday of 7
        // is sent to the device as 0, and any other value or device type is sent unchanged.
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue() && commDataParam.getSysWeekDay() == 7) {
            paramMap.put("sys_weekday", 0);
        } else {
            paramMap.put("sys_weekday", commDataParam.getSysWeekDay());
        }
        paramMap.put("sys_month", commDataParam.getSysMonth());
        paramMap.put("sys_day", commDataParam.getSysDay());
        paramMap.put("sys_hour", commDataParam.getSysHour());
        paramMap.put("sys_minute", commDataParam.getSysMinute());
        // Seconds are always sent as 0, so any second value held in commDataParam is dropped.
        paramMap.put("sys_second", 0);
        String param = buildInvokeServiceParam("sys_SetAutoReboot", paramMap);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                //解析获取到的信息
                setDeviceMaintainSettingParse(s, tdSetDeviceMaintainCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdSetDeviceMaintainCallBack == null) {
                    BCLLog.e("tdSetDeviceMaintainCallBack == null");
                    return;
                }
                tdSetDeviceMaintainCallBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    /**
     * 设置定时维护
     */
    private void setDeviceMaintainSettingParse(String json, TDSDKListener.TDSetDeviceMaintainCallBack tdSetDeviceMaintainCallBack) {
        if (TextUtils.isEmpty(json) || tdSetDeviceMaintainCallBack == null) {
            BCLLog.e("json == null or tdSetDeviceMaintainCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.optJSONObject("content");
            if (jsonObject1 == null) {
                BCLLog.e("setDeviceMaintainSetting,data == null");
                tdSetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // The device's result is passed to onSuccess whatever its value, so a non-zero result
            // still arrives as success and the caller must check it.
            tdSetDeviceMaintainCallBack.onSuccess(jsonObject1.optInt("result"));
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setDeviceMaintainSetting,error:" + e.getMessage());
            tdSetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void setVideoDelayTime(int channel, int grayDelay, int colorDelay, TDSDKListener.TDSetDelayTimeCallBack tdSetDelayTimeCallBack) {
        if (tdSetDelayTimeCallBack == null) {
            BCLLog.e("tdSetDelayTimeCallBack == null");
            return;
        }
        // Only an online state of exactly 1 counts. Any other value fails at once without a
        // request.
        if (getIsOnline() != 1) {
            tdSetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Channels start at 1. A channel of 0 or below is rejected before any request is sent.
        if (channel <= 0) {
            tdSetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map paramMap = new HashMap();
        paramMap.put("video_colordelay", colorDelay);
        paramMap.put("video_graydelay", grayDelay);
        // The channel is passed separately from the parameter map, so the map carries only the two
        // delay values.
        String param = buildInvokeServiceParam("video_SetDelayTime", paramMap, channel);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                //解析获取到的信息
                setVideoDelayTimeParse(s, tdSetDelayTimeCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdSetDelayTimeCallBack == null) {
                    BCLLog.e("tdSetDeviceMaintainCallBack == null");
                    return;
                }
                tdSetDelayTimeCallBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    /**
     * 设置延时时间
     * @param json
     * @param tdSetDelayTimeCallBack
     */
    private void setVideoDelayTimeParse(String json, TDSDKListener.TDSetDelayTimeCallBack tdSetDelayTimeCallBack) {
        if (TextUtils.isEmpty(json) || tdSetDelayTimeCallBack == null) {
            BCLLog.e("json == null or tdSetDelayTimeCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.optJSONObject("content");
            if (jsonObject1 == null) {
                BCLLog.e("setVideoDelayTime,jsonObject1 == null");
                tdSetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }
            int result = jsonObject1.optInt("result");
            // Only a result of 0 counts as success. Any other result is reported as
            // TD_DEFAULT_ERROR and the device's own code is dropped.
            if (result == 0) {
                tdSetDelayTimeCallBack.onSuccess(result);
            } else {
                BCLLog.e("setVideoDelayTime,result == 0");
                tdSetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setVideoDelayTime,error :" + e.getMessage());
            tdSetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void getVideoDelayTime(int iChannelNO, TDSDKListener.TDGetDelayTimeCallBack tdGetDelayTimeCallBack) {
        if (tdGetDelayTimeCallBack == null) {
            BCLLog.e("tdGetDelayTimeCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            tdGetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map paramMap = new HashMap();
        String param = buildInvokeServiceParam("video_GetDelayTime", paramMap, iChannelNO);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                //解析获取到的信息
                getVideoDelayTimepParse(s, tdGetDelayTimeCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdGetDelayTimeCallBack == null) {
                    BCLLog.e("tdGetDelayTimeCallBack == null");
                    return;
                }
                tdGetDelayTimeCallBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    /**
     * 获取延时时间
     * @param json
     * @param tdGetDelayTimeCallBack
     */
    private void getVideoDelayTimepParse(String json, TDSDKListener.TDGetDelayTimeCallBack tdGetDelayTimeCallBack) {
        if (TextUtils.isEmpty(json) || tdGetDelayTimeCallBack == null) {
            BCLLog.e("json == null or tdGetDelayTimeCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.optJSONObject("content");
            if (jsonObject1 == null) {
                BCLLog.e("getVideoDelayTimep,content == null");
                tdGetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }
            int result = jsonObject1.optInt("result");
            if (result == 0) {
                int colorDelay = jsonObject1.optInt("video_colordelay");
                int grayDelay = jsonObject1.optInt("video_graydelay");
                // The callback takes gray before colour, the reverse of the order the fields are
                // read and of this method's parameter order in setVideoDelayTime.
                tdGetDelayTimeCallBack.onSuccess(result, grayDelay, colorDelay);
            } else {
                BCLLog.e("getVideoDelayTimep,result != 0");
                tdGetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getVideoDelayTimep,error :" + e.getMessage());
            tdGetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void getPreRecordList(int channel, int type, TDSDKListener.TDGetPreRecordListCallBack tdGetPreRecordListCallBack) {
        if (tdGetPreRecordListCallBack == null) {
            BCLLog.e("tdGetPreRecordListCallBack == null");
            return;
        }
        Map paramMap = new HashMap();
        paramMap.put("type", type);
        // Eight zero integers are sent as the reserved field along with the list type.
        paramMap.put("reserved", new int[8]);
        String param = buildInvokeServiceParam("sys_GetCommonList", paramMap, channel);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                //解析获取到的信息
                getPreRecordListParse(s, tdGetPreRecordListCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdGetPreRecordListCallBack == null) {
                    BCLLog.e("tdGetDelayTimeCallBack == null");
                    return;
                }
                // Unlike the other requests here, a null error on this request is reported as
                // TD_HTTPS_REQUEST_ERROR.
                tdGetPreRecordListCallBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    /**
     * 获取预录时间列表
     * @param json
     * @param tdGetPreRecordListCallBack
     */
    private void getPreRecordListParse(String json, TDSDKListener.TDGetPreRecordListCallBack tdGetPreRecordListCallBack) {
        if (TextUtils.isEmpty(json) || tdGetPreRecordListCallBack == null) {
            BCLLog.e("json == null or tdGetPreRecordListCallBack == null");
            return;
        }
        try {
            // getJSONObject throws when "content" is missing, so that case ends in the catch block
            // below with TD_HTTPS_REQUEST_ERROR.
            JSONObject contentObject = new JSONObject(json).getJSONObject("content");
            int size = contentObject.optInt("size");
            JSONArray listContentArray = contentObject.optJSONArray("ListContent");
            int type  = contentObject.optInt("type");
            if (listContentArray == null) {
                BCLLog.e("getPreRecordListParse，jsonArray == null");
                // A missing ListContent is reported as -1, not as one of the TDMessageCode values.
                tdGetPreRecordListCallBack.onError(-1);
                return;
            }
            List<String> valueList = new ArrayList<>();
            // The loop is bounded by "size", not by the array length. If size is larger than
            // ListContent, getJSONObject throws and the caller gets TD_HTTPS_REQUEST_ERROR. If it
            // is smaller, the extra entries are ignored.
            for (int i = 0; i < size; i++) {
                // A seconds suffix is appended, so a Value of "5" becomes "5s".
                String value = listContentArray.getJSONObject(i).getString("Value") + "s";
                valueList.add(value);
            }
            // The result code passed on success is always 0. The type echoes the reply's "type"
            // field.
            tdGetPreRecordListCallBack.onSuccess(0, type, valueList);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getPreRecordListParse，error :" + e.getMessage());
            tdGetPreRecordListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getPreRecordListAbility(TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }
        //优先读取缓存
        if (getPreRecordListEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getPreRecordListEnable());
            return;
        }
        Map paramMap = new HashMap();
        // These fixed query values select this ability. getPreRecordListAbilityParse reads only
        // the first entry of the returned Param array.
        paramMap.put("Type", 0);
        paramMap.put("Param1", 20);
        paramMap.put("Param2", 106);
        String param = buildInvokeServiceParam("sys_DeviceAbility", paramMap);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                getPreRecordListAbilityParse(s, tdGetAbilityObjectCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdGetAbilityObjectCallBack == null) {
                    BCLLog.e("tdGetAbilityObjectCallBack == null");
                    return;
                }
                // On request failure the locally stored "preRecordListEnable" is used if present.
                // Otherwise the request error code is passed on.
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "preRecordListEnable");
                if (localDevieAbility != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                } else {
                    tdGetAbilityObjectCallBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : p2PProError.getCode());
                }
            }
        });
    }

    /**
     * 获取预录时间设置能力
     * @param json
     * @param tdGetAbilityObjectCallBack
     */
    private void getPreRecordListAbilityParse(String json, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (TextUtils.isEmpty(json) || tdGetAbilityObjectCallBack == null) {
            BCLLog.e("json == null or tdGetAbilityObjectCallBack == null");
            return;
        }
        BaseP2PProResponse baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
        }.getType());
        BaseP2PProResponse.DataBean dataBean = (BaseP2PProResponse.DataBean) baseP2PProResponse.getContent();
        int[] param1 = dataBean.getParam();
        // An empty or null Param array falls back to the locally stored ability in the same way as
        // a failed request.
        if (param1 == null || param1.length == 0) {
            BCLLog.e("getPreRecordListAbility,param1 == null || param1.length == 0");
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "preRecordListEnable");
            if (localDevieAbility != -1) {
                tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
            } else {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
            return;
        }
        // The first Param entry is cached before the callback fires, so later calls to
        // getPreRecordListAbility skip the request. This is the reverse of the order in
        // getDeviceMaintainAbilityParse.
        int preRecordListValue = param1[0];
        setPreRecordListEnable(preRecordListValue);
        tdGetAbilityObjectCallBack.onSuccess(preRecordListValue);
    }

    @Override
    public void setInVolCtr(int iChannelNO, int iVolume, int iDevid, TDSDKListener.TDSetVolumeCtrCallBack tdSetVolumeCtrCallBack) {
        if (tdSetVolumeCtrCallBack == null) {
            BCLLog.e("tdSetVolumeCtrCallBack == null");
            return;
        }
        Map paramMap = new HashMap();
        paramMap.put("DevId", iDevid);
        paramMap.put("Volume", iVolume);
        String param = buildInvokeServiceParam("sys_InVolCtr", paramMap, iChannelNO);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                //解析获取到的信息
                setInVolCtrParse(s, tdSetVolumeCtrCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdSetVolumeCtrCallBack == null) {
                    BCLLog.e("tdSetVolumeCtrCallBack == null");
                    return;
                }
                // With no error object the caller receives -1, not a TDMessageCode value.
                tdSetVolumeCtrCallBack.onError(p2PProError == null ? -1 : p2PProError.getCode());
            }
        });
    }

    /**
     * 设置输入音量
     * @param json
     * @param tdSetVolumeCtrCallBack
     */
    private void setInVolCtrParse(String json, TDSDKListener.TDSetVolumeCtrCallBack tdSetVolumeCtrCallBack) {
        if (TextUtils.isEmpty(json) || tdSetVolumeCtrCallBack == null) {
            BCLLog.e("json == null or tdSetVolumeCtrCallBack == null");
            return;
        }
        try {
            BaseP2PProResponse baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());
            // A response that Gson cannot map, or one without content, is reported as -1.
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                BCLLog.e("setInVolCtr,baseP2PProResponse == null && baseP2PProResponse.getContent() == null");
                tdSetVolumeCtrCallBack.onError(-1);
                return;
            }
            // A result of 0 is success. Any other result is passed to onError as the error code
            // itself.
            if (((BaseP2PProResponse.DataBean) (baseP2PProResponse.getContent())).getResult() == 0) {
                tdSetVolumeCtrCallBack.onSuccess(((BaseP2PProResponse.DataBean) (baseP2PProResponse.getContent())).getResult());
            } else {
                BCLLog.e("setInVolCtr,baseP2PProResponse.getContent().getResult() != 0");
                tdSetVolumeCtrCallBack.onError(((BaseP2PProResponse.DataBean) (baseP2PProResponse.getContent())).getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setInVolCtr,error :" + e.getMessage());
            tdSetVolumeCtrCallBack.onError(-1);
        }
    }


}
