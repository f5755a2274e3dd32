/*
 * Drives a firmware upgrade end to end under Robolectric. The first test publishes V1.1.0 for the
 * camera's model and binds the camera. It then starts the home screen and waits for the row's
 * update marker, opens the update screen from that row, starts the upgrade, and waits for the
 * success text and the camera's new firmware. The second test binds a P2P camera and a P2PPRO
 * camera and hands the P2P one to the check thread first. It then expects the Porch row still to
 * show its marker within 12 seconds. Both init and clear call StartPath.forgetFirmwareChecks.
 */
package com.branevio.deviceupdate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.branevio.R;
import com.branevio.checkupdate.DUMCheckUpdateThread;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.mobile.basesdk.config.Enum;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Firmware update of a P2P-V3 camera: the device list learns from the camera that its upgrade server has newer
 * firmware, and the update screen opened from the list runs the upgrade on the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class DUMDeviceUpdateTest {

    /**
     * The P2PPRO host in both tests; CloudState.modelOf maps it to the model whose firmware is
     * published.
     */
    private static final String CAMERA = "P2PPRO0000000000016ABCDE";

    /**
     * Kept in a field so clear can end its lifecycle; it stays null in the second test, which
     * never opens the update screen.
     */
    private ActivityController<DUMDeviceUpdate> updateScreen;

    @Before
    public void init() throws Exception {
        StartPath.forgetFirmwareChecks();
        Screens.freshSettings();
        SettingsFixture.start();
    }

    @After
    public void clear() throws Exception {
        if (updateScreen != null) {
            // its timers wait for the camera's restart
            updateScreen.pause().stop().destroy();
        }
        // Teardown runs in the reverse order of init: the fixture stops before the settings are
        // restored.
        SettingsFixture.stop();
        Screens.restoreSettings();
        StartPath.forgetFirmwareChecks();
    }

    @Test
    public void aCameraWithOlderFirmwareIsUpdatedFromTheList() {
        // Published before the home screen starts, so V1.1.0 is already there when the list asks
        // about the camera.
        CloudState.get().publishFirmware(CloudState.modelOf(CAMERA), "V1.1.0");
        SettingsFixture.bindHost(CAMERA, "Porch", Enum.ConnType.P2PPRO.getValue(), Enum.DevType.IpCamera.getValue(), 1);
        // notifications allowed earlier, so the home screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");

        HMHomeActivity home = Robolectric.buildActivity(HMHomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        // Screens.until polls for up to 30000 ms; one child matches the single bound host, and the
        // update marker must also be visible.
        assertTrue(Screens.until(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(com.belrotor.R.id.ll_dev_update).getVisibility() == View.VISIBLE, 30000));

        list.getChildAt(0).findViewById(com.belrotor.R.id.ll_dev_update).performClick();
        // Screens.next() gives the intent the row click started. The controller is built here
        // rather than through Screens.open, so clear can pause, stop and destroy it.
        updateScreen = Robolectric.buildActivity(DUMDeviceUpdate.class, Screens.next()).setup();
        DUMDeviceUpdate update = updateScreen.get();
        TextView offered = update.findViewById(R.id.txt_cloud_update_version);
        // contentEquals compares the text whatever CharSequence type getText returns.
        assertTrue(Screens.until(() -> "V1.1.0".contentEquals(offered.getText()), 30000));

        update.findViewById(R.id.txt_update_start).performClick();

        // installed: the camera runs the new firmware and restarts, which the screen waits for
        TextView state = update.findViewById(R.id.tv_current_state);
        // The expected text comes from the activity's own resources, so it matches whatever string
        // the configuration resolves.
        assertTrue(Screens.until(() -> update.getString(R.string.dum_update_update_success).contentEquals(state.getText()), 30000));
        // The backend's firmware must change too, not only the label.
        assertEquals("V1.1.0", DeviceBackend.firmware(CAMERA));
    }

    @Test
    public void aClassicCameraInTheListDoesNotHoldTheCheck() {
        CloudState.get().publishFirmware(CloudState.modelOf(CAMERA), "V1.1.0");
        // a classic camera and a P2P-V3 one
        SettingsFixture.bindHost("1000000000000000000041", "Hall", Enum.ConnType.P2P.getValue(), Enum.DevType.IpCamera.getValue(), 1);
        SettingsFixture.bindHost(CAMERA, "Porch", Enum.ConnType.P2PPRO.getValue(), Enum.DevType.IpCamera.getValue(), 1);
        // online, and handed to the check as the device list hands a camera that comes online
        SettingsFixture.online("1000000000000000000041");
        // The classic host is queued and its check started before the home screen exists, so the
        // Porch camera's marker must appear while that earlier check is still under way.
        DUMCheckUpdateThread.getInstance().addCheckUpdateHost("1000000000000000000041");
        DUMCheckUpdateThread.getInstance().checkNextUpdateInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");

        HMHomeActivity home = Robolectric.buildActivity(HMHomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> {
            // Measuring into a 1080x6000 box and laying out on every poll makes the list create
            // rows for both hosts; without it the children may not exist to be inspected.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(com.belrotor.R.id.txt_dev_name);
                // Rows are matched by caption, because the test does not rely on the order of the
                // two hosts.
                if (name != null && "Porch".contentEquals(name.getText())) {
                    return list.getChildAt(i).findViewById(com.belrotor.R.id.ll_dev_update).getVisibility() == View.VISIBLE;
                }
            }
            // The Porch row is not bound yet, so polling goes on until the 12000 ms limit.
            return false;
        }, 12000));
    }
}
