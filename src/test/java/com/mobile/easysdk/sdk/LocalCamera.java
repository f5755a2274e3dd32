package com.mobile.easysdk.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudSettings;
import stubs.cloud.CloudState;
import stubs.cloud.ShadowBusinessJNIAPI;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests of screens that show a camera: starts the data and device SDKs against the cloud
 * and device stand-ins (as the welcome screen does), adds a local P2P camera with the given number
 * of channels to the data SDK, as the device list keeps it, and logs it on through TDEasySDK. The
 * test class runs with the Ali SDK's AApplication, which the device SDK's start reads.
 */
public final class LocalCamera {

    public static final String ID = "1234567890123456789012";

    private LocalCamera() {
    }

    public static Host add(int channels) throws Exception {
        return add(channels, 0);
    }

    /** The same camera, kept in the device list with this device type (Enum.DevType: 1 IP camera). */
    public static Host add(int channels, int devTypeId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBusinessJNIAPI.reset();
        CloudState.reset();
        InitApplication.getInstance().setApplication(app);
        InitApplication.getInstance().setContext(app);
        System.setProperty("cloud.port", "0");
        CloudServer.start();
        System.clearProperty("cloud.port");
        CloudSettings.pointAt(app);
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), 0,
                CloudSettings.HOST, AppMacro.getIdentifySoftType(), "1.0");
        ARouter.init(app);
        TDEasySDK.getInstance().initEasySDK(app, "app-key", "app-secret",
                Arrays.asList(TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_P2P, TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_DDNS,
                        TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_ALI), TDEasySDK.APP_VERSION_DRANONIX);

        Host host = new Host();
        host.setStrId(ID);
        host.setStrCaption("Front door");
        host.setiChannelCount(channels);
        host.setiDevTypeId(devTypeId);
        host.setiConnType(Enum.ConnType.P2P.getValue());
        host.setUsername("admin");
        host.setPassword("123456");
        TDDataSDK.getInstance().addLoacalP2PDevcie(host);
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        // the SDK marks the camera online, then broadcasts it from its logon thread: wait for both, so
        // that the broadcast doesn't reach a screen the test opens afterwards (a playback replays on it)
        boolean[] announced = {false};
        BroadcastReceiver online = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] |= ID.equals(intent.getStringExtra("deviceId"))
                        && intent.getIntExtra("event", -1) == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue();
            }
        };
        app.registerReceiver(online, new IntentFilter(TDConstants.ACTION_DEVICE_MESSAGE), Context.RECEIVER_NOT_EXPORTED);
        TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(ID, TDEnumeration.ConnType.P2P.getValue(),
                TDDevConnInfo.getP2PDeviceInfo("", ID, "admin", "123456"));
        await(() -> device.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue() && announced[0]);
        app.unregisterReceiver(online);
        return TDDataSDK.getInstance().getHostById(ID);
    }

    public static void remove() {
        TDEasySDK.getInstance().destroyEasyDevice(ID);
        // what the screens saved for the camera (play state, menu): the stores outlive the test's application
        TDLocalSandboxManage.getInstance("save_play_status_info").clear(true);
        TDLocalSandboxManage.getInstance("spUtils").clear(true);
        CloudServer.stop();
        CloudState.reset();
        ShadowBusinessJNIAPI.reset();
    }

    /** Runs the main looper until the condition holds (the SDKs answer on other threads and post back). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
