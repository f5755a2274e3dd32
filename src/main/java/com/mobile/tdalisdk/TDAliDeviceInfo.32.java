package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CGICapDiscriptionBean;
import com.mobile.basesdk.bean.CGICapDiscriptionStrBean;
import com.mobile.basesdk.bean.CGIFilllightCapabilitieListBean;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIIrLightRequestBean;
import com.mobile.basesdk.bean.CGINetworkDefaultGatewayBeam;
import com.mobile.basesdk.bean.CGINetworkIPAddressBean;
import com.mobile.basesdk.bean.CGINetworkInterfaceBean;
import com.mobile.basesdk.bean.CGINetworkPrimaryDNSBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightRequestBean;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * aliyun 设备信息
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    /**
     * Its iotId addresses every request, and its invokeService sends them. The CGI methods return
     * without a callback when it is null.
     */
    PanelDevice devicePannel;//获取小面板信息的工具
//region-----------------------------------CGI能力集相关------------------------------------------

    /**
     * 获取白光灯CGI接口能力
     *
     * @param channelNo
     * @param callback
     */
    @Override
    public void getCGICapabilitiesWithBrightnessChannelNo(int channelNo, TDSDKListener.FilllightCapabilitiesCallback callback) {
        // A null callback returns silently because there is nothing to report to. A null
        // devicePannel also returns without calling back.
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        // Devices without CGI support get an error before any cache lookup or request.
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // Capabilities are cached per channel. A cached list is returned at once, inside this
        // call, and no request is sent. The cache is only filled after a successful parse, so a
        // failed request is retried on the next call.
        List capDetailBeans = getChannelCgiBrightnessCap(channelNo);
        if (capDetailBeans != null) {
            callback.onSuccess(capDetailBeans);
            return;
        }

        // 构造请求体
        CGICapDiscriptionBean requestBody = new CGICapDiscriptionBean();
        // Each CapType pairs a main type with a sub type. Both entries are sent in one request.
        ArrayList<CGICapDiscriptionBean.CapType> capList = new ArrayList<>();

        CGICapDiscriptionBean.CapType autoWhiteLightFillType = new CGICapDiscriptionBean.CapType();
        autoWhiteLightFillType.setMainType("001-ColorToGray");
        autoWhiteLightFillType.setSubType("00105-colorToGrayWhitelightTime");
        capList.add(autoWhiteLightFillType);

        CGICapDiscriptionBean.CapType irLightMaxType = new CGICapDiscriptionBean.CapType();
        irLightMaxType.setMainType("001-ColorToGray");
        irLightMaxType.setSubType("00106-colorToGrayIRlightMax");
        capList.add(irLightMaxType);

        requestBody.setCapType(capList);

        // 构造CGI请求字符串
        String method = String.format("/CGI/System/channels/%d/capabilities", channelNo);
        // The CGI method and body are wrapped with the device iotId into the string that
        // invokeService expects.
        String requestStr = getCGIPostRequestParams(devicePannel.getIotId(), method, requestBody);

        // 调用设备服务
        devicePannel.invokeService(requestStr, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                // Checks run in order: transport success, code 200, a data object, then a
                // non-empty content array. Each failed step reports TD_HTTPS_REQUEST_ERROR. Only
                // content that does not convert to the bean reports TD_HTTPS_DATA_ERROR.
                if (success && response != null) {
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        int code = json.optInt("code");
                        if (code == 200) {
                            JSONObject data = json.optJSONObject("data");
                            // 先判断空值，避免空指针
                            if (data == null) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            JSONArray jsonArray = data.optJSONArray("content");
                            // 判断是否有content字典
                            if (jsonArray == null || jsonArray.length() == 0) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            // The content array is converted to the bean. A null result is treated
                            // as malformed data rather than a failed request.
                            CGIFilllightCapabilitieListBean filllightCapabilities = CGIUtil.xmlToObject(jsonArray, CGIFilllightCapabilitieListBean.class);
                            if (filllightCapabilities == null) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            // The cache is filled before onSuccess. If the callback calls this
                            // method again for the same channel, it gets the cached list.
                            setChannelCgiBrightnessCap(channelNo, filllightCapabilities.getChanBasicCapList());
                            callback.onSuccess(filllightCapabilities.getChanBasicCapList());
                        } else {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }


    /**
     * 获取补光灯CGI接口能力
     *
     * @param channelNo
     * @param callback
     */
    @Override
    public void getCGICapabilitiesWithFilllightChannelNo(int channelNo, TDSDKListener.FilllightCapabilitiesCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // This cache is separate from the white light cache, although both ask the same
        // capabilities endpoint with different request bodies.
        List capDetailBeans = getChannelCgiFillLightCap(channelNo);
        if (capDetailBeans != null) {
            callback.onSuccess(capDetailBeans);
            return;
        }

        // 1. 构造请求体
        CGICapDiscriptionStrBean requestBody = new CGICapDiscriptionStrBean();
        // Capability names are sent as plain strings, unlike the main/sub type pairs of the white
        // light request.
        ArrayList<String> capTypeList = new ArrayList<>();
        capTypeList.add("color2graylight");
        capTypeList.add("SupportLEDPowerLimit");
        capTypeList.add("colorToGrayThreshold");
        requestBody.setCapType(capTypeList);

        // 2. 构造CGI请求URL
        String method = String.format("/CGI/System/channels/%d/capabilities", channelNo);
        String requestStr = getCGIPostRequestParams(devicePannel.getIotId(), method, requestBody);

        // 3. 调用设备服务
        devicePannel.invokeService(requestStr, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                if (success && response != null) {
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        int code = json.optInt("code");
                        if (code == 200) {
                            JSONObject data = json.optJSONObject("data");
                            // 先判断空值，避免空指针
                            if (data == null) {
                                // Every failure on this path goes through the helper, so a failed
                                // conversion is also reported as TD_HTTPS_REQUEST_ERROR, unlike
                                // the white light variant.
                                getCGICapabilitiesWithFilllightChannelNoFailed(callback);
                                return;
                            }
                            JSONArray jsonArray = data.optJSONArray("content");
                            // 判断是否有content字典
                            if (jsonArray == null || jsonArray.length() == 0) {
                                getCGICapabilitiesWithFilllightChannelNoFailed(callback);
                                return;
                            }
                            // The converted list is what gets cached and returned. A null result
                            // falls into the shared failure path.
                            CGIFilllightCapabilitieListBean filllightCapabilities = CGIUtil.xmlToObject(jsonArray, CGIFilllightCapabilitieListBean.class);
                            if (filllightCapabilities == null) {
                                getCGICapabilitiesWithFilllightChannelNoFailed(callback);
                                return;
                            }
                            setChannelCgiFillLightCap(channelNo, filllightCapabilities.getChanBasicCapList());
                            callback.onSuccess(filllightCapabilities.getChanBasicCapList());
                        } else {
                            getCGICapabilitiesWithFilllightChannelNoFailed(callback);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getCGICapabilitiesWithFilllightChannelNoFailed(callback);
                    }
                } else {
                    getCGICapabilitiesWithFilllightChannelNoFailed(callback);
                }
            }
        });

    }


    /**
     * Shared failure path for the fill light request, which always reports TD_HTTPS_REQUEST_ERROR.
     */
    private void getCGICapabilitiesWithFilllightChannelNoFailed(TDSDKListener.FilllightCapabilitiesCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }
//endregion---------------------------------CGI能力集相关------------------------------------------


//region-- 主动触发上报 --

    /**
     * 获取自适应红光亮度配置, 根据能力集的属性值进行展示判断
     *
     * @param callback
     */
    @Override
    public void getIsShowAutomaticRedFillLightBrightness(TDSDKListener.AutomaticRedFillLightBrightnessShowCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        int abilityValue = getAutoRedFillBrightnessAbilityValue();
        // -1 means no ability value is held in memory yet. Bits 1 to 4 each hide one item when
        // set, and bit 0 is ignored. For example, 6 (binary 0110) has bits 1 and 2 set, so the
        // callback gets false, false, true, true.
        if (abilityValue != -1) {
            // bit1~bit4 为0时展示对应项
            callback.onSuccess(
                    (abilityValue >> 1 & 1) == 0,
                    (abilityValue >> 2 & 1) == 0,
                    (abilityValue >> 3 & 1) == 0,
                    (abilityValue >> 4 & 1) == 0);
            return;
        }
        // 主动获取一次
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("MajorType", 1);
        map.put("MinorType", 106);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(map);
        String request = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(request, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                try {
                    // Used only as a prefix for log lines.
                    String signature = "getIsShowAutomaticRedFillLightBrightness";

                    if (!success) {
                        // 获取数据库中的值
                        int value = TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "autoRedFillBrightnessAbility");
                        if (value != -1) {
                            BCLLog.e(signature + ", use db value: " + value);
                            // The stored value is copied into memory, so the next call answers
                            // from the check above without sending a request.
                            setAutoRedFillBrightnessAbilityValue(value);
                            callback.onSuccess(
                                    (value >> 1 & 1) == 0,
                                    (value >> 2 & 1) == 0,
                                    (value >> 3 & 1) == 0,
                                    (value >> 4 & 1) == 0);
                        } else {
                            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        return;
                    }
                    // The response is cast to String here, whereas the other handlers call
                    // toString().
                    JSONObject jsonObject = new JSONObject((String) response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    // The ability value arrives as the first element of the Param array inside
                    // data.
                    JSONArray array = data.optJSONArray("Param");
                    if (array != null && array.length() > 0) {
                        // Only the first element of Param is read. It is kept in memory so later
                        // calls skip the request, using the same bit rule as above.
                        int result = array.optInt(0);
                        setAutoRedFillBrightnessAbilityValue(result);
                        callback.onSuccess(
                                (result >> 1 & 1) == 0,
                                (result >> 2 & 1) == 0,
                                (result >> 3 & 1) == 0,
                                (result >> 4 & 1) == 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
//endregion-- 主动触发上报 --


//region---------------------------------白光灯/红外灯相关------------------------------------------

    /**
     * 获取或设置白光灯信息, modelType 为1时获取, 否则设置
     *
     * @param channelNo
     * @param modelType
     * @param requestBean
     * @param callback
     */
    @Override
    public void getOrSetWhitelightInfoChannelNo(int channelNo, int modelType, CGIWhiteLightRequestBean requestBean, TDSDKListener.WhiteLightInfoCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // modelType 1 sends a GET and ignores requestBean. Any other value sends a PUT with
        // requestBean as the body.
        String requestStr = modelType == 1
                ? getCGIGetRequestParams(devicePannel.getIotId(), String.format("/ISAPI/Image/channels/%d/WhiteLight", channelNo))
                : getCGIPutRequestParams(devicePannel.getIotId(), String.format("/ISAPI/Image/channels/%d/WhiteLight", channelNo), requestBean);
        // 调用设备服务
        devicePannel.invokeService(requestStr, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                if (success && response != null) {
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        int code = json.optInt("code");
                        if (code == 200) {
                            JSONObject data = json.optJSONObject("data");
                            // 先判断空值，避免空指针
                            if (data == null) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            JSONArray jsonArray = data.optJSONArray("content");
                            // 判断是否有content字典
                            if (jsonArray == null || jsonArray.length() == 0) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            // The response is read by the same modelType. A GET returns the light
                            // bean through onSuccess, and a PUT returns a ResponseStatusBean
                            // through onSetResponseSuccess.
                            if (modelType == 1) {
                                CGIWhiteLightBean whiteLightBean = CGIUtil.xmlToObject(jsonArray, CGIWhiteLightBean.class);
                                if (whiteLightBean == null) {
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                } else {
                                    callback.onSuccess(whiteLightBean);
                                }
                            } else {
                                ResponseStatusBean statusBean = CGIUtil.xmlToObject(jsonArray, ResponseStatusBean.class);
                                if (statusBean == null) {
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                } else {
                                    callback.onSetResponseSuccess(statusBean);
                                }
                            }
                        } else {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 获取或设置红外灯信息, modelType 为1时获取, 否则设置
     *
     * @param channelNo
     * @param modelType
     * @param requestBean
     * @param callback
     */
    @Override
    public void getRedLightInfoWithChannelNo(int channelNo, int modelType, CGIIrLightRequestBean requestBean, TDSDKListener.RedLightInfoCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // modelType 1 sends a GET and ignores requestBean. Any other value sends a PUT with
        // requestBean. This path is under /CGI/, while the white light path is under /ISAPI/.
        String requestStr = modelType == 1
                ? getCGIGetRequestParams(devicePannel.getIotId(), String.format("/CGI/Image/channels/%d/irLight", channelNo))
                : getCGIPutRequestParams(devicePannel.getIotId(), String.format("/CGI/Image/channels/%d/irLight", channelNo), requestBean);
        // 调用设备服务
        devicePannel.invokeService(requestStr, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                if (success && response != null) {
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        int code = json.optInt("code");
                        if (code == 200) {
                            JSONObject data = json.optJSONObject("data");
                            // 先判断空值，避免空指针
                            if (data == null) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            JSONArray jsonArray = data.optJSONArray("content");
                            // 判断是否有content字典
                            if (jsonArray == null || jsonArray.length() == 0) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            // A GET returns CGIIrLightBean through onSuccess. A PUT returns the
                            // status bean through onSetResponseSuccess.
                            if (modelType == 1) {
                                CGIIrLightBean irLightBean = CGIUtil.xmlToObject(jsonArray, CGIIrLightBean.class);
                                if (irLightBean == null) {
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                } else {
                                    callback.onSuccess(irLightBean);
                                }
                            } else {
                                ResponseStatusBean statusBean = CGIUtil.xmlToObject(jsonArray, ResponseStatusBean.class);
                                if (statusBean == null) {
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                } else {
                                    callback.onSetResponseSuccess(statusBean);
                                }
                            }
                        } else {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

//endregion---------------------------------白光灯/红外灯相关------------------------------------------


//region---------------------------------NVR_WIFI相关------------------------------------------
    /**
     * 获取设备wifi信息
     *
     * @param wifiIndex
     * @param callback
     */
    @Override
    public void getNvrWifiInfoEnable(int wifiIndex, TDSDKListener.TDGetWifiInfoCallback callback) {
        // -1 或 0 时默认取 1
        if (wifiIndex == -1 || wifiIndex == 0) {
            // Only -1 and 0 are replaced with 1. Any other value, including other negatives, goes
            // into the path unchanged. This happens before the callback check.
            wifiIndex = 1;
        }
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // 直接获取数据
        String method = String.format("/ISAPI/System/Network/interfaces/IPandPort/%d", wifiIndex);
        String requestStr = getCGIGetRequestParams(devicePannel.getIotId(), method);
        // 调用设备服务
        devicePannel.invokeService(requestStr, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                if (success && response != null) {
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        int code = json.optInt("code");
                        if (code == 200) {
                            JSONObject data = json.optJSONObject("data");
                            // 先判断空值，避免空指针
                            if (data == null) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            JSONArray jsonArray = data.optJSONArray("content");
                            // 判断是否有content字典
                            if (jsonArray == null || jsonArray.length() == 0) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            CGINetworkInterfaceBean responseBean = CGIUtil.xmlToObject(jsonArray, CGINetworkInterfaceBean.class);
                            // A missing iPAddress block counts as a data error. Gateway and DNS
                            // are optional and fall back to empty strings.
                            if (responseBean == null || responseBean.getiPAddress() == null) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            CGINetworkIPAddressBean ipAddress = responseBean.getiPAddress();
                            String ip = ipAddress.getIpAddress();
                            String mask = ipAddress.getSubnetMask();
                            String gateWay = "";
                            CGINetworkDefaultGatewayBeam defaultGateway = ipAddress.getDefaultGateway();
                            if (defaultGateway != null) {
                                gateWay = defaultGateway.getIpAddress();
                            }
                            String dns = "";
                            CGINetworkPrimaryDNSBean primaryDNS = ipAddress.getPrimaryDNS();
                            if (primaryDNS != null) {
                                dns = primaryDNS.getIpAddress();
                            }

                            // The first argument is always an empty string on this path.
                            callback.onSuccess("", ip, mask, gateWay, dns);
                        } else {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });

    }

//endregion---------------------------------NVR_WIFI相关------------------------------------------

}
