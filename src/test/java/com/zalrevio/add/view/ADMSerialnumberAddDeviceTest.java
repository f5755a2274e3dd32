/*
 * Drives the serial-number entry screen through three presses of its next button: with the field
 * empty, with a five-character code, and with a full code string. The first two presses are
 * checked by the latest toast text against string resources. The last is checked by the Intent
 * that Screens.next() returns, which must name ADMAddDeviceActivity, whose serial and random-code
 * fields then hold the first 17 and the next 5 characters. SignedIn.start() runs before each test
 * and SignedIn.stop() after it.
 */
package com.zalrevio.add.view;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.zalrevio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Adding a camera by its serial number, on the screen the add-select screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ADMSerialnumberAddDeviceTest {

    @Before
    public void start() throws Exception {
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
    }

    @Test
    public void anEmptyOrMalformedSerialGetsTheCodesMessageAndASerialOpensTheAddScreen() {
        ADMSerialnumberAddDevice serial = Screens.open(ARouter.getInstance().build("/add/DMSerialnumberAddDevice"));
        EditText code = serial.findViewById(R.id.et_serialnum);

        serial.findViewById(R.id.tv_next).performClick();
        assertEquals(serial.getString(R.string.adm_serialnum_hint), SettingsFixture.latestToast());

        // The field is no longer empty but holds only five characters, so the expected message
        // changes from the empty-field hint to the format error.
        code.setText("12345");
        serial.findViewById(R.id.tv_next).performClick();
        assertEquals(serial.getString(R.string.adm_serialnum_code_format_error), SettingsFixture.latestToast());

        // serial number (17), random code (5), type, channels, reserved, "03" P2P Pro, not a Wi-Fi camera
        code.setText("N1234567890123456" + "12345" + "01" + "001" + "000" + "03" + "000");
        serial.findViewById(R.id.tv_next).performClick();
        Intent next = Screens.next();
        assertEquals(ADMAddDeviceActivity.class.getName(), next.getComponent().getClassName());
        // Screens.build turns the captured Intent into a running ADMAddDeviceActivity, so its
        // fields show what the serial screen passed on.
        ADMAddDeviceActivity add = Screens.build(next);
        // The 22-character input arrives split: the first 17 characters in the serial field and
        // the following 5 in the random-code field.
        assertEquals("N1234567890123456", ((TextView) add.findViewById(R.id.edittxt_device_add_sn)).getText().toString());
        assertEquals("12345", ((TextView) add.findViewById(R.id.edittxt_device_add_random)).getText().toString());
    }
}
