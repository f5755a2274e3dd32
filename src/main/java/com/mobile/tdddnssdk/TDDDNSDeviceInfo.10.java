package com.mobile.tdddnssdk;

import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIModifyPwdActiveBean;
import com.mobile.basesdk.bean.CGIModifyPwdBean;
import com.mobile.basesdk.bean.TDChannelCaption;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.base.BaseBean;
import com.mobile.common.po.BarCode;
import com.mobile.common.po.ChangeSvrIPParam;
import com.mobile.common.po.DHCPEnable;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.DeviceIsCN;
import com.mobile.common.po.DeviceSetConfig;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device operations for this connection type. Each device request follows one pattern: create a
 * task through BusinessController, treat -1 as failure to create, start it (nonzero means it did
 * not start), then answer in MessageNotify. Many ability queries are answered with fixed values
 * without contacting the device.
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Single-thread executor for background relogons. It stays null until the first one is needed.
     */
    private ExecutorService executorService;

    /**
     * Id of the latest isCN task, or -1 if creating it failed. It is used to stop the previous
     * task and to filter replies.
     */
    private long isCNfd;

    @Override
    public void getDevisCN(final TDSDKListener.TDWifiGetDevisCNCallBack callBack) {
        // When not logged on, this returns without calling the callback at all.
        if (getLogonFd() == -1) {
            return;
        }
        // A previous isCN task is stopped before a new one replaces its id.
        stopTaskById(isCNfd);
        DeviceIsCN deviceRestall = new DeviceIsCN();
        isCNfd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 1, 91,
                deviceRestall, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // Only the reply to the most recent isCN task is delivered. The field is
                        // read when the reply arrives, so replies to a task replaced by a later
                        // call are dropped.
                        if (l == isCNfd) {
                            if (s != null && !"".equals(s)) {
                                try {
                                    JSONObject object = new JSONObject(s);
                                    if (object.getInt("ret") == 0) {
                                        JSONObject contentObj = object.getJSONObject("content");
                                        int isCN = contentObj.getInt("isCN");
                                        callBack.GetDevisCNSuccess(isCN);
                                    } else {
                                        callBack.GetDevisCNrror();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.GetDevisCNrror();
                                }
                            } else {
                                callBack.GetDevisCNrror();
                            }
                        }
                    }
                }));

        // -1 means the task could not be created, so it is reported as an error at once.
        if (isCNfd == -1) {
            BCLLog.e("isCNfd == -1");
            callBack.GetDevisCNrror();
            return;
        }
        // A nonzero result means the task did not start and no reply will come, so the error is
        // reported here.
        if (BusinessController.getInstance().startTask(isCNfd) != 0) {
            BCLLog.e("isCNfd startTask failed");
            callBack.GetDevisCNrror();
        }
    }

    @Override
    public void getAliSn(final TDSDKListener.TDAliSNCallBack callBack) {
        if (getLogonFd() == -1) {
            callBack.onError(-1);
            return;
        }
        // Any earlier Ali SN task is stopped before its id is overwritten.
        stopTaskById(getAliSNFd());

        setAliSNFd(BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                0, 100,
                new BarCode(),
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // Replies are matched against the id stored at notify time, so a reply to
                        // an earlier, replaced task produces no callback.
                        if (l == getAliSNFd()) {
                            BaseBean<BarCode> baseBean = GsonUtils.fromJson(s, new TypeToken<BaseBean<BarCode>>() {
                            }.getType());
                            // A null parse result or an unsuccessful reply both map to
                            // onError(-1).
                            if (baseBean != null && baseBean.isSuccess()) {
                                BarCode barCode = baseBean.getContent();
                                callBack.onSuccess(barCode.getcBarCode(), barCode.getcAliSn());
                            } else {
                                callBack.onError(-1);
                            }
                        }
                    }
                })));

        if (getAliSNFd() == -1) {
            BCLLog.e("getAliSNFd() == -1");
            callBack.onError(-1);
            return;
        }
        if (BusinessController.getInstance().startTask(getAliSNFd()) != 0) {
            BCLLog.e("BusinessController.getInstance().startTask(getAliSNFd()) != 0");
            callBack.onError(-1);
        }
    }

    /**
     * -1 marks "no task", so it is never passed to stopTaskEx.
     */
    public void stopTaskById(long fd) {
        if (fd != -1) {
            BusinessController.getInstance().stopTaskEx(fd);
        }
    }


    @Override
    public int sdkSendComData(byte[] inDataBuf, int dataLen) {
        // inDataBuf must not be null. Its full length is passed as the buffer size and dataLen
        // separately as the amount of data.
        return BusinessController.getInstance().sdkSendComData(getLogonFd(), inDataBuf, inDataBuf.length, dataLen);
    }

    @Override
    public void getWiperEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        // Reports 0 without querying the device. Calls with a null callback do nothing.
        callBack.onSuccess(0);
    }

    @Override
    public void getChannelSN(int channelNo, TDSDKListener.TDChannelSNCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onSuccess("");
    }

    @Override
    public void getFillLigthConfigEnable(int channelNo, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        callBack.onSuccess(0);
    }


    @Override
    public void getAliWifiLightEnable(int ChannelNo, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        callBack.onSuccess(0);
    }

    @Override
    public void getIsSupportSettingTalkParam(int talkType, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback == null) {
            return;
        }
        callback.onSuccess(0);
    }

    @Override
    public void getSummerTimeInfo(TDSDKListener.TDGetSummerTimeInfoCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getCGIDeviceAbility(TDSDKListener.TDGetCGIAbilityCallBack callBack) {
        // callBack is not null-checked here and must be non-null. The ability object passed is
        // always null.
        callBack.onSuccess(null);
    }


    @Override
    public void getSPlusAbility(int id, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess(0);
        }
    }

    @Override
    public void checkDevNetDetectSupport(String type, TDSDKListener.TDDevSupportCallback callback) {
        if (callback == null) {
            return;
        }
        // Always reports "not supported" without a device request.
        callback.onSuccess(false);
    }


    @Override
    public void getWifiDeviceResetAbility(final TDSDKListener.TDMsgDataCallback callback) {
        if (callback == null) {
            return;
        }
        if (getLogonFd() == -1) {
            callback.onError(-1);
            return;
        }
        DeviceAbility dm = new DeviceAbility();
        dm.setChnNum(1);
        dm.setCount(1);
        dm.setValue_list(new int[]{-1});
        int[] types = new int[1];
        types[0] = 102;
        dm.setCount(1);
        dm.setId_list(types);
        // An earlier reset-ability task is stopped and its stored id cleared, so at most one is
        // tracked.
        if (getGetWifiDeviceResetAbilityFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getGetWifiDeviceResetAbilityFd());
            setGetWifiDeviceResetAbilityFd(-1);
        }
        long itemFD = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 102, dm,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // Each task is one-shot and is stopped as soon as its first reply arrives.
                        BusinessController.getInstance().stopTaskEx(l);
                        try {
                            if (callback == null) {
                                return;
                            }
                            // An empty reply is reported with the SDK's last error code, not a
                            // fixed code.
                            if (TextUtils.isEmpty(s)) {
                                int iErrorCode = BusinessController.getInstance().getLastErrorCode();
                                callback.onError(iErrorCode);
                            } else {
                                JSONObject obj = new JSONObject(s);
                                // optInt gives 0 when "ret" is absent, so a reply without "ret"
                                // counts as success here.
                                int ret = obj.optInt("ret");
                                if (ret != 0) {
                                    callback.onError(-1);
                                } else {
                                    JSONObject jsonObject = obj.optJSONObject("content");
                                    // ret == 0 without a "content" object counts as a data error,
                                    // not as success.
                                    if (jsonObject == null) {
                                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                        return;
                                    }
                                    // A missing "ability" field reads as 0.
                                    int value = jsonObject.optInt("ability");
                                    callback.isSupport(value);
                                }
                            }
                        } catch (JSONException e1) {
                            BCLLog.e("e " + e1.getMessage());
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    }
                }));
        if (itemFD == -1) {
            setGetWifiDeviceResetAbilityFd(itemFD);
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return;
        }
        // The id is stored only when the task started, so a later call can stop it. On any failure
        // the stored id is -1.
        if (BusinessController.getInstance().startTask(itemFD) != 0) {
            setGetWifiDeviceResetAbilityFd(-1);
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        } else {
            setGetWifiDeviceResetAbilityFd(itemFD);
        }
    }

    @Override
    public void isNvrSupportIpcMaintainAbility(int ChannelNo, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback != null) {
            // Always reports TD_DEVICE_NOT_SUPPORT with its name; nothing is sent to the device.
            callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue(), TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getName());
        }
    }

    @Override
    public void isSupportRealTimePosAbility(int channelNo, TDSDKListener.TDGetSupportRealTimePosCallBack callback) {
        if (callback != null) {
            callback.onSuccess(false);
        }
    }

    @Override
    public void getChannelAutoMaintainAbility(int channelNo, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue(), TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getName());
        }
    }

    @Override
    public void getChannelAutoWeekMaintainAbility(int channelNo, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue(),
                    TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getName());
        }
    }

    @Override
    public void getChannelSystemAutoMaintain(int channelNo, TDSDKListener.TDChannelSystemAutoMaintainCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue(),
                    TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getName());
        }
    }

    @Override
    public void getIsSupportFillLightMode(int channel, TDSDKListener.TDFillLightModeCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue());
        }
    }

    @Override
    public void getDayRecordEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        // Day recording is enabled only for the NetVideoServer device type. The flag is stored on
        // the device auth object and then reported from there.
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            getDeviceAuth().setDayRecordEnable(1);
        } else {
            getDeviceAuth().setDayRecordEnable(0);
        }
        // Reports the value just stored, so the result depends only on the device type.
        callBack.onSuccess(getDeviceAuth().isDayRecordEnable());
    }

    @Override
    public void getFileDayMapUTCEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        callBack.onSuccess(0);
    }

    @Override
    public void modifyWifiPwd(boolean isOlderVersion, CGIModifyPwdBean cgiModifyPwdBean, TDSDKListener.TDModifyWfiPwdCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    @Override
    public void setDeviceDHCP(final TDSDKListener.TDSetDHCPCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        // Both online status 1 and a valid logon id are required before any request is made.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        DHCPEnable config = new DHCPEnable();
        config.setEnable(1);
        long setDHCPFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 98,
                config, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // The task is stopped on its first reply; one reply per request.
                        BusinessController.getInstance().stopTaskEx(l);
                        // A null or empty reply is a data error; a non-zero ret or unparsable JSON
                        // is a default error.
                        if (s == null || "".equals(s)) {
                            BCLLog.e("MessageNotify buf == null");
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            try {
                                JSONObject object = new JSONObject(s);
                                // optInt gives 0 when "ret" is absent, so a reply without "ret" is
                                // reported as success.
                                int ret = object.optInt("ret");
                                if (ret == 0) {
                                    callBack.onSuccess(ret);
                                } else {
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }
                }));
        if (setDHCPFd == -1) {
            BCLLog.e("setDHCPFd == -1");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(setDHCPFd) != 0) {
            BCLLog.e("setDHCPFd!startTask");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void setChangeSvrIP(final TDSDKListener.TDSetChangeSvrIPCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Fixed parameter values are sent; the caller supplies none.
        ChangeSvrIPParam changeSvrIPParam = new ChangeSvrIPParam();
        changeSvrIPParam.setM_SvrIP("0.0.0.0");
        changeSvrIPParam.setM_Mask("255.255.255.0");
        changeSvrIPParam.setM_Gateway("0.0.0.0");
        changeSvrIPParam.setM_DNS("192.168.1.1");
        changeSvrIPParam.setM_backDNS("8.8.8.8");
        long setChangeSvrIPFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 99,
                changeSvrIPParam, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // One-shot task, stopped on its first reply.
                        BusinessController.getInstance().stopTaskEx(l);
                        if (s == null || "".equals(s)) {
                            BCLLog.e("MessageNotify buf == null");
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            try {
                                JSONObject object = new JSONObject(s);
                                // As in setDeviceDHCP, a missing "ret" reads as 0 and counts as
                                // success.
                                int ret = object.optInt("ret");
                                if (ret == 0) {
                                    callBack.onSuccess(ret);
                                } else {
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }
                }));
        if (setChangeSvrIPFd == -1) {
            BCLLog.e("setChangeSvrIPFd == -1");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(setChangeSvrIPFd) != 0) {
            BCLLog.e("setChangeSvrIPFd!startTask");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Id of the latest activation task, used to stop the previous one and to filter replies.
     */
    private long setUserInfoFd;

    @Override
    public void setDevicePasswordToActive(CGIModifyPwdActiveBean cgiModifyPwdActiveBean, TDSDKListener.TDModifyWfiPwdCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    @Override
    public void activationDevice(String pwd, final String newPassword, final TDSDKListener.TDWifiActivationCallBack callBack) {
        // Any activation task still running is stopped before a new one starts.
        stopTaskById(setUserInfoFd);
        DeviceSetConfig deviceSetConfig = new DeviceSetConfig();
        deviceSetConfig.setiFindMode(1);
        deviceSetConfig.setiSynFlag(1);
        deviceSetConfig.setcModeInfo(pwd);
        setUserInfoFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 88,
                deviceSetConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // Only the reply to the latest activation task is acted on; replies to a
                        // task replaced by a newer call are ignored.
                        if (l == setUserInfoFd) {
                            if (s != null && !"".equals(s)) {
                                try {
                                    JSONObject object = new JSONObject(s);
                                    if (object.getInt("ret") == 0) {
                                        // Handler() with no arguments binds to the Looper of the
                                        // thread that runs MessageNotify, so that thread must have
                                        // a Looper or the constructor throws. The password step
                                        // then runs 5000 ms after the first step reports ret == 0.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The activation result is the result of the
                                                // password change. ActivationSuccess is reported
                                                // only after both steps succeed.
                                                modifyPwdToActiveDevice(newPassword, new TDSDKListener.TDWifiModifyPwdCallBack() {
                                                    @Override
                                                    public void ModifyPwdSuccess() {
                                                        callBack.ActivationSuccess();
                                                    }

                                                    @Override
                                                    public void ModifyPwdError() {
                                                        callBack.ActivationFaild();
                                                    }
                                                });
                                            }
                                        }, 5000);

                                    } else {
                                        callBack.ActivationFaild();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.ActivationFaild();
                                }
                            } else {
                                callBack.ActivationFaild();
                            }
                        }
                    }
                }));

        // Task creation failed, so activation fails immediately.
        if (setUserInfoFd == -1) {
            BCLLog.e("setUserInfoFd == -1");
            callBack.ActivationFaild();
            return;
        }
        if (BusinessController.getInstance().startTask(setUserInfoFd) != 0) {
            BCLLog.e("setUserInfoFd startTask failed");
            callBack.ActivationFaild();
        }
    }


    @Override
    public void reLogonDevice() {
        // The current session is closed and the failure reason is reset to -1 before the new logon
        // attempt starts.
        logoffDevice();
        setLogonFailedReason(-1);
        // DDNS connections of subtype MY_VIDEO or ACTIVE, or IP_DOMAIN whose address is not a
        // literal IP, log on on a background thread. All other connections log on synchronously on
        // the caller's thread.
        if (getiAddType() == TDEnumeration.ConnType.DDNS.getValue()
                && (getiSubConnType() == TDEnumeration.SubConnTypeEnum.MY_VIDEO.getValue()
                || getiSubConnType() == TDEnumeration.SubConnTypeEnum.ACTIVE.getValue()
                || (getiSubConnType() == TDEnumeration.SubConnTypeEnum.IP_DOMAIN.getValue()
                && !RegexUtils.isIP(getStrAddress())))) {
            // Created on first use and reused. A single thread means queued relogons run one at a
            // time, in submission order.
            if (executorService == null) {
                executorService = Executors.newFixedThreadPool(1);
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    logonDevice();
                }
            });
        } else {
            logonDevice();
        }
    }

    @Override
    public void getP2PPortAlarmAbility(TDSDKListener.TDGetP2PPortAlarmAbilityCallBack callBack) {
        // One entry of 1 per alarm input. For example, 3 inputs give [1, 1, 1] and 0 inputs give
        // an empty list. The first argument is always 0.
        int nCount = getiAlarmInCount();
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < nCount; i++) {
            list.add(1);
        }
        if (callBack != null) {
            callBack.onSuccess(0, list);
        }
    }

    @Override
    public void getAllChannelsName(int channelNum, final TDSDKListener.TDGetChannelsNamesCallback callback) {
        if (callback == null) {
            return;
        }
        final List<TDChannelCaption> captions = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        // The device's own channel count wins over the argument; the argument is used only when
        // that count is 0.
        channelNum = getiChannelCount() == 0 ? channelNum : getiChannelCount();
        // Channels are numbered from 1, and strId uses the zero-based index channelNo - 1.
        for (int i = 1; i <= channelNum; i++) {
            final int channelNo = i;
            getChannelName(i, new TDSDKListener.TDGetChannelsNameCallback() {
                @Override
                public void onSuccess(String name) {
                    TDChannelCaption channelCaption = new TDChannelCaption();
                    channelCaption.setChannelCaption(name);
                    channelCaption.setChannelNo(channelNo);
                    channelCaption.setStrId(getDeviceId() + (channelNo - 1));
                    captions.add(channelCaption);
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.e("getChannelName:onError:" + errorCode);
                }
            });
        }

        // captions holds only what onSuccess calls have added by this point. Channels whose lookup
        // failed are absent, so the list can be shorter than channelNum.
        if (callback != null) {
            callback.onSuccess(captions);
        }
        // Logs the channel count and the elapsed milliseconds for the whole lookup.
        BCLLog.e("getChannelName:DDNS-----NUM:----" + channelNum + "-----" + (System.currentTimeMillis() - startTime));
    }


}
