package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGIStreamingChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device object whose CGI queries and settings go through the shared P2PProHttpClient.
 * Precondition failures are reported to the listener synchronously on the calling thread. Every
 * other result arrives later through the request callback, never as a return value.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

  /**
   * 获取宠物检测联动类型
   *
   * @param iChannelIndex 通道索引
   * @param listener     listener
   */
  @Override
  public void getPetDetectionLinkTypeActionEnable(int iChannelIndex, TDSDKListener.TDGetPetDetectionLinkTypeActionEnableCallBack listener) {
    if (listener == null) {
      BCLLog.e("callBack == null");
      return;
    }
    // Only the value 1 counts as online. Offline and unsupported-CGI both report
    // TD_HTTPS_REQUEST_ERROR in this getter, unlike the other methods.
    if (getIsOnline() != 1) {
      listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
      return;
    }
    if (!isSupportCGI()) { // 不支持cgi
      listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
      return;
    }
    // The channel is formatted in before the model suffix is appended, while the setter formats
    // afterwards. Both give the same path, e.g. channel 2 on a non-NetVideoServer device becomes
    // ".../PetDetection/channels/2/Model/1".
    String strUrl = String.format("/CGI/Event/triggers/PetDetection/channels/%d/Model/", iChannelIndex);
    String strCgiMethod;
    // The last path segment is 0 for NetVideoServer devices and 1 for every other type. The getter
    // and setter must pick the same suffix to address the same setting.
    if (this.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) { // NetVideoServer
      strCgiMethod = strUrl + "0";
    } else { // 其他
      strCgiMethod = strUrl + "1";
    }
    String strRequest = this.getCGIGetRequestParams(strCgiMethod);
    if (TextUtils.isEmpty(strRequest)) {
      listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
      return;
    }
    P2PProHttpClient.getInstance().invokeService(strRequest, new TDProInvokeServiceCallback() {

      @Override
      public void onSuccess(String response) {
        if (listener == null) {
          return;
        }
        try {
          // Replies wrap the payload twice: an outer object under "content" holds an array also
          // named "content", which is what CGIUtil.xmlToObject reads. A missing level or an empty
          // array is reported as an error.
          JSONObject json = new JSONObject(response).optJSONObject("content");
          if (json == null) {
            listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
          }
          JSONArray contentJson = json.optJSONArray("content");
          if (contentJson == null || contentJson.length() == 0) {
            listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
          }
          CGIEventTriggerBean trigger = CGIUtil.xmlToObject(contentJson, CGIEventTriggerBean.class);
          if (trigger == null) {
            listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
          } else {
            listener.onSuccess(trigger);
          }
        } catch (Exception e) {
          e.printStackTrace();
          listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
      }

      @Override
      public void onError(P2PProError error) {
        // The transport error detail is dropped; the listener only receives the fixed code.
        if (listener != null) {
          listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
      }
    });

  }

  /**
   * 设置宠物检测联动类型
   *
   * @param iChannelIndex 通道索引
   * @param eventTrigger 宠物联动
   * @param listener     回调函数
   */
  @Override
  public void setPetDetectionLinkTypeActionEnable(int iChannelIndex, CGIEventTriggerBean eventTrigger, TDSDKListener.TDSetPetDetectionLinkTypeActionEnableCallBack listener) {
    // A null trigger returns before the listener is checked, so the caller gets no callback at
    // all.
    if (eventTrigger == null) {
      return;
    }
    if (listener == null) {
      return;
    }
    // From here on, every failure in this method is reported as TD_SDK_DEVICE_NOT_ONLINE,
    // including an unreadable reply and a non-OK status.
    if (getIsOnline() != 1) {
      listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }
    if (!isSupportCGI()) { // 不支持cgi
      listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }
    String strUrl = "/CGI/Event/triggers/PetDetection/channels/%d/Model/";

    String strCgiMethod;
    if (this.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) { // NetVideoServer
      strCgiMethod = strUrl + "0";
    } else { // 其他
      strCgiMethod = strUrl + "1";
    }
    String strReq = StringUtils.format(strCgiMethod, iChannelIndex);
    String strRequest = this.getCGIPutRequestParams(strReq, eventTrigger);

    if (TextUtils.isEmpty(strRequest)) {
      listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }
    P2PProHttpClient.getInstance().invokeService(strRequest, new TDProInvokeServiceCallback() {

      @Override
      public void onSuccess(String response) {
        if (listener == null) {
          return;
        }
        try {
          JSONObject json = new JSONObject(response).optJSONObject("content");
          if (json == null) {
            listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
          }
          JSONArray contentJson = json.optJSONArray("content");
          if (contentJson == null || contentJson.length() == 0) {
            listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
          }
          CGIResponseStatusBean statusBean = CGIUtil.xmlToObject(contentJson, CGIResponseStatusBean.class);
          if (statusBean == null) {
            listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
          } else {
            // Only the exact, case-sensitive status "OK" counts as success. A null status string
            // throws inside this try and is reported through the catch below.
            if (statusBean.getStatusString().equals("OK")) {
              // The caller's own trigger is passed back on success; nothing parsed from the reply
              // is returned.
              listener.onSuccess(eventTrigger);
            } else {
              listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
      }

      @Override
      public void onError(P2PProError error) {
        if (listener == null) {
          BCLLog.e("setImageStyleListener == null");
          return;
        }
        listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      }
    });
  }

  /**
   * 查询哭声检测开关
   *
   * @param iChannelIndex 通道索引
   * @param callback     查询回调
   */
  @Override
  public void getCryDetectionAlarmState(int iChannelIndex, TDSDKListener.TDCryDetectionAlarmStateCallBack callback) {
    if (callback == null) {
      BCLLog.e("callback == null");
      return;
    }
    if (getIsOnline() != 1) {
      callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }
    if (!isSupportCGI()) { // 不支持cgi
      callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
      return;
    }
    // The path segments "CryDetetion" and "Channels" are sent exactly as written and differ in
    // case from the trigger path. Channel 3 on a NetVideoServer gives
    // "/CGI/Event/CryDetetion/Channels/3/Model/0".
    String strUrl = "/CGI/Event/CryDetetion/Channels/%d/Model/";
    String strCgiMethod;
    if (this.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) { // NetVideoServer
      strCgiMethod = strUrl + "0";
    } else { // 其他
      strCgiMethod = strUrl + "1";
    }
    String strReq = String.format(strCgiMethod, iChannelIndex);
    String strRequest = this.getCGIGetRequestParams(strReq);

    if (TextUtils.isEmpty(strRequest)) {
      callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }
    P2PProHttpClient.getInstance().invokeService(strRequest, new TDProInvokeServiceCallback() {

      @Override
      public void onSuccess(String response) {
        BCLLog.d("getCryDetectionAlarmState onSuccess", response);
        if (callback == null) {
          BCLLog.e("callBack==null");
          return;
        }

        try {
          JSONObject json = new JSONObject(response).optJSONObject("content");
          if (json == null) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
          }

          JSONArray capArrray = json.optJSONArray("content");
          if (capArrray == null || capArrray.length() == 0) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
          }

          // The cry state is parsed into CGICarDetectionCapBean, the same type the setter sends,
          // so reads and writes share one bean type.
          CGICarDetectionCapBean capBean = CGIUtil.xmlToObject(capArrray, CGICarDetectionCapBean.class);
          if (capBean == null) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
          } else {
            callback.onSuccess(capBean);
          }
        } catch (JSONException jsonException) {
          jsonException.printStackTrace();
          callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
      }

      @Override
      public void onError(P2PProError error) {
        if (callback == null) {
          BCLLog.e("callback == null");
          return;
        }
        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
      }
    });
  }

  /**
   * 设置哭声检测开关
   *
   * @param petDetectionCapBean 车辆检测开关能力
   * @param iChannelIndex      通道索引
   * @param listener          回调函数
   */
  @Override
  public void setCryDetectionAlarmState(CGICarDetectionCapBean petDetectionCapBean, int iChannelIndex, TDSDKListener.TDCryDetectionAlarmStateCallBack listener) {
    if (listener == null) {
      BCLLog.e("callback == null");
      return;
    }

    if (getIsOnline() != 1) {
      listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }
    if (!isSupportCGI()) { // 不支持cgi
      listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
      return;
    }
    String strUrl = "/CGI/Event/CryDetetion/Channels/%d/Model/";
    String strCgiMethod;
    if (this.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) { // NetVideoServer
      strCgiMethod = strUrl + "0";
    } else { // 其他
      strCgiMethod = strUrl + "1";
    }
    String strReq = String.format(strCgiMethod, iChannelIndex);
    String strRequest = this.getCGIPutRequestParams(strReq, petDetectionCapBean);

    if (TextUtils.isEmpty(strRequest)) {
      listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }
    P2PProHttpClient.getInstance().invokeService(strRequest, new TDProInvokeServiceCallback() {

      @Override
      public void onSuccess(String response) {
          if (listener == null) {
            BCLLog.e("callback == null");
            return;
          }
                  // A null or empty reply is reported as TD_HTTPS_DATA_ERROR without parsing.
                  if (response == null || "".equals(response)) {
            BCLLog.e("MessageNotify buf == null");

                      listener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                  } else {
                      try {
                          JSONObject jsonObject = new JSONObject(response);
                          // As in the pet setter, a missing or non-numeric "ret" reads as 0 and is
                          // treated as success.
                          int ret = jsonObject.optInt("ret");
                          if (ret == 0) {
                              // The bean sent by the caller is echoed back; the reply contributes
                              // only the ret check.
                              listener.onSuccess(petDetectionCapBean);
                          } else {
                              listener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                          }
                      } catch (JSONException e) {
                          e.printStackTrace();
                          listener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                      }
                      // Logged after the listener has already been notified, whichever way the
                      // parse went.
                      BCLLog.d("setCryDetectionAlarmState onSuccess", response);
                  }

      }

      @Override
      public void onError(P2PProError error) {
        if (listener == null) {
          BCLLog.e("callback == null");
          return;
        }
        // Any transport failure is mapped to TD_HTTPS_DATA_ERROR, the same code used for a bad or
        // rejected reply.
        listener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
      }
    });
  }

  /**
   * 查询宠物检测开关
   *
   * @param iChannelIndex 通道索引
   * @param callback     查询回调
   */
  @Override
  public void getPetDetectionAlarmState(int iChannelIndex, TDSDKListener.TDPetDetectionAlarmStateCallBack callback) {
    if (callback == null) {
      BCLLog.e("callback == null");
      return;
    }
    if (getIsOnline() != 1) {
      callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }
    if (!isSupportCGI()) { // 不支持cgi
      callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
      return;
    }
    String strUrl = "/CGI/Event/PetDetetion/Channels/%d/Model/";
    String strCgiMethod;
    if (this.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) { // NetVideoServer
      strCgiMethod = strUrl + "0";
    } else { // 其他
      strCgiMethod = strUrl + "1";
    }
    String strReq = String.format(strCgiMethod, iChannelIndex);
    String strRequest = this.getCGIGetRequestParams(strReq);

    if (TextUtils.isEmpty(strRequest)) {
      callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }
    P2PProHttpClient.getInstance().invokeService(strRequest, new TDProInvokeServiceCallback() {

      @Override
      public void onSuccess(String response) {

        BCLLog.d("getPetDetectionAlarmState onSuccess", response);
        if (callback == null) {
          BCLLog.e("callBack==null");
          return;
        }

        try {
          JSONObject json = new JSONObject(response).optJSONObject("content");
          if (json == null) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
          }

          JSONArray capArrray = json.optJSONArray("content");
          if (capArrray == null || capArrray.length() == 0) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
          }

          CGIPetDetectionCapBean capBean = CGIUtil.xmlToObject(capArrray, CGIPetDetectionCapBean.class);
          if (capBean == null) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
          } else {
            callback.onSuccess(capBean);
          }
        } catch (JSONException jsonException) {
          jsonException.printStackTrace();
          callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
      }

      @Override
      public void onError(P2PProError error) {
        BCLLog.d("getPetDetectionAlarmState onError");

        if (callback == null) {
          BCLLog.e("callback == null");
          return;
        }
        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
      }
    });
  }

  /**
   * 设置宠物检测开关
   *
   * @param petDetectionCapBean 宠物检测开关能力
   * @param iChannelIndex      通道索引
   * @param listener          回调函数
   */
  @Override
  public void setPetDetectionAlarmState(CGIPetDetectionCapBean petDetectionCapBean, int iChannelIndex, TDSDKListener.TDPetDetectionAlarmStateCallBack listener) {
    if (listener == null) {
      BCLLog.e("callback == null");
      return;
    }

    if (getIsOnline() != 1) {
      listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }
    if (!isSupportCGI()) { // 不支持cgi
      listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
      return;
    }
    String strUrl = "/CGI/Event/PetDetetion/Channels/%d/Model/";
    String strCgiMethod;
    if (this.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) { // NetVideoServer
      strCgiMethod = strUrl + "0";
    } else { // 其他
      strCgiMethod = strUrl + "1";
    }
    String strReq = String.format(strCgiMethod, iChannelIndex);
    String strRequest = this.getCGIPutRequestParams(strReq, petDetectionCapBean);

    if (TextUtils.isEmpty(strRequest)) {
      listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }
    P2PProHttpClient.getInstance().invokeService(strRequest, new TDProInvokeServiceCallback() {

      @Override
      public void onSuccess(String response) {
          if (listener == null) {
            BCLLog.e("callback == null");
            return;
          }

              // A null or empty reply is reported as TD_HTTPS_DATA_ERROR without attempting to
              // parse it.
              if (response == null || "".equals(response)) {
                  BCLLog.e("MessageNotify buf == null");
                  listener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
              } else {
                  try {
                      JSONObject jsonObject = new JSONObject(response);
                      // optInt yields 0 when "ret" is absent or not convertible to a number, so a
                      // reply without that field counts as success. Only a present non-zero ret is
                      // reported as TD_HTTPS_DATA_ERROR.
                      int ret = jsonObject.optInt("ret");
                      if (ret == 0) {
                          listener.onSuccess(petDetectionCapBean);
                      } else {
                          listener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                      listener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                  }

                  BCLLog.d("setPetDetectionAlarmState onSuccess", response);
              }

      }

      @Override
      public void onError(P2PProError error) {
        if (listener == null) {
          BCLLog.e("callback == null");
          return;
        }
        listener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
      }
    });
  }

  /**
   * 查询当前视频参数属性列表
   */
  @Override
  public void getDefinitionParaList(int iChannel, TDSDKListener.TDGetDefinitionParaCallBack callBack){
    if (null == callBack) {
        return;
    }
    // Only the online state is checked here; no CGI-support check runs before the request is
    // built.
    if (getIsOnline() != 1) {
        callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        return;
    }
    // The stream type is fixed at 1 in the path, e.g. channel 2 gives
    // "/CGI/Streaming/Definition/channels/2/type/1".
    String strUrl = StringUtils.format("/CGI/Streaming/Definition/channels/%d/type/1", iChannel);
    String strRequest = this.getCGIGetRequestParams(strUrl, 1);

    if (TextUtils.isEmpty(strRequest)) {
      callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
      return;
    }

    P2PProHttpClient.getInstance().invokeService(strRequest, new TDProInvokeServiceCallback() {

      @Override
      public void onSuccess(String response) {
        if (null == callBack) {
          return;
        }
        try {
          JSONObject json = new JSONObject(response).optJSONObject("content");
          if (json == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
          }
          JSONArray contentJson = json.optJSONArray("content");
          if (contentJson == null || contentJson.length() == 0) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
          }
          CGIDefinition cgiDefinition = CGIUtil.xmlToObject(contentJson, CGIDefinition.class);
          if (cgiDefinition == null) {
              callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
          } else {
              // The first argument is always 0 on success.
              callBack.onSuccess(0, cgiDefinition);
          }
        } catch (Exception e) {
          e.printStackTrace();
          callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }

      }

      @Override
      public void onError(P2PProError error) {
        if (null != callBack) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
      }
    });
  }

  /**
   * 查询视频编码能力信息
   */

    @Override
    public void getVideoStream(int iChannel, int videoType, TDSDKListener.TDGetVideoStreamCallBack callBack){
        if (null == callBack) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Both channel and video type go into the path, e.g. channel 1 and type 2 give
        // "/CGI/Streaming/channels/1/type/2".
        String strUrl = StringUtils.format("/CGI/Streaming/channels/%d/type/%d", iChannel, videoType);
        String strRequest = this.getCGIGetRequestParams(strUrl, 1);

        if (TextUtils.isEmpty(strRequest)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(strRequest, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String response) {
                if (null == callBack) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response).optJSONObject("content");
                    if (json == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray contentJson = json.optJSONArray("content");
                    if (contentJson == null || contentJson.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIStreamingChannel cgiStreamingChannel = CGIUtil.xmlToObject(contentJson, CGIStreamingChannel.class);
                    if (cgiStreamingChannel == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        // As with the definition query, success always carries 0 as the first
                        // argument.
                        callBack.onSuccess(0, cgiStreamingChannel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

            }

            @Override
            public void onError(P2PProError error) {
                if (null != callBack) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

}
