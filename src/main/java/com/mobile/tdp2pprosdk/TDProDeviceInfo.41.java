package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.basesdk.bean.CGIDevicePirParamNoRangeBean;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupParamBean;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupValueBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.CGIVersionDetailBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener.TDGetDevPirParamCallback;
import com.mobile.basesdk.callback.TDSDKListener.TDGetDevTimedWakeupParamCallback;
import com.mobile.basesdk.callback.TDSDKListener.TDGetDevWorkModeCallback;
import com.mobile.basesdk.callback.TDSDKListener.TDGetDeviceVersionBack;
import com.mobile.basesdk.callback.TDSDKListener.TDSetDevPirParamCallback;
import com.mobile.basesdk.callback.TDSDKListener.TDSetDevTimedWakeupParamCallback;
import com.mobile.basesdk.callback.TDSDKListener.TDSetDevWorkModeCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.tdp2pprosdk.bean.ConfigDevTimePROPro;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * P2P Pro device implementation. Each method builds a CGI request string and sends it through the
 * P2PProHttpClient singleton. It reports the outcome only through the callback it was given, never
 * as a return value.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {


    //1.调用该接口获取设备版本信息
   @Override
   public void getDeviceVersionDetail(TDGetDeviceVersionBack callback) {
       // With no callback there is nowhere to report a result, so no request is sent.
       if (callback == null) {
           BCLLog.e("TDSDKListener.TDGetDeviceVersionBack callBack== null");
           return;
       }

       // 构造请求参数
       String cmd = getCGIGetRequestParams("/CGI/System/deviceInfo");

       // The result is delivered through onSuccess or onError below.
       P2PProHttpClient.getInstance().invokeService(cmd, new TDProInvokeServiceCallback() {

           @Override
           public void onSuccess(String result) {

               if (callback == null) {
                   BCLLog.e("callback == null");
                   return;
               }

               try {
                   JSONObject jsonObject = new JSONObject(result);
                   // getJSONObject throws when "content" is missing. That case lands in the catch
                   // below and is reported as TD_HTTPS_REQUEST_ERROR. The other methods use
                   // optJSONObject and reach their null check instead.
                   JSONObject  dataJsonObj = jsonObject.getJSONObject("content");
                   if(dataJsonObj ==null){
                       callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                       return;
                   }

                   // The payload sits two levels down: the reply's "content" object holds a
                   // "content" array, which CGIUtil.xmlToObject turns into the bean. A missing
                   // level or an empty array is a request error. A null bean from the conversion
                   // is a data error.
                   JSONArray sonArray = dataJsonObj.optJSONArray("content");
                   if (sonArray == null || sonArray.length() == 0) {
                       callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                       return;
                   }
                   CGIVersionDetailBean versionDetailBean = CGIUtil.xmlToObject(sonArray, CGIVersionDetailBean.class);


                   if(versionDetailBean ==null){
                       callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                   }else{
                       callback.onSuccess(versionDetailBean);
                   }

               } catch (JSONException e) {
                   // A reply that is not valid JSON is reported as a request error, the same code
                   // as a missing "content" level.
                   e.printStackTrace();
                   callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
               }
           }

           @Override
           public void onError(P2PProError error) {
               if (callback == null) {
                   BCLLog.e("callback == null");
                   return;
               }

               // error may be null. The generic request error is then used, so the caller always
               // receives a code.
               int errorCode = error!=null?error.getCode():TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue();
               callback.onError(errorCode);
           }
       });
   }



    //2.把本地时间写到设备上，成功时返回一个空的版本信息对象
    @Override
    public void getDeviceTimeToActiveDevice(TDGetDeviceVersionBack callback) {

        if (callback == null) {
            BCLLog.e("getDeviceTimeToActiveDevice == null");
            return;
        }


        // Unlike the other methods here, this one also needs a logon handle. A getLogonFd() of -1
        // fails with TD_SDK_DEVICE_NOT_ONLINE even when getIsOnline() is 1.
        if (getIsOnline() != 1
                || getLogonFd() == -1) {
            BCLLog.e("getDeviceTimeToActiveDevice-getIsOnline() != AppMacro.DEVICE_IS_ONLINE");
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        ConfigDevTimePROPro bean = new ConfigDevTimePROPro();
        // The date and time fields are split out of TimeUtils.getNowString() by Client_DVR_TIME
        // and copied one by one into the request bean.
        Client_DVR_TIME  client_dvr_time = new Client_DVR_TIME(TimeUtils.getNowString());
        int type = TDConstants.SynchronizeTimeAndZone.TIME.getValue() -1;  //设备这里的type从0开始算

        bean.setType(type);
        bean.setYear(client_dvr_time.year);
        bean.setTimezone(-1);
        bean.setMon(client_dvr_time.month);
        bean.setDay(client_dvr_time.day);
        bean.setHour(client_dvr_time.hour);
        bean.setMin(client_dvr_time.minute);
        bean.setSec(client_dvr_time.second);
        // The op value comes from TDConstants.GetOrSet.GET.
        bean.setOp(TDConstants.GetOrSet.GET.getValue());


        // 构造请求参数
        String cmd =buildInvokeServiceParam("sys_SystemTime",bean);

        P2PProHttpClient.getInstance().invokeService(cmd, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String result) {

                if (callback == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject  dataJsonObj = jsonObject.optJSONObject("content");
                    if(dataJsonObj ==null){
                        callback.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }


                    // Only the presence of a "content" object is checked. No status is read from
                    // the reply, and an empty CGIVersionDetailBean is the success signal.
                    CGIVersionDetailBean versionDetailBean = new CGIVersionDetailBean();

                    callback.onSuccess(versionDetailBean);
                }catch (JSONException e) {
                    BCLLog.e("getDeviceTimeToActiveDevice-e:"+e.getMessage());
                    callback.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }

                // The log line runs before the error code is chosen. The code sent to the caller
                // falls back to TD_DEFAULT_ERROR when no error object is given.
                BCLLog.e("getDeviceTimeToActiveDevice-onError:"+error.getMessage());
                int errorCode = error!=null?error.getCode():TDMessageCode.TD_DEFAULT_ERROR.getValue();
                callback.onError(errorCode);
            }
        });
    }




    //5.获取设置唤醒报警录像时长
    //param channel 为-1或0时使用1号通道
    @Override
    public void getCGIDeviceTimedWakeupParam(int channel, TDGetDevTimedWakeupParamCallback callback) {

        // Other values pass through unchanged. For example, channel 3 gives
        // "/CGI/System/TimedWakeupParam/channels/3", and -2 gives "channels/-2".
        if (channel == -1 || channel ==0) {
            channel = 1;
        }

        if (callback == null) {
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }


        String cmd = String.format("/CGI/System/TimedWakeupParam/channels/%d",channel);
        String param = getCGIGetRequestParams(cmd);
        // An empty request string is reported with the not-online code. Callers cannot tell it
        // apart from an offline device.
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String result) {

                if (callback == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject  dataJsonObj = jsonObject.optJSONObject("content");
                    if(dataJsonObj ==null){
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray sonArray = dataJsonObj.optJSONArray("content");
                    if (sonArray == null || sonArray.length() == 0) {
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIDeviceTimedWakeupValueBean wakeupParamBean = CGIUtil.xmlToObject(sonArray, CGIDeviceTimedWakeupValueBean.class);


                    if(wakeupParamBean ==null){
                        callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }else{
                        callback.onSuccess(wakeupParamBean);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    return;
                }

                // The device's own error code is dropped here, so every transport failure becomes
                // TD_HTTPS_REQUEST_ERROR. getDeviceVersionDetail instead forwards error.getCode().
                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    //6.设置设置唤醒报警录像时长
    //param channel 为-1或0时使用1号通道
    @Override
    public void setCGIDeviceTimedWakeupParam(int channel, CGIDeviceTimedWakeupParamBean bean,TDSetDevTimedWakeupParamCallback callback) {

        if (channel == -1 || channel ==0) {
            channel = 1;
        }

        // A null bean returns without calling the callback, so the caller gets no result at all
        // and nothing is sent.
        if (bean == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }


        String cmd = String.format("/CGI/System/TimedWakeupParam/channels/%d",channel);
        String param = getCGIPutRequestParams(cmd,bean);
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String result) {
               setCGIDeviceTimedWakeupParamParse(result,callback);
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    return;
                }

                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    /**
     * Parses the reply to a timed wakeup PUT. It uses the same two-level "content" layout as the
     * getters and ends in a ResponseStatusBean.
     */
    private void setCGIDeviceTimedWakeupParamParse(String json, TDSetDevTimedWakeupParamCallback callback) {

        // An empty reply or a null callback is only logged, and no callback is invoked.
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject  dataJsonObj = jsonObject.optJSONObject("content");
            if(dataJsonObj ==null){
                BCLLog.e("setCGIDeviceTimedWakeupParam,data ==null");
                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONArray sonArray = dataJsonObj.optJSONArray("content");
            // An empty status array counts as a request error, not a false result.
            if (sonArray == null || sonArray.length() == 0) {
                BCLLog.e("setCGIDeviceTimedWakeupParam,sonArray == null || jsonArray.length() == 0");
                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            ResponseStatusBean responseStarusBean = CGIUtil.xmlToObject(sonArray, ResponseStatusBean.class);
            if (responseStarusBean == null) {
                BCLLog.e("setCGIDeviceTimedWakeupParam,responseStarusBean == null");
                callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }


            // Any parsed status other than 1 still goes through onSuccess, as false. onError is
            // kept for transport, structure and parse failures.
            callback.onSuccess(responseStarusBean.getStatusCode() == 1);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setCGIDeviceTimedWakeupParam,error :"+e.getMessage());
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }


    //7.获取设备存储录像时长、静默时间
    //param channel 为-1或0时使用1号通道
    @Override
    public void getCGIDevicePirParam(int channel, TDGetDevPirParamCallback callback) {

        if (channel == -1 || channel ==0) {
            channel = 1;
        }

        if (callback == null) {
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }



        String cmd = String.format("/CGI/System/PirParam/channels/%d",channel);
        String param = getCGIGetRequestParams(cmd);
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String result) {

                if (callback == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject  dataJsonObj = jsonObject.optJSONObject("content");
                    if(dataJsonObj ==null){
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray sonArray = dataJsonObj.optJSONArray("content");
                    if (sonArray == null || sonArray.length() == 0) {
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIDevicePirParamBean pirParamBean = CGIUtil.xmlToObject(sonArray, CGIDevicePirParamBean.class);


                    if(pirParamBean ==null){
                        callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }else{
                        callback.onSuccess(pirParamBean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    return;
                }

                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    //8.设置存储录像时长、静默时间
    //param channel 为-1或0时使用1号通道
    @Override
    public void setCGIDevicePirParam(int channel, CGIDevicePirParamBean bean, TDSetDevPirParamCallback callback) {
        if (channel == -1 || channel ==0) {
            channel = 1;
        }

        // A null bean returns without calling the callback, so the caller gets no result and
        // nothing is sent.
        if (bean == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        //只把录像时长、距离和静默时间转成 CGIDevicePirParamNoRangeBean 发给设备
        CGIDevicePirParamNoRangeBean pirParamNoRangeBean = new CGIDevicePirParamNoRangeBean();
        // The alarm record time is read through getAlarmRecordTimeInteger() and sent as
        // wakeupalarmworktime. Any other field of the incoming bean is not sent.
        pirParamNoRangeBean.setWakeupalarmworktime(bean.getAlarmRecordTimeInteger());
        pirParamNoRangeBean.setDistance(bean.getDistance());
        pirParamNoRangeBean.setSilenttime(bean.getSilenttime());


        String cmd =String.format("/CGI/System/PirParam/channels/%d",channel);
        String param = getCGIPutRequestParams(cmd,pirParamNoRangeBean);
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String result) {
                // Both PIR setters share this reply parser.
                setCGIDevicePirParamParse(result,callback);
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    return;
                }

                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    //直接用 CGIDevicePirParamNoRangeBean 设置PIR参数（唤醒报警录像时长）
    @Override
    public void setCGIDeviceWakeupAlarmWorkTimeParam(int channel, CGIDevicePirParamNoRangeBean pirParamNoRangeBean, TDSetDevPirParamCallback callback) {
        if (channel == -1 || channel ==0) {
            channel = 1;
        }

        // A null bean returns without calling the callback, so the caller gets no result and
        // nothing is sent.
        if (pirParamNoRangeBean == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }


        // Unlike setCGIDevicePirParam, the caller's bean is sent as it is, with no field copying.
        // Both setters use the same PirParam path.
        String cmd =String.format("/CGI/System/PirParam/channels/%d",channel);
        String param = getCGIPutRequestParams(cmd,pirParamNoRangeBean);
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String result) {
                setCGIDevicePirParamParse(result,callback);
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    return;
                }

                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }


    /**
     * Parses the reply to a PIR PUT. It uses the same two-level "content" layout and ends in a
     * ResponseStatusBean.
     */
    private void setCGIDevicePirParamParse(String json, TDSetDevPirParamCallback callback) {

        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject  dataJsonObj = jsonObject.optJSONObject("content");
            if(dataJsonObj ==null){
                BCLLog.e("setCGIDevicePirParamParse,data ==null");
                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONArray sonArray = dataJsonObj.optJSONArray("content");
            // An empty status array counts as a request error, not a false result.
            if (sonArray == null || sonArray.length() == 0) {
                BCLLog.e("setCGIDevicePirParamParse,sonArray == null || jsonArray.length() == 0");
                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            ResponseStatusBean responseStarusBean = CGIUtil.xmlToObject(sonArray, ResponseStatusBean.class);
            if (responseStarusBean == null) {
                BCLLog.e("setCGIDevicePirParamParse,responseStarusBean == null");
                callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }


            // Same rule as the timed wakeup setter: status 1 gives onSuccess(true), and any other
            // status gives onSuccess(false).
            callback.onSuccess(responseStarusBean.getStatusCode() == 1);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setCGIDevicePirParamParse,error :"+e.getMessage());
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }



    //9.	获取设备当前工作模式

    @Override
    public void getCGIDeviceCurrentWorkMode(TDGetDevWorkModeCallback callback) {


        if (callback == null) {
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Work mode is device-wide, so the path carries no channel.
        String param = getCGIGetRequestParams("/CGI/System/DeviceWorkMode");
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String result) {

                if (callback == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject  dataJsonObj = jsonObject.optJSONObject("content");
                    if(dataJsonObj ==null){
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray sonArray = dataJsonObj.optJSONArray("content");
                    if (sonArray == null || sonArray.length() == 0) {
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIDeviceWorkModeBean workModeBean = CGIUtil.xmlToObject(sonArray, CGIDeviceWorkModeBean.class);


                    if(workModeBean == null){
                        callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }else{
                        callback.onSuccess(workModeBean);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    return;
                }

                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }



    //10.	设置设备当前工作模式
    @Override
    public void setCGIDeviceCurrentWorkMode(CGIDeviceWorkModeBean workModeBean, TDSetDevWorkModeCallback callback) {

        // A null work mode bean returns without calling the callback, so the caller gets no result
        // and nothing is sent.
        if (workModeBean == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        String cmd = "/CGI/System/DeviceWorkMode";
        // The caller's bean goes straight into the PUT request parameters without copying fields.
        String param = getCGIPutRequestParams(cmd,workModeBean);
        if (TextUtils.isEmpty(param)) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String result) {
                setCGIDeviceCurrentWorkModeParse(result,callback);
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    return;
                }

                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

}
