/*
 * Exposes a device discovery and network administration controller to JavaScript as the native
 * module "NetAdmin". JS calls start searches, activate devices, change IP or DHCP settings, bind
 * devices to a cloud account by QR code and open a live view. Results come back as device events
 * carrying comma-joined strings rather than as return values. Search startup runs on a shared
 * single-thread executor, and the searchCallbackEnable flag, toggled by openSearchCallback,
 * closeSearchCallback, seekServers and finish, decides whether found servers are forwarded. QR
 * decoding and the app-variant query answer through promises instead.
 */
package com.altavan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.blankj.utilcode.util.GsonUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.RGBLuminanceSource;
import com.mobile.rnapimodule.api.RNApi;
import com.mobile.rnapimodule.api.RNApiCallback;
import com.mobile.rnapimodule.api.RNApiError;
import com.mobile.rnapimodule.realplay.RNRealPlayActivity;
import com.mobile.wiget.bean.NetAdminHost;
import com.mobile.wiget.callback.NetAdminController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetAdminModule extends ReactContextBaseJavaModule {

    /**
     * Static, so every instance and every callback uses the context of the most recently
     * constructed module.
     */
    private static ReactApplicationContext reactContext;
    /**
     * Created once by the first constructor call and reused afterwards, so search startups queue
     * one after another.
     */
    private static ExecutorService singleThreadExecutor;
    /**
     * Gates FindServerNotifyFun: found servers are dropped until openSearchCallback or seekServers
     * sets it.
     */
    private boolean searchCallbackEnable = false;
    private final String TAG = "NetAdminModule";

    public NetAdminModule(ReactApplicationContext context) {
        super(context);
        reactContext= context;
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Emits a named event with a string payload through the device event emitter to JavaScript
     * listeners.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           String params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * No-op kept so that subscription calls from the JavaScript event emitter have a native
     * target; sendEvent emits whether or not anyone subscribed.
     */
    @ReactMethod
    public void addListener(String eventName) {

    }

    @ReactMethod
    public void removeListeners(Integer count) {

    }

    @ReactMethod
    public void startAutoSearch() {
        BCLLog.i(TAG, "startAutoSearch");

        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BCLLog.i(TAG, "startAutoSearch execute start");

                // The delegate is installed first, then the controller is started and notification
                // is set; EventReminderStartSuccess is sent with an empty payload only after both
                // calls return.
                NetAdminController.GetInstance().setDelegate(new NetAdminController.NetAdminControllerDelegate() {
                    @Override
                    public void FindServerNotifyFun(NetAdminHost netAdminHost) {
                        // Discoveries that arrive while the flag is false are logged and
                        // discarded, not queued.
                        if (!searchCallbackEnable) {
                            BCLLog.i(TAG, "FindServerNotifyFun searchCallbackEnable = false");
                            return;
                        }

                        String gsonString = GsonUtils.toJson(netAdminHost);
                        sendEvent(reactContext, "EventReminderSearch", gsonString);
                    }

                    @Override
                    public void activeDevice(String macAddress, int success) {
                        // The payload is the MAC and the result code joined by a comma, e.g.
                        // "AA:BB,1".
                        sendEvent(reactContext, "EventReminderActive", String.join(",", macAddress, String.valueOf(success)));
                    }
                });

                NetAdminController.GetInstance().NetAdminStartup();
                NetAdminController.GetInstance().NetAdminSetNotify();
                sendEvent(reactContext, "EventReminderStartSuccess", "");

                BCLLog.i(TAG, "startAutoSearch execute end");
            }
        });
    }

    @ReactMethod
    public void closeSearchCallback() {
        BCLLog.i(TAG, "closeSearchCallback");

        searchCallbackEnable = false;
    }

    @ReactMethod
    public void openSearchCallback() {
        BCLLog.i(TAG, "openSearchCallback");

        searchCallbackEnable = true;
    }

    @ReactMethod
    public void seekServers() {
        BCLLog.i(TAG, "seekServers");

        // Re-seeks and opens the callback gate in one call, so results flow without a separate
        // openSearchCallback.
        NetAdminController.GetInstance().NetAdminSeekServers();
        searchCallbackEnable = true;
    }

    /**
     * Each entry of the comma-separated macAddresses gets its own activation call with the same
     * credentials and type; results arrive through activeDevice only when startAutoSearch's
     * delegate is installed.
     */
    @ReactMethod
    public void startActiveDevice(String macAddresses, String password, String userName, int type) {
        NetAdminController.GetInstance().NetAdminStartup();
        NetAdminController.GetInstance().netAdminSetMainNotify();

        //调用sdk设备激活接口
        String[] macList = macAddresses.split(",");
        for (int i = 0; i < macList.length; i++) {
            NetAdminController.GetInstance().batchActiveDeviceWithMac(macList[i], "Admin", type, userName, "1111", password);
        }


    }



    @ReactMethod
    public void onClickChangeIp(String ip) {
        NetAdminController.GetInstance().NetAdminStartup();
        NetAdminController.GetInstance().netAdminSetMainNotify();

        //定义修改IP回调
        NetAdminController.GetInstance().setChangeIPDelegate(new NetAdminController.NetAdminControllerChangeIPDelegate() {
            @Override
            public void changeIPResult(String mac, String newip , int resultcode) {
                BCLLog.e("changeIPResult mac = " + mac + ", ip = " + newip + ", result = " + resultcode);
                BCLLog.printActionLog("changeIPResult mac = " + mac + ", ip = " + newip + ", result = " + resultcode);
                // The payload order is mac, result code, new IP.
                sendEvent(reactContext, "EventReminderChangeIp", String.join(",", mac, String.valueOf(resultcode), newip));
            }
        });

        // Input is records separated by '#', each a ';'-separated list of at least seven fields
        // passed in order to NetAdminChangeIp; for example, two devices give two records and two
        // calls.
        String[] ipList = ip.split("#");

        for (int i=0; i<ipList.length; i++){
            String[] data = ipList[i].split(";");
            // 具体数据见接口注释
            NetAdminController.GetInstance().NetAdminChangeIp(data[0], data[1], data[2], data[3], data[4], data[5], data[6]);
        }



    }

    @ReactMethod
    public void changeDHCPWithUserName(String mac) {
        NetAdminController.GetInstance().NetAdminStartup();
        NetAdminController.GetInstance().netAdminSetMainNotify();

        //定义设置DHCP回调
        NetAdminController.GetInstance().setChangeDHCPDelegate(new NetAdminController.NetAdminControllerChangeDHCPDelegate() {
            @Override
            public void changeDHCPResult(String mac, String newip, int resultcode) {
                // Unlike the IP callback, this payload carries only the mac and the result code,
                // not the new IP.
                sendEvent(reactContext, "EventReminderChangeDHCPIp", String.join(",", mac, String.valueOf(resultcode)));
                BCLLog.e("changeDHCPResult mac = " + mac + ", ip = " + newip + ", result = " + resultcode);
                BCLLog.printActionLog("changeDHCPResult mac = " + mac + ", ip = " + newip + ", result = " + resultcode);
            }
        });

        // mac holds '#'-separated records whose first three ';'-separated fields feed
        // NetAdminChangeDHCP, with the last argument fixed at 1.
        String[] ipList = mac.split("#");

        for (int i=0; i<ipList.length; i++){
            String[] data = ipList[i].split(";");
            // 具体数据见接口注释
            NetAdminController.GetInstance().NetAdminChangeDHCP(data[0], data[1], data[2], 1);
        }


    }

    @ReactMethod
    public void onClickStartCloud(String qrcode, String accountId, String accountToken) {
        // The outcome is reported as an EventReminderCloud event: the QR code plus "1" on success,
        // or the QR code plus the error code on failure.
        RNApi.getInstance().addDeviceByQRCode(qrcode, accountId, accountToken, new RNApiCallback() {
            @Override
            public void onSuccess(Object o) {
                sendEvent(reactContext, "EventReminderCloud", String.join(",", qrcode, "1"));
            }

            @Override
            public void onError(RNApiError error) {
                BCLLog.printActionLog("onClickStartCloud..." + "error code = " + error.getCode() + "message = " + error.getMessage());
                sendEvent(reactContext, "EventReminderCloud", String.join(",", qrcode, String.valueOf(error.getCode())));
            }
        });
    }

    @ReactMethod
    public void openRealPlay(int channelNum,String ip,int port,String username,String pwd){
        // Without a foreground activity the request is silently dropped.
        Activity activity = getCurrentActivity();
        if (activity == null){
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("channelNum",channelNum);
        intent.putExtra("ip",ip);
        intent.putExtra("port",port);
        intent.putExtra("username",username);
        intent.putExtra("pwd",pwd);
        intent.setClass(activity, RNRealPlayActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Stops searching, detaches the delegate and closes the gate before finishing the current
     * activity, so the controller state is reset even when no activity is attached.
     */
    @ReactMethod
    public void finish () {
        BCLLog.i(TAG, "finish");

        NetAdminController.GetInstance().stopAutoSearch();
        NetAdminController.GetInstance().setDelegate(null);
        searchCallbackEnable = false;
        Activity activity = this.getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name.
        return "NetAdmin";
    }

    /**
     * Always resolves and never rejects: it gives the decoded text on success, and otherwise the
     * string "failure" for null input, for bytes that do not decode to a bitmap, or for any decode
     * error.
     */
    @ReactMethod
    public void getQRCodeFromBase64(String base64, Promise promise) {
        if (base64 == null){
            promise.resolve("failure");
            return;
        }
        byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        if (bitmap == null){
            promise.resolve("failure");
            return;
        }
        RGBLuminanceSource rgbData = new RGBLuminanceSource(bitmap);
        BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(rgbData));
        QRCodeReader reader = new QRCodeReader();
        try {
            Map<DecodeHintType, Object> r = new Hashtable<DecodeHintType, Object>();
            r.put(DecodeHintType.CHARACTER_SET, "utf-8"); //set encode
            promise.resolve(reader.decode(bb, r).getText());

        } catch (Exception e) {
            promise.resolve("failure");
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void isInternationalApp(Promise promise){
        if (promise == null){
            return;
        }
        BCLLog.e("isInternationalApp:"+AppConfigUtil.getInstance().isInternationalApp());
        // Resolves 1 for the international app configuration and 0 otherwise; a null promise
        // returns without querying.
        if (AppConfigUtil.getInstance().isInternationalApp()){
            promise.resolve(1);
        } else {
            promise.resolve(0);
        }
    }
}
