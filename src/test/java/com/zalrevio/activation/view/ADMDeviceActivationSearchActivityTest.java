/*
 * Puts one device on the LAN with a MAC, an id, an IP and no password, opens the activation search
 * by its route, waits for the list to hold one row and taps it to open the activation screen.
 * There the password "1111" is refused with the not-allowed strength toast, and the device still
 * has "1111". Then "Cam12345" is accepted, and the test checks that the device is activated, holds
 * that password and the typed contact, and that the result dialog reports the count. stop stops
 * the search and clears the delegate on the NetAdminController singleton, so no search or callback
 * carries over into the next test.
 */
package com.zalrevio.activation.view;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.wiget.callback.NetAdminController;
import com.zalrevio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mine tab's activation tool: a new camera found on the LAN is activated with the admin password chosen for it. */
@RunWith(RobolectricTestRunner.class)
public class ADMDeviceActivationSearchActivityTest {

    /**
     * The same MAC puts the device on the LAN and later reads its state back through lanDevice.
     */
    private static final String MAC = "00:12:34:56:78:9B";

    @Before
    public void start() throws Exception {
        // The settings are reset before SignedIn.start so that the sign-in writes into this test's
        // store.
        Screens.freshSettings();
        SignedIn.start();
    }

    @After
    public void stop() {
        NetAdminController.GetInstance().stopAutoSearch();
        NetAdminController.GetInstance().setDelegate(null);
        SignedIn.stop();
        Screens.restoreSettings();
    }

    @Test
    public void aNewCameraOnTheLanTakesTheChosenPasswordAndTheContactForResets() {
        // The null argument is the device's password, left unset here.
        DeviceBackend.onLan(MAC, "1234567890123456789013", "192.168.1.65", null);

        // as MMSameWifiActivity opens it for batch activation
        ADMDeviceActivationSearchActivity search = Screens.open(ARouter.getInstance().build("/zalrevio/activation/DMDeviceActivationSearchActivity"));
        ListView found = search.findViewById(R.id.list_search_device);
        // Polls for up to 30000 ms; the null check covers the time before the list has an adapter.
        assertTrue(Screens.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 30000));
        found.performItemClick(null, 0, 0);

        ADMDeviceActivationActivity activation = Screens.build(Screens.next());
        ((EditText) activation.findViewById(R.id.edit_reserved_info)).setText("owner@example.com");
        ((EditText) activation.findViewById(R.id.edit_new_pwd)).setText("1111");
        ((EditText) activation.findViewById(R.id.edit_new_pwd_confim)).setText("1111");
        // (outside China the contact kept for password resets is an e-mail address)
        activation.findViewById(R.id.ll_device_activation).performClick();
        // the factory password is refused before anything is sent
        assertEquals(activation.getString(R.string.adm_strength_status_not_allow_message), SettingsFixture.latestToast());
        // The password is still "1111", so the refusal happened before anything changed on the
        // device.
        assertEquals("1111", DeviceBackend.lanDevice(MAC).password);

        ((EditText) activation.findViewById(R.id.edit_new_pwd)).setText("Cam12345");
        ((EditText) activation.findViewById(R.id.edit_new_pwd_confim)).setText("Cam12345");
        activation.findViewById(R.id.ll_device_activation).performClick();
        // Waits up to 3000 ms for both the activation and the shown dialog; the result is not
        // asserted here because the checks that follow cover it.
        Screens.until(() -> DeviceBackend.lanDevice(MAC).activated && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 3000);

        assertTrue(DeviceBackend.lanDevice(MAC).activated);
        assertEquals("Cam12345", DeviceBackend.lanDevice(MAC).password);
        // reserveInfo holds the e-mail typed into the reserved field.
        assertEquals("owner@example.com", DeviceBackend.lanDevice(MAC).reserveInfo);
        // The expected text joins the success label with count 1 and the failure label with count
        // 0, as "<success>:1, <failure>:0".
        String tip = activation.getString(R.string.adm_device_active_success) + ":1, "
                + activation.getString(R.string.adm_device_active_failure) + ":0";
        // The count is read from the dialog's sub view, whose id comes from the common library's
        // R.
        assertEquals(tip, ((TextView) ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.sub)).getText().toString());
    }
}
