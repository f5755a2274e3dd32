package com.mobile.tdddnssdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.ConfigUserManagement;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.bean.WifiState;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener.TDDeviceWifiStateCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDGetDeviceWifiStateCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDGetWifiIPConfigCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiActivationStatusCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiDeviceConfigCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiGetDeviceFactoryIDCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiGetHostInfoByFactoryIdIDCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiIPConfigCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiModifyPwdCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiSTACallBack;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.common.po.ConfigWifiParam;
import com.mobile.common.po.DeviceActivation;
import com.mobile.common.po.DeviceFactoryInfo;
import com.mobile.common.po.DeviceSysConfig;
import com.mobile.common.po.DeviceWifiWorkMode;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.mobile.wiget.callback.MessageCallBackController.MessageCallBackControllerListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each operation keeps the handle of its task in its own field, and -1 means no task is in flight.
 * Every public call first stops the previous task of the same kind, so at most one request of each
 * kind is outstanding. A reply handler clears its field once it has fired.
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements MessageCallBackControllerListener, Serializable {

    private long _getFactoryIDFd = -1L;
    private long _getHostInfoFd = -1L;
    private long _setDeviceConfigFd = -1L;
    private long _getDeviceConfigFd = -1L;
    private long _activeFd = -1L;
    private long _setWifiWorkModeFd = -1L;
    private long _setWifiStateFd = -1L;
    private long _getWifiStateFd = -1L;
    private long _setWifiConfigFd = -1L;
    private long _getWifiConfigFd = -1L;
    private long getActivationStatusFd;
    private MessageCallBackController getHostInfoByFactoryIdController;

    /**
     * 设置Wi-Fi IPC配置参数
     *
     * @param wifiParam
     * @param configCallBack
     */
    @Override
    public void setWifiIPCConfig(final WLANInfo wifiParam,
                                 final TDWifiIPConfigCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            configCallBack.setWifiConfigError();
            return;
        }

        stopTaskById(_setWifiConfigFd);
        ConfigWifiParam param = new ConfigWifiParam();
        param.setStrWifiSSID(wifiParam.getWLAN_userName());
        param.setStrWifiPwd(wifiParam.getWLAN_password());
        _setWifiConfigFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                0, AppMacro.SET_WIFIIPC_WIFI_PARAM, param,
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        // The handle is stopped and set to -1 when the reply arrives. A later call
                        // to stopTaskById then does not act on a task that has already finished.
                        stopTaskById(_setWifiConfigFd);
                        _setWifiConfigFd = -1L;

                        // An empty or null reply counts as a failure.
                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("ConfigureDevice", "buf == nil");
                            configCallBack.setWifiConfigError();
                            return;
                        }

                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            // getInt throws if "ret" is missing. The catch below then reports it
                            // as an error. Any non-zero ret is also an error.
                            int ret = jsonObj.getInt("ret");
                            if(ret == 0) {
                                configCallBack.setWifiConfigSuccess(ret);
                                BCLLog.e("tag", "MessageNotify: setWifiConfigSuccess");
                            } else {
                                configCallBack.setWifiConfigError();
                                BCLLog.e("tag", "MessageNotify: setWifiConfigError");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            configCallBack.setWifiConfigError();
                        }

                    }
                }));

        // -1 means the request could not be created. The error is then reported at once on the
        // calling thread instead of from a reply.
        if (_setWifiConfigFd == -1L) {
            configCallBack.setWifiConfigError();
            return;
        }

        // A non-zero result from startTask means the task never ran, so no reply will arrive for
        // it.
        if (BusinessController.getInstance().startTask(_setWifiConfigFd) != 0) {
            configCallBack.setWifiConfigError();
            return;
        }
    }

    /**
     * 获取Wi-Fi IPC配置参数
     *
     * @param configCallBack
     */
    @Override
    public void getWifiIPCConfig(final TDGetWifiIPConfigCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }
        if (getLogonFd() == -1) {
            configCallBack.getWifiConfigError();
            return;
        }

        stopTaskById(_getWifiConfigFd);
        _getWifiConfigFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                0, AppMacro.GET_WIFIIPC_WIFI_PARAM, "",
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        stopTaskById(_getWifiConfigFd);
                        _getWifiConfigFd = -1L;

                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("getWifiIPCConfig", "buf == nil");
                            configCallBack.getWifiConfigError();
                            return;
                        } else {
                            // The reply is passed on as the raw JSON string, without parsing or
                            // checking ret.
                            configCallBack.getWifiConfigSuccess(buf);
                        }
                    }
                }));

        if (_getWifiConfigFd == -1L) {
            configCallBack.getWifiConfigError();
            return;
        }

        if (BusinessController.getInstance().startTask(_getWifiConfigFd) != 0) {
            configCallBack.getWifiConfigError();
            return;
        }
    }

    /**
     * 设置Wi-Fi IPC Wi-Fi的开启状态
     *
     * @param wifiState
     * @param configCallBack
     */
    @Override
    public void setDeviceWifiState(final WifiState wifiState,
                                   final TDDeviceWifiStateCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            configCallBack.setWifiStateError();
            return;
        }

        stopTaskById(_setWifiStateFd);
        _setWifiStateFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                0, AppMacro.SET_WIFI_STATE, wifiState,
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        stopTaskById(_setWifiStateFd);
                        _setWifiStateFd = -1L;

                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("ConfigureDevice", "buf == nil");
                            configCallBack.setWifiStateError();
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            int ret = jsonObj.getInt("ret");
                            if(ret == 0) {
                                configCallBack.setWifiStateSuccess(ret);
                                BCLLog.e("tag", "MessageNotify: setWifiStateSuccess");
                            } else {
                                configCallBack.setWifiStateError();
                                BCLLog.e("tag", "MessageNotify: setWifiStateError");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            configCallBack.setWifiStateError();
                        }

                    }
                }));

        if (_setWifiStateFd == -1L) {
            configCallBack.setWifiStateError();
            return;
        }

        if (BusinessController.getInstance().startTask(_setWifiStateFd) != 0) {
            configCallBack.setWifiStateError();
            return;
        }
    }

    /**
     * 获取Wi-Fi IPC Wi-Fi的开启状态
     *
     * @param configCallBack
     */
    @Override
    public void getDeviceWifiState(
            final TDGetDeviceWifiStateCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            configCallBack.getWifiStateError();
            return;
        }

        stopTaskById(_getWifiStateFd);
        _getWifiStateFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                0, AppMacro.GET_WIFI_STATE, "",
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        stopTaskById(_getWifiStateFd);
                        _getWifiStateFd = -1L;

                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("getDeviceWifiState", "buf == nil");
                            configCallBack.getWifiStateError();
                            return;
                        } else {
                            // The state is passed on as the raw JSON string, without parsing or
                            // checking ret.
                            configCallBack.getWifiStateSuccess(buf);
                        }
                    }
                }));

        if (_getWifiStateFd == -1L) {
            configCallBack.getWifiStateError();
            return;
        }

        if (BusinessController.getInstance().startTask(_getWifiStateFd) != 0) {
            configCallBack.getWifiStateError();
            return;
        }
    }

    /**
     * The work mode request sends fixed values and takes no input from the caller.
     */
    @Override
    public void changeDeviceWifiWorkMode(final TDWifiSTACallBack staCallBack) {
        if (staCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            staCallBack.setWifiSTAError();
            return;
        }

        stopTaskById(_setWifiWorkModeFd);
        DeviceWifiWorkMode param = new DeviceWifiWorkMode();
        param.setiChannel(0);
        param.setiWifiMode(1);
        _setWifiWorkModeFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0,
                AppMacro.SET_WIFIIPC_WIFIWORKMODE, param, new MessageCallBackController(
                        new MessageCallBackControllerListener() {

                            @Override
                            public void MessageNotify(long fd, String buf, int what, int extra) {

                                stopTaskById(_setWifiWorkModeFd);
                                _setWifiWorkModeFd = -1L;
                                if (TextUtils.isEmpty(buf)) {
                                    BCLLog.e("tag", "buf == nil");
                                    staCallBack.setWifiSTAError();
                                    return;
                                }

                                try {
                                    JSONObject jsonObj = new JSONObject(buf);
                                    int ret = jsonObj.getInt("ret");
                                    if(ret == 0) {
                                        staCallBack.setWifiSTASuccess(ret);
                                        BCLLog.e("tag", "MessageNotify: setWifiSTASuccess");
                                    } else {
                                        staCallBack.setWifiSTAError();
                                        BCLLog.e("tag", "MessageNotify: setWifiSTAError");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    staCallBack.setWifiSTAError();
                                }

                            }
                        }));

        if (_setWifiWorkModeFd == -1L) {
            staCallBack.setWifiSTAError();
            return;
        }

        if (BusinessController.getInstance().startTask(_setWifiWorkModeFd) != 0) {
            staCallBack.setWifiSTAError();
            return;
        }
    }


    /**
     *  激活设备的P2P功能
     * @param configCallBack
     */
    @Override
    public void activateDeviceP2PConfig(final TDWifiDeviceConfigCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }

        // P2P activation reads, changes and writes back. It reads the system config, sets the
        // state of the entry named "p2p" to 1, then writes the whole list back through
        // resetDeviceConfig. The caller's success or error therefore comes from the write, not the
        // read.
        stopTaskById(_getDeviceConfigFd);
        final DeviceSysConfig config = new DeviceSysConfig();
        _getDeviceConfigFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                0, AppMacro.GET_DEVICE_SYS_CONFIG, config,
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        stopTaskById(_getDeviceConfigFd);
                        _getDeviceConfigFd = -1L;

                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("tag", "buf == nil");
                            configCallBack.setWifiDeviceConfigError();
                            return;
                        }

                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            int ret = jsonObj.getInt("ret");
                            if(ret == 0) {
                                // getJSONObject throws when "content" is missing. The catch below
                                // then reports an error.
                                JSONObject content = jsonObj.getJSONObject("content");
                                if(content == null) {
                                    return;
                                }
                                JSONArray name_list = content.optJSONArray("name_list");
                                JSONArray state_list = content.optJSONArray("state_list");
                                int p2p_index = -1;

                                // The config that is written is built only from the names and
                                // states in this reply. The object passed to the read is not
                                // reused.
                                DeviceSysConfig config = new DeviceSysConfig();
                                // Only the first entry named "p2p" is used, because the loop
                                // breaks on the first match.
                                for (int i = 0; i < name_list.length(); i++) {
                                    String str = name_list.optString(i);
                                    if(str.equals("p2p")) {
                                        p2p_index = i;
                                        break;
                                    }
                                }
                                // Both arrays follow the length of name_list. optInt returns 0 for
                                // indexes past the end of state_list. For example, three names
                                // with two states give the states [s0, s1, 0].
                                String[] cnameStr = new String[name_list.length()];
                                int[] state = new int[name_list.length()];
                                for (int i = 0; i < name_list.length(); i++) {
                                    cnameStr[i] = name_list.optString(i);
                                    state[i] = state_list.optInt(i);
                                }
                                config.setCname(cnameStr);
                                // If no entry is named "p2p", the states are written back
                                // unchanged.
                                if(p2p_index > -1) {
                                    state[p2p_index] = 1;
                                }
                                config.setiState(state);

                                // configCallBack is passed on so the write reports to the same
                                // caller.
                                resetDeviceConfig(config, configCallBack);
                                BCLLog.e("tag", "MessageNotify:getetDeviceConfig success");
                            } else {
                                configCallBack.setWifiDeviceConfigError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            configCallBack.setWifiDeviceConfigError();
                        }

                    }
                }));

        if (_getDeviceConfigFd == -1L) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }

        if (BusinessController.getInstance().startTask(_getDeviceConfigFd) != 0) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }
    }

    /**
     * 重置设备信息/设置设备为新的状态
     *
     * @param config
     * @param configCallBack
     */
    private void resetDeviceConfig(DeviceSysConfig config, final TDWifiDeviceConfigCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }

        // This stops any earlier write before issuing a new one, as the read step does.
        stopTaskById(_setDeviceConfigFd);
        _setDeviceConfigFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                0, AppMacro.SET_DEVICE_SYS_CONFIG, config,
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        if (TextUtils.isEmpty(buf)) {

                            BCLLog.e("tag", "buf == nil");
                            configCallBack.setWifiDeviceConfigError();
                            return;
                        }

                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            int ret = jsonObj.getInt("ret");
                            // A reply is acted on only if it belongs to the latest write. A reply
                            // from a task that a newer call has replaced is dropped.
                            if (fd == _setDeviceConfigFd) {
                                if (ret == 0) {
                                    configCallBack.setWifiDeviceConfigSuccess(ret);
                                    BCLLog.e("tag", "MessageNotify:setWifiDeviceConfigSuccess");
                                } else {
                                    configCallBack.setWifiDeviceConfigError();
                                    BCLLog.e("tag", "MessageNotify:setWifiDeviceConfigError");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }));

        if (_setDeviceConfigFd == -1L) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }

        if (BusinessController.getInstance().startTask(_setDeviceConfigFd) != 0) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }

    }

    /**
     * 获取设备厂商ID
     * @param callBack
     */
    @Override
    public void getDeviceFactoryID(final TDWifiGetDeviceFactoryIDCallBack callBack) {
        if (callBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            callBack.GetDeviceFactoryIDError();
            return;
        }

        // This stops any earlier factory ID request before issuing a new one.
        stopTaskById(_getFactoryIDFd);
        final DeviceFactoryInfo info = new DeviceFactoryInfo();
        _getFactoryIDFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                0, AppMacro.GET_DEVICE_FACTORYID, info,
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        stopTaskById(_getFactoryIDFd);
                        _getFactoryIDFd = -1L;

                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("ConfigureDevice", "buf == nil");
                            return;
                        }
                        JSONObject jsonObj;
                        try {
                            jsonObj = new JSONObject(buf);
                            // optInt returns 0 when "ret" is missing, so a reply without "ret"
                            // takes the success branch here. The getInt calls elsewhere in this
                            // class throw instead, and the reply is reported as an error.
                            int ret = jsonObj.optInt("ret");
                            if (ret == 0) {
                                JSONObject content = jsonObj.optJSONObject("content");
                                String str = content.optString("factory_id");
                                if (str != null) {
                                    callBack.GetDeviceFactoryIDSuccess(str);
                                } else {
                                    callBack.GetDeviceFactoryIDError();
                                }
                            } else {
                                callBack.GetDeviceFactoryIDError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.GetDeviceFactoryIDError();
                        }

                    }
                }));

        if (_getFactoryIDFd == -1L) {
            callBack.GetDeviceFactoryIDError();
            return;
        }

        if (BusinessController.getInstance().startTask(_getFactoryIDFd) != 0) {
            callBack.GetDeviceFactoryIDError();
        }
    }

    /**
     * 获取设备的服务器信息
     * @param factoryID
     * @param callBack
     */
    @Override
    public void getHostInfoByFactoryId(String factoryID,
                                       final TDWifiGetHostInfoByFactoryIdIDCallBack callBack) {
        if (callBack == null) {
            return;
        }

        if (TextUtils.isEmpty(factoryID)) {
            callBack.GetHostInfoError();
            return;
        }

        // This stops the previous lookup before its handle is overwritten.
        stopTaskById(_getHostInfoFd);
        // The first two characters of the factory ID are dropped before the lookup. For example,
        // "AB1234" becomes "1234". The ID must be at least two characters long: one character
        // passes the empty check but makes substring throw, and exactly two gives an empty string.
        String devInfoData = factoryID.substring(2);
        // The controller is created on the first call and reused by every later lookup. Each reply
        // is matched to the current task through _getHostInfoFd.
        if (getHostInfoByFactoryIdController == null) {
            getHostInfoByFactoryIdController = new MessageCallBackController(
                    new MessageCallBackControllerListener() {

                        @Override
                        public void MessageNotify(long fd, String buf, int what, int extra) {
                            try {
                                // Notifications for any other handle are ignored, so a lookup that
                                // a newer call has replaced reports nothing.
                                if (fd == _getHostInfoFd) {
                                    BusinessController.getInstance().stopTaskEx(fd);
                                    if (TextUtils.isEmpty(buf)) {
                                        BCLLog.e("tag", "buf == nil");
                                        callBack.GetHostInfoError();
                                        return;
                                    }
                                    JSONObject jsonObj = new JSONObject(buf);
                                    final int ret = jsonObj.optInt("ret");
                                    if (ret == 0) {
                                        JSONObject content = jsonObj.getJSONObject("content");
                                        if (content == null) {
                                            callBack.GetHostInfoError();
                                            return;
                                        }
                                        String defaultStr = content.optString("sipServerId");
                                        // Success requires a non-empty sipServerId. The value
                                        // itself is not passed to the callback.
                                        if (defaultStr != null && !"".equals(defaultStr)) {
                                            callBack.GetHostInfoSuccess();
                                            BCLLog.e("tag", "MessageNotify: GetHostInfoSuccess");
                                        } else {
                                            callBack.GetHostInfoError();
                                            BCLLog.e("tag", "MessageNotify: GetHostInfoError");
                                        }

                                    } else {
                                        callBack.GetHostInfoError();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // The handle is replaced before startTask, so the fd check in the shared listener accepts
        // only this new task.
        _getHostInfoFd = BusinessController.getInstance().getHostinfo(devInfoData, getHostInfoByFactoryIdController);
        if (_getHostInfoFd == -1) {
            // 连接中心失败
            BCLLog.e("tag", "get hostinfo fail");
            callBack.GetHostInfoError();
            return;
        }

        if (BusinessController.getInstance().startTask(_getHostInfoFd) != 0) {
            // 连接中心失败
            BCLLog.e("tag", "get hostinfo fail");
            callBack.GetHostInfoError();
        }
    }

    /**
     * This sets the password of the single user entry "admin" to pwd. The other values are sent as
     * they stand.
     */
    @Override
    public void modifyPwdToActiveDevice(String pwd,
                                        final TDWifiModifyPwdCallBack callBack) {
        UserManagementParam[] param = new UserManagementParam[1];
        param[0] = new UserManagementParam();
        param[0].setUsername("admin");
        param[0].setPassword(pwd);
        param[0].setAuth(4);
        ConfigUserManagement config = new ConfigUserManagement(2, param);

        // This stops any earlier password change before issuing a new one.
        stopTaskById(_activeFd);
        _activeFd = BusinessController
                .getInstance()
                .sdkSetconfigEx(
                        getLogonFd(),
                        0,
                        35,
                        config,
                        new MessageCallBackController(new MessageCallBackControllerListener() {
                            @Override
                            public void MessageNotify(long lFd, String jsonString,
                                                      int userId, int resid) {
                                stopTaskById(_activeFd);
                                _activeFd = -1;
                                if (TextUtils.isEmpty(jsonString)) {
                                    BCLLog.e("tag", "buf == nil");
                                    return;
                                }
                                try {
                                    JSONObject jsonObj = new JSONObject(jsonString);
                                    int ret = jsonObj.getInt("ret");
                                    if (ret == 0) {
                                        BCLLog.e("tag", "MessageNotify: ModifyPwdSuccess");
                                        // The need-active flag is cleared before the callback
                                        // runs, so the callback already sees the device as active.
                                        setNeedActive(false);
                                        callBack.ModifyPwdSuccess();
                                    } else {
                                        BCLLog.e("tag", "MessageNotify: ModifyPwdError");
                                        callBack.ModifyPwdError();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }));

        if (_activeFd == -1) {
            callBack.ModifyPwdError();
            return;
        }

        if (BusinessController.getInstance().startTask(_activeFd) != 0) {
            callBack.ModifyPwdError();
            return;
        }
    }

    @Override
    public void getDevctivationStatus(final TDWifiActivationStatusCallBack callBack) {
        if (callBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            // Every failure in this method reports the same code, -1.
            callBack.ActivationError(-1);
            return;
        }
        // This stops any earlier status request before issuing a new one.
        stopTaskById(getActivationStatusFd);
        DeviceActivation param = new DeviceActivation();
        getActivationStatusFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                1, 90, param, new MessageCallBackController(
                        new MessageCallBackControllerListener() {

                            @Override
                            public void MessageNotify(long fd, String buf, int what, int extra) {

                                stopTaskById(getActivationStatusFd);
                                getActivationStatusFd = -1L;

                                // This empty check matches TextUtils.isEmpty used by the other
                                // handlers.
                                if (buf == null || "".equals(buf)) {
                                    callBack.ActivationError(-1);
                                    return;
                                }

                                try {
                                    JSONObject jsonObj = new JSONObject(buf);
                                    int ret = jsonObj.getInt("ret");
                                    if (ret == 0) {
                                        // A missing "content" throws, and the catch reports
                                        // ActivationError.
                                        JSONObject content = jsonObj.getJSONObject("content");
                                        // optInt gives 0 when "activation" is missing, which is
                                        // reported as not activated. Any non-zero value counts as
                                        // activated.
                                        int activation = content.optInt("activation");
                                        if (activation == 0) {
                                            callBack.NotActivation();
                                            BCLLog.e("tag", "MessageNotify: not active");
                                        } else {
                                            callBack.Activation();
                                            BCLLog.e("tag", "MessageNotify: Activated");
                                        }
                                    } else {
                                        callBack.ActivationError(-1);
                                    }
                                } catch (JSONException e) {
                                    callBack.ActivationError(-1);
                                    e.printStackTrace();
                                }
                            }
                        }));
        if (getActivationStatusFd == -1) {
            BCLLog.e("devAbilityEnableFd == -1");
            callBack.ActivationError(-1);
            return;
        }

        long start = BusinessController.getInstance().startTask(getActivationStatusFd);
        if (start != 0) {
            BCLLog.e("getActivationStatusFd startTask failed");
        }
    }
}
