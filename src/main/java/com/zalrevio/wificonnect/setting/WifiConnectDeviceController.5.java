package com.zalrevio.wificonnect.setting;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProHttpClient;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Controller for connecting a Wi-Fi camera and checking that it has joined
 * the network and is online.
 */
public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget, WifiSettingDeleget.WifiDialogDeleget {

    private WifiConnectDeviceView mConnectViewWifi;

    private boolean manualConnectWifi;

    private String strDevSSID, strAPSSID, connectDevicePwd;

    private Timer checkTimer;
    private TimerTask checkTask;

    private int _tryCount = 0;

    private boolean starLogin;

    private boolean startLoginAli;

    private boolean startCheck;

    private int connType;

    private String factoryID;

    private boolean connectSuccess;

    private AssAlertDialog retryAutoConnectWifiDialog;

    private Host host;

    private TDEasyDevice easyDevice;

    private boolean CheckSuccess;

    /**
     * Counts property-read chains started; zero means none has started yet.
     */
    private double devicePropertiesCount;

    /**
     * Retry counter shared by the property-read and self-test retries.
     */
    private int devicePowerCount;

    private WeakHandler handler;

    private String failedReason;

    private int progers;
    private boolean isSelfCheckSuccess;

    private boolean isWifiDialog;
    private boolean isDealWifiChange;
    private int autoNum;

    private void onChooseDeviceWifiSuccess() {
        BCLLog.d("ConfigureDevice", "onChooseDeviceWifiSuccess()...");
        BCLLog.printActionLog("Wifi camera add","onChooseDeviceWifiSuccess()");
        // The auto timer is stopped before connecting so it does not switch Wi-Fi again in the
        // middle of the connection.
        this.isWifiDialog = false;
        this.isDealWifiChange = true;
        this.starLogin = true;
        this.connectSuccess = true;

        // 停止自动连接定时器
        stopAutoTimer();

        mConnectViewWifi.showConnectViewAndroid10(true);

        // 连接设备
        startConnectDevice();

        if (retryAutoConnectWifiDialog != null)
            retryAutoConnectWifiDialog.dismiss();
    }


    // 返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed to onClickBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 轮询校验设备是否绑定成功
    private void startCheckP2PRegistState() {
        BCLLog.printActionLog("Wifi camera add","Start checking device registration status");
        if (manualConnectWifi) {
            BCLLog.printActionLog("Wifi camera add","Foreign APP");
            // 海外APP
            // 延迟3秒钟执行
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    stopcheckTimer();
                    BCLLog.printActionLog("Wifi camera add","connType：line type\n：" + connType);
                    // Any connection type other than ALI or P2PPRO is handled as plain P2P.
                    if (connType != TDEnumeration.ConnType.ALI.getValue() && connType != TDEnumeration.ConnType.P2PPRO.getValue()) {
                        BCLLog.printActionLog("Wifi camera add","P2p device");
                        // P2P设备
                        createP2PEastDevice();
                        startcheckTimer();
                    } else {
                        BCLLog.printActionLog("Wifi camera add","Alibaba device");
                        // 阿里设备
                        if (easyDevice != null) {
                            // 5秒后释放句柄
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                                    easyDevice = null;
                                }
                            }, 5000);
                        }

                        if (connType == TDEnumeration.ConnType.ALI.getValue()) {
                            startCheckAliTimer();
                        } else {
                            startCheckP2PProTimer();
                        }
                    }
                }
            }, 3000);
        } else {
            BCLLog.printActionLog("Wifi camera add","Domestic APP");
            stopcheckTimer();
            BCLLog.e("connType：line type：" + connType);
            BCLLog.printActionLog("Wifi camera add","connType：line type：" + connType);
            if (connType != TDEnumeration.ConnType.ALI.getValue() && connType != TDEnumeration.ConnType.P2PPRO.getValue()) {
                // P2P设备
                BCLLog.printActionLog("Wifi camera add","P2p device");
                createP2PEastDevice();
                startcheckTimer();
            } else {
                BCLLog.printActionLog("Wifi camera add","Alibaba device");
                // 阿里设备
                // 5秒后释放句柄
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // easyDevice is re-read when the task runs, so a handle created or cleared
                        // in the 5 s gap is the one affected.
                        if (easyDevice != null) {
                            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                            easyDevice = null;
                        }
                    }
                }, 5000);

                if (connType == TDEnumeration.ConnType.ALI.getValue()) {
                    startCheckAliTimer();
                } else {
                    startCheckP2PProTimer();
                }
            }
        }
    }

    private void createP2PEastDevice() {
        BCLLog.e("createP2PEastDevice");
        BCLLog.printActionLog("Wifi camera add","Create a p2p device");
        if (host == null) {
            BCLLog.e("host == null");
        } else {
            if (TextUtils.isEmpty(factoryID)) {
            } else {
                if (easyDevice != null) {
                    // The previous handle is destroyed before a new one is made, so each 5 s poll
                    // replaces the handle instead of stacking them.
                    TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                }
                // The first two characters of factoryID are dropped to form the device UID, so
                // "AB123" gives UID "123" and handle name "123wf". An empty factoryID is filtered
                // out above, but a one-character value makes substring throw.
                String deUid = factoryID.substring(2);
                easyDevice = TDEasySDK.getInstance().createEasyDevice(deUid + "wf", TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo("", deUid, host.getUsername(), connectDevicePwd));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BCLLog.e("tag", "onActivityResult: " + resultCode);
        BCLLog.printActionLog("Wifi camera add","onActivityResult, current wifi :" + WifiSupportUtil.getWIFIName(this) + ", strAPSSID: " + strAPSSID);

        // Only result 201 while the phone is actually on the device AP (strAPSSID) counts as
        // success. Any other return takes the failure path.
        if (requestCode == 201 && WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
            onChooseDeviceWifiSuccess();
            BCLLog.e("tag", "onActivityResult:Start login " + System.currentTimeMillis());
            BCLLog.printActionLog("Wifi camera add","WIFI connection succeeded onActivityResult: Start login" + System.currentTimeMillis());
        } else {
            if (manualConnectWifi) {
                // 手动选择wifi结果
                showChooseWifiErrorDialog();
                if (mConnectViewWifi != null) {
                    mConnectViewWifi.showResetTipButton();
                }
            } else {//自动连wifi绑定
                // The automatic Wi-Fi retry starts 2 s after returning from the Wi-Fi settings
                // screen.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 允许重新扫描wifi并连接
                        autoNum = 0;
                        stopAutoTimer();
                        startAutoTimer();
                    }
                }, 2000);
            }
        }

    }

    private void createALIEasyDevice(final String deviceID) {
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(deviceID, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        BCLLog.e("tag", "Get online status of Alibaba devices" + _tryCount);
        BCLLog.printActionLog("Wifi camera add","Get online status of Alibaba devices，_tryCount = " + _tryCount);

        TDDataSDK.getInstance().getALIDeviceList(new TDDataSDKLisenter.AliDeviceListListener() {
            @Override
            public void onSuccess(String buf) {

                BCLLog.printActionLog("Wifi camera add","Get Alibaba online status participation：buf:" + buf);
                try {
                    JSONObject json = new JSONObject(buf);
                    JSONArray jsonArray = json.optJSONArray("data");
                    // A missing or empty "data" array only records the reason; the timer keeps
                    // polling.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        BCLLog.e("tag", "Failed to obtain Alibaba online status：jsonArray == null || jsonArray.length() <= 0");
                        BCLLog.printActionLog("Wifi camera add","Failed to obtain Alibaba online status：jsonArray == null || jsonArray.length() <= 0");
                        failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_get_list_failed_null);
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                            BCLLog.e("productKey:" + jsonObject.optString("productKey") + "-deviceName:" + jsonObject.optString("deviceName"));
                            BCLLog.printActionLog("Wifi camera add","Get Alibaba online status，productKey:" + jsonObject.optString("productKey") + "-deviceName:" + jsonObject.optString("deviceName"));

                            BCLLog.e("getProductKey:" + host.getProductKey() + "-getDeviceName:" + host.getDeviceName());
                            BCLLog.printActionLog("Wifi camera add","Get Alibaba online status，getProductKey:" + host.getProductKey() + "-getDeviceName:" + host.getDeviceName());
                            // Only an entry matching both productKey and deviceName counts. The
                            // return leaves after the first match even if it is offline, so
                            // failedReason stays "not online" plus the status instead of "no
                            // exist".
                            if (host.getProductKey().equals(jsonObject.optString("productKey")) && host.getDeviceName().equals(jsonObject.optString("deviceName"))) {

                                int status = jsonObject.optInt("status");
                                BCLLog.e("status:" + status);
                                BCLLog.printActionLog("Wifi camera add","Get Alibaba online status：status = " + status);
                                failedReason = BCLStringUtils.getString(R.string.cs_sdk_device_not_online) + status;
                                if (status == 1) { // 设备在线

                                    stopcheckTimer();
                                    CheckSuccess = true;
                                    devicePowerCount = 0;
                                    // Outside the CN region, device properties must be read before
                                    // reporting success. In CN the result is reported at once.
                                    if (!AreaUtil.isCN(AApplication.getInstance().getApplicationContext())) {
                                        // Fetches properties only on the first online result. The
                                        // counter is increased on entry, so later hits cannot
                                        // start a second retry chain.
                                        if (devicePropertiesCount == 0) {
                                            getCurrentDeviceProperties(deviceID, failedReason);
                                        }
                                    } else {
                                        ToResultController(CheckSuccess, failedReason, 4);
                                    }
                                }
                                return;
                            }
                        }
                        // Reached only when no entry matched the host's productKey and deviceName.
                        failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_getlist_device_no_exist);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    failedReason = BCLStringUtils.getString(R.string.adm_ipc_getlist_failed) + "JSONException:" + e.getLocalizedMessage();
                    BCLLog.e("tag", "Failed to obtain Alibaba online status：e.printStackTrace()" + e.getLocalizedMessage());
                    BCLLog.printActionLog("Wifi camera add","Failed to obtain Alibaba online status:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailed(String buf) {
                // An empty or null error text is replaced by the generic list-failure message.
                if (buf == null || buf.equals("")) {
                    buf = BCLStringUtils.getString(R.string.adm_ipc_getlist_failed);
                }
                failedReason = buf;
                BCLLog.e("tag", "Failed to obtain Alibaba online status：" + buf);
                BCLLog.printActionLog("Wifi camera add","Failed to obtain Alibaba online status: " + buf);
            }
        });
    }

    private void createP2PProEasyDevice(final String deviceID) {
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(deviceID, TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        BCLLog.e("tag", "Get online status of P2PPro devices" + _tryCount);
        BCLLog.printActionLog("Wifi camera add","Get online status of P2PPro devices，_tryCount = " + _tryCount);

        P2PProHttpClient.getInstance().getDeviceStatus(false, deviceID, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    BCLLog.printActionLog("Wifi camera add","Get P2PProo online status participation：buf:" + jsonObject.toString());
                    JSONObject jsonObjects = jsonObject.optJSONObject("content");
                    // Without a "content" object the reply is ignored and failedReason is left
                    // unchanged; the next tick tries again.
                    if (jsonObjects == null) {
                        return;
                    }
                    int status = jsonObjects.optInt("stat");
                    failedReason = getResources().getString(R.string.cs_sdk_device_not_online) + status;
                    if (status == 1) {// 设备在线

                        stopcheckTimer();
                        CheckSuccess = true;
                        ToResultController(CheckSuccess, failedReason, 4);
                    }
                } catch (JSONException e) {
                    failedReason = BCLStringUtils.getString(R.string.adm_ipc_getlist_failed) + "JSONException:" + e.getLocalizedMessage();
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (error != null) {
                    BCLLog.e("ConfigureDevice", "get online state failed" + error);
                }
                failedReason = getResources().getString(R.string.cs_sdk_device_not_online);
            }
        });
    }

    /**
     * The failedReason parameter hides the field, so every retry reports the reason captured when
     * this chain started.
     */
    private void getCurrentDeviceProperties(final String deviceID, final String failedReason) {
        devicePropertiesCount++;
        // The handle is recreated here if it was released in the meantime. If creation fails, the
        // current result is reported.
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(deviceID, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToResultController(CheckSuccess, failedReason, 4);
            return;
        }
        easyDevice.getCurrentDeviceProperties(new TDSDKListener.TDCurrentDevicePropertiesBack() {
            @Override
            public void onSuccess() {
                ToResultController(CheckSuccess, failedReason, 4);
            }

            @Override
            public void onError(int errorCode) {
                // Retries run while the counter is 0 through 6, so up to seven retries 5 s apart
                // (about 35 s). The counter is increased only inside the delayed task, so the
                // eighth error reports the result. devicePowerCount is reset to 0 each time the
                // Alibaba device is seen online.
                if (devicePowerCount <= 6) {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                devicePowerCount++;
                                // Once a self-test has succeeded, later retries go back to reading
                                // properties instead of repeating the self-test.
                                if (isSelfCheckSuccess) {
                                    getCurrentDeviceProperties(deviceID, failedReason);
                                } else {
                                    selfTestOrRestart(deviceID, failedReason);
                                }

                            }
                        }, 5000);
                    }
                } else {
                    ToResultController(CheckSuccess, failedReason, 4);
                }

            }
        });
    }

    private void selfTestOrRestart(final String deviceID, final String failedReason) {
        // The handle is recreated if needed. If creation fails, the retry chain ends with the
        // current result.
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(deviceID, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToResultController(CheckSuccess, failedReason, 4);
            return;
        }
        easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.SELF_TEST, new TDSDKListener.TDSelfTestOrRestartCallBack() {
            @Override
            public void onSuccess(int state) {
                // A successful self-test switches all later retries to property reads.
                isSelfCheckSuccess = true;
                getCurrentDeviceProperties(deviceID, failedReason);
            }

            @Override
            public void onError(int errorCode) {
                if (devicePowerCount <= 6) {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                devicePowerCount++;
                                if (isSelfCheckSuccess) {
                                    getCurrentDeviceProperties(deviceID, failedReason);
                                } else {
                                    selfTestOrRestart(deviceID, failedReason);
                                }

                            }
                        }, 5000);
                    }
                } else {
                    ToResultController(CheckSuccess, failedReason, 4);
                }

            }
        });
    }


    // 启动检测定时器（5秒）
    private void startcheckTimer() {
        startCheck = true;
        BCLLog.printActionLog("Wifi camera add","Start checking the timer of the p2p device");
        checkTask = new TimerTask() {

            @Override
            public void run() {
                // 查询单个设备
                BCLLog.e("Get device information getHostInfoByFactoryId regularly");
                BCLLog.printActionLog("Wifi camera add","Camera configuration - get device information regularly");
                getHostInfoByFactoryId();
                // The network check and toast are moved to the UI thread because this task runs on
                // the Timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Network reachability is only checked once progress has reached 90.
                        if (progers >= 90) {
                            TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                                @Override
                                public void isAvailable(boolean isAvailable) {
                                    if (!isAvailable)
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_wifi_no_avalible));
                                }
                            });
                        }
                    }
                });
            }
        };
        checkTimer = new Timer();
        // The first poll runs immediately, then every 5 s, on the Timer's background thread, not
        // the UI thread.
        checkTimer.schedule(checkTask, 0, 5000);
    }


    private void startCheckAliTimer() {
        // If the Alibaba SDK is initialised but not logged in, it logs in first instead of
        // polling. startLoginAli marks that this login belongs to the check.
        if (TDEasySDK.getInstance().isInitAli() && !TDDataSDK.getInstance().isALiLogin()) {
            BCLLog.printActionLog("Wifi camera add", "Detected that Alibaba is not logged in");
            startLoginAli = true;
            loginAli();
        } else {
            startCheck = true;
            BCLLog.e("Start binding Alibaba devices TIMER");
            BCLLog.printActionLog("Wifi camera add", "Start binding Alibaba devices TIMER");
            checkTask = new TimerTask() {

                @Override
                public void run() {
                    // The Alibaba device name is the device SSID with every "TAP" removed, e.g.
                    // "TAP12345" gives "12345".
                    String deviceName = strDevSSID.replace("TAP", "");
                    BCLLog.e("Timer Create Alibaba Device on a regular basis");
                    createALIWifiDevice(deviceName, "admin", connectDevicePwd);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progers >= 90) {
                                TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                                    @Override
                                    public void isAvailable(boolean isAvailable) {
                                        if (!isAvailable)
                                            ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_wifi_no_avalible));
                                    }
                                });
                            }
                        }
                    });
                    // Once _tryCount reaches 5, the device status check runs on every tick of this
                    // timer.
                    if (_tryCount >= 5) {
                        checkDeviceStatus();
                    }
                    // A 30 000 ms delayed task is posted on every 2 s tick, so the voice error tip
                    // keeps being re-shown while the timer runs.
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mConnectViewWifi.showVoiceErrorTipLayout(true);
                        }
                    }, 30 * 1000);
                }
            };
            checkTimer = new Timer();
            // The first tick runs at once, then every 2 s, on the Timer's background thread.
            checkTimer.schedule(checkTask, 0, 2000);
        }
    }


}
