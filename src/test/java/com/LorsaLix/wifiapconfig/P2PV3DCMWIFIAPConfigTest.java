/*
 * Tests the settings of a camera in AP mode against a stub camera serving HTTP. init starts the
 * stub, stores a matching local host and puts the phone on the hotspot named after it. clear
 * detaches the AP manager's logon before stopping the stub. The tests open the settings screen by
 * route and check that the overlay and web rows appear and that the ownership row starts the
 * device info screen. Two more open the system settings through systemSettings and count their
 * registered receivers with receivers: two after resume, none after a finish and destroy.
 */
package com.LorsaLix.wifiapconfig;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.LorsaLix.ipcconfig.P2PV3DCMConfigDeviceInfo;
import com.LorsaLix.remotesetting.P2PV3DCMWIFIAPRemoteSettingSystemConfigurationController;
import com.LorsaLix.wifiapconfig.manage.P2PV3DCMWifiAPManage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.wificonnect.PhoneWifi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.cloud.CloudState;
import java.util.ArrayList;
import java.util.List;

import stubs.device.ApCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings of a camera in AP mode, opened as the device list opens them while the phone is on the camera's hotspot:
 * the program logs on to the camera's HTTP interface, which offers its overlay settings and web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMWIFIAPConfigTest {

    private static final String DEVICE = "APCAMERA000000000075";
    /**
     * The stub camera for the current test, started in init and stopped in clear.
     */
    private ApCamera camera;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        // Started with user admin and a password, the same password that is then stored on the
        // host, under the caption Gate.
        camera = ApCamera.start("admin", "123456", "Gate");
        addApCamera(DEVICE, camera, "123456");
        // the phone is on the camera's hotspot
        PhoneWifi.sees(DEVICE);
        PhoneWifi.join(DEVICE);
    }

    @After
    public void clear() {
        // the AP settings screen's logon keeps the camera alive until the screen goes
        P2PV3DCMWifiAPManage.getInstance().onDetach();
        camera.stop();
        SettingsFixture.stop();
    }

    /** An AP camera kept on the phone: its hotspot is named by its QR code, its address is the camera's. */
    public static void addApCamera(String id, ApCamera camera, String password) {
        Host host = new Host();
        host.setStrId(id);
        host.setStrCaption("Gate");
        host.setiConnType(TDEnumeration.ConnType.DDNS.getValue());
        host.setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
        host.setiChannelCount(1);
        host.setStrAddress(camera.address());
        // The port is the text after the first colon of the address, so host:8080 gives 8080. An
        // address without a colon would make indexOf return -1, passing the whole address to
        // parseInt, which throws NumberFormatException.
        host.setiPort(Integer.parseInt(camera.address().substring(camera.address().indexOf(':') + 1)));
        host.setStrQrcode(id);
        host.setUsername("admin");
        host.setPassword(password);
        CloudState.get().addLocalHost(host);
        TDDataSDK.getInstance().getAllHostsBySortType(0);
    }

    static P2PV3DCMWIFIAPConfig open(String id) {
        return Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig").withString("StrProductId", id));
    }

    @Test
    public void theCameraLogsTheAppOnAndOffersItsSettings() throws Exception {
        P2PV3DCMWIFIAPConfig settings = open(DEVICE);
        // Both the overlay row and the web page row must become visible.
        assertTrue(Screens.until(() -> settings.findViewById(R.id.rl_osd_overlay).getVisibility() == View.VISIBLE
                && settings.findViewById(R.id.rl_device_web).getVisibility() == View.VISIBLE, 30000));
    }

    @Test
    public void theOwnershipRowOpensTheCamerasUsers() throws Exception {
        P2PV3DCMWIFIAPConfig settings = open(DEVICE);
        assertTrue(Screens.until(() -> settings.findViewById(R.id.rl_osd_overlay).getVisibility() == View.VISIBLE, 30000));

        // Waited on the overlay row first, then the ownership click must start
        // P2PV3DCMConfigDeviceInfo.
        settings.findViewById(R.id.rl_dev_ownership).performClick();
        Intent users = Screens.next();
        assertNotNull(users);
        assertEquals(P2PV3DCMConfigDeviceInfo.class.getName(), users.getComponent().getClassName());
    }

    /** The camera's system settings, as the settings screen opens them, with the phone's location allowed. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> systemSettings(Activity settings) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        settings.findViewById(R.id.rl_system_configuration).performClick();
        List<ActivityController<?>> screens = new ArrayList<>();
        Screens.build(Screens.next(), screens);
        return (ActivityController<Activity>) screens.get(0);
    }

    /** The receivers that the system settings screen holds registered. */
    public static long receivers(Class<?> screen) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver.getClass().getEnclosingClass() == screen).count();
    }

    @Test
    public void systemSettingsResumedAgainHoldTheirReceiversOnce() {
        ActivityController<Activity> system = systemSettings(open(DEVICE));
        // Two receivers after opening. The pause and resume below must leave the count at two
        // rather than registering them again.
        assertEquals(2, receivers(P2PV3DCMWIFIAPRemoteSettingSystemConfigurationController.class));
        system.pause().resume();
        assertEquals(2, receivers(P2PV3DCMWIFIAPRemoteSettingSystemConfigurationController.class));
    }

    @Test
    public void systemSettingsClosedWithoutTheBackKeyLetGoOfTheirReceivers() {
        ActivityController<Activity> system = systemSettings(open(DEVICE));
        // Closed with finish and then taken through pause, stop and destroy, with no back key
        // press. Every receiver must be unregistered, leaving zero.
        system.get().finish();
        system.pause().stop().destroy();
        assertEquals(0, receivers(P2PV3DCMWIFIAPRemoteSettingSystemConfigurationController.class));
    }
}
