package com.mobile.tdddnssdk;
import android.text.TextUtils;
import com.mobile.basesdk.bean.ConfigUserManagement;
import com.mobile.basesdk.bean.TDAlarmOutStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.ChannelNum;
import com.mobile.common.po.DeviceAbility;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device handle for a device reached by DDNS. This object is also the listener for its own SDK
 * tasks: each async task stores its fd, and MessageNotify routes every reply by comparing the fd
 * against those stored values.
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements Serializable , MessageCallBackController.MessageCallBackControllerListener {

    /**
     * 用户权限——管理员
     */
    private int USER_AUTH_ADMIN = 4;

    /**
     * 获取登录失败原因的任务FD
     */
    private long getLoginFailedReasonFd = -1;


    /**
     * 查询IPC的校时能力，未开启时同步设备时间
     */
    private void timingOnDDNSDevice() {
        // Only IP cameras are checked and synced. Other device types return at once.
        if (getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()) {
            return;
        }

        if(!isNeedTiming()){
            return;
        }

        long fd;
        int i;

        ChannelNum channelNum=new ChannelNum();
        // The channel count is fetched first because the ability query below is sent with
        // channelNum.num. If it fails, no sync is attempted.
        i= BusinessController.getInstance().sdkGetConfig(getLogonFd(),0, 15, channelNum);
        if (i < 0) {
            BCLLog.e("get_channel_num  error");
            return ;
        }

        // Exactly one ability id is queried. Count 1 and the one-element value_list must stay in
        // step with this array's length.
        int[] idList = {
                114
        };


        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(channelNum.num);
        deviceAbility.setCount(1);
        deviceAbility.setId_list(idList);
        deviceAbility.setValue_list(new int[]{0});

        fd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),channelNum.num,68, deviceAbility, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String buf, int len, int ext) {
                // The task is stopped first, on every path, because this is a one-shot query and
                // its reply arrives on this separate listener rather than on the class's
                // MessageNotify.
                BusinessController.getInstance().stopTaskEx(fd);
                JSONObject dataObject;
                try {
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("getDeviceTRCAbility error  "+BusinessController.getInstance().getLastErrorCode());
                        // 错误处理

                        return;
                    }
                    JSONObject ret = new JSONObject(buf);
                    if (ret.optInt("ret") != 0) {

                        BCLLog.e("getDeviceTRCAbility error  "+BusinessController.getInstance().getLastErrorCode());

                        return;
                    }

                    // 获取返回数据
                    dataObject = ret.optJSONObject("content");
                    if (dataObject == null) {
                        return;
                    }

                    JSONArray valueJsonArray = dataObject.optJSONArray("value_list");
                    JSONArray idJsonArray = dataObject.optJSONArray("id_list");

                    // Both arrays must be present and non-empty before index 0 is read. Otherwise
                    // the sync is skipped and only logged.
                    if (valueJsonArray ==null || idJsonArray==null ||  valueJsonArray.length() < 1 || idJsonArray.length() < 1) {
                        BCLLog.e("valueJsonArray==null || idJsonArray==null ||  valueJsonArray.length() < 1 || idJsonArray.length() < 1");
                        BCLLog.e("getDeviceTRCAbility error");
                        return;
                    }


                    // Only the first returned value is read. Any value other than 1, including 0,
                    // means the device's own timing is off, and that triggers a sync from the
                    // phone.
                    int k =(int) valueJsonArray.get(0);


                    if(k!=1){//0关闭
                        synchronizeDeviceTime();
                    }


                } catch (JSONException e) {
                    BCLLog.e("e "+e.getMessage());
                }
            }
        }));

        // An fd of -1 means the task was never created, so no callback will arrive and nothing
        // else is done.
        if(fd==-1){
            BCLLog.e("getDeviceTRCAbility error");
            return;
        }

        if( BusinessController.getInstance().startTask(fd)!=0){

            BCLLog.e("getDeviceTRCAbility error");
        }
    }

    private void synchronizeDeviceTime(){
        Date date = new Date(System.currentTimeMillis());
        // The phone's current time is formatted in the phone's default time zone, for example
        // "2024-01-31 08:05:09".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(date);

        // Only the time is sent (mode TIME), so the zone argument is null and the device keeps its
        // own zone.
        synchronizeDeviceTimeAndZone(TDConstants.SynchronizeTimeAndZone.TIME, null, time, new TDSDKListener.TDSynchronizeTimeAndZoneCallBack() {
            @Override
            public void onSuccess(int fd) {
                BCLLog.e(" synchronizeDeviceTime success");
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e(" synchronizeDeviceTime error");
            }
        });
    }


    /**
     * 登录成功后需要处理的
     *
     * @param jsonString 用于获取DDNS类型的数据
     */
    private void sendLoginSuccessMessage(String jsonString) {
        //提示登录成功
        BCLLog.i("EVENT_LOGIN_SUCCESS");

        //如果用户名是admin,设置管理员权限,否则则需要获取该用户的权限
        if (getUsername().toLowerCase().equals("admin")) {
            // A username equal to "admin" in any letter case gets admin rights without a query.
            // Any other user is checked against the device's user list. Steps after this do not
            // wait for that check.
            getDeviceAuth().setAdminAuth(true);
        } else {
            checkLogonUserAuth();
        }

        //发送登录成功广播
        sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue());

        //如果是域名方式登录,则重置非法原因
        if (getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
            //重置登录非法码
            setLogonFailedReason(-1);
        }
        //登录后设置默认能力
        getDeviceAuth().setStrAblity("1:1:1:1", 0, false);


        //获取通道权限
        getChannelAuth();

        /**
         * 获取DDNS类型
         */
        getDDNSType(jsonString);

        /**
         * 按需同步设备时间
         */
        timingOnDDNSDevice();

        //如果当前设备是NVS，设置按日录像可用
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
            // Only network video servers get day recording turned on here. The setting is left
            // unchanged for other device types.
            getDeviceAuth().setDayRecordEnable(1);
        }
    }

    /**
     * 查询当前登录用户的权限，并据此设置是否为管理员
     */
    private void checkLogonUserAuth() {
        //只有设备在线,才能获取.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            // No query is made while the device is offline or has no logon handle, and the admin
            // flag keeps its previous value.
            BCLLog.e("checkLogonUserAuth TD_SDK_DEVICE_NOT_ONLINE");
            return;
        }
        //获取所有用户信息
        UserManagementParam[] userInfo = new UserManagementParam[1];
        ConfigUserManagement configUserManagement = new ConfigUserManagement(3, userInfo);

        long fd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 36, configUserManagement, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String buf, int len, int ext) {
                BusinessController.getInstance().stopTaskEx(fd);
                try {
                    if (buf == null || "".equals(buf)) {
                        BCLLog.e("checkLogonUserAuth MessageNotify buf == null");
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        List<UserManagementParam> UserList = new ArrayList<>();
                        // A reply missing content or UserInfo throws here. The exception is caught
                        // below and only logged, so the admin flag stays unchanged.
                        JSONArray jayUserList = jsonObject.getJSONObject("content").getJSONArray("UserInfo");
                        for (int i = 0; i < jayUserList.length(); i++) {
                            UserManagementParam userBean = new UserManagementParam();
                            JSONObject obj = (JSONObject) jayUserList.get(i);
                            userBean.setUsername(obj.getString("name"));
                            userBean.setPassword(obj.getString("password"));
                            userBean.setAuth(obj.getInt("auth"));
                            userBean.setSelect(false);

                            UserList.add(userBean);
                        }

                        for (UserManagementParam tempBean : UserList) {
                            // The names are compared ignoring case, and the first match decides.
                            // Auth level 4 means admin; any other level clears the flag. If no
                            // user matches, the flag is left as it was.
                            if (tempBean != null && tempBean.getUsername().toLowerCase().equals(getUsername().toLowerCase())) {
                                if (tempBean.getAuth() == USER_AUTH_ADMIN) {
                                    getDeviceAuth().setAdminAuth(true);
                                } else {
                                    getDeviceAuth().setAdminAuth(false);
                                }
                                return;
                            }
                        }
                    } else {
                        BCLLog.e("checkLogonUserAuth MessageNotify ret != 0");
                    }
                } catch (JSONException e) {
                    BCLLog.e("JSONException e error ");
                    e.printStackTrace();
                    BCLLog.e("checkLogonUserAuth MessageNotify TD_HTTPS_DATA_ERROR");
                }
            }
        }));

        // Task creation failed. No reply will come and the admin flag is not touched.
        if (fd == -1) {
            BCLLog.e("checkLogonUserAuth TD_DEFAULT_ERROR");
            return;
        }
        if (BusinessController.getInstance().startTask(fd) != 0) {
            BCLLog.e("checkLogonUserAuth TD_DEFAULT_ERROR");
        }
    }

    /**
     * Closes the logon handle at most once, because the fd is reset to -1 after the first close.
     * The device is marked offline even if no handle was open.
     */
    private void logoffWithOutLogin() {
        if (getLogonFd() != -1) {
            BusinessController.getInstance().sdkLogoffHost(getLogonFd());
            setLogonFd(-1);
        }
        setIsOnline(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
    }
    /********************************************** 销毁函数 **********************************************/

    /**
     * 设置设备自检接口的回掉销毁
     */
    private void destroyGetSelfTestFd() {
        // Each destroy method follows the same rule: stop the task, reset the fd to -1 so later
        // replies fall through the routing, and drop the callback so it is not called again.
        BusinessController.getInstance().stopTaskEx(getSelfTestFd());
        setSelfTestFd(-1);
        setSelfTestOrRestartCallBack(null);
    }

    /**
     * 同步时间和时区回掉销毁
     */
    private void destroyGetSynchronizeFd() {
        BusinessController.getInstance().stopTaskEx(getSynchronizeFd());
        setSynchronizeFd(-1);
        setTimeAndZoneCallBack(null);
    }

    /**
     * 获取用户管理销毁
     */
    private void destroyGetUserMangeFd() {
        BusinessController.getInstance().stopTaskEx(getGetUserMangeFd());
        setGetUserMangeFd(-1);
        setGetUserManegeCallBack(null);
    }

    /**
     * 用户管理（新增/删除/修改）回掉销毁FD
     */
    private void destroySetUserMangeFd() {
        BusinessController.getInstance().stopTaskEx(getSetUserMangeFd());
        setSetUserMangeFd(-1);
        setSetUserManegeCallBack(null);
    }

    /**
     * 获取告警输出回调销毁
     */
    private void destroyGetAlarmOutFd(){
        BusinessController.getInstance().stopTaskEx(getGetAlarmOutFd());
        setGetAlarmOutFd(-1);
        setGetAlarmOutCallback(null);
    }

    //获取是否支持告警输出销毁FD
    private void destroyGetAlarmOutEnableFd(){
        BusinessController.getInstance().stopTaskEx(getGetAlarmOutEnableFd());
        setGetAlarmOutEnableFd(-1);
        setTdGetAbilityObjectCallBack(null);
    }

    /**
     * 打开/关闭告警输出回调销毁
     */
    private void destroyGetSetAlarmOutFd(){
        BusinessController.getInstance().stopTaskEx(getSetAlarmOutFd());
        setSetAlarmOutFd(-1);
        setSetAlarmOutCallback(null);
    }


    /**
     * 消息返回结果
     *
     * @param fd     请求的任务ID
     * @param buf    返回的结果字符串
     * @param len    返回的字符串长度
     * @param result 返回的结果状态
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int ext) {
        int ret = 0;
        // Replies are routed by fd. Each branch releases its task and resets the stored fd to -1,
        // so a late or repeated reply for the same fd no longer matches any branch.
        if (fd == getLoginFailedReasonFd) {
            BusinessController.getInstance().stopTaskEx(getLoginFailedReasonFd);
            // The fd is cleared before the reply is parsed, so even an empty or malformed reply
            // ends this query.
            getLoginFailedReasonFd = -1;
            if (buf == null || "".equals(buf)) {
                BCLLog.e("buf == null ");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret != 0) {
                    return;
                } else {
                    ret = jsonObject.getJSONObject("content").optInt("login_failed_reason");
                    // Only codes 0 to 4 are handled. Any other code leaves the failure reason and
                    // the broadcast state unchanged. Only wrong password (2) and too many logons
                    // (4) also release the logon handle.
                    switch (ret){
                        case 0: //非法原因：非法错误
                            setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_NONE.getValue());
                            sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
                            break;
                        case 1: //非法原因：用户名错误
                            setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_USERNAME.getValue());
                            sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue());
                            break;
                        case 2: //非法原因：密码错误
                            setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_PASSWORD.getValue());
                            sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue());
                            //释放登录fd
                            logoffWithOutLogin();
                            break;
                        case 3: //非法原因：需要加密登录
                            setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_NOT_ENCRYP.getValue());
                            sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonNotEncryp.getValue());
                            break;
                        case 4: //非法原因：登录用户达到最大
                            setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_MORELOGON.getValue());
                            sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonLock.getValue());
                            //释放登录fd
                            logoffWithOutLogin();
                            break;
                    }

                }


            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
            }
        } else if (fd == getSelfTestFd()) {
            try {
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    // On an empty reply the self-test callback is not called; only the task is
                    // released.
                    destroyGetSelfTestFd();
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // On success the device is logged off before the caller is told, because the
                    // device goes into self-test or restart.
                    logoffDevice();
                    getSelfTestOrRestartCallBack().onSuccess(ret);
                } else {
                    ret = BusinessController.getInstance().getLastErrorCode();
                    getSelfTestOrRestartCallBack().onError(ret);
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
            }
            destroyGetSelfTestFd();
        } else if (fd == getSynchronizeFd()) {
            try {
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    destroyGetSynchronizeFd();
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    getTimeAndZoneCallBack().onSuccess(ret);
                } else {
                    ret = BusinessController.getInstance().getLastErrorCode();
                    getTimeAndZoneCallBack().onError(ret);
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
                // A reply that cannot be parsed is reported as a data error, not as the SDK's last
                // error code.
                ret = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                getTimeAndZoneCallBack().onError(ret);
            }
            destroyGetSynchronizeFd();
        } else if (fd == getGetUserMangeFd()) {
            try {
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    ret = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                    getGetUserManegeCallBack().onError(ret);
                    destroyGetUserMangeFd();
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    List<UserManagementParam> UserList = new ArrayList<>();
                    JSONArray jayUserList = jsonObject.getJSONObject("content").getJSONArray("UserInfo");
                    for (int i = 0; i < jayUserList.length(); i++) {
                        UserManagementParam userBean = new UserManagementParam();
                        JSONObject obj = (JSONObject) jayUserList.get(i);
                        userBean.setUsername(obj.getString("name"));
                        userBean.setPassword(obj.getString("password"));
                        userBean.setAuth(obj.getInt("auth"));
                        userBean.setSelect(false);

                        UserList.add(userBean);
                    }
                    // The users are passed on in reply order. An empty UserInfo array still counts
                    // as success and gives an empty list.
                    getGetUserManegeCallBack().onSuccess(UserList);
                } else {
                    ret = BusinessController.getInstance().getLastErrorCode();
                    getGetUserManegeCallBack().onError(ret);
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
                ret = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                getGetUserManegeCallBack().onError(ret);
            }
            destroyGetUserMangeFd();
        } else if (fd == getSetUserMangeFd()) {
            try {
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    ret = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                    // The pending command is passed back so the caller knows which add, delete or
                    // modify failed.
                    getSetUserManegeCallBack().onError(getUserManageCMD(), ret);
                    destroySetUserMangeFd();
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    getSetUserManegeCallBack().onSuccess(getUserManageCMD());
                } else {

                    // A failed add is always reported as TD_DEFAULT_ERROR. The other commands
                    // report the SDK's last error code.
                    if(getUserManageCMD() == TDConstants.UserManageCMD.USER_ADD){
                        getSetUserManegeCallBack().onError(TDConstants.UserManageCMD.USER_ADD ,TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }else{
                        ret = BusinessController.getInstance().getLastErrorCode();
                        getSetUserManegeCallBack().onError(getUserManageCMD(), ret);
                    }
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
                ret = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                getSetUserManegeCallBack().onError(getUserManageCMD(), ret);
            }
            destroySetUserMangeFd();
        }else if(fd == getGetAlarmOutFd()){
            if (buf == null || buf.equals("")) {
                getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                BCLLog.e("buf == null || buf.equals('')");
                destroyGetAlarmOutFd();
                return;
            }
            try {
                JSONObject result = new JSONObject(buf);
                // A reply without "ret" invokes no callback, but the task is still released below.
                if (result.has("ret")) {
                    ret = result.getInt("ret");

                    if (ret == 0) {
                        JSONObject content = result.getJSONObject("content");
                        List<AlarmOutMsg> alarmOutList = analysisAlarmOutputData(content);
                        if (alarmOutList == null) {
                            getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            destroyGetAlarmOutFd();
                            return;
                        }
                        // For this query an empty alarm-output list is an error. The support query
                        // below treats the same result as "not supported".
                        if (alarmOutList.size() > 0) {   //如果解析告警输出数据
                            List<TDAlarmOutStatus> tdAlarmOutList = new ArrayList<>();
                            for (int i=0; i<alarmOutList.size(); i++){
                                TDAlarmOutStatus tdAlamOut = new TDAlarmOutStatus();
                                tdAlamOut.setAlarmOutChannelNo(alarmOutList.get(i).getAlarmPortChn());
                                tdAlamOut.setStatus(alarmOutList.get(i).getStat());
                                tdAlarmOutList.add(tdAlamOut);
                            }
                            getGetAlarmOutCallback().onSuccess(tdAlarmOutList);
                        } else {
                            getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            // This returns right after its own destroy so the shared destroy below
                            // does not run a second time.
                            destroyGetAlarmOutFd();
                            return;
                        }
                    } else if (ret == -205 || ret == -204 || ret == -206) { // 参数错误
                        getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                    } else {
                        getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
            destroyGetAlarmOutFd();
        }else if(fd == getGetAlarmOutEnableFd()){
            if (buf == null || buf.equals("")) {
                getTdGetAbilityObjectCallBack().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                BCLLog.e("buf == null || buf.equals('')");
                destroyGetAlarmOutEnableFd();
                return;
            }
            try {
                JSONObject result = new JSONObject(buf);
                if (result.has("ret")) {
                    ret = result.getInt("ret");
                    if (ret == 0) {
                        JSONObject content = result.getJSONObject("content");
                        List<AlarmOutMsg> alarmOutList = analysisAlarmOutputData(content);
                        if (alarmOutList == null) {
                            // A list that cannot be parsed means the device does not support alarm
                            // output. This is reported as success with value 0, not as an error.
                            setAlarmOutEnable(0);
                            getTdGetAbilityObjectCallBack().onSuccess(0); //表示不支持
                            destroyGetAlarmOutEnableFd();
                            return;
                        }
                        if (alarmOutList.size() > 0) {   //如果解析告警输出数据
                            List<TDAlarmOutStatus> tdAlarmOutList = new ArrayList<>();
                            for (int i=0; i<alarmOutList.size(); i++){
                                TDAlarmOutStatus tdAlamOut = new TDAlarmOutStatus();
                                tdAlamOut.setAlarmOutChannelNo(alarmOutList.get(i).getAlarmPortChn());
                                tdAlamOut.setStatus(alarmOutList.get(i).getStat());
                                tdAlarmOutList.add(tdAlamOut);
                            }
                            if (tdAlarmOutList.size()<=0){
                                setAlarmOutEnable(0);
                                getTdGetAbilityObjectCallBack().onSuccess(0); //表示不支持
                                destroyGetAlarmOutEnableFd();
                                return;
                            }
                            // The flag is stored on the device before the caller is told: 1 means
                            // supported, 0 means not.
                            setAlarmOutEnable(1);
                            getTdGetAbilityObjectCallBack().onSuccess(1);
                        } else {
                            setAlarmOutEnable(0);
                            getTdGetAbilityObjectCallBack().onSuccess(0); //表示不支持
                        }
                    } else if (ret == -205 || ret == -204 || ret == -206) { // 参数错误
                        getTdGetAbilityObjectCallBack().onError(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                    } else {
                        getTdGetAbilityObjectCallBack().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                getTdGetAbilityObjectCallBack().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
            destroyGetAlarmOutEnableFd();
        }else if(fd == getSetAlarmOutFd()){
            if (buf == null || buf.equals("")) {
                getSetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                BCLLog.e("buf == null || buf.equals('')");
                destroyGetSetAlarmOutFd();
                return;
            }
            try {
                JSONObject result = new JSONObject(buf);
                if (result.has("ret")) {
                    ret = result.getInt("ret");
                    if (ret == 0) {
                        // Only ret 0 counts as success. Every other code, including parameter
                        // errors, is reported as a request error.
                        getSetAlarmOutCallback().onSuccess();
                    } else {
                        getSetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                getSetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
            destroyGetSetAlarmOutFd();
        }
    }


    /**
     * 是否支持获取全部云台能力（总是返回不支持）
     * @param channelNo 通道号
     * @param callBack 本地回掉
     */
    @Override
    public void isSupportGetAllPTZAbility(int channelNo, TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack callBack) {
        // This always reports "not supported". A null callback is ignored.
        if (callBack != null){
            callBack.onSuccess(false);
        }
    }

}
