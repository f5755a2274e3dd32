package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGICapDiscriptionBean;
import com.mobile.basesdk.bean.CGICapDiscriptionStrBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIFilllightCapabilitieListBean;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIIrLightRequestBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightRequestBean;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device implementation that talks to the device through the P2P Pro HTTP client. Every request
 * follows the same three steps: build a CGI URL, send it through the singleton client, then parse
 * the reply into a bean for the listener.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable
        , MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Parses the reply of a super gesture zoom request. Type 1 is a read, and its result goes to
     * onSuccess as a CGICommonEnableBean. Any other type is a write, and its result goes to
     * onSetResponseSuccess as a ResponseStatusBean.
     */
    private void getOrSetDevSuperGestureZoomInfoParse(String json, int type, TDSDKListener.GetOrSetDevSuperGestureZoomInfoParseCallback callback) {

        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            // The reply nests its payload twice: an outer "content" object that holds a "content"
            // array. A missing outer object is reported as a request error, not a data error.
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getOrSetDevSuperGestureZoomInfo,data == null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            // A missing or empty array also counts as a request error. Only a non-empty array is
            // handed on to the XML mapper.
            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getOrSetDevSuperGestureZoomInfo,jsonArray == null || jsonArray.length() == 0");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            if (type == 1) {
                // A null from xmlToObject means the array did not map onto the bean. That case
                // reports a data error, so a malformed payload can be told apart from a failed
                // transport.
                CGICommonEnableBean commonEnableBean = CGIUtil.xmlToObject(jsonArray, CGICommonEnableBean.class);
                if (commonEnableBean == null) {
                    BCLLog.e("getOrSetDevSuperGestureZoomInfo,commonEnableBean == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                callback.onSuccess(commonEnableBean);
            } else {
                ResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(jsonArray, ResponseStatusBean.class);
                if (responseStatusBean == null) {
                    BCLLog.e("getOrSetDevSuperGestureZoomInfo,responseStatusBean == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                callback.onSetResponseSuccess(responseStatusBean);
            }

        } catch (JSONException e) {
            // A body that is not valid JSON is reported with the same request error code as a
            // missing "content".
            e.printStackTrace();
            BCLLog.e("getOrSetFillLightMode,error :" + e.getMessage());
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * Reads or writes the fill light mode of one channel. The channel number only goes into the
     * URL path and is not range-checked here.
     */
    @Override
    public void getOrSetFillLightMode(int channelNo, int type, final CGICommonEnableBean requestBean, final TDSDKListener.FillLightModeCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        String url;
        // Type 1 sends a GET. Any other value sends a PUT with requestBean as the body, so
        // requestBean is only read for writes.
        if (type == 1) {
            url = getCGIGetRequestParams(String.format("/CGI/System/CommonEnable/channels/%d/Type/4120", channelNo));
        } else {
            url = getCGIPutRequestParams(String.format("/CGI/System/CommonEnable/channels/%d/Type/4120", channelNo), requestBean);
        }
        // The callback captures type, so the reply is parsed in the same read or write mode that
        // built the URL.
        P2PProHttpClient.getInstance().invokeService(url ,new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                getOrSetFillLightModeParse(response, type, callback);
            }

            @Override
            public void onError(P2PProError error) {

                if (callback == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }
                // When the client gives no error object, the generic request error is reported.
                // Otherwise the client's own code is passed through unchanged.
                int code = TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue();
                if (error != null) {
                    code = error.getCode();
                }
                callback.onError(code);
            }
        });
    }

    /**
     * Same nesting and error mapping as the gesture zoom parser. Type 1 yields a
     * CGICommonEnableBean; any other type yields a ResponseStatusBean.
     */
    private void getOrSetFillLightModeParse(String json, int type, TDSDKListener.FillLightModeCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getOrSetFillLightMode,data == null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getOrSetFillLightMode,jsonArray == null || jsonArray.length() == 0");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            if (type == 1) {
                CGICommonEnableBean commonEnableBean = CGIUtil.xmlToObject(jsonArray, CGICommonEnableBean.class);
                if (commonEnableBean == null) {
                    BCLLog.e("getOrSetFillLightMode,commonEnableBean == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                callback.onSuccess(commonEnableBean);
            } else {
                ResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(jsonArray, ResponseStatusBean.class);
                if (responseStatusBean == null) {
                    BCLLog.e("getOrSetFillLightMode,responseStatusBean == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                callback.onSetResponseSuccess(responseStatusBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getOrSetFillLightMode,error :" + e.getMessage());
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }


    /**
     * Fetches the brightness capabilities of a channel, using the cache first. Any non-null cached
     * list, even an empty one, is returned at once and no request is sent.
     */
    @Override
    public void getCGICapabilitiesWithBrightnessChannelNo(final int channelNo, final TDSDKListener.FilllightCapabilitiesCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // Level 1, check the cache.
        List chanBasicCapList = getChannelCgiBrightnessCap(channelNo);
        if (chanBasicCapList != null) {
            callback.onSuccess(chanBasicCapList);
            return;
        }

        //level 2, check cap
        CGICapDiscriptionBean requestBean = new CGICapDiscriptionBean();
        // Both capability subtypes share one main type and go out together in a single POST.
        // Adding a subtype here changes which entries the reply list can hold.
        ArrayList<CGICapDiscriptionBean.CapType> capabilitList = new ArrayList<>();

        CGICapDiscriptionBean.CapType capabilit = new CGICapDiscriptionBean.CapType();
        capabilit.setMainType("001-ColorToGray");
        capabilit.setSubType("00105-colorToGrayWhitelightTime");
        capabilitList.add(capabilit);

        CGICapDiscriptionBean.CapType capabilitRed = new CGICapDiscriptionBean.CapType();
        capabilitRed.setMainType("001-ColorToGray");
        capabilitRed.setSubType("00106-colorToGrayIRlightMax");
        capabilitList.add(capabilitRed);

        requestBean.setCapType(capabilitList);
        // The capability query is a POST carrying the description bean, not a GET.
        String httpUrl = getCGIPostRequestParams(String.format("/CGI/System/channels/%d/capabilities", channelNo), requestBean);
        P2PProHttpClient.getInstance().invokeService(httpUrl ,new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                getCGICapabilitiesWithBrightnessChannelNoParse(channelNo, response, callback);
            }

            @Override
            public void onError(P2PProError error) {

                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                // A null error falls back to the generic request error code.
                int code = TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue();
                if (error != null) {
                    code = error.getCode();
                }
                callback.onError(code);
            }
        });
    }

    /**
     * Parses the brightness capability reply and fills the cache for this channel.
     */
    private void getCGICapabilitiesWithBrightnessChannelNoParse(int channelNo, String json, TDSDKListener.FilllightCapabilitiesCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getCGICapabilitiesWithBrightnessChannelNo,data == null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getCGICapabilitiesWithBrightnessChannelNo,jsonArray == null || jsonArray.length() == 0");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            CGIFilllightCapabilitieListBean listBean = CGIUtil.xmlToObject(jsonArray, CGIFilllightCapabilitieListBean.class);
            if (listBean == null) {
                BCLLog.e("getCGICapabilitiesWithBrightnessChannelNo,listBean == null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }

            // Level 1, update the cache.
            setChannelCgiBrightnessCap(channelNo, listBean.getChanBasicCapList());

            callback.onSuccess(listBean.getChanBasicCapList());
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getCGICapabilitiesWithBrightnessChannelNo,error:" + e.getMessage());
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }



    /**
     * Same cache-first pattern as the brightness query, but it reads and writes the fill light
     * cache of the channel.
     */
    @Override
    public void getCGICapabilitiesWithFilllightChannelNo(final int channelNo, final TDSDKListener.FilllightCapabilitiesCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // Level 1, check the cache.
        List chanBasicCapList = getChannelCgiFillLightCap(channelNo);
        if (chanBasicCapList != null) {
            callback.onSuccess(chanBasicCapList);
            return;
        }

        //level 2, check cap
        CGICapDiscriptionStrBean requestBean = new CGICapDiscriptionStrBean();
        ArrayList<String> capTypeList = new ArrayList<>();
        capTypeList.add("color2graylight");
        capTypeList.add("SupportLEDPowerLimit");
        capTypeList.add("colorToGrayThreshold");
        requestBean.setCapType(capTypeList);
        String httpUrl = getCGIPostRequestParams(String.format("/CGI/System/channels/%d/capabilities", channelNo), requestBean);
        P2PProHttpClient.getInstance().invokeService(httpUrl ,new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                getCGICapabilitiesWithFilllightChannelNoParse(channelNo, response, callback);
            }

            @Override
            public void onError(P2PProError error) {

                getCGICapabilitiesWithFilllightChannelNoFailed(error, callback);
            }
        });
    }

    /**
     * Shared failure path for the fill light capability query. A null error maps to the generic
     * request error. A null callback makes this a no-op.
     */
    private void getCGICapabilitiesWithFilllightChannelNoFailed(P2PProError error, TDSDKListener.FilllightCapabilitiesCallback callback) {

        if (callback == null) {
            return;
        }

        int code = TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue();
        if (error != null) {
            code = error.getCode();
        }
        callback.onError(code);
    }

    /**
     * Every failure in this parser goes through the shared failure helper with a null error. As a
     * result, an unmappable payload is also reported as a request error here, where the other
     * parsers report a data error.
     */
    private void getCGICapabilitiesWithFilllightChannelNoParse(int channelNo, String json, TDSDKListener.FilllightCapabilitiesCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            // This call is also reached when only the callback is null; the helper then returns
            // without doing anything.
            getCGICapabilitiesWithFilllightChannelNoFailed(null, callback);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getCGICapabilitiesWithFilllightChannelNo,data== null");
                getCGICapabilitiesWithFilllightChannelNoFailed(null, callback);
                return;
            }

            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getCGICapabilitiesWithFilllightChannelNo,jsonArray == null || jsonArray.length() == 0");
                getCGICapabilitiesWithFilllightChannelNoFailed(null, callback);
                return;
            }
            CGIFilllightCapabilitieListBean listBean = CGIUtil.xmlToObject(jsonArray, CGIFilllightCapabilitieListBean.class);
            if (listBean == null) {
                BCLLog.e("getCGICapabilitiesWithFilllightChannelNo,listBean== null");
                getCGICapabilitiesWithFilllightChannelNoFailed(null, callback);
                return;
            }

            // Level 1, update the cache.
            setChannelCgiFillLightCap(channelNo, listBean.getChanBasicCapList());
            callback.onSuccess(listBean.getChanBasicCapList());
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getCGICapabilitiesWithFilllightChannelNo,error :" + e.getMessage());
            getCGICapabilitiesWithFilllightChannelNoFailed(null, callback);
        }
    }


    /**
     * Reads or writes the white light settings of a channel. Unlike the other requests in this
     * class, it uses an /ISAPI path instead of /CGI. Type 1 sends a GET; any other value sends a
     * PUT with requestBean.
     */
    @Override
    public void getOrSetWhitelightInfoChannelNo(int channelNo, int type, final CGIWhiteLightRequestBean requestBean, final TDSDKListener.WhiteLightInfoCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        String url;
        if (type == 1) {
            url = getCGIGetRequestParams(String.format("/ISAPI/Image/channels/%d/WhiteLight", channelNo));
        } else {
            url = getCGIPutRequestParams(String.format("/ISAPI/Image/channels/%d/WhiteLight", channelNo), requestBean);
        }
        P2PProHttpClient.getInstance().invokeService(url ,new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                getOrSetWhitelightInfoChannelNoParse(response, type, callback);
            }

            @Override
            public void onError(P2PProError error) {

                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                int code = TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue();
                if (error != null) {
                    code = error.getCode();
                }
                callback.onError(code);
            }
        });
    }

    /**
     * Type 1 maps the array to a CGIWhiteLightBean; any other type maps it to a
     * ResponseStatusBean. The nesting and error codes are the same as in the other get/set
     * parsers.
     */
    private void getOrSetWhitelightInfoChannelNoParse(String json, int type, TDSDKListener.WhiteLightInfoCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getOrSetWhitelightInfoChannelNo,data == null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getOrSetWhitelightInfoChannelNo,jsonArray == null || jsonArray.length() == 0");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            if (type == 1) {
                CGIWhiteLightBean whiteLightBean = CGIUtil.xmlToObject(jsonArray, CGIWhiteLightBean.class);
                if (whiteLightBean == null) {
                    BCLLog.e("getOrSetWhitelightInfoChannelNo,whiteLightBean == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                callback.onSuccess(whiteLightBean);
            } else {
                ResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(jsonArray, ResponseStatusBean.class);
                if (responseStatusBean == null) {
                    BCLLog.e("getOrSetWhitelightInfoChannelNo,responseStatusBean == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                callback.onSetResponseSuccess(responseStatusBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getOrSetWhitelightInfoChannelNo,error:" + e.getMessage());
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * Reads or writes the IR light settings of a channel through the irLight path. Type 1 sends a
     * GET. Any other value sends a PUT with requestBean as the body.
     */
    @Override
    public void getRedLightInfoWithChannelNo(int channelNo, int type, final CGIIrLightRequestBean requestBean, final TDSDKListener.RedLightInfoCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        String url;
        if (type == 1) {
            url = getCGIGetRequestParams(String.format("/CGI/Image/channels/%d/irLight", channelNo));
        } else {
            url = getCGIPutRequestParams(String.format("/CGI/Image/channels/%d/irLight", channelNo), requestBean);
        }
        P2PProHttpClient.getInstance().invokeService(url ,new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                getRedLightInfoWithChannelNoParse(response, type, callback);
            }

            @Override
            public void onError(P2PProError error) {

                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                int code = TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue();
                if (error != null) {
                    code = error.getCode();
                }
                callback.onError(code);
            }
        });
    }

    /**
     * Type 1 maps the array to a CGIIrLightBean for onSuccess. Any other type maps it to a
     * ResponseStatusBean for onSetResponseSuccess.
     */
    private void getRedLightInfoWithChannelNoParse(String json, int type, TDSDKListener.RedLightInfoCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getRedLightInfoWithChannelNo,data == null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getRedLightInfoWithChannelNo,jsonArray == null || jsonArray.length() == 0");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            if (type == 1) {
                CGIIrLightBean irLightBean = CGIUtil.xmlToObject(jsonArray, CGIIrLightBean.class);
                if (irLightBean == null) {
                    BCLLog.e("getRedLightInfoWithChannelNo,irLightBean == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                callback.onSuccess(irLightBean);
            } else {
                ResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(jsonArray, ResponseStatusBean.class);
                if (responseStatusBean == null) {
                    BCLLog.e("getRedLightInfoWithChannelNo,responseStatusBean == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                callback.onSetResponseSuccess(responseStatusBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getRedLightInfoWithChannelNo,error :" + e.getMessage());
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

}
