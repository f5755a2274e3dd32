/*
 * Tests the P2P-V3 device's settings home and the rename screen, with the device only registered
 * and never brought online. The first test writes ability records into TDDataSDK, then opens the
 * home through the route the device list uses. It checks the shown name, that a supported entry is
 * visible and an unsupported one is gone, and that the volume entry opens the volume screen for
 * this device. The second test builds the rename screen directly, checks that a blank name is
 * refused and the stored caption kept, then checks that a real name is returned as the result and
 * saved.
 */
package com.LorsaLix.ipcconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.LorsaLix.volumectr.view.P2PV3DCMVolumeCtrActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The P2P-V3 device's settings home, opened from the device list, and renaming the device. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMIPCConfigTest {

    private static final String DEVICE = "P2PV3CAMERA0000000001";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /**
     * Stores one ability record whose id is the device id plus the ability name. The test requires
     * addRemoteConfig to return 0, so a failed write stops the test here and not later at a
     * visibility check.
     */
    private static void ability(String name, int state) {
        RemoteConfigInfo config = new RemoteConfigInfo();
        config.setId(DEVICE + name);
        config.setDevId(DEVICE);
        config.setConfigName(name);
        config.setState(state);
        assertEquals(0, TDDataSDK.getInstance().addRemoteConfig(config));
    }

    @Test
    public void theSettingsHomeShowsTheDeviceAndTheEntriesItSupports() throws Exception {
        // State 1 marks the volume entry supported and state 0 the record entry unsupported; the
        // two visibility assertions below follow from these values.
        ability("volCtrSupportEnable", 1);
        ability("recordConfigEnable", 0);

        // as the device list opens a P2P-V3 camera's settings
        Activity home = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                .withString("StrProductId", DEVICE));

        assertEquals(P2PV3DCMIPCConfig.class, home.getClass());
        assertEquals("Porch", ((TextView) home.findViewById(R.id.tv_ipc_device_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_volume_ctr_setting).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_record_configuration).getVisibility());

        home.findViewById(R.id.rl_volume_ctr_setting).performClick();
        // Read from the application shadow, where the home's startActivity lands.
        Intent volume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(P2PV3DCMVolumeCtrActivity.class.getName(), volume.getComponent().getClassName());
        assertEquals(DEVICE, volume.getStringExtra("StrProductId"));
    }

    @Test
    public void aRenamedDeviceIsSavedAndAnEmptyNameIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PV3DCMModifyDeviceName.class)
                .putExtra("hostStrId", DEVICE);
        P2PV3DCMModifyDeviceName screen = Robolectric.buildActivity(P2PV3DCMModifyDeviceName.class, intent).setup().get();
        EditText name = screen.findViewById(R.id.edt_modify_user_name_before);
        assertEquals("Porch", name.getText().toString());

        // A name of only spaces counts as empty: the toast asks for a name and the stored caption
        // stays Porch.
        name.setText("  ");
        screen.findViewById(R.id.ll_sure).performClick();
        assertEquals(screen.getString(R.string.p2pv3_dcm_please_input_device_name), SettingsFixture.latestToast());
        assertEquals("Porch", TDDataSDK.getInstance().getHostById(DEVICE).getStrCaption());

        name.setText("Garden gate");
        screen.findViewById(R.id.ll_sure).performClick();
        // Runs the main looper's queued work so the screen has finished before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Garden gate", shadowOf(screen).getResultIntent().getStringExtra("name"));
        // Only one host was added, so index 0 of the host list is this device.
        assertEquals("Garden gate", TDDataSDK.getInstance().getAllHostsBySortType(0).get(0).getStrCaption());
    }
}
