/*
 * Drives the older add screen with the extras a scanned camera id would bring (FromType 2001 and
 * Code), checks that the id field arrives filled in, types the caption and credentials, and taps
 * confirm. The test waits for the screen to finish, then reads the first host back from the data
 * SDK and checks its id and caption. SignedIn start and stop bracket each test.
 */
package com.belrotor.add.view;

import android.content.Intent;
import android.widget.EditText;

import com.belrotor.R;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older add screen of the device list part: a camera id from a scanned code is added to the account. */
@RunWith(RobolectricTestRunner.class)
public class DMAddDeviceActivityTest {

    private static final String ID = "1234567890123456789012";

    @Before
    public void start() throws Exception {
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
    }

    @Test
    public void aScannedCameraIdIsAddedAndListed() {
        // what MfrmZxingQRCode passes for a camera id (that scanner is left out of the build)
        DMAddDeviceActivity add = Screens.build(new Intent(RuntimeEnvironment.getApplication(), DMAddDeviceActivity.class)
                .putExtra("FromType", 2001).putExtra("Code", ID));
        // The id field is filled in from the "Code" extra rather than typed.
        assertEquals(ID, ((EditText) add.findViewById(R.id.edittxt_device_add_productid)).getText().toString());

        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText("Garage");
        ((EditText) add.findViewById(R.id.edittxt_device_add_username)).setText("admin");
        ((EditText) add.findViewById(R.id.edittxt_device_add_password)).setText("Cam12345");
        add.findViewById(R.id.text_sure).performClick();

        // Finishing marks the end of the asynchronous add, so the host list is read only after it.
        assertTrue(Screens.until(add::isFinishing, 30000));
        // Taking index 0 checks that the newly added host is the first one the data SDK lists.
        Host added = TDDataSDK.getInstance().getAllHostsBySortType(0).get(0);
        assertEquals(ID, added.getStrId());
        assertEquals("Garage", added.getStrCaption());
    }
}
