/*
 * Checks the dynamic-DNS add screen in two steps. A tap with only the device name filled must be
 * refused with the empty-input toast, which is read back through SettingsFixture. After the user,
 * password, DNS name and DNS credentials are filled in, a second tap adds the camera. The test
 * waits until the screen finishes, then reads the first stored host and checks its caption, its
 * address (the DNS name) and its DDNS connection type. SignedIn start and stop bracket each test.
 */
package com.belrotor.add.view;

import android.content.Intent;
import android.widget.EditText;

import com.LorsaLix.SettingsFixture;
import com.belrotor.R;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.config.Enum;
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

/** A camera reached through a dynamic-DNS name, added on the screen the add-select screen (ADMDeviceAddSelectActivity) opens. */
@RunWith(RobolectricTestRunner.class)
public class DMAddEasyDDNSDeviceActivityTest {

    @Before
    public void start() throws Exception {
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
    }

    @Test
    public void anEmptyFieldIsRefusedAndTheCameraIsAddedAndListed() {
        DMAddEasyDDNSDeviceActivity add = Screens.build(new Intent(RuntimeEnvironment.getApplication(), DMAddEasyDDNSDeviceActivity.class));
        ((EditText) add.findViewById(R.id.dm_device_easyddns_et_devname)).setText("Shop");
        add.findViewById(R.id.dm_device_easyddns_tv_add).performClick();
        // The refusal is checked through the latest toast text, and the screen stays open for the
        // second attempt.
        assertEquals(add.getString(R.string.dm_device_input_can_not_be_empty), SettingsFixture.latestToast());

        ((EditText) add.findViewById(R.id.dm_device_easyddns_et_devuser)).setText("admin");
        ((EditText) add.findViewById(R.id.dm_device_easyddns_et_devpwd)).setText("Cam12345");
        ((EditText) add.findViewById(R.id.dm_device_easyddns_et_dnsname)).setText("shop.example.net");
        ((EditText) add.findViewById(R.id.dm_device_easyddns_et_dnsuser)).setText("dnsuser");
        ((EditText) add.findViewById(R.id.dm_device_easyddns_et_dnspwd)).setText("Dns12345");
        add.findViewById(R.id.dm_device_easyddns_tv_add).performClick();

        // Waits up to 30000 ms, since the add completes asynchronously before the screen closes.
        assertTrue(Screens.until(add::isFinishing, 30000));
        Host added = TDDataSDK.getInstance().getAllHostsBySortType(0).get(0);
        assertEquals("Shop", added.getStrCaption());
        assertEquals("shop.example.net", added.getStrAddress());
        // The connection type is compared as the enum's integer value, because that is how the
        // host stores it.
        assertEquals(Enum.ConnType.DDNS.getValue(), added.getiConnType());
    }
}
