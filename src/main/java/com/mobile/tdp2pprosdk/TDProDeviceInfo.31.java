package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.AlertEnableBean;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for P2P Pro devices. Flash, laser, TF card, alarm area and fill light calls go
 * through P2PProHttpClient invoke services. Version and upgrade calls run as BusinessController
 * tasks whose replies arrive in MessageNotify.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Keyed by channel number and iterated in ascending order. Concurrent reads and writes never
     * throw ConcurrentModificationException. Null keys and values are rejected, so a get()
     * returning null always means the channel is unknown.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    @Override
    public void getLasterState(int channel, TDSDKListener.TDGetFlashOrLasterCallBack getFlashOrLasterCallBack) {
        if (getIsOnline() != 1)
        {
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // A channel missing from channelInfos returns here, and the callback gets neither success
        // nor error.
        TDChannel dst_channel = channelInfos.get(channel);
        if (dst_channel == null)
        {
            return;
        }

        Map<String , Object> maps = new HashMap<>();
        maps.put("op", TDConstants.GetOrSet.GET.getValue());
        maps.put("chn", channel);
        maps.put("cmd", TDConstants.ALI_DEVICE_CMD.TD_CMD_TYPE_LASTER.getValue());
        maps.put("stats", 1);

        String url = buildInvokeServiceParam("alert_AlarmLaserCtrl", maps, channel);

        P2PProHttpClient httpClient = P2PProHttpClient.getInstance();
        TDProInvokeServiceCallback apiCallBack = new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                if (getFlashOrLasterCallBack == null)
                {
                    BCLLog.e("getFlashOrLasterCallBack == null");
                    return;
                }
                try
                {
                    // The TypeToken keeps the generic AlertEnableBean type, so getContent() comes
                    // back typed and not as a plain map.
                    BaseP2PProResponse<AlertEnableBean> mResponse =
                            GsonUtils.fromJson(jsonStr, new TypeToken<BaseP2PProResponse<AlertEnableBean>>() {}.getType());
                    if (mResponse.isSuccess())
                    {
                        // onSuccess reports the stats value first, and getFlashOrLasterFinish
                        // follows only on that path, never after an error.
                        getFlashOrLasterCallBack.onSuccess(mResponse.getContent().getStats());
                        getFlashOrLasterCallBack.getFlashOrLasterFinish();
                    }
                    else
                    {
                        getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                // A null error is dropped, and the caller gets no callback.
                if (error != null) {
                    BCLLog.e("getLasterState:" + error.getMessage());
                    if (getFlashOrLasterCallBack != null) {
                        getFlashOrLasterCallBack.onError(error.getCode());
                    }
                }
            }
        };
        httpClient.invokeService(url, apiCallBack);
    }

    @Override
    public void setFlashOrLasterState(int channel, boolean on_off, int type, TDSDKListener.TDSetFlashOrLasterCallBack setFlashOrLasterCallBack) {
        if (getIsOnline() != 1)
        {
            setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        TDChannel dst_channel = channelInfos.get(channel);
        if(dst_channel == null)
        {
            return;
        }
        // on_off maps to stats 1 for on and 0 for off.
        int stat = 0;
        if(on_off)
        {
            stat = 1;
        }
        else
        {
            stat = 0;
        }
        String service = "";
        Map<String , Object> maps = new HashMap<>();
        maps.put("op", TDConstants.GetOrSet.SET.getValue());
        maps.put("chn", channel);
        maps.put("stats", stat);
        // type 2: laser alarm
        if (type == 2)
        {
            maps.put("cmd", TDConstants.ALI_DEVICE_CMD.TD_CMD_TYPE_LASTER.getValue());
            service = "alert_AlarmLaserCtrl";
        }
        // type 1: white light alarm
        if (type == 1)
        {
            maps.put("cmd", TDConstants.ALI_DEVICE_CMD.TD_CMD_TYPE_WHITELIGHT.getValue());
            service = "alert_WhiteLight";
        }

        String url = buildInvokeServiceParam(service, maps, channel);

        P2PProHttpClient httpClient = P2PProHttpClient.getInstance();
        TDProInvokeServiceCallback apiCallBack = new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String jsonStr)
            {
                try
                {
                    // The raw class leaves content untyped, so it is read back into a JSONObject
                    // through its string form.
                    BaseP2PProResponse mResponse = GsonUtils.fromJson(jsonStr, BaseP2PProResponse.class);
                    if (mResponse.isSuccess())
                    {
                        JSONObject obj = new JSONObject(mResponse.getContent().toString());
                        int result = obj.getInt("result");
                        // stats is read only to require it. A missing stats key throws, and the
                        // catch below reports the default error even when result was present.
                        obj.getInt("stats");
                        setFlashOrLasterCallBack.onSuccess(result);
                    }
                    else
                    {
                        setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (error != null) {
                    BCLLog.e("setFlashOrLasterState:" + error.getMessage());
                    if (setFlashOrLasterCallBack != null) {
                        setFlashOrLasterCallBack.onError(error.getCode());
                    }
                }
            }
        };
        httpClient.invokeService(url, apiCallBack);
    }

    @Override
    public void getP2PDeviceVersionInfo(TDSDKListener.TDGetP2PDeviceVersionInfoCallBack getP2PDeviceVersionInfoCallBack) {
        if (getP2PDeviceVersionInfoCallBack == null)
        {
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1)
        {
            DeviceVersion _vesion = new DeviceVersion();
            // The task is only created here. The reply comes later in MessageNotify, and nothing
            // runs until startTask succeeds below.
            long taskId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 12, _vesion,
                    new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long msgtype, String buf, int buflen, int taskID) {
                            //stop task
                            BusinessController.getInstance().stopTaskEx(msgtype);
                            if (buf == null || buf.equals("")) {
                                BCLLog.e("buf == null || buf.equals('')");
                                getP2PDeviceVersionInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            try {
                                JSONObject obj = new JSONObject(buf);
                                int ret = obj.getInt("ret");
                                if (ret == 0) {
                                    DeviceVersion mDeviceVersion = new DeviceVersion();
                                    JSONObject content = (JSONObject) obj.get("content");
                                    // The reply counts as valid only when ietype, wgtype and
                                    // uitype are all other than -1. devtype and the version
                                    // strings are not checked, and a missing key throws into the
                                    // data-error branch.
                                    if (content.getInt("ietype") != -1 && content.getInt("wgtype") != -1 && content.getInt("uitype") != -1) {
                                        mDeviceVersion.setDev_type(content.getInt("devtype"));
                                        mDeviceVersion.setIeType(content.getInt("ietype"));
                                        mDeviceVersion.setWgType(content.getInt("wgtype"));
                                        mDeviceVersion.setUiType(content.getInt("uitype"));
                                        mDeviceVersion.setVersion(content.getString("version"));
                                        mDeviceVersion.setWgVersion(content.getString("wg_version"));
                                        getP2PDeviceVersionInfoCallBack.onSuccess(mDeviceVersion);
                                    }
                                    else {getP2PDeviceVersionInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());}
                                }
                                else
                                {getP2PDeviceVersionInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());}
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                getP2PDeviceVersionInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            // A taskId of -1 means creation failed, and a nonzero startTask result means the task
            // did not start. Both report the default error, while reply problems report the data
            // error.
            if (taskId != -1)
            {
               long result = BusinessController.getInstance().startTask(taskId);
                if (result != 0) {
                    getP2PDeviceVersionInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
            else{
                getP2PDeviceVersionInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        }
        else
        {
            getP2PDeviceVersionInfoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getP2PDeviceUpdateVersionInfo(DeviceVersion version, TDSDKListener.TDGetP2PDeviceUpdateVersionInfoCallBack getP2PDeviceUpdateVersionInfoCallBack) {
        // No request is made. A non-null callback always receives TD_DEVICE_NOT_HAVE_AUTH.
        if (getP2PDeviceUpdateVersionInfoCallBack != null) {
            getP2PDeviceUpdateVersionInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
        }
    }

    @Override
    public void modifyDeviceVersion(DeviceVersion version, TDSDKListener.TDModifyDeviceVersionCallBack modifyDeviceVersionCallBack) {
        if (modifyDeviceVersionCallBack == null)
        {
            return;
        }

        if (getIsOnline() == 1 && getLogonFd() != -1)
        {
            // Unlike the version query, this task is addressed by getDeviceId() and not by the
            // logon handle. Each field of version is sent as given.
            long task_id = BusinessController.getInstance().modifyDeviceVersionEx(
                    getDeviceId(), version.getDev_type(), version.getVersion(),
                    version.getIeType(), version.getIeVersion(),
                    version.getWgType(), version.getWgVersion(),
                    version.getUiType(), version.getUiVersion(),
                    new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long msgtype, String buf, int buflen, int taskID) {
                            // Stopped first for the same reason as in getP2PDeviceVersionInfo:
                            // every reply branch ends the task.
                            BusinessController.getInstance().stopTaskEx(msgtype);
                            if (buf == null || buf.equals("")) {
                                BCLLog.e("buf == null || buf.equals('')");
                                modifyDeviceVersionCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            try {
                                JSONObject obj = new JSONObject(buf);
                                int ret = obj.getInt("ret");


                                if (ret == 0) {
                                    // ret is always 0 on this path, so onSuccess always receives
                                    // 0.
                                    modifyDeviceVersionCallBack.onSuccess(ret);
                                } else {
                                    // A nonzero ret is reported as the default error. Empty or
                                    // malformed replies report the data error instead.
                                    modifyDeviceVersionCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                modifyDeviceVersionCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (task_id != -1)
            {
                long result = BusinessController.getInstance().startTask(task_id);
                if (result != 0) {
                    modifyDeviceVersionCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
            else{
                modifyDeviceVersionCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        }
        else
        {
            modifyDeviceVersionCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getP2PUpdateStatus(DeviceVersion resver, TDSDKListener.TDGetP2PUpdateStatusCallBack getP2PUpdateStatusCallBack) {
        if (getP2PUpdateStatusCallBack == null)
        {
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1)
        {
            // resver is handed to the task together with the handle, and the result comes back
            // through MessageNotify.
            long taskId = BusinessController.getInstance().sdkGetConfigEx(
                    getLogonFd(), 0, 14, resver,
                    new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long msgtype, String buf, int buflen, int taskID) {
                            //stop task
                            BusinessController.getInstance().stopTaskEx(msgtype);
                            if (buf == null || buf.equals("")) {
                                BCLLog.e("buf == null || buf.equals('')");
                                getP2PUpdateStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            try {
                                JSONObject obj = new JSONObject(buf);
                                int ret = obj.getInt("ret");
                                if (ret == 0) {
                                    JSONObject datajs = obj.getJSONObject("content");
                                    // update and percent are passed through without range checks.
                                    // Either key missing throws and becomes a data error.
                                    int update = datajs.getInt("update");
                                    int percent = datajs.getInt("percent");
                                    getP2PUpdateStatusCallBack.onSuccess(update, percent);
                                }
                                else {getP2PUpdateStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());}
                            }

                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                getP2PUpdateStatusCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (taskId != -1)
            {
                long result = BusinessController.getInstance().startTask(taskId);
                if (result != 0) {
                    getP2PUpdateStatusCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
            else{
                getP2PUpdateStatusCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        }
        else
        {
            getP2PUpdateStatusCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getTFCardInfo(int channelNo, final TDSDKListener.TDGetTFCardInfoCallBack getTFCardInfoCallBack) {
        if (getTFCardInfoCallBack == null)
        {
            BCLLog.e("getTFCardInfoCallBack==null");
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        // Channel 1 is sent as Integer.MAX_VALUE, and every other channel number is sent
        // unchanged.
        paramMap.put("Chn", channelNo == 1 ? Integer.MAX_VALUE : channelNo);
        paramMap.put("Type", Integer.valueOf(5));

        // The service parameter is built without a channel argument, unlike the other invoke calls
        // in this class.
        String url = buildInvokeServiceParam("sys_GetChnParam", paramMap);
        P2PProHttpClient httpClient = P2PProHttpClient.getInstance();
        TDProInvokeServiceCallback P2PDispatchCallBack = new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String jsonStr) {
                getTFCardInfoParse(jsonStr, getTFCardInfoCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if(getTFCardInfoCallBack == null)
                {
                    BCLLog.e("callBack == null");
                    return;
                }

                // A null error is reported as TD_HTTPS_REQUEST_ERROR, so the caller always gets a
                // code.
                getTFCardInfoCallBack.onError((error == null) ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        };
        httpClient.invokeService(url, P2PDispatchCallBack);
    }

    private void getTFCardInfoParse(String jsonStr, TDSDKListener.TDGetTFCardInfoCallBack callBack)
    {
        // An empty reply or null callback returns without any callback.
        if(TextUtils.isEmpty(jsonStr) || callBack == null)
        {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject data = jsonObject.optJSONObject("content");
            if(data == null)
            {
                BCLLog.e("getTFCardInfo,data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // optInt yields 0 when result is absent, so content without a result key is treated as
            // success.
            int result = data.optInt("result");
            if(result == 0)
            {
                // The whole content object, result included, is deserialized into TFCardInfo.
                TFCardInfo mTFCardInfo = GsonUtils.fromJson(data.toString(), TFCardInfo.class);
                callBack.onSuccess(mTFCardInfo);
            }
            else
            {
                BCLLog.e("getTFCardInfo,result != 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }

        }catch (JSONException e)
        {
            e.printStackTrace();
            BCLLog.e("getTFCardInfo,error :"+e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getSmtAlarmArea(int channelNo, TDSDKListener.TDGetSmtAlarmAreaCallBack getSmtAlarmAreaCallBack) {
        if (getSmtAlarmAreaCallBack == null)
        {
            BCLLog.e("getSmtAlarmAreaCallBack==null");
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("Chn", channelNo);

        String url = buildInvokeServiceParam("alert_GetSmtAlarmArea", paramMap, channelNo);
        P2PProHttpClient httpClient = P2PProHttpClient.getInstance();
        TDProInvokeServiceCallback P2PDispatchCallBack = new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String jsonStr) {
                getSmtAlarmAreaParse(jsonStr, getSmtAlarmAreaCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if(getSmtAlarmAreaCallBack == null)
                {
                    BCLLog.e("callBack == null");
                    return;
                }

                // A null error is reported as TD_HTTPS_REQUEST_ERROR.
                getSmtAlarmAreaCallBack.onError((error == null) ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        };
        httpClient.invokeService(url, P2PDispatchCallBack);
    }

    private void getSmtAlarmAreaParse(String jsonStr, TDSDKListener.TDGetSmtAlarmAreaCallBack callBack)
    {
        if(TextUtils.isEmpty(jsonStr) || callBack == null)
        {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A reply without a content object is reported as a request error, not as success.
            JSONObject data = jsonObject.optJSONObject("content");
            if(data == null)
            {
                BCLLog.e("getSmtAlarmArea,data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // As with TF card info, a missing result key reads as 0 and is treated as success.
            int result = data.optInt("result");
            if(result == 0)
            {
                SmtAlarmArea mSmtAlarmArea = GsonUtils.fromJson(data.toString(), SmtAlarmArea.class);
                callBack.onSuccess(mSmtAlarmArea);
            }
            else
            {
                BCLLog.e("getSmtAlarmArea,result != 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }

        }catch (JSONException e)
        {
            e.printStackTrace();
            BCLLog.e("getSmtAlarmArea,error ："+e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void setSmtAlarmArea(int channelNo, SmtAlarmArea alarmArea,
                                final TDSDKListener.TDSetSmtAlarmAreaCallBack setSmtAlarmAreaCallBack) {
        if (setSmtAlarmAreaCallBack == null)
        {
            BCLLog.e("setSmtAlarmAreaCallBack==null");
            return;
        }
        // A null area returns without calling the callback.
        if(alarmArea == null)
        {
            BCLLog.e("alarmArea==null");
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        // Chn in the body comes from alarmArea, while the invoke parameter uses channelNo. The two
        // values are not compared.
        paramMap.put("Chn", alarmArea.getChn());
        // RegionNum is always 1, so each call sends a single region built from PointNum, X and Y.
        paramMap.put("RegionNum", Integer.valueOf(1));
        paramMap.put("PointNum", alarmArea.getPointNum());
        paramMap.put("X", alarmArea.getX());
        paramMap.put("Y", alarmArea.getY());

        String url = buildInvokeServiceParam("alert_SetSmtAlarmArea", paramMap, channelNo);

        P2PProHttpClient httpClient = P2PProHttpClient.getInstance();
        TDProInvokeServiceCallback P2PDispatchCallBack = new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String jsonStr) {
                setSmtAlarmAreaParse(jsonStr, setSmtAlarmAreaCallBack);

            }

            @Override
            public void onError(P2PProError error) {
                if(setSmtAlarmAreaCallBack == null)
                {
                    BCLLog.e("callBack == null");
                    return;
                }

                setSmtAlarmAreaCallBack.onError((error == null) ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        };
        httpClient.invokeService(url, P2PDispatchCallBack);
    }

    private void setSmtAlarmAreaParse(String jsonStr, final TDSDKListener.TDSetSmtAlarmAreaCallBack callBack)
    {
        if(TextUtils.isEmpty(jsonStr) || callBack == null)
        {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            final JSONObject data = jsonObject.optJSONObject("content");
            if(data == null)
            {
                BCLLog.e("setSmtAlarmArea,data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // This reply is read under "Result" with a capital R, unlike the lowercase "result" in
            // the get parsers. If the key is absent, optInt gives 0, which counts as success.
            int result = data.optInt("Result");
            if(result == 0)
            {
                // result is always 0 here, so onSuccess always receives 0.
                callBack.onSuccess(result);
            }
            else
            {
                BCLLog.e("setSmtAlarmArea,result != 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }

        }catch (JSONException e)
        {
            e.printStackTrace();
            BCLLog.e("setSmtAlarmArea,error :"+e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getFillLigthConfigEnable(int chn, final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if(tdGetAbilityObjectCallBack == null)
        {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }

        // Channel 0 is treated as channel 1. The local lookup, the request and the failure
        // fallback all use the adjusted number.
        if(chn == 0)
        {
            chn = 1;
        }
        //检查本地能力集
        int colorEnable = getLocalChannelEnable("lightConfigEnable", chn);
        if(colorEnable != -1)
        {
            tdGetAbilityObjectCallBack.onSuccess(colorEnable);
            return;
        }

        P2PProHttpClient httpRequest = P2PProHttpClient.getInstance();
        Map<String, Object> mDto = new HashMap<>();
        // The request map is empty, so the channel travels only through the
        // buildInvokeServiceParam argument.
        String url = buildInvokeServiceParam("video_GetColorEnable", mDto, chn);

        // chn is reassigned above, so the callback needs this final copy to capture it.
        final int finalChannelNo = chn;
        TDProInvokeServiceCallback P2PDispatchCallBack = new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String dataJson) {
                getFillLigthConfigEnableParse(dataJson, finalChannelNo, tdGetAbilityObjectCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                // Every request failure, whatever its code, falls back to the ability stored in
                // TDDeviceManage.
                getFillLigthConfigFailed(finalChannelNo, tdGetAbilityObjectCallBack);
            }
        };
        httpRequest.invokeService(url, P2PDispatchCallBack);
    }

    /**
     * A stored value other than -1 is reported as success. The caller sees TD_HTTPS_REQUEST_ERROR
     * only when the channel is unknown or no value is stored.
     */
    private void getFillLigthConfigFailed(int channelNo, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack)
    {
        if(tdGetAbilityObjectCallBack == null)
        {
            return;
        }
        TDChannel channel = channelInfos.get(channelNo);
        if(channel != null)
        {
            // The stored ability is looked up by the channel's strid, so a channel in channelInfos
            // without its strid entry still ends in the error branch.
            int localEnable = TDDeviceManage.getInstance().getLocalDevieAbility(channel.getStrid(), "lightConfigEnable");
            if(localEnable != -1)
            {
                tdGetAbilityObjectCallBack.onSuccess(localEnable);
            }
            else
            {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
        else
        {
            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

}
