/*
 * Checks that WakeDeviceProviderImpl wakes a camera that has gone to sleep. The test signs a user
 * in to the broker, points the cloud settings at the application, puts the camera to sleep and
 * waits for its work state to read 1. It then asks the provider to wake the camera and waits for
 * the callback. The one-element woken array lets the anonymous callback report its outcome: -1
 * pending, 1 success, 0 error.
 */
package com.dradatro.service;

import android.app.Application;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.commonlibrary.business.dradaTro.callback.WakeDeviceCallback;
import com.mobile.easysdk.sdk.ProCamera;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.cloud.CloudSettings;
import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class WakeDeviceProviderImplTest {

    @After
    public void clear() {
        SignedIn.offBroker();
        ProCamera.remove();
    }

    @Test
    public void aSleepingCameraIsWokenBeforePlayback() throws Exception {
        ProCamera.add(1);
        Application app = RuntimeEnvironment.getApplication();
        // the app registers with the P2P-Pro cloud as the welcome screen starts it, connects to the
        // broker the registration names, and binds its user to hear its devices' reports
        SignedIn.toBroker("user-1");
        // the web servers the registration named are this machine's cloud stand-in
        CloudSettings.pointAt(app);
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(ProCamera.ID);
        DeviceBackend.sleep(ProCamera.ID);
        // Waking is only tried once the SDK reports state 1, the state the device takes after
        // sleep here.
        assertTrue(Screens.until(() -> device.getDeviceWorkState() == 1, 30000));

        int[] woken = {-1};
        WakeDeviceProviderImpl provider = new WakeDeviceProviderImpl();
        provider.init(app);
        provider.setWakeCallback(new WakeDeviceCallback() {
            @Override
            public void onWakeSuccess() {
                woken[0] = 1;
            }

            @Override
            public void onWakeError() {
                woken[0] = 0;
            }
        });
        provider.wakeDevice(device);
        // Either callback ends the wait; the next assert tells success from error.
        assertTrue(Screens.until(() -> woken[0] != -1, 30000));
        assertEquals(1, woken[0]);
        // Once awake, the device's work state is back to 0.
        assertEquals(0, device.getDeviceWorkState());
    }
}
