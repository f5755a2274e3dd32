/*
 * Runs the NetAdmin bridge module under Robolectric against the device and data SDKs and checks
 * what its calls leave behind. Before each test, init resets the shared fixtures, starts both SDKs
 * the way the welcome screen does, and builds a module tied to an opened tool screen; clear resets
 * the fixtures again afterwards. One test signs an account in, asks the module to add a camera id,
 * waits for the event sent to JavaScript and then looks for the host in the data SDK. The other
 * opens the live view and polls the screen's private fields until the device is online and a
 * player exists.
 */
package com.altavan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.facebook.react.bridge.ReactApplicationContext;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.rnapimodule.realplay.RNRealPlayActivity;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;

import stubs.cloud.CloudSettings;
import stubs.cloud.CloudState;
import stubs.cloud.ShadowBusinessJNIAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The React Native tool's bridge module: its calls reach RNApi and the live view, and answer from the program's data. */
@RunWith(RobolectricTestRunner.class)
public class NetAdminModuleTest {

    /**
     * The Robolectric application that the fixture calls and both SDK starts share.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt in every init, so each test gets a module bound to its own tool screen.
     */
    private NetAdminModule module;

    @Before
    public void init() {
        Screens.useThisApplication();
        Screens.freshSettings();
        // The JNI shadow and cloud state are reset before each test as well as after, so
        // registrations and logins from one test never reach the next.
        ShadowBusinessJNIAPI.reset();
        CloudState.reset();
        CloudSettings.pointAt(app);
        // The device and data SDKs, as the welcome screen starts them.
        TDEasySDK.getInstance().initEasySDK(app, "app-key", "app-secret",
                Arrays.asList(TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_P2P, TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_DDNS),
                TDEasySDK.APP_VERSION_DRANONIX);
        // The data SDK keeps its hosts in easycloud.db under the database path, and its server
        // address is built from the protocol prefix plus the cloud host.
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), 0,
                CloudSettings.HOST, AppMacro.getIdentifySoftType(), "1.0");
        // Built only after both SDKs have started.
        module = openTool();
    }

    /** The mine tab's tools open the React Native shell; its JavaScript calls the "NetAdmin" module. */
    public static NetAdminModule openTool() {
        Activity shell = Screens.open(ARouter.getInstance().build("/rnmodule/tool/SearchToolActivity"));
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Resuming the React context with the shell makes that shell the current activity for any
        // module call that needs one.
        react.onHostResume(shell);
        return new NetAdminModule(react);
    }

    @After
    public void clear() {
        CloudState.reset();
        ShadowBusinessJNIAPI.reset();
        Screens.restoreSettings();
    }

    /** The last event the module sent to JavaScript under that name (the stand-in logs what JS would receive). */
    public static String event(String name) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactContext")) {
            // Matches log lines of the form "[name, payload]"; the substring skips the bracket,
            // the name, the comma and one further character, and stops at the last ']'. For
            // example, "[EventReminderCloud, 1234,1]" gives "1234,1".
            if (item.msg.contains("[" + name + ",")) {
                last = item.msg.substring(item.msg.indexOf("[" + name + ",") + name.length() + 3, item.msg.lastIndexOf(']'));
            }
        }
        // Returns null until such an event is logged, which is what the polling in the tests
        // relies on.
        return last;
    }

    @Test
    public void aScannedCodeAddsTheDeviceToTheAccount() {
        // Registering and then logging in gives onClickStartCloud a signed-in account to add the
        // device to.
        CloudState.get().register("13800000007", "Secret123", false, "86");
        CloudState.get().login("13800000007", "Secret123");

        module.onClickStartCloud("1234567890123456789012", "admin", "123456");
        // Polls for up to 30000 ms, because the add finishes asynchronously and is only reported
        // through the event.
        assertTrue(Screens.until(() -> event("EventReminderCloud") != null, 30000));

        assertEquals("1234567890123456789012,1", event("EventReminderCloud"));
        boolean listed = false;
        for (Host host : TDDataSDK.getInstance().getAllHostsBySortType(0)) {
            // Using |= means one host with the id anywhere in the list is enough.
            listed |= host.getStrId().equals("1234567890123456789012");
        }
        assertTrue(listed);
    }

    @Test
    public void openRealPlayShowsTheDevicesLiveView() throws Exception {
        module.openRealPlay(1, "192.168.1.64", 80, "admin", "123456");
        // The module starts the live view through an intent, so the screen is built from the next
        // started intent.
        Intent intent = Screens.next();
        assertEquals(RNRealPlayActivity.class.getName(), intent.getComponent().getClassName());
        RNRealPlayActivity screen = Screens.build(intent);

        Field device = RNRealPlayActivity.class.getDeclaredField("tdDevice");
        device.setAccessible(true);
        Field player = RNRealPlayActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        // Waits up to 5000 ms for both conditions together.
        assertTrue(Screens.until(() -> {
            try {
                return ((TDEasyDevice) device.get(screen)).getDeviceLogonStatus()
                        == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue() && player.get(screen) != null;
            } catch (IllegalAccessException e) {
                // Turns the checked reflection exception into a test failure instead of swallowing
                // it inside the lambda.
                throw new AssertionError(e);
            }
        }, 5000));
        assertNotNull(player.get(screen));
    }
}
