package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.AliDevice;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared data SDK operations. Cloud requests go through the TDAPIClientBase singleton with
 * callbacks, while download records, share auth and AES helpers are forwarded to
 * TDDataBusinessController. Task-based requests are first created and then started as a separate
 * step.
 */
public abstract class TDDataSDKBaseManager {

    /**
     * Fetches the shared "tdNickName" for a device, sets it as the host name, then renames each
     * IPC sub-device to "<nickName>-Channel<n>". Nothing is reported back, and every failure is
     * only logged.
     */
    public void updateAliChannelNickNameWithIotId(String iotId) {
        TDAPIClientBase.getInstance().getShareDeviceName(iotId, "tdNickName", new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> param, Exception e) {
                BCLLog.e(e.getMessage());
            }

            @Override
            public void onResponse(Map<String, Object> ioTResponse) {
                // The response code is unboxed as an int. Only code 200 with non-null data
                // continues.
                if(ioTResponse!=null && (int)ioTResponse.get("code") == 200){
                    if(ioTResponse.get("data")!=null){
                        String nickName = ioTResponse.get("data").toString();
                        TDAPIClientBase.getInstance().updateHostNameByDeviceId(iotId, nickName, new TDWebCallback() {
                            @Override
                            public void onFailure(Map<String, Object> param, Exception e) {
                                BCLLog.e(e.getMessage());
                            }

                            @Override
                            public void onResponse(Map<String, Object> ioTResponse) {

                            }
                        });
                        // This request is sent right after the host rename without waiting for it.
                        // The two run independently, and channel names are built from the fetched
                        // nickName, not from the rename result.
                        TDAPIClientBase.getInstance().getSubDeviceList(iotId, new TDWebCallback() {
                            @Override
                            public void onFailure(Map<String, Object> param, Exception e) {
                                BCLLog.e(e.getMessage());
                            }

                            @Override
                            public void onResponse(Map<String, Object> ioTResponse) {
                                if(ioTResponse!=null && (int)ioTResponse.get("code") == 200){
                                    if(ioTResponse.get("data")!=null){
                                        String subDevices= ioTResponse.get("data").toString();
                                        // The data text is parsed as AliDevice, whose getData list
                                        // holds the sub-devices to rename.
                                        AliDevice aliChanels = GsonUtils.fromJson(subDevices, AliDevice.class);
                                        List<AliDevice.DataBean> aliChanelList = aliChanels.getData();
                                        for (AliDevice.DataBean data : aliChanelList){
                                            String dn = data.getDeviceName();
                                            String nickName1 = data.getNickName();
                                            // Only sub-devices with a non-empty device name whose
                                            // nickname contains "IPC" get a channel name.
                                            if(!TextUtils.isEmpty(dn) && nickName1.contains("IPC")){
                                                String[] dns = dn.split("_");
                                                // Only names that split into exactly two parts on
                                                // "_" are renamed. A name with no underscore, or
                                                // with several, is left alone.
                                                if(dns.length == 2){
                                                    try {
                                                        // The suffix after the underscore is read as
                                                        // hexadecimal, so a device name ending in "_0A"
                                                        // yields channel 10 and the name
                                                        // "<nickName>-Channel10". A suffix that is not valid
                                                        // hex is logged, and that sub-device is skipped.
                                                        int channelNumber = Integer.parseInt(dns[1], 16);
                                                        String nickName2 = nickName + "-Channel"+channelNumber;
                                                        TDAPIClientBase.getInstance().updateHostNameByDeviceId(data.getIotId(), nickName2, new TDWebCallback() {
                                                            @Override
                                                            public void onFailure(Map<String, Object> param, Exception e) {
                                                                BCLLog.e(e.getMessage());
                                                            }

                                                            @Override
                                                            public void onResponse(Map<String, Object> ioTResponse) {

                                                            }
                                                        });
                                                    }catch (NumberFormatException e){
                                                        BCLLog.e(e.getMessage());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Maps the download reply's status to the listener: 0 passes the url, 1 passes the progress
     * value, and anything else fails with the default error code.
     */
    public void downloadVideoWithIotId(String iotId, String videoUrl, TDDataSDKLisenter.DownloadVideoListener listener) {
        TDAPIClientBase.getInstance().downloadVideoWithIotId(iotId, videoUrl, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> param, Exception e) {
                // The exception is not passed on, so every failure reaches the listener as the
                // default error code.
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onResponse(Map<String, Object> ioTResponse) {
                if(ioTResponse!=null && (int)ioTResponse.get("code") == 200){
                   if(ioTResponse.get("data")!=null){
                       JSONObject jsonObject = null;
                       Object responseData = ioTResponse.get("data");
                       // Only a String payload is parsed. Any other type, or text that is not a
                       // JSON object, leaves jsonObject null and ends in onFailed.
                       if (responseData instanceof String) {
                           try {
                               jsonObject = new JSONObject((String) responseData);
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                       if(jsonObject!=null){
                           int status = jsonObject.optInt("status");
                           int progress = jsonObject.optInt("progress");
                           String url = jsonObject.optString("url");
                           if(status == 0){ // 下载完成
                               listener.onSuccess(url);
                           } else if(status ==1){ // 下载中
                               listener.onLoading(progress);
                           } else if(status ==2 ){ // 下载失败
                               listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                           } else {
                               // Any status outside 0 to 2 is also reported as a failure.
                               listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                           }
                       }else {
                           listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                       }
                   }else{
                       listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                   }
                }else {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    public void bindSubDeviceByPK(String productKey, String deviceName, TDDataSDKLisenter.ListenerEx listenerEx){
        BCLLog.printActionLog("Bind device Ginseng productKey:"+productKey+" deviceName:"+deviceName);
        TDAPIClientBase.getInstance().bindDevice(productKey, deviceName, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> param, Exception e) {
                BCLLog.e("loginFd == -1");
                if(listenerEx!=null){
                    listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(),deviceName);
                    BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed Callback errorCode:"
                            +TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue()+" deviceName:"+deviceName);
                }
            }

            @Override
            public void onResponse(Map<String, Object> ioTResponse) {
                // Success requires code 200. With a null listenerEx the bind still runs, but no
                // result is reported.
                if (ioTResponse != null && (int)ioTResponse.get("code") == 200) {
                    if(listenerEx!=null){
                        listenerEx.onSuccess(deviceName);
                        BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onSuccess outbound parameter deviceName:"+deviceName);
                    }
                }else {
                    BCLLog.e("ioTResponse == null || code != 200");
                    if(ioTResponse!=null){
                        // For the four known bind error codes, the second argument is the code's
                        // name rather than the device name. Any other code is passed through
                        // unchanged, together with the device name.
                        if((int)ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()){
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue(),TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                            BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed outbound parameter errorCode:"
                                    +TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()+" deviceName:"+TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                        }else if((int)ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()){
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue(),TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getName());
                            BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed outbound parameter errorCode:"
                                    +TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()+" deviceName:"+TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getName());
                        }else if((int)ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()){
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue(),TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getName());
                            BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed outbound parameter errorCode:"
                                    +TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()+" deviceName:"+TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getName());
                        }else if((int)ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()){
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue(),TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getName());
                            BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed outbound parameter errorCode:"
                                    +TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()+" deviceName:"+TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getName());
                        }else {
                            listenerEx.onFailed((int)ioTResponse.get("code"),deviceName);
                            BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed outbound parameter errorCode:"+(int)ioTResponse.get("code")+" deviceName:"+deviceName);
                        }
                    }
                }
            }
        });
    }

    public void getCloudStorageStatus(String deviceId, final TDDataSDKLisenter.GetCloudStorageStatus listener){
        // Without a listener, no request is sent.
        if(listener == null){
            BCLLog.e("listener ==null");
            return;
        }

        TDAPIClientBase.getInstance().getCloudStorageStatus(deviceId, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> maps, Exception e) {
                if(listener == null){
                    BCLLog.e("listener ==null");
                    return;
                }

                // This failure is delivered on the callback's own thread and carries the exception
                // message. Every other outcome here is posted to the UI thread with the default
                // error name.
                listener.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Map<String, Object> maps) {
                if(listener == null){
                    BCLLog.e("listener ==null");
                    return;
                }

                if(maps != null && !maps.isEmpty()){
                    if(maps.containsKey("code")){
                        if((int)maps.get("code") == 200){
                            try{
                                // A missing or non-string "data", or text that is not a JSON
                                // object, throws here and is reported through the catch as the
                                // default error.
                                String data = (String) maps.get("data");
                                JSONObject jsonObject = new JSONObject(data);
                                // A missing "switchOn" reads as false.
                                boolean openState = jsonObject.optBoolean("switchOn");
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(openState);
                                    }
                                });

                            }catch (Exception e){
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                                    }
                                });

                            }

                        }
                    }
                }else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                        }
                    });

                }
            }
        });
    }

    /**
     * Every outcome is posted to the UI thread. An empty map, a missing code, or any code other
     * than 200 is reported as the default error name.
     */
    public void setCloudStorageStatus(String deviceId, boolean isOpen, final TDDataSDKLisenter.SetCloudStorageStatus listener) {
        if(listener == null){
            BCLLog.e("listener ==null");
            return;
        }

        TDAPIClientBase.getInstance().setCloudStorageStatus(deviceId, isOpen, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> maps, Exception e) {
                if(listener == null){
                    BCLLog.e("listener ==null");
                    return;
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                    }
                });
            }

            @Override
            public void onResponse(Map<String, Object> maps) {
                if(listener == null){
                    BCLLog.e("listener ==null");
                    return;
                }

                if(maps != null && !maps.isEmpty()){
                    if(maps.containsKey("code")){
                        if((int)maps.get("code") == 200){
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess();
                                }
                            });

                        }else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                                }
                            });

                        }
                    }else {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                            }
                        });

                    }
                }else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                        }
                    });

                }
            }
        });
    }

    public void requestAliyunApi(String apiName, String apiVersion, Map<String, Object> requestData, final TDDataSDKLisenter.TDNetworkCallback callback) {
        // Without a callback, no request is sent.
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        TDAPIClientBase.getInstance().requestAliyunApi(apiName, apiVersion, requestData, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> maps, Exception e) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                // Every locally detected failure uses code -1. A null exception still produces a
                // message.
                callback.onError(-1, e == null ? "request failed" : e.getMessage());
            }

            @Override
            public void onResponse(Map<String, Object> maps) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                if (maps == null || maps.isEmpty()) {
                    callback.onError(-1, "response is empty");
                    return;
                }
                try {
                    // Only code, data and LocalizedMsg are copied. Any other key in the response
                    // is dropped, and a missing key is simply absent from the output.
                    JSONObject responseJson = new JSONObject();
                    if (maps.containsKey("code")) {
                        responseJson.put("code", maps.get("code"));
                    }
                    if (maps.containsKey("data")) {
                        Object datum = maps.get("data");
                        responseJson.put("data", parseAliyunResponseData(datum));
                    }
                    if (maps.containsKey("LocalizedMsg")) {
                        responseJson.put("LocalizedMsg", maps.get("LocalizedMsg"));
                    }
                    callback.onSuccess(responseJson.toString());
                } catch (JSONException e) {
                    BCLLog.e("requestAliyunApi build response error: " + e.getMessage());
                    callback.onError(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * Converts the raw "data" value so it nests as real JSON rather than as an escaped string. For
     * example, " {\"a\":1}" becomes the object {"a":1}, "[1,2]" becomes an array, and "ok" stays
     * the string "ok".
     */
    private Object parseAliyunResponseData(Object data) {
        if (data == null) {
            // JSONObject.NULL keeps the "data" key present with a JSON null, because putting a
            // plain null into a JSONObject removes the key instead.
            return JSONObject.NULL;
        }
        String dataStr = data.toString();
        String trimmed = dataStr.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed);
            } else if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed);
            }
        } catch (JSONException e) {
            BCLLog.e("parseAliyunResponseData error: " + e.getMessage());
        }
        // On a parse error, or when the text starts with neither "{" nor "[", the original
        // untrimmed string is returned.
        return dataStr;
    }

    public ArrayList<DownloadRecordInfo> getDownRecordById(String  deviceID, int channel){
        return TDDataBusinessController.getInstance().getDownRecordById(deviceID, channel);
    }

    public ArrayList<DownloadRecordInfo> getDownRecordByFileName(String  fileName){
        return TDDataBusinessController.getInstance().getDownRecordByFileName(fileName);
    }

    public int updateDownRecordCfg(DownloadRecordInfo downRecordInfo){
        return TDDataBusinessController.getInstance().updateDownRecordCfg(downRecordInfo);
    }

    public int deleteDownRecordById(String  deviceID){
        return TDDataBusinessController.getInstance().deleteDownRecordById(deviceID);
    }

    public int clearDownRecordCfg(String  deviceID, int channel){
        return TDDataBusinessController.getInstance().clearDownRecordCfg(deviceID, channel);
    }

    public String getShareAuthSingle(String  devId){
        return TDDataBusinessController.getInstance().getShareAuthSingle(devId);
    }
    public int setShateAuth(String share_auth){
        return TDDataBusinessController.getInstance().setShareAuth(share_auth);
    }

    public void bindAliPushUser(){
        TDAPIClientBase.getInstance().bindAliPushUser();
    }

    public void unbindAliPushUser(){
        TDAPIClientBase.getInstance().unbindAliPushUser();
    }

    public String getAesEncrypt(String data){
        return TDDataBusinessController.getInstance().getAesEncrypt(data);
    }

    public String getAesDecrypt(String data){
        return TDDataBusinessController.getInstance().getAesDecrypt(data);
    }

    public String getAesEncryptByType(String data, int type){
        return TDDataBusinessController.getInstance().getAesEncryptByType(data, type);
    }

    public byte[] getAesCTREncrypt(byte[] content,String password){
        return TDDataBusinessController.getInstance().getAesCTREncrypt(content,password);
    }

    public void uploadBindAliSuccessDevice(String iot_id, String pk, String dn, String product_id, final TDDataSDKLisenter.listener listener){
        if(listener==null){
            BCLLog.e("listener == null");
            return;
        }
        // All four identifiers must be non-empty. Otherwise the call logs and returns without
        // creating a task or calling the listener.
        if(TextUtils.isEmpty(iot_id) || TextUtils.isEmpty(pk) ||  TextUtils.isEmpty(dn)|| TextUtils.isEmpty(product_id)){
            BCLLog.e("TextUtils.isEmpty(iot_id) || TextUtils.isEmpty(pk) || TextUtils.isEmpty(dn) || TextUtils.isEmpty(product_id)");
            return;
        }

        long loginFd = TDDataBusinessController.getInstance().uploadBindAliSuccessDevice(iot_id, pk, dn, product_id,new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String jsonBuf, int type, int cbType) {
                // A null or empty reply counts as a data error and stops the task immediately.
                if(jsonBuf==null || "".equals(jsonBuf)){
                    BCLLog.e("MessageNotify buf == null");
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    stopTask(taskId);
                    return;
                }
                try {
                    JSONObject root = new JSONObject(jsonBuf);
                    // getInt throws when "ret" is missing or not an integer, and that lands in the
                    // catch as a data error.
                    int ret =root.getInt("ret");
                    if(ret == 0){
                        // On success the listener receives "0", the string form of ret.
                        listener.onSuccess(String.valueOf(ret));
                    }else{
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
                // Every path ends by stopping the task, so it is stopped after its first
                // notification whatever the outcome.
                stopTask(taskId);
            }
        }));
        // A handle of -1 means no task was created, so nothing is started and the listener gets
        // the default error.
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        // A created task must still be started explicitly. A non-zero result is reported as the
        // default error.
        long ret = TDDataBusinessController.getInstance().startTask(loginFd);
        if (ret != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
    }

    public void getOwnerByDn(String dev_dn, String pk, String area_code, final TDDataSDKLisenter.listener listener){
        if(listener==null){
            BCLLog.e("listener == null");
            return;
        }

        // All three arguments must be non-empty. Otherwise the call returns without creating a
        // task or calling the listener.
        if(TextUtils.isEmpty(dev_dn) || TextUtils.isEmpty(pk) || TextUtils.isEmpty(area_code) ){
            BCLLog.e("TextUtils.isEmpty(dev_dn) || TextUtils.isEmpty(dev_pk) || TextUtils.isEmpty(area_code)");
            return;
        }

        BCLLog.printActionLog("Camera configuration - find the information of Alibaba device binding person Ginseng dev_dn:" + dev_dn +" dev_pk:"+pk+" area_code:"+area_code);

        long loginFd = TDDataBusinessController.getInstance().getOwnerByDn(dev_dn, pk, area_code,new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String jsonBuf, int type, int cbType) {
                if(TextUtils.isEmpty(jsonBuf)){
                    BCLLog.e("MessageNotify buf == null");
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    stopTask(taskId);
                    return;
                }

                try {
                    JSONObject root = new JSONObject(jsonBuf);
                    int ret =root.optInt("ret");
                    if(ret==0){
                        // On success the listener receives the "content" field as text.
                        String data = root.optString("content");
                        listener.onSuccess(data);
                    }else{
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
                stopTask(taskId);

            }
        }));
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        long ret = TDDataBusinessController.getInstance().startTask(loginFd);
        if (ret != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
    }
}
