package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.mobile.basesdk.bean.CGILinkageActionBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info reached through Alibaba Cloud panel devices. The maps are concurrent and sorted by
 * key, and like any ConcurrentSkipListMap they accept no null keys or values.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    /**
     * Keyed by channel number, and the value's strid selects that channel's panel device.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    /**
     * Panel devices per channel, keyed by string.
     */
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<>();
    PanelDevice devicePannel;

    @Override
    public void getLinkActionAbility(int sChannel, final TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        if(devicePannel == null){
            BCLLog.e("devicePannel == null");
            return;
        }

        // The per-channel cache is checked before CGI support, so a cached answer is returned even
        // on a device without CGI. -1 means nothing is cached, 1 means supported, and any other
        // value is reported as unsupported.
        int res = getLocalChannelEnable("linkActionEnable", sChannel);
        if (res != -1) {
            boolean ret = false;
            if (res == 1) {
                ret = true;
            }
            callback.onSuccess(ret);
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(),
                    TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        CapDiscriptionBean discription = new CapDiscriptionBean();
        CapDiscriptionBean.CapType type = new CapDiscriptionBean.CapType();
        // Main and sub type together select the smart-light capability whose support flag answers
        // the action-linkage query.
        type.setMainType("009-VcaAbility");
        type.setSubType("00147-vcaSmartLight");
        discription.setCapType(type);

        // The request is addressed with the main panel's iot id, while devId (the channel's iot
        // id) is only the key for the cache write and the fallback lookup.
        final String devId = getChannelIotIdByNum(sChannel);
        String uri = String.format("/CGI/System/channels/%d/capabilities", sChannel);
        String httpRequestString = getCGIPostRequestParams(devicePannel.getIotId(), uri, discription);

        // The field is read once so the null check and the invokeService call use the same
        // reference.
        PanelDevice pdevice = devicePannel;
        if (pdevice != null) {
            pdevice.invokeService(httpRequestString, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (!b || o == null) {
                        getLinkActionAbilityFailed(devId, callback);
                        return;
                    }

                    try {

                        JSONObject json = new JSONObject(o.toString());
                        // optInt returns 0 when "code" is absent, so a reply without a code is
                        // treated as a failure just like any non-200 code.
                        if (json.optInt("code") != 200) {
                            getLinkActionAbilityFailed(devId, callback);
                            return;
                        }
                        JSONObject dataObject = json.optJSONObject("data");
                        if (dataObject == null) {
                            getLinkActionAbilityFailed(devId, callback);
                            return;
                        }

                        // Only a non-empty "content" array is handed to CGIUtil.xmlToObject. A
                        // missing or empty array goes to the failure path without being parsed.
                        JSONArray jsonArray = dataObject.optJSONArray("content");
                        if (jsonArray == null || jsonArray.length() == 0) {
                            getLinkActionAbilityFailed(devId, callback);
                            return;
                        }

                        // A null bean or a missing cap type list also goes to the fallback, so
                        // every path ends in exactly one callback.
                        ChanBasicCapListBean channelInfo = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                        if (channelInfo != null && channelInfo.getCapTypeList() != null) {
                            boolean ret = channelInfo.getCapTypeList().getSupport();
                            callback.onSuccess(ret);

                            // The callback fires before caching. The result is cached as 1 or 0 so
                            // later calls for this channel answer from the cache and skip the
                            // request.
                            TDAliDeviceInfo.this.setLocalChannelEnable(devId, "linkActionEnable", sChannel, ret ? 1 : 0);
                        } else {
                            getLinkActionAbilityFailed(devId, callback);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getLinkActionAbilityFailed(devId, callback);
                    }
                }
            });
        }
    }

    /**
     * Fallback for every failed ability query. It reads the device-wide store under the channel's
     * iot id rather than the per-channel cache. A stored value other than -1 still yields
     * onSuccess, with only 1 counting as true. With nothing stored the caller gets
     * TD_HTTPS_REQUEST_ERROR.
     */
    private void getLinkActionAbilityFailed(String devId, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback == null) {
            return;
        }

        // "linkActionEnable" must match the key used in the per-channel cache read and write so
        // both stores describe the same ability.
        int res = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "linkActionEnable");
        if (res != -1) {
            boolean ret = res != 1 ? false : true;
            callback.onSuccess(ret);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(),
                    TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    @Override
    public void getLinkSoundAbility(int sChannel, final TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        if(devicePannel == null){
            BCLLog.e("devicePannel == null");
            return;
        }

        int res = getLocalChannelEnable("linkSoundEnable",sChannel);
        if (res != -1) {
            boolean ret = false;
            if (res == 1) {
                ret = true;
            }
            callback.onSuccess(ret);
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(),
                    TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        // Sound linkage is queried by the string cap type "guardSound", where action linkage sets
        // a main/sub CapType pair.
        CapDiscriptionBean discription = new CapDiscriptionBean();
        discription.setStrCapType("guardSound");

        final String devId = getChannelIotIdByNum(sChannel);
        String uri = String.format("/CGI/System/channels/%d/capabilities", sChannel);
        String httpRequestString = getCGIPostRequestParams(devicePannel.getIotId(), uri, discription);

        PanelDevice pdevice = devicePannel;
        if (pdevice != null) {
            pdevice.invokeService(httpRequestString, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (!b || o == null) {
                        getLinkSoundAbilityFailed(devId, callback);
                        return;
                    }

                    try {

                        JSONObject json = new JSONObject(o.toString());
                        if (json.optInt("code") != 200) {
                            getLinkSoundAbilityFailed(devId, callback);
                            return;
                        }
                        JSONObject dataObject = json.optJSONObject("data");
                        if (dataObject == null) {
                            getLinkSoundAbilityFailed(devId, callback);
                            return;
                        }

                        JSONArray jsonArray = dataObject.optJSONArray("content");
                        if (jsonArray == null || jsonArray.length() == 0) {
                            getLinkSoundAbilityFailed(devId, callback);
                            return;
                        }

                        ChanBasicCapListBean capList = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                        if (capList != null && capList.getCapTypeList() != null) {
                            boolean ret = capList.getCapTypeList().getSupport();
                            callback.onSuccess(ret);

                            // Cached under the sound key, separate from the action-linkage entry
                            // for the same channel.
                            TDAliDeviceInfo.this.setLocalChannelEnable(devId, "linkSoundEnable", sChannel, ret ? 1 : 0);
                        } else {
                            getLinkSoundAbilityFailed(devId, callback);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getLinkSoundAbilityFailed(devId, callback);
                    }
                }
            });
        }
    }


    private void getLinkSoundAbilityFailed(String devId, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback == null) {
            return;
        }

        // "linkSoundEnable" must likewise match the per-channel cache key used above.
        int res = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "linkSoundEnable");
        if (res != -1) {
            boolean ret = false;
            if (res == 1) {
                ret = true;
            }
            callback.onSuccess(ret);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(),
                    TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    @Override
    public void getLinkActionEnable(int nChannelNum, int nSubSection, final TDSDKListener.TDGetActionEnableCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("TDSDKListener.getLinkActionEnable callBack");
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        PanelDevice pdevice = devicePannel;
        if (pdevice != null) {
            // nChannelNum fills the StrategyInput index and nSubSection the channel index, and the
            // scene is always 0. For example, 2 and 1 give
            // "/CGI/Event/triggers/StrategyInput/2/channels/1/scenes/0". setLinkageActionEnable
            // writes this same path.
            String uri = String.format("/CGI/Event/triggers/StrategyInput/%d/channels/%d/scenes/0", nChannelNum, nSubSection);
            String httpRequestString = getCGIGetRequestParams(pdevice.getIotId(), uri);
            BCLLog.printActionLog("[getLinkActionEnable]Ginseng params:" + httpRequestString);
            devicePannel.invokeService(httpRequestString, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (callBack == null) {
                        BCLLog.e("getLinkActionEnable==null");
                        return;
                    }
                    if (!b) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (o == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(o.toString());
                        BCLLog.printActionLog("[getLinkActionEnable]Call protocol callback jsonObject:" + json);
                        if (json.optInt("code") != 200) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        JSONObject dataObject = json.optJSONObject("data");
                        if (dataObject == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        JSONArray jsonArray = dataObject.optJSONArray("content");

                        if (jsonArray == null || jsonArray.length() == 0) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        CGILinkageActionBean cgiLinkageActionBean = CGIUtil.xmlToObject(jsonArray, CGILinkageActionBean.class);
                        if (cgiLinkageActionBean == null) {
                            // Failures before parsing (transport, code, envelope) report
                            // TD_HTTPS_REQUEST_ERROR, and only a failed conversion of the content
                            // reports TD_HTTPS_DATA_ERROR.
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            callBack.onSuccess(cgiLinkageActionBean);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        BCLLog.printActionLog("[getLinkActionEnable]Call protocol callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                    }
                }
            });
        }
    }

    @Override
    public void setLinkageActionEnable(int nChannelNum, int nSubSection, CGILinkageActionBean cgiLinkageActionBean, final TDSDKListener.TDSetStrategyCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // The field is public and can be reassigned, so it is checked here even though it starts
        // as an empty map.
        if(channelThings == null){
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // channelInfos is keyed by nSubSection here, not nChannelNum, so the sub-section number
        // must match the map key.
        TDChannel channel = channelInfos.get(nSubSection);
        if (channel == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Unlike the ability queries and getLinkActionEnable, this write goes through the
        // channel's own panel device, found by the channel's strid, not through devicePannel.
        PanelDevice pdevice = getOrCreateChannelPanelDevice(channel.getStrid());
        if (pdevice == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        String uri = String.format("/CGI/Event/triggers/StrategyInput/%d/channels/%d/scenes/0", nChannelNum, nSubSection);
        String httpRequestString = getCGIPutRequestParams(pdevice.getIotId(), uri, cgiLinkageActionBean);
        // An empty request string is reported with the same offline code as the other precondition
        // failures.
        if (TextUtils.isEmpty(httpRequestString)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        pdevice.invokeService(httpRequestString, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object o) {
                if (callBack == null) {
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                if (!isSuccess) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                if (o == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(o.toString());
                    if (json.optInt("code") != 200) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject dataObject = json.optJSONObject("data");
                    if (dataObject == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray jsonArray = dataObject.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if (responseStatusBean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else if (responseStatusBean.getStatusString().equals("OK")) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

            }
        });
    }

    @Override
    public void stopAlgorithm(int channel, final TDSDKListener.TDSetStrategyCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if(channelThings == null){
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        TDChannel channelInfo = channelInfos.get(channel);
        if (channelInfo == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        PanelDevice pdevice = getOrCreateChannelPanelDevice(channelInfo.getStrid());
        if (pdevice == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        String uri = String.format("/CGI/Smart/Command/channels/%d/Suspend", channel);
        // The Suspend command carries no body, so null is passed as the payload.
        String httpRequestString = getCGIPutRequestParams(pdevice.getIotId(), uri, null);
        if (TextUtils.isEmpty(httpRequestString)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        pdevice.invokeService(httpRequestString, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object o) {
                if (callBack == null) {
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                if (!isSuccess) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                if (o == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(o.toString());
                    if (json.optInt("code") != 200) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject dataObject = json.optJSONObject("data");
                    if (dataObject == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray jsonArray = dataObject.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if (responseStatusBean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else if (responseStatusBean.getStatusString().equals("OK")) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

            }
        });
    }
}
