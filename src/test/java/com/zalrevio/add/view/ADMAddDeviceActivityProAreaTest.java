package com.zalrevio.add.view;

import android.widget.EditText;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.dranonix.easylive.StartPath;
import com.mobile.basesdk.config.Enum;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.ProArea;
import com.zalrevio.R;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a P2P-Pro camera by its serial number in an area the P2P-Pro server serves: it is bound to the account and listed. */
@RunWith(RobolectricTestRunner.class)
public class ADMAddDeviceActivityProAreaTest {

    @Before
    public void start() throws Exception {
        ProArea.start();
    }

    @After
    public void stop() {
        ProArea.stop();
    }

    @Test
    public void aP2PProCameraAddedByItsSerialIsBoundAndListed() {
        ADMAddDeviceActivity add = addBySerial("Porch");
        assertTrue(Screens.until(add::isFinishing, 30000));
        assertEquals(add.getString(R.string.adm_device_addsucess), SettingsFixture.latestToast());
        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        Host added = TDDataSDK.getInstance().getAllHostsBySortType(0).get(0);
        assertEquals("N123456789012345612345", added.getStrId());
        assertEquals("Porch", added.getStrCaption());
        assertEquals(Enum.ConnType.P2PPRO.getValue(), added.getiConnType());
        assertTrue(CloudState.get().ownsHost(SignedIn.PHONE, "N123456789012345612345"));
    }

    @Test
    public void aP2PProCameraAddedAgainByItsSerialIsRefusedAndListedOnce() {
        assertTrue(Screens.until(addBySerial("Porch")::isFinishing, 30000));
        Screens.next();
        // the device list as the home screen reads it
        assertEquals(1, TDDataSDK.getInstance().getAllHostsBySortType(0).size());
        ADMAddDeviceActivity again = addBySerial("Porch again");
        assertEquals(again.getString(R.string.adm_device_is_already_exist), SettingsFixture.latestToast());
        assertEquals(1, TDDataSDK.getInstance().getAllHostsBySortType(0).size());
    }

    /** Enters the camera's serial code on the serial screen and, on the add screen that it opens, a name, and adds it. */
    private static ADMAddDeviceActivity addBySerial(String caption) {
        ADMSerialnumberAddDevice serial = Screens.open(ARouter.getInstance().build("/add/DMSerialnumberAddDevice"));
        // serial number (17), random code (5), type, channels, reserved, "03" P2P Pro, not a Wi-Fi camera
        ((EditText) serial.findViewById(R.id.et_serialnum)).setText("N1234567890123456" + "12345" + "01" + "001" + "000" + "03" + "000");
        serial.findViewById(R.id.tv_next).performClick();
        ADMAddDeviceActivity add = Screens.build(Screens.next());
        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText(caption);
        // a user's tap: the screen drops one within half a second of the last
        StartPath.tap(add.findViewById(R.id.text_sure));
        return add;
    }
}
