/*
 * Tests video encryption of an online P2P-V3 camera. The Host returned by addHost in init is kept
 * in a field and passed as an extra each time the screen opens. The test waits for the state the
 * device reports (off), switches encryption on and saves with two passwords that differ, which
 * shows a mismatch toast. It then saves with matching passwords, waits for the screen to finish
 * with the success toast, and checks that the device's video_EncodePwd holds the password. Finally
 * it reopens the screen and waits for the switch to show on.
 */
package com.LorsaLix.ipcconfig;

import android.widget.EditText;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Video encryption of a P2P-V3 camera: passwords that differ are refused; switched on with a password, the device keeps both. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMVideoEncryptionSettingActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000041";
    private Host host;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        // The Host object is kept because open passes it whole as the "host" extra.
        host = SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** Opened as the camera's settings home opens it. */
    private P2PV3DCMVideoEncryptionSettingActivity open() {
        return Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMVideoEncryptionSettingActivity")
                .withSerializable("host", host).withInt("channelNum", 1));
    }

    @Test
    public void encryptionSwitchedOnWithAPasswordIsKept() {
        P2PV3DCMVideoEncryptionSettingActivity screen = open();
        AssSwitchButton encrypt = screen.findViewById(R.id.asb_switch);
        // the state the device reports: off
        SettingsFixture.settle();
        // The switch is read only after the device's state has settled.
        assertFalse(encrypt.isChecked());

        // Switched on before the passwords are typed.
        encrypt.performClick();
        ((EditText) screen.findViewById(R.id.et_pass)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.et_repass)).setText("abc12346");
        // The two passwords differ in the last character, so saving shows the mismatch toast.
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.p2pv3_dcm_input_different_password), SettingsFixture.latestToast());

        ((EditText) screen.findViewById(R.id.et_repass)).setText("abc12345");
        // Both fields now match, so this save goes to the device.
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(Screens.until(screen::isFinishing, 30000));
        assertEquals(screen.getString(R.string.p2pv3_dcm_set_video_encode_state_success), SettingsFixture.latestToast());
        // The device's encode-password config for channel 1 now contains the password.
        assertTrue(DeviceBackend.proConfig(DEVICE, "video_EncodePwd", 1).contains("abc12345"));

        P2PV3DCMVideoEncryptionSettingActivity reopened = open();
        AssSwitchButton again = reopened.findViewById(R.id.asb_switch);
        // The reopened screen reads the state back and must show encryption on.
        assertTrue(Screens.until(again::isChecked, 30000));
    }
}
