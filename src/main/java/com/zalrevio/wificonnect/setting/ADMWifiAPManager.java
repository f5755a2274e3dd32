/*
 * Logs the app into a device reached over its Wi-Fi hotspot, then keeps that login alive.
 * startSessionCheck asks the device for a session check. On success, startLogon sends a salted,
 * iterated SHA-256 of the password; on any error, oldStartLogin sends the plain password instead.
 * Either successful login saves the login parameters on easyDevice and restarts a timer that polls
 * the device time every 30 seconds; a failed poll runs the whole session check and login again.
 * The singleton shares easyDevice, delegate and the timer handle across these steps, so
 * setEasyDevice and setDelegate must be called before startSessionCheck.
 */
package com.zalrevio.wificonnect.setting;

import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.CGIWIFIAPSessionCheck;
import com.mobile.basesdk.bean.CGIWIFIAPUserLogon;
import com.mobile.basesdk.bean.TDAPLoginParamBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Desc: AP登录
 */
public class ADMWifiAPManager {

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance from any
     * thread.
     */
    private static volatile ADMWifiAPManager instance;
    private TDEasyDevice easyDevice;
    /**
     * Period in seconds between keep-alive probes.
     */
    private final int KEEP_LIVE_TIME = 30;// 定时时间
    /**
     * Handle of the running keep-alive timer, or null when none is running.
     */
    private Disposable keepLiveSubscribe;
    /**
     * Receives every outcome; when it is null, each entry point only logs and returns.
     */
    private APCGILogonDelegate delegate;

    public interface APCGILogonDelegate {
        void onAPCGILogonSuccess();

        void onAPCGILogonError();

        void hiddenAPLogonProgressDialog();

        void onSupportWeb(boolean isSupport);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ADMWifiAPManager getInstance() {
        if (instance == null) {
            synchronized (ADMWifiAPManager.class) {
                if (instance == null) {
                    instance = new ADMWifiAPManager();
                }
            }
        }
        return instance;
    }

    private ADMWifiAPManager(){

    }

    public void setEasyDevice(TDEasyDevice easyDevice) {
        this.easyDevice = easyDevice;
    }

    /**
     * Past the delegate check, a missing device or host hides the progress dialog but does not
     * report onAPCGILogonError.
     */
    public void startSessionCheck(Host host) {
        if (delegate == null) {
            BCLLog.e("ADMWifiAPManager delegate == null");
            return;
        }
        if (easyDevice == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("ADMWifiAPManager easyDevice == null");
            return;
        }
        if (host == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("ADMWifiAPManager host == null");
            return;
        }
        // The session check decides the protocol: any error code, not just an unsupported one,
        // falls back to the old login.
        easyDevice.getAPSessionCheck(host.getStrAddress(), new TDSDKListener.TDGetSessionCheckCallBack() {

            @Override
            public void onSuccess(CGIWIFIAPSessionCheck cgiwifiapSessionCheck) {
                startLogon(cgiwifiapSessionCheck, host);
            }

            @Override
            public void onError(int i) {
                oldStartLogin(host);
            }
        });
    }

    private void startLogon(CGIWIFIAPSessionCheck sessionCheck, Host host) {
        if (delegate == null) {
            BCLLog.e("ADMWifiAPManager delegate == null");
            return;
        }
        if (easyDevice == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("ADMWifiAPManager easyDevice == null");
            return;
        }
        if (host == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("ADMWifiAPManager host == null");
            return;
        }
        if (sessionCheck == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("ADMWifiAPManager sessionCheck == null");
            return;
        }
        String username = host.getUsername();
        String password = host.getPassword();
        String strAddress = host.getStrAddress();
        String session = sessionCheck.getSession();//session校验
        // The session from the session check is sent alongside the hash, which is salted with that
        // check's key.
        String shaPassword = getSHAPassword(sessionCheck, username, password);//sha256加密登录密码
        easyDevice.startAPDeviceLogon(username, shaPassword, strAddress, session, new TDSDKListener.TDGetAPLoginCallBack() {
            @Override
            public void onSuccess(CGIWIFIAPUserLogon cgiwifiapUserLogon) {
                // The delegate and device are checked again because this callback runs later and
                // either may have been replaced or cleared by then.
                if (delegate != null) {
                    if (easyDevice != null && cgiwifiapUserLogon != null) {
                        TDAPLoginParamBean tdapLoginParamBean = new TDAPLoginParamBean();
                        // Type 1 marks the session-based login; the session stored is the one
                        // returned by the logon, not the one from the session check, while the
                        // password kept is the plain one.
                        tdapLoginParamBean.setLoginApType(1);
                        tdapLoginParamBean.setStrAddress(strAddress);
                        tdapLoginParamBean.setLoginApName(username);
                        tdapLoginParamBean.setLoginApPwd(password);
                        tdapLoginParamBean.setLoginApSession(cgiwifiapUserLogon.getSession());
                        easyDevice.setApLoginParameter(tdapLoginParamBean);
                        // Stopping first keeps a single timer; without it the old interval would
                        // keep running and probe twice.
                        stopKeepLive();
                        startKeepLive(host);
                    }
                    // Success is reported even when easyDevice or the logon result was null, in
                    // which case no parameters are saved and no keep-alive starts.
                    delegate.hiddenAPLogonProgressDialog();
                    delegate.onAPCGILogonSuccess();
                }
            }

            @Override
            public void onError(int i) {
                if (delegate != null) {
                    delegate.hiddenAPLogonProgressDialog();
                    delegate.onAPCGILogonError();
                }
            }
        });
    }

    /**
     * 旧设备需要走旧的登录方式
     *
     * @param host
     */
    public void oldStartLogin(Host host) {
        if (delegate == null) {
            BCLLog.e("ADMWifiAPManager delegate == null");
            return;
        }
        if (easyDevice == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("ADMWifiAPManager easyDevice == null");
            return;
        }
        if (host == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("ADMWifiAPManager host == null");
            return;
        }
        String username = host.getUsername();
        String password = host.getPassword();
        String strAddress = host.getStrAddress();
        // The old login sends the plain password with an empty session string.
        easyDevice.startOldAPDeviceLogon(username, password, strAddress, "", new TDSDKListener.TDGetAPOldLoginCallBack() {
            @Override
            public void onSuccess() {
                if (delegate != null) {
                    if (easyDevice != null) {
                        TDAPLoginParamBean tdapLoginParamBean = new TDAPLoginParamBean();
                        // Type 2 marks the old login; no session is stored.
                        tdapLoginParamBean.setLoginApType(2);
                        tdapLoginParamBean.setStrAddress(strAddress);
                        tdapLoginParamBean.setLoginApName(username);
                        tdapLoginParamBean.setLoginApPwd(password);
                        easyDevice.setApLoginParameter(tdapLoginParamBean);
                        stopKeepLive();
                        startKeepLive(host);
                    }
                    delegate.hiddenAPLogonProgressDialog();
                    delegate.onAPCGILogonSuccess();
                }
            }

            @Override
            public void onError(int i) {
                if (delegate != null) {
                    delegate.hiddenAPLogonProgressDialog();
                    delegate.onAPCGILogonError();
                }
            }
        });
    }

    /**
     * The initial delay of 0 makes the first probe fire at once, then every 30 seconds, on the
     * main thread. Each call replaces the handle, so callers stop the previous timer first, as
     * both login paths do.
     */
    public void startKeepLive(Host host) {
        keepLiveSubscribe = Observable.interval(0, KEEP_LIVE_TIME, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getAPDeviceTime(host);
                    }
                });
    }

    /**
     * A successful probe does nothing; any error triggers a full re-login, which on success
     * restarts this timer.
     */
    private void getAPDeviceTime(Host host) {
        if (easyDevice == null) {
            BCLLog.e("ADMWifiAPManager easyDevice == null");
            return;
        }
        easyDevice.getAPDeviceTime(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
            @Override
            public void onSuccess(CGITimeRequestBean cgiTimeRequestBean) {
            }

            @Override
            public void onError(int i) {
                startSessionCheck(host);
            }
        });
    }

    /**
     * Does nothing when no timer is running, so it may be called repeatedly.
     */
    public void stopKeepLive() {
        if (keepLiveSubscribe != null) {
            keepLiveSubscribe.dispose();
            keepLiveSubscribe = null;
        }
    }

    /**
     * 生成密码sha256
     */
    private String getSHAPassword(CGIWIFIAPSessionCheck mSessionCheck, String username, String password) {
        String strPassword = "";
        if (null == mSessionCheck) {
            return strPassword;
        }
        strPassword = username + password;
        strPassword = SHA256(strPassword).toUpperCase();
        for (int i = 0; i < mSessionCheck.getIterations(); i++) {
            strPassword = SHA256(strPassword + mSessionCheck.getKey()).toUpperCase();
        }
        return strPassword;
    }


    /**
     * get SHA256
     */
    private static String SHA256(String str) {
        MessageDigest messageDigest;
        String encodestr = "";
        try {
            if (str == null || str.isEmpty()) {
                return "";
            }
            messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] digestByte = messageDigest.digest(str.getBytes("UTF-8"));
            encodestr = bytesToHex(digestByte);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodestr;
    }

    /**
     * byte arr to hex str
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte value : bytes) {
            String hex = Integer.toHexString(value & 0xFF);
            if (hex.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }

    public void setDelegate(APCGILogonDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only the device reference and the timer are cleared; the delegate stays. Callbacks from
     * calls still in flight then skip saving parameters. Later entry points hide the dialog and
     * return until setEasyDevice is called again.
     */
    public void onDetach() {
        if (easyDevice != null) {
            easyDevice = null;
        }
        stopKeepLive();
    }
}
