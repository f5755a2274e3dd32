package com.mobile.tdddnssdk;

import android.content.Intent;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.SetManualRecord;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.AdecConfig;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DDNSEnable;
import com.mobile.common.po.DeviceAbility;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.mobile.wiget.util.NetworkUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements MessageCallBackController.MessageCallBackControllerListener, Serializable {

    /**
     * 消息处理类
     */
    private MessageCallBackController messageCallBack = new MessageCallBackController();

    private TDSDKListener.TDDevUpdateCallBack tdDevUpdateCallBack;

    /**
     * -1 means no login-failure-reason query is pending.
     */
    private long getLoginFailedReasonFd = -1;


    @Override
    public void getFlashState(final int chnNum, final TDSDKListener.TDGetFlashOrLasterCallBack getFlashOrLasterCallBack) {

        if(getFlashOrLasterCallBack == null) return;
        if(getIsOnline() != 1 || getLogonFd() == -1){
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(chnNum);
        commonSwitch.setCmd(1);
        commonSwitch.setCount(1);
        long getCruisefd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnNum, 70, commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskFd, String buf, int msgType, int msgParam) {
                // The task is stopped before the reply is examined, so it is released whatever the
                // outcome.
                BusinessController.getInstance().stopTaskEx(taskFd);
                if(buf == null || buf.equals("")){
                    BCLLog.e("buf == null || buf.equals('')");
                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {

                    JSONObject jsonObject = new JSONObject(buf);
                    if(jsonObject.has("ret")){
                        int ret = jsonObject.getInt("ret");
                        if(ret == 0){
                            JSONObject content = jsonObject.getJSONObject("content");
                            JSONArray jsonArray = content.getJSONArray("state");
                            if(jsonArray != null && jsonArray.length() > 0){
                                try{
                                    int status = jsonArray.getInt(0);
                                    getFlashOrLasterCallBack.onSuccess(status);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                }
                            }
                        }else{
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            getFlashOrLasterCallBack.onError(errorCode);
                        }
                    }
                    // Finish runs after either a success or an error result, even when "ret" is
                    // missing or "state" is empty. It does not run when parsing throws.
                    getFlashOrLasterCallBack.getFlashOrLasterFinish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));
        // -1 means no task could be created. A started task (0) reports back only through
        // MessageNotify above.
        if(getCruisefd == -1){
            BCLLog.e("setCruisefd == -1");
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }else{
            if(BusinessController.getInstance().startTask(getCruisefd) == 0){
            }else{
                BCLLog.e("startTask set3DLocationFd failed");
                getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }

        }
    }

    @Override
    public void getLasterState(final int chnNum, final TDSDKListener.TDGetFlashOrLasterCallBack getFlashOrLasterCallBack) {
        if(getFlashOrLasterCallBack == null) return;
        if(getIsOnline() != 1 || getLogonFd() == -1){
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(chnNum);
        commonSwitch.setCmd(2);
        commonSwitch.setCount(1);
        long getCruisefd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnNum, 70, commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskFd, String buf, int msgType, int msgParam) {
                // The task is stopped before the reply is examined, so it is released whatever the
                // outcome.
                BusinessController.getInstance().stopTaskEx(taskFd);
                if(buf == null || buf.equals("")){
                    BCLLog.e("buf == null || buf.equals('')");
                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {

                    JSONObject jsonObject = new JSONObject(buf);
                    if(jsonObject.has("ret")){
                        int ret = jsonObject.getInt("ret");
                        if(ret == 0){
                            JSONObject content = jsonObject.getJSONObject("content");
                            JSONArray jsonArray = content.getJSONArray("state");
                            if(jsonArray != null && jsonArray.length() > 0){
                                try{
                                    int status = jsonArray.getInt(0);
                                    getFlashOrLasterCallBack.onSuccess(status);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                }
                            }
                        }else{
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            getFlashOrLasterCallBack.onError(errorCode);
                        }
                    }
                    // Finish runs after either a success or an error result, even when "ret" is
                    // missing or "state" is empty. It does not run when parsing throws.
                    getFlashOrLasterCallBack.getFlashOrLasterFinish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));
        // -1 means no task could be created. A started task (0) reports back only through
        // MessageNotify above.
        if(getCruisefd == -1){
            BCLLog.e("setCruisefd == -1");
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }else{
            if(BusinessController.getInstance().startTask(getCruisefd) == 0){
            }else{
                BCLLog.e("startTask set3DLocationFd failed");
                getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }

        }
    }

    @Override
    public void setFlashOrLasterState(final int chnNum, final boolean flag, final int cmd, final TDSDKListener.TDSetFlashOrLasterCallBack setFlashOrLasterCallBack) {
        if(setFlashOrLasterCallBack == null) return;
        if(getIsOnline() != 1 || getLogonFd() == -1){
            setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The flag is sent as a one-element status array (1 on, 0 off), matching the count of 1
        // set below.
        int[] status = new int[1];
        if(flag){
            status[0] = 1;
        }else{
            status[0] = 0;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(chnNum);
        commonSwitch.setCmd(cmd);
        commonSwitch.setCount(1);
        commonSwitch.setStatus(status);
        long setCruisefd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), chnNum, 69, commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskFd, String buf, int msgType, int msgParam) {
                // The task is stopped before the reply is examined. Unlike the getters, no finish
                // callback is made here.
                BusinessController.getInstance().stopTaskEx(taskFd);
                if(buf == null || buf.equals("")){
                    BCLLog.e("buf == null || buf.equals('')");
                    setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {

                    JSONObject jsonObject = new JSONObject(buf);
                    if(jsonObject.has("ret")){
                        int ret = jsonObject.getInt("ret");
                        if(ret == 0){
                            setFlashOrLasterCallBack.onSuccess(ret);
                        }else{
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            setFlashOrLasterCallBack.onError(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        }));
        // -1 means no task could be created. A started task (0) reports back only through
        // MessageNotify above.
        if(setCruisefd == -1){
            BCLLog.e("setStateFd == -1");
            setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }else{
            if(BusinessController.getInstance().startTask(setCruisefd) == 0){

            }else{
                BCLLog.e("startTask setFlashOrLasterState failed");
                setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }

        }
    }

    @Override
    public void getP2PDeviceVersionInfo(TDSDKListener.TDGetP2PDeviceVersionInfoCallBack callBack) {
        // This device type always answers not-have-auth and sends no request; the same holds for
        // the P2P and version methods below.
        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
    }

    @Override
    public void getP2PDeviceUpdateVersionInfo(DeviceVersion version, TDSDKListener.TDGetP2PDeviceUpdateVersionInfoCallBack callBack) {
        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
    }

    @Override
    public void startP2PDeviceUpdate(DeviceVersion version, TDSDKListener.TDStartP2PDeviceUpdateCallBack callBack) {
        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
    }

    @Override
    public void modifyDeviceVersion(DeviceVersion version, TDSDKListener.TDModifyDeviceVersionCallBack callBack) {
        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
    }

    @Override
    public void getP2PUpdateStatus(DeviceVersion version, TDSDKListener.TDGetP2PUpdateStatusCallBack callBack) {
        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
    }

    @Override
    public void setManualRecord(final int channelNo, final SetManualRecord data, final TDSDKListener.TDSetManualRecordCallBack callBack) {
        if(callBack == null){
            BCLLog.e("setManualRecordCallBack == null");
            return;
        }
        // A negative channel is reported with the same not-online code as an offline device.
        if(channelNo < 0 || getIsOnline() != 1 || getLogonFd() == -1){
            BCLLog.e("channelNo < 0 || getIsOnline() != AppMacro.DEVICE_IS_ONLINE || getLogonFd() == -1");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // This call is synchronous. 0 is success, -2 not supported, -3 no agreement, and anything
        // else is the default error.
        int result = BusinessController.getInstance().sdkSetConfig(getLogonFd(), channelNo, 78, data);
        if(result == 0){
            callBack.onSuccess(result);
        }else if(result == -2){
            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue());
        }else if(result == -3){
            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AGREEMENT.getValue());
        }else{
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void getManualRecord(final int channelNo, final SetManualRecord data, final TDSDKListener.TDGetManualRecordCallBack callBack) {
        if(callBack == null){
            BCLLog.e("getChannelsNameCallback == null");
            return;
        }
        if(channelNo < 0 || getIsOnline() != 1 || getLogonFd() == -1){
            BCLLog.e("channelNo < 0 || getIsOnline() != AppMacro.DEVICE_IS_ONLINE || getLogonFd() == -1");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // This call is synchronous with the same result mapping as setManualRecord. onSuccess
        // receives the result code 0.
        int result = BusinessController.getInstance().sdkGetConfig(getLogonFd(), channelNo, 79, data);
        if(result == 0){
            callBack.onSuccess(result);
        }else if(result == -2){
            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue());
        }else if(result == -3){
            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AGREEMENT.getValue());
        }else{
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void notifyDeviceLogonStatus(int event) {
        // The logon event is only forwarded as an app-local broadcast.
        sendBroadCast(event);
    }

    @Override
    public void getDeviceVersionInfo(TDSDKListener.TDGetDeviceVersionInfoCallBack getDeviceVersionInfoCallBack) {
        if(getDeviceVersionInfoCallBack == null){
            BCLLog.e("getDeviceVersionInfoCallBack == null");
            return;
        }
        DeviceVersion deviceVersion = new DeviceVersion();
        // The version comes from the stored kernel version, without a device request.
        deviceVersion.setVersion(getStrKernelVersion());
        getDeviceVersionInfoCallBack.onSuccess(deviceVersion);
    }

    @Override
    public boolean isAdminAuth() {
        return getDeviceAuth().isAdminAuth();
    }

    @Override
    public void getHourlyChimeFunction(int chnNum, TDSDKListener.TDHourlyChimeFunctionCallBack hourlyChimeFunctionCallBack) {
        // This device type always reports both chime values as false, without asking the device.
        if(hourlyChimeFunctionCallBack != null)hourlyChimeFunctionCallBack.onSuccess(false, false);
    }

    @Override
    public void getVoiceAutoEnable(int chnNum, TDSDKListener.TDGetVoiceAutoEnableCallBack getVoiceAutoEnableCallBack) {
        // This device type always reports false, without asking the device.
        if(getVoiceAutoEnableCallBack != null)getVoiceAutoEnableCallBack.onSuccess(false);
    }

    private void getHostEnableAbility(){
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(0);
        // ability ids queried from the device
        int[] id_list = new int[]{1, 10, 11, 19};
        // The count must equal the length of id_list.
        deviceAbility.setCount(4);
        deviceAbility.setId_list(id_list);
        // Any earlier ability request is stopped first, so only one is pending. Its fd is cleared
        // so a stale task is never stopped twice.
        if(getGetDevAbilityEnableFd() != -1){
            BusinessController.getInstance().stopTaskEx(getGetDevAbilityEnableFd());
            setGetDevAbilityEnableFd(-1);
        }
        // The reply goes to the shared messageCallBack, not to a caller callback.
        long getDevAbilityEnableFd =  BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 68, deviceAbility, messageCallBack);
        if(getDevAbilityEnableFd == -1){
            setGetDevAbilityEnableFd(getDevAbilityEnableFd);
            return;
        }else{
            if(BusinessController.getInstance().startTask(getDevAbilityEnableFd) == 0){
                setGetDevAbilityEnableFd(getDevAbilityEnableFd);
            }else{
                setGetDevAbilityEnableFd(-1);
            }
        }
    }

    private void getAudioSampleRate() {
        long getAudioSampleRatefd = getGetAudioSampleRatefd();
        // A pending sample-rate request is stopped and both counters are reset, so the sequence
        // starts again from the first batch.
        if(getAudioSampleRatefd != -1){
            BusinessController.getInstance().stopTaskEx(getAudioSampleRatefd);
            setGetAudioSampleRatefd(-1);
            setGetAudioSampleRateCounts(0);
            setGetAudioSampleRateCurCounts(0);
        }
        // The round count is worked out only at the start of a sequence, when no round has run
        // yet.
        if(getGetAudioSampleRateCurCounts() == 0){
            setGetAudioSampleRateCounts(getiChannelCount() / 32);
            if(getiChannelCount() % 32 > 0) setGetAudioSampleRateCounts(getGetAudioSampleRateCounts() + 1);
        }
        // Channels are queried in batches of 32. For 70 channels the round count is 70 / 32 = 2,
        // plus 1 for the remaining 6, so 3 rounds.
        int chnNum = getiChannelCount() - getGetAudioSampleRateCurCounts() * 32;
        int chnStart = 0;
        if(getGetAudioSampleRateCurCounts() * 32 + 32 > getiChannelCount()){
            chnNum = getiChannelCount() - 32 * getGetAudioSampleRateCurCounts();
            if(getGetAudioSampleRateCurCounts() * 32  > 0) chnStart = getGetAudioSampleRateCurCounts() * 32 - 1;
        }else{
            if(getGetAudioSampleRateCurCounts() * 32 > 0) chnStart = getGetAudioSampleRateCurCounts() * 32 - 1;
        }
        AdecConfig config = new AdecConfig();
        config.setChnStart(chnStart);
        config.setChnNum(chnNum);
        getAudioSampleRatefd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnStart,
                64, config, messageCallBack);
        if(getAudioSampleRatefd == -1){
            BCLLog.e("getAudioSampleRatefd == -1");
            setGetAudioSampleRateCounts(0);
            setGetAudioSampleRateCurCounts(0);
            return;
        }else{
            if(BusinessController.getInstance().startTask(getAudioSampleRatefd) == 0){
                setGetAudioSampleRatefd(getAudioSampleRatefd);
                // The round counter only advances after the task has started. Any failure resets
                // both counters, so the next call begins a new sequence.
                setGetAudioSampleRateCurCounts(getGetAudioSampleRateCurCounts()  + 1);
            }else{
                BCLLog.e("BusinessController.getInstance().startTask(getAudioSampleRatefd) != 0");
                setGetAudioSampleRateCounts(0);
                setGetAudioSampleRateCurCounts(0);
            }
        }
    }

    /**
     * 解析获取报警输出状态
     */
    private List<AlarmOutMsg> analysisAlarmOutputData(JSONObject connect) {
        List<AlarmOutMsg> alarmOutputList = new ArrayList<>();
        try {
            if(connect == null){
                BCLLog.e("connect == null");
                return null;
            }
            JSONArray jsonArray = connect.getJSONArray("status");
            if(jsonArray.length() <= 0){
                BCLLog.e("jsonArray.length() <= 0");
                return null;
            }
            for(int i = 0; i < jsonArray.length(); i++){
                AlarmOutMsg alarmOutputMsg = new AlarmOutMsg();
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                int alarmPortChn = jsonObject.getInt("alarmoutchn");
                int stat = jsonObject.getInt("stat");
                alarmOutputMsg.setAlarmPortChn(alarmPortChn);
                alarmOutputMsg.setStat(stat);
                alarmOutputList.add(alarmOutputMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return alarmOutputList;
    }

    private void sendBroadCast(int event){
        BCLLog.i("event---" + event + "----" + getDeviceId());
        Intent intent = new Intent();
        intent.putExtra("deviceId", getDeviceId());
        intent.putExtra("event", event);
        intent.setAction("dranonix.intent.action.DEVICE_MESSAGE");
        if(getContext() != null){
            // Limiting the intent to this app's package keeps the broadcast inside the app.
            // Nothing is sent while the context is null.
            intent.setPackage(getContext().getPackageName());
            getContext().sendBroadcast(intent);
        }
    }

    private void sendBroadCast(int event, String info){
        BCLLog.i("event---" + event + "----" + getDeviceId());
        Intent intent = new Intent();
        intent.putExtra("deviceId", getDeviceId());
        intent.putExtra("event", event);
        intent.putExtra("info", info);
        intent.setAction("dranonix.intent.action.DEVICE_MESSAGE");
        // Limiting the intent to this app's package keeps the broadcast inside the app. Nothing is
        // sent while the context is null.
        if(getContext() != null){
            intent.setPackage(getContext().getPackageName());
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * 获取回调数据
     * @param event 事件
     * @param buf 数据
     * @param msgParam 返回参数
     */
    @Override
    public void sendMainMessage(int event, String buf, final int msgParam) {
        switch (event){
            case 3:
                // All three outcomes mark the device online. An activation-check error is handled
                // the same as an activated device.
                getDevctivationStatus(new TDSDKListener.TDWifiActivationStatusCallBack() {
                    @Override
                    public void Activation() {
                        setIsOnline(1);
                        setNeedActive(false);
                        sendLoginSuccessMessage(buf);
                    }

                    @Override
                    public void NotActivation() {
                        // An unactivated device skips the login-success message. It resolves the
                        // DDNS type from buf and broadcasts the not-activation status instead.
                        setIsOnline(1);
                        setNeedActive(true);
                        getDDNSType(buf);
                        sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue());
                    }

                    @Override
                    public void ActivationError(int errorCode) {
                        setIsOnline(1);
                        setNeedActive(false);
                        sendLoginSuccessMessage(buf);
                    }
                });
                break;

            case 4:
                BCLLog.i("SDKMacro.EVENT_LOGIN_FAILED");
                setIsOnline(2);
                // -1 stands for an unknown reason until the reason query below replies.
                setLogonFailedReason(-1);
                sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
                // Any earlier reason query is stopped, so only one is pending.
                if(getLoginFailedReasonFd != -1){
                    BusinessController.getInstance().stopTaskEx(getLoginFailedReasonFd);
                    getLoginFailedReasonFd = -1;
                }
                DDNSEnable obj = new DDNSEnable();
                // The reason arrives through the shared messageCallBack.
                getLoginFailedReasonFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),  0,  59, obj, messageCallBack);
                if(getLoginFailedReasonFd == -1){
                    BCLLog.e("getLoginFailedReasonFd == -1");
                    return;
                }else{
                    if(BusinessController.getInstance().startTask(getLoginFailedReasonFd) != 0){
                        BCLLog.e("getLoginFailedReasonfd) != 0");
                    }
                }
                break;

            case 5:
                BCLLog.i("EVENT_LOGIN_DISCONNECT");
                // With no phone network, the disconnect is ignored: the online state stays as it
                // was and nothing is broadcast.
                if(!NetworkUtils.isConnected(getContext())) return;
                setIsOnline(2);
                sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonDisconnect.getValue());
                break;

            case 80:
                // The raw buffer travels in the "info" extra of the broadcast.
                sendBroadCast(80, buf);
                break;

            case 98:
                // Update results are dropped if no update callback has been set.
                if(tdDevUpdateCallBack != null){
                    tdDevUpdateCallBack.onSuccess(1);
                }
                break;

            case 99:
                if(tdDevUpdateCallBack != null){
                    tdDevUpdateCallBack.onSuccess(0);
                }
                break;

            default:
                break;
        }
    }
}
