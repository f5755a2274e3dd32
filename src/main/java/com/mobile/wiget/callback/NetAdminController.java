/*
 * A lazily created singleton that loads the native NetAdmin libraries, wraps NetAdminJNIAPI calls
 * for device discovery and configuration, and routes the results back to delegates. Discovered
 * devices arrive through FindServerNotifyFun and go to the general and logon delegates. Command
 * results arrive through MainNotifyCallback and are dispatched by notify code to the matching
 * per-operation delegate. startAutoSearch repeats startup, notify registration and seeking every
 * 20 seconds on a Timer thread until stopAutoSearch. batchActiveDeviceWithMac stores the reserve
 * values that the activation notify later sends on success, so that call must come before its
 * notify.
 */
package com.mobile.wiget.callback;

import android.text.TextUtils;

import com.mobile.jni.NetAdminJNIAPI;
import com.mobile.wiget.bean.NetAdminHost;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Timer;
import java.util.TimerTask;

public class NetAdminController {
    /**
     * volatile lets the double-checked lock in GetInstance publish a fully built object to other
     * threads.
     */
    private static volatile NetAdminController instance;

    /**
     * Receives both discovery results and activation results; one delegate at a time.
     */
    private NetAdminControllerDelegate delegate;
    /**
     * True between startAutoSearch and stopAutoSearch; stopAutoSearch calls NetAdminCloseup only
     * while it is true.
     */
    private boolean isStartSearch;
    private Timer timer;
    /**
     * Gets each discovered device after delegate does; activation results are never sent to it.
     */
    private NetAdminControllerDelegate logonControllerDelegate;

    /**
     * 主动激活Model
     */
    private ActiveModifyPwd activeModifyPwd = new ActiveModifyPwd();

    /** 操作结果 */
    private static final int RESULT_SUCCESS = 0;

    /** notify */
    private static final int MAIN_NETNOTIFY_IP_CHANGE = 0;
    /**
     * These notify codes are matched against notifyFun in MainNotifyCallback to pick a branch.
     */
    private static final int MAIN_NETNOTIFY_DHCP = 9;
    private static final int MAIN_NETNOTIFY_GETPWDRSTPARA = 4;
    private static final int MAIN_NETNOTIFY_RSTPWDREQUEST = 5;
    private static final int MAIN_NETNOTIFY_ACTIVEMODIFYPWD = 6;

    /** 操作命令 */
    private static final int NETADMIN_CMD_CHANGEIP = 0x00;
    /**
     * These command codes are the first argument to NetAdmin_SetDevConfig and select how the
     * second argument is used.
     */
    private static final int NETADMIN_CMD_CHANGE_DHCP = 0x01;
    private static final int NETADMIN_CMD_GETPWDRSTPARA = 0x08;
    private static final int NETADMIN_CMD_RSTPWDREQUEST = 0x09;
    private static final int NETADMIN_CMD_SETRESERVEINFO = 0x0A;
    private static final int NETADMIN_CMD_ACTIVEMODIFYPWD = 0x0B;

    /**
     * Each per-operation delegate is called only from its own branch of MainNotifyCallback; a null
     * delegate means the result is only logged.
     */
    private NetAdminControllerChangeIPDelegate changeIPDelegate;
    private NetAdminControllerGetPwdRstParaDelegate getPwdRstParaDelegate;
    private NetAdminControllerRstPwdRequestDelegate rstPwdRequestDelegate;
    private NetAdminControllerChangeDHCPDelegate changeDHCPDelegate;

    /**
     * Set only by a batchActiveDeviceWithMac call that passes validation; null and 0 until then,
     * and read when an activation succeeds.
     */
    private String strReverseInfo;
    private int iReverseType;

    /**
     * If loadLib fails this returns null and leaves instance unset, so the next call tries to load
     * again; callers must check for null.
     */
    public static NetAdminController GetInstance() {
        if (instance == null) {
            synchronized (NetAdminController.class) {
                if (instance == null) {
                    // Loading runs inside the lock, so it happens at most once per successful
                    // creation.
                    if (!loadLib()) {
                        return null;
                    }
                    instance = new NetAdminController();
                    BCLLog.i("NetAdminController", "new NetAdminController()");
                }
            }
        }
        return instance;
    }

    /**
     * NetAdmin is loaded before NetAdminJNIAPI. Returns false only when loading throws an
     * Exception or an Error.
     */
    private static boolean loadLib() {
        try {
            System.loadLibrary("NetAdmin");
            System.loadLibrary("NetAdminJNIAPI");
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each of these wrappers logs and returns the JNI call's result unchanged.
     */
    public int NetAdminStartup() {
        BCLLog.i("NetAdminController", "NetAdminStartup");
        return NetAdminJNIAPI.GetInstance().NetAdmin_Startup();
    }

    public int NetAdminStartupSetSearchMode(int nMode) {
        BCLLog.i("NetAdminController", "NetAdminStartupSetSearchMode "+nMode);
        return NetAdminJNIAPI.GetInstance().NetAdmin_Startup_Set_SearchMode(nMode);
    }

    public int NetAdminCloseup() {
        BCLLog.i("NetAdminController", "NetAdminCloseup");
        return NetAdminJNIAPI.GetInstance().NetAdmin_Closeup();
    }

    public int NetAdminSetNotify() {
        BCLLog.i("NetAdminController", "NetAdminSetNotify");
        // Passes the static singleton rather than this; these are the same object when the
        // controller came from GetInstance.
        return NetAdminJNIAPI.GetInstance().NetAdmin_SetNotify(instance);
    }

    public int NetAdminSeekServers() {
        BCLLog.i("NetAdminController", "NetAdminSeekServers");
        return NetAdminJNIAPI.GetInstance().NetAdmin_SeekServers();
    }

    /**
     * 修改IP
     *
     * @param strbindMac 绑定的mac
     * @param ip         修改的ip
     * @param mask       子网掩码
     * @param gateway    网关
     * @param DNS        主用DNS
     * */
    @SuppressWarnings("checkstyle:MethodParamPad")
    public int NetAdminChangeIp(String strbindMac, String ip, String mask, String gateway, String DNS) {
        // Sends the change directly through NetAdmin_ChangeIP with no credentials, unlike the
        // overload below.
        return NetAdminJNIAPI.GetInstance().NetAdmin_ChangeIP(strbindMac, ip, mask, gateway, DNS);
    }

    /**
     * Packs the change together with device credentials into SetChangeIP and sends it as the
     * change-IP command; the IP-change notify in MainNotifyCallback reports to changeIPDelegate.
     */
    public int NetAdminChangeIp(String strbindMac, String ip, String mask, String gateway, String DNS, String strDeviceUser, String strDevicePwd) {
        SetChangeIP setChangeIP = new SetChangeIP();
        setChangeIP.setMac(strbindMac);
        setChangeIP.setNewIP(ip);
        setChangeIP.setMask(mask);
        setChangeIP.setGateway(gateway);
        setChangeIP.setDns(DNS);
        setChangeIP.setUsr(strDeviceUser);
        setChangeIP.setPassword(strDevicePwd);
        return NetAdminJNIAPI.GetInstance().NetAdmin_SetDevConfig(NETADMIN_CMD_CHANGEIP, setChangeIP);
    }


    /**
     * type is passed on unchanged; the DHCP notify carries a ChangeIPResult and is sent to
     * changeDHCPDelegate.
     */
    public int NetAdminChangeDHCP(String strDeviceUser, String strDevicePwd, String strbindMac, int type) {
        SetChangeDHCP changeDHCP = new SetChangeDHCP();
        changeDHCP.setUserName(strDeviceUser);
        changeDHCP.setPassw(strDevicePwd);
        changeDHCP.setMac(strbindMac);
        changeDHCP.setType(type);
        return NetAdminJNIAPI.GetInstance().NetAdmin_SetDevConfig(NETADMIN_CMD_CHANGE_DHCP, changeDHCP);
    }

    /**
     * The same host object goes to the general delegate first and then the logon delegate; a
     * missing general delegate is only logged.
     */
    void FindServerNotifyFun(NetAdminHost adminHost) {
        if (delegate != null) {
            delegate.FindServerNotifyFun(adminHost);
        } else {
            BCLLog.i("NetAdminController", "FindServerNotifyFun delegate == null");
        }

        if (logonControllerDelegate != null) {
            logonControllerDelegate.FindServerNotifyFun(adminHost);
        }

    }

    /**
     * Runs on the caller's thread with no Handler hop. A notifyFun that matches none of the five
     * codes is ignored. Each branch other than activation checks the type of param, and on a
     * mismatch logs an error and returns without calling any delegate.
     */
    void MainNotifyCallback(int notifyFun, int nParam, Object param) {
        // The activation branch takes mac and result from param when it is an ActiveModifyPwd, else
        // from the activeModifyPwd field as last filled. On success (0) it immediately sends
        // SETRESERVEINFO, using the reserve values saved by the most recent batchActiveDeviceWithMac
        // call. The return value of that send is ignored.
        if (notifyFun == MAIN_NETNOTIFY_ACTIVEMODIFYPWD) {
            if (param instanceof ActiveModifyPwd) {
                // The field keeps this object, so a later activation notify without an
                // ActiveModifyPwd reuses this mac and result.
                activeModifyPwd = (ActiveModifyPwd) param;
            }
            int result = activeModifyPwd.getResult();
            // If batchActiveDeviceWithMac was never called, the reserve info sent here is null and
            // the reserve type is 0.
            if (result == RESULT_SUCCESS) {
                SetReserveInfo setReserveInfo = new SetReserveInfo();
                setReserveInfo.setMac(activeModifyPwd.getMac());
                setReserveInfo.setReserveInfo(strReverseInfo);
                setReserveInfo.setReserveType(iReverseType);
                NetAdminJNIAPI.GetInstance().NetAdmin_SetDevConfig(NETADMIN_CMD_SETRESERVEINFO, setReserveInfo);
            }
            // The delegate is told on success and on failure, after any reserve-info send.
            if (delegate != null) {
                delegate.activeDevice(activeModifyPwd.getMac(), activeModifyPwd.getResult());
            }
        } else if (notifyFun == MAIN_NETNOTIFY_IP_CHANGE) {
            ChangeIPResult result = null;
            if (param instanceof ChangeIPResult) {
                result = (ChangeIPResult)param;
            } else {
                BCLLog.e("MAIN_NETNOTIFY_IP_CHANGE...result is not instanceof ChangeIPResult");
                return;
            }
            BCLLog.d("MainNotifyCallback MAIN_NETNOTIFY_IP_CHANGE, ChangeIPResult = " + result);
            BCLLog.printActionLog("MainNotifyCallback MAIN_NETNOTIFY_IP_CHANGE, ChangeIPResult = " + result);
            if (changeIPDelegate != null) {
                changeIPDelegate.changeIPResult(result.getMac(), result.getIp(), result.getResult());
            }

        } else if (notifyFun == MAIN_NETNOTIFY_DHCP) {
            ChangeIPResult result = null;
            if (param instanceof ChangeIPResult) {
                result = (ChangeIPResult)param;
            } else {
                BCLLog.e("MAIN_NETNOTIFY_DHCP...result is not instanceof ChangeIPResult");
                return;
            }
            BCLLog.d("MainNotifyCallback MAIN_NETNOTIFY_DHCP, result = " + result);
            BCLLog.printActionLog("MainNotifyCallback MAIN_NETNOTIFY_DHCP, result = " + result);
            if (changeDHCPDelegate != null) {
                changeDHCPDelegate.changeDHCPResult(result.getMac(), result.getIp(), result.getResult());
            }

        } else if (notifyFun == MAIN_NETNOTIFY_GETPWDRSTPARA) {
            GetPwdRstParaResult result = null;
            if (param instanceof GetPwdRstParaResult) {
                result = (GetPwdRstParaResult)param;
            } else {
                BCLLog.e("MAIN_NETNOTIFY_GETPWDRSTPARA...result is not instanceof GetPwdRstParaResult");
                return;
            }
            BCLLog.d("MainNotifyCallback MAIN_NETNOTIFY_GETPWDRSTPARA, result = " + result);
            BCLLog.printActionLog("MainNotifyCallback MAIN_NETNOTIFY_GETPWDRSTPARA, result = " + result);

            // The delegate receives the unmasked userReserveInfo and ciphertext, not the text that
            // was logged.
            if (getPwdRstParaDelegate != null) {
                getPwdRstParaDelegate.getPwdRstParaResult(result.getMac(), result.getRstMethod(), result.getUserReserveInfo(), result.getCiphertext());
            }

        } else if (notifyFun == MAIN_NETNOTIFY_RSTPWDREQUEST) {
            RstPwdResult result = null;
            if (param instanceof RstPwdResult) {
                result = (RstPwdResult)param;
            } else {
                BCLLog.e("MAIN_NETNOTIFY_RSTPWDREQUEST...result is not instanceof RstPwdResult");
                return;
            }
            BCLLog.d("MainNotifyCallback MAIN_NETNOTIFY_RSTPWDREQUEST, result = " + result);
            BCLLog.printActionLog("MainNotifyCallback MAIN_NETNOTIFY_RSTPWDREQUEST, result = " + result);

            // The delegate receives mac, result code and message exactly as carried by the notify.
            if (rstPwdRequestDelegate != null) {
                rstPwdRequestDelegate.rstPwdRequestResult(result.getMac(), result.getResult(), result.getRetMsg());
            }
        }
    }

    /**
     * Replaces the current delegate; null is allowed, after which discovery only logs and
     * activation results go nowhere.
     */
    public void setDelegate(NetAdminControllerDelegate delegate) {
        BCLLog.i("NetAdminController", "setDelegate "+delegate);
        this.delegate = delegate;
    }

    /**
     * The timer is cancelled first so no new rounds start; a round already running is not
     * interrupted. A second call does nothing more, because timer is then null and isStartSearch
     * false.
     */
    public void stopAutoSearch() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (isStartSearch) {
            NetAdminCloseup();
        }

        isStartSearch = false;

    }

    public void startAutoSearch() {

        // Repeated calls while a timer exists do not add a second timer.
        if (timer == null) {
            startAutoFindTimer();
        }

        isStartSearch = true;
    }

    private void startAutoFindTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                startAutoFindServer();
            }
        };
        // Delay 0 runs the first round at once, then about every 20000 ms (0 s, 20 s, 40 s) on the
        // Timer's background thread; schedule uses fixed delay, so a late round pushes back later
        // ones.
        timer.schedule(task, 0, 20000);
    }

    /**
     * Each round calls startup, notify registration and seek in this order and ignores all three
     * return values, so startup repeats every round.
     */
    private void startAutoFindServer() {
        BCLLog.i("NetAdminController", "startAutoFindServer");
        NetAdminStartup();
        NetAdminSetNotify();
        NetAdminSeekServers();
    }

    /**
     * 设置主通知回调
     *
     * @return 操作结果
     * */
    @SuppressWarnings("checkstyle:MethodParamPad")
    public int netAdminSetMainNotify() {
        // Hands the singleton to the native side through NetAdmin_SetNotifyFunction and returns
        // its result.
        return NetAdminJNIAPI.GetInstance().NetAdmin_SetNotifyFunction(instance);
    }

    /***************************************设备批量配置接口******************************************/
    /**
     * 主动激活
     *
     * @param mac      设备Mac地址
     * @param userName 设定用户名
     * @param oldPass  原密码
     * @param newPass  新密码
     * @return 操作结果，参数为空时返回-1
     */
    @SuppressWarnings("checkstyle:MethodParamPad")
    public int batchActiveDeviceWithMac(String mac, String userName, int iReverseType, String strReverseInfo, String oldPass, String newPass) {
        // Returns -1 before saving anything, so a rejected call keeps the earlier reserve values;
        // iReverseType is not checked.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(strReverseInfo) || TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass)) {
            return -1;
        }
        // Saved before sending, so the values stay stored even if the send fails.
        this.strReverseInfo = strReverseInfo;
        this.iReverseType = iReverseType;
        SetActivePwd activePWD = new SetActivePwd();
        activePWD.setMac(mac);
        activePWD.setUserName(userName);
        activePWD.setOldPass(oldPass);
        activePWD.setNewPass(newPass);
        return NetAdminJNIAPI.GetInstance().NetAdmin_SetDevConfig(NETADMIN_CMD_ACTIVEMODIFYPWD, activePWD);
    }

    /**
     * 设置修改IP接口
     * */
    public void setChangeIPDelegate(NetAdminControllerChangeIPDelegate delegate) {
        this.changeIPDelegate = delegate;
    }

    public void setChangeDHCPDelegate(NetAdminControllerChangeDHCPDelegate delegate) {
        this.changeDHCPDelegate = delegate;
    }

    /**
     * 获取密码重置参数。
     *
     * 获取结果通过 NetAdminControllerGetPwdRstParaDelegate 回调
     *
     * @param deviceMac 用于获取密码重置参数的设备mac地址
     * @return 请求发送结果，mac为空时返回-1
     * @see NetAdminControllerGetPwdRstParaDelegate
     */
    public int getPwdRstPara(String deviceMac) {
        BCLLog.i("NetAdminController", "getPwdRstPara mac = " +deviceMac);
        // TextUtils.isEmpty counts both null and "" as empty.
        if (TextUtils.isEmpty(deviceMac)) {
            BCLLog.e("NetAdminController", "getPwdRstPara mac is empty");
            return -1;
        }

        GetPwdRstPara getPwdRstPara = new GetPwdRstPara();
        getPwdRstPara.setMac(deviceMac);
        return NetAdminJNIAPI.GetInstance().NetAdmin_SetDevConfig(NETADMIN_CMD_GETPWDRSTPARA, getPwdRstPara);
    }

    /**
     * 设置获取密码重置参数委托
     *
     * @see NetAdminControllerGetPwdRstParaDelegate
     * @param delegate 回调
     */

    public void setGetPwdRstParaDelegate(NetAdminControllerGetPwdRstParaDelegate delegate) {
        BCLLog.i("NetAdminController", "setGetPwdRstParaDelegate "+delegate);
        this.getPwdRstParaDelegate = delegate;
    }

    /**
     * 密码重置申请
     *
     * @param mac 要申请重置密码的设备mac
     * @param usr 用户名
     * @param pwd 要设置的密码
     * @param appealCode 密码重置申请码
     * @return 请求发送结果，参数为空时返回-1
     * @see NetAdminControllerRstPwdRequestDelegate
     */
    public int rstPwdRequest(String mac, String usr, String pwd, String appealCode) {
        BCLLog.i("NetAdminController", "rstPwdRequest mac = " +mac + ", userName = " + usr);

        // All four values must be non-empty; the log line above records only mac and user name.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(usr) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(appealCode)) {
            BCLLog.e("NetAdminController", "rstPwdRequest param is empty");
            return -1;
        }

        RstPwdRequest pwdRequest = new RstPwdRequest();
        pwdRequest.setMac(mac);
        pwdRequest.setUserName(usr);
        pwdRequest.setNewPwd(pwd);
        pwdRequest.setSafetyCode(appealCode);
        return NetAdminJNIAPI.GetInstance().NetAdmin_SetDevConfig(NETADMIN_CMD_RSTPWDREQUEST, pwdRequest);
    }

    /**
     * 设置密码重置申请委托
     *
     * @see NetAdminControllerRstPwdRequestDelegate
     * @param delegate 回调
     */

    public void setRstPwdRequestDelegate(NetAdminControllerRstPwdRequestDelegate delegate) {
        BCLLog.i("NetAdminController", "setRstPwdRequestDelegate " + delegate);
        this.rstPwdRequestDelegate = delegate;
    }


    public interface NetAdminControllerChangeIPDelegate {
        /**
         * 修改IP返回接口
         * @param mac      bclMac
         * @param newIP    新ip
         * @param result   结果
         */
        void changeIPResult(String mac, String newIP, int result);
    }

    public interface NetAdminControllerChangeDHCPDelegate {
        /**
         * 修改DHCP返回接口
         * @param mac      bclMac
         * @param newIP    新ip
         * @param result   结果
         */
        void changeDHCPResult(String mac, String newIP, int result);
    }

    /**
     * Also used for the logon delegate, on which only FindServerNotifyFun is ever called.
     */
    public interface NetAdminControllerDelegate {
        void activeDevice(String mac, int result);

        void FindServerNotifyFun(NetAdminHost adminHost);
    }

    public interface NetAdminControllerGetPwdRstParaDelegate {
        /**
         * 设置获取密码重置参数委托
         * @param   mac                设备mac
         * @param   rstMethod          密码重置方式
         * @param   userReserveInfo    设备端之前设置的用户保留信息
         * @param   ciphertext         设备端之前设置的用户保留信息的密文
         */
        void getPwdRstParaResult(String mac, int rstMethod, String userReserveInfo, String ciphertext);
    }

    public interface NetAdminControllerRstPwdRequestDelegate {
        /**
         * 设置密码重置申请委托
         * @param   mac              设备mac
         * @param   result           结果
         * @param   retMsg           操作结果说明
         */
        void rstPwdRequestResult(String mac, int result, String retMsg);
    }
}
