package com.zalrevio.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.R;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Adding a camera from the text of its QR code: the add screen is opened with what the scanner's decode
 * (ADMScanQRCodeActivity.addDeviceHandleDecode) passes for a camera id.
 */
@RunWith(RobolectricTestRunner.class)
public class ADMAddDeviceActivityTest {

    private static final String ID = "1234567890123456789012";

    @Before
    public void start() throws Exception {
        // the account's settings as this test's Application holds them, not as an earlier test left them
        Screens.freshSettings();
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
        Screens.restoreSettings();
    }

    @Test
    public void aScannedCameraIdIsAddedToTheAccountAndTheListOpens() {
        // ADMScanQRCodeActivity.addDeviceHandleDecode for a code of 22 digits or more
        Bundle b = new Bundle();
        b.putInt("FromType", 2001);
        b.putString("Code", ID);
        b.putBoolean("selfAdd", true);
        ADMAddDeviceActivity add = Screens.build(
                new Intent(RuntimeEnvironment.getApplication(), ADMAddDeviceActivity.class).putExtras(b));
        assertEquals(ID, ((EditText) add.findViewById(R.id.edittxt_device_add_productid)).getText().toString());

        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText("Porch");
        ((EditText) add.findViewById(R.id.edittxt_device_add_username)).setText("admin");
        ((EditText) add.findViewById(R.id.edittxt_device_add_password)).setText("Cam12345");
        add.findViewById(R.id.text_sure).performClick();

        assertTrue(Screens.until(add::isFinishing, 30000));
        assertEquals(add.getString(R.string.adm_device_addsucess), SettingsFixture.latestToast());
        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        // the list the home screen reads
        Host added = TDDataSDK.getInstance().getAllHostsBySortType(0).get(0);
        assertEquals(ID, added.getStrId());
        assertEquals("Porch", added.getStrCaption());
    }
}
