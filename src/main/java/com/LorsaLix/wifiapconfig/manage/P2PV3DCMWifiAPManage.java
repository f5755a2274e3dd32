/*
 * Logs in to a device through its access-point HTTP interface, keeps that login alive and reports
 * outcomes to one registered APCGILogonDelegate. A caller sets the delegate and the TDEasyDevice,
 * then calls startSessionCheck. A session response leads to a hashed-password login in startLogon,
 * and a failed check falls back to oldStartLogin with the plain password. Either successful login
 * stores the credentials on easyDevice and restarts a keep-alive timer that polls the device time
 * every 30 seconds and runs the whole login sequence again when a poll fails. onDetach drops the
 * device, the timer and the shared instance, so the next getInstance returns a fresh object with
 * no delegate or device set.
 */
package com.LorsaLix.wifiapconfig.manage;

import android.app.Activity;
import android.net.Uri;

import com.LorsaLix.R;
import com.LorsaLix.utils.P2PV3ShaUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.CGIWIFIAPSessionCheck;
import com.mobile.basesdk.bean.CGIWIFIAPUserLogon;
import com.mobile.basesdk.bean.TDAPLoginParamBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 开放平台AP接口访问能力封装
 */
public class P2PV3DCMWifiAPManage {

    /**
     * volatile lets double-checked locking in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile P2PV3DCMWifiAPManage instance = null;

    public static final String NETWORK_PROTOCOL = "http://";

    /**
     * Keep-alive period in seconds, used by startKeepLive.
     */
    private final int KEEP_LIVE_TIME = 30;

    /**
     * Handle of the running keep-alive timer; null when none is running.
     */
    private Disposable keepLiveSubscribe;

    private TDEasyDevice easyDevice;

    /**
     * Receives every login and web-support result; most entry points return early when it is null.
     */
    private APCGILogonDelegate delegate;


    private P2PV3DCMWifiAPManage() {
    }


    public static P2PV3DCMWifiAPManage getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (P2PV3DCMWifiAPManage.class) {
                if (instance == null) {
                    instance = new P2PV3DCMWifiAPManage();
                }
            }
        }

        return instance;
    }


    /**
     * 设置AP操作遥控器
     * @param easyDevice
     */
    public void setEasyDevice(TDEasyDevice easyDevice) {
        // Must be set before any login, config or time poll; those calls return early when it is
        // null, hiding the progress dialog where they have a delegate.
        this.easyDevice = easyDevice;
    }

    /**
     * AP登录前获取session
     * @param device
     */
    public void startSessionCheck(final Host device) {
        // The delegate is checked first because the later failure paths need it to hide the
        // progress dialog.
        if (delegate == null) {
            BCLLog.e("delegate == null");
            return;
        }

        if (easyDevice == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("easyDevice == null");
            return;
        }

        if (device == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("host == null");
            return;
        }

        // A session response selects the hashed login; any error code, whatever its value, falls
        // back to oldStartLogin.
        easyDevice.getAPSessionCheck(device.getStrAddress(), new TDSDKListener.TDGetSessionCheckCallBack() {
            @Override
            public void onSuccess(CGIWIFIAPSessionCheck response) {
                startLogon(response, device);
            }

            @Override
            public void onError(int errorCode) {
                oldStartLogin(device);
            }
        });
    }


    /**
     * 打开设备WEB
     * @param activity
     * @param device
     */
    public void openDeviceWeb(Activity activity, Host device) {
        if (activity == null) {
            BCLLog.e("activity == null");
            return;
        }

        if (device == null) {
            BCLLog.e("host == null");
            return;
        }

        // Credentials travel in the query string; Uri.encode escapes characters such as & and = so
        // they cannot split the parameters, e.g. password a&b becomes a%26b.
        String strWebUrl = NETWORK_PROTOCOL + device.getStrAddress()
                + "?uid=" + Uri.encode(device.getUsername())
                + "&pwd=" + Uri.encode(device.getPassword());

        // Opens the page through ARouter's path-based routing, passing tag, WEB_URL and title as
        // extras.
        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                .withInt("tag", 103)
                .withString("WEB_URL", strWebUrl)
                .withString("title", BCLStringUtils.getString(R.string.p2pv3_dcm_device_web))
                .navigation();
    }


    /**
     * 获取设备WEB配置
     * @param device
     */
    public void getDeviceConfig(Host device) {
        if (delegate == null) {
            BCLLog.e("delegate == null");
            return;
        }

        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        if (device == null) {
            BCLLog.e("host == null");
            return;
        }

        // Only whether the request succeeds matters: the returned string is ignored, and success
        // or failure is reported as web support true or false.
        easyDevice.getAPConfig(device.getStrAddress(), new TDSDKListener.TDGetConfig() {
            @Override
            public void onSuccess(String s) {
                if (delegate != null) {
                    delegate.onSupportWeb(true);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (delegate != null) {
                    delegate.onSupportWeb(false);
                }
            }
        });
    }


    /**
     * AP登录
     * @param sessionCheck
     * @param device
     */
    private void startLogon(CGIWIFIAPSessionCheck sessionCheck, final Host device) {
        if (delegate == null) {
            BCLLog.e("delegate == null");
            return;
        }

        if (easyDevice == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("easyDevice == null");
            return;
        }

        if (device == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("host == null");
            return;
        }

        if (sessionCheck == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("sessionCheck == null");
            return;
        }

        // The plain password is kept for the stored login parameters; only the hashed form goes to
        // startAPDeviceLogon.
        final String strUserName = device.getUsername();
        final String strPassword = device.getPassword();
        final String strAddress = device.getStrAddress();
        String session = sessionCheck.getSession();
        String encryptPassword = getSHAPassword(sessionCheck, strUserName, strPassword);

        easyDevice.startAPDeviceLogon(strUserName, encryptPassword, strAddress, session, new TDSDKListener.TDGetAPLoginCallBack() {

            @Override
            public void onSuccess(CGIWIFIAPUserLogon response) {
                if (delegate != null) {
                    delegate.hiddenAPLogonProgressDialog();
                    delegate.onAPCGILogonSuccess();
                }

                // A null response still reports success to the delegate but skips storing
                // parameters and starting keep-alive.
                if (easyDevice != null && response != null) {
                    TDAPLoginParamBean param = new TDAPLoginParamBean();
                    // Type 1 here and type 2 in oldStartLogin tell the two login paths apart; the
                    // stored session comes from the logon response, not from the session check.
                    param.setLoginApType(1);
                    param.setStrAddress(strAddress);
                    param.setLoginApName(strUserName);
                    param.setLoginApPwd(strPassword);
                    param.setLoginApSession(response.getSession());

                    easyDevice.setApLoginParameter(param);
                    // Stopping first means a re-login started by a failed keep-alive poll replaces
                    // the timer instead of leaving the old subscription running untracked.
                    stopKeepLive();
                    startKeepLive(device);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (delegate != null) {
                    delegate.hiddenAPLogonProgressDialog();
                    delegate.onAPCGILogonError();
                }
            }
        });
    }


    /**
     * 不带session校验的旧版AP登录
     * @param device 设备信息
     */
    public void oldStartLogin(Host device) {
        if (delegate == null) {
            BCLLog.e("delegate == null");
            return;
        }

        if (easyDevice == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("easyDevice == null");
            return;
        }

        if (device == null) {
            delegate.hiddenAPLogonProgressDialog();
            BCLLog.e("host == null");
            return;
        }
        final String strUserName = device.getUsername();
        final String strPassword = device.getPassword();
        final String strAddress = device.getStrAddress();

        // An empty string fills the session argument, since this path has no session check.
        easyDevice.startOldAPDeviceLogon(strUserName, strPassword, strAddress, "",
                new TDSDKListener.TDGetAPOldLoginCallBack() {
                    @Override
                    public void onSuccess() {
                        if (delegate != null) {
                            delegate.hiddenAPLogonProgressDialog();
                            delegate.onAPCGILogonSuccess();
                        }

                        if (easyDevice != null) {
                            TDAPLoginParamBean param = new TDAPLoginParamBean();
                            param.setLoginApType(2);
                            param.setStrAddress(strAddress);
                            param.setLoginApName(strUserName);
                            param.setLoginApPwd(strPassword);

                            easyDevice.setApLoginParameter(param);
                            stopKeepLive();
                            startKeepLive(device);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (delegate != null) {
                            delegate.hiddenAPLogonProgressDialog();
                            delegate.onAPCGILogonError();
                        }
                    }
                });
    }


    /**
     * 保持AP登录状态
     * @param host
     */
    public void startKeepLive(final Host host) {
        // Initial delay 0 makes the first poll run at once, then every 30 seconds, with each tick
        // handled on the main thread. The field is overwritten without disposing a previous
        // subscription, so callers stop keep-alive first, as both login paths do.
        keepLiveSubscribe = Observable.interval(0, KEEP_LIVE_TIME, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long integer) throws Exception {
                        getAPDeviceTime(host);
                    }
                });
    }


    /**
     * 获取设备时间
     * @param host
     */
    private void getAPDeviceTime(final Host host) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        // The poll matters only when it fails: onSuccess does nothing, and onError calls
        // startSessionCheck with the same host, logging in again while the timer keeps running.
        easyDevice.getAPDeviceTime(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
            @Override
            public void onSuccess(CGITimeRequestBean timeInfoBean) {

            }

            @Override
            public void onError(int errorCode) {
                startSessionCheck(host);
            }
        });
    }


    /**
     * 停止保活任务
     */
    public void stopKeepLive() {
        if (keepLiveSubscribe != null) {
            // dispose stops further ticks; setting the field to null lets the null check serve as
            // the "timer running" flag.
            keepLiveSubscribe.dispose();
            keepLiveSubscribe = null;
        }
    }


    private String getSHAPassword(CGIWIFIAPSessionCheck response, String userName, String password) {
        // startLogon already rejects a null session check, so this empty-string return is not
        // reached from there.
        if (response == null) {
            return "";
        }

        // With 2 iterations the result is H(H(H(user+password)+key)+key), where H is
        // P2PV3ShaUtils.SHA256 upper-cased; with 0 or fewer iterations the first hash is returned
        // unchanged.
        String step1 = P2PV3ShaUtils.SHA256(userName + password).toUpperCase();
        String step = step1;

        for (int i = 0; i < response.getIterations(); i++) {
            String step2 = P2PV3ShaUtils.SHA256(step + response.getKey()).toUpperCase();
            step = step2;
        }

        return step;
    }


    /**
     * 设置APCGILogonDelegate对象
     * @param p
     */
    public void setDelegate(APCGILogonDelegate p) {
        // Only one delegate is held; a later call replaces the earlier one.
        this.delegate = p;
    }


    /**
     * 释放资源，并置空所有静态变量
     */
    public void onDetach() {
        if (easyDevice != null) {
            easyDevice = null;
        }

        // Later getInstance calls build a new object, which needs setEasyDevice and setDelegate
        // again; a reference to this object held elsewhere keeps its delegate.
        if (instance != null) {
            instance = null;
        }

        // Disposing the timer stops further ticks from reaching getAPDeviceTime after detach.
        stopKeepLive();
    }


    /**
     * 开放平台登录接口回调
     */
    public interface APCGILogonDelegate {

        /**
         *是否支持设备WEB
         * @param isSupport
         */
        void onSupportWeb(boolean isSupport);

        /**
         * 登录成功
         */
        void onAPCGILogonSuccess();

            /**
             *隐藏等待弹窗
             */
            void hiddenAPLogonProgressDialog();

            /**
             * 登录失败
             */
            void onAPCGILogonError();
        }
}
