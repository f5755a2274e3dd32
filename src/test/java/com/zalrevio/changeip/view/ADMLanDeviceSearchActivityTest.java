/*
 * Puts one fake camera on the LAN through DeviceBackend, finds it with the search screen, and
 * changes its address on the info screen. The save popup is confirmed first with no password,
 * which must leave the address unchanged, and then with the camera's password. After the second
 * confirm the backend holds the new address, the toast reports the counts and the search screen is
 * started again. DeviceBackend is reset on both sides of the test, and afterwards the auto search
 * is stopped and its delegate cleared.
 */
package com.zalrevio.changeip.view;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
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

/** The mine tab's LAN tool: it searches the LAN for cameras and changes a chosen camera's IP address. */
@RunWith(RobolectricTestRunner.class)
public class ADMLanDeviceSearchActivityTest {

    /**
     * Keys the fake camera in DeviceBackend, so its address can be read back after each save.
     */
    private static final String MAC = "00:12:34:56:78:9A";

    @Before
    public void start() {
        Screens.useThisApplication();
        DeviceBackend.reset();
    }

    @After
    public void stop() {
        // The search and its delegate live on the controller returned by GetInstance(), not on the
        // screen, so both are cleared here.
        NetAdminController.GetInstance().stopAutoSearch();
        NetAdminController.GetInstance().setDelegate(null);
        DeviceBackend.reset();
    }

    @Test
    public void aCameraFoundOnTheLanTakesTheNewAddressWithTheAdminPassword() {
        // The last argument, Cam12345, is the password typed into the popup later.
        DeviceBackend.onLan(MAC, "1234567890123456789012", "192.168.1.64", "Cam12345");

        // as MMSameWifiActivity opens it
        ADMLanDeviceSearchActivity search = Screens.open(ARouter.getInstance().build("/zalrevio/changeip/DMLanDeviceSearchActivity"));
        ListView found = search.findViewById(R.id.lv_search_device);
        // Waits up to 5000 ms for the search to fill the list with exactly the one camera.
        Screens.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 5000);
        found.performItemClick(null, 0, 0);
        // The start button is awaited until it is enabled after the pick, and pressed only then.
        Screens.until(() -> search.findViewById(R.id.tv_start_setting).isEnabled(), 1000);
        search.findViewById(R.id.tv_start_setting).performClick();

        ADMChangeDeviceIPInfoActivity change = Screens.build(Screens.next());
        assertEquals("192.168.1.64", ((EditText) change.findViewById(R.id.et_input_start_ip)).getText().toString());
        ((EditText) change.findViewById(R.id.et_input_start_ip)).setText("192.168.1.80");

        change.findViewById(R.id.tv_save_ip).performClick();
        // A plain 500 ms wait, since the condition is never true, so the password popup exists
        // before it is fetched.
        Screens.until(() -> false, 500);
        Dialog popup = ShadowDialog.getLatestDialog();
        // no password: the code's message, and the camera keeps its address
        popup.findViewById(R.id.tv_confirm).performClick();
        assertEquals(change.getString(R.string.adm_pt_user_login_password), SettingsFixture.latestToast());
        assertEquals("192.168.1.64", DeviceBackend.lanDevice(MAC).ip);

        ((EditText) popup.findViewById(R.id.edit_password)).setText("Cam12345");
        popup.findViewById(R.id.tv_confirm).performClick();
        // The toast joins the success text with the count 1 and the failure text with the count 0:
        // one camera changed, none failed.
        assertEquals(change.getString(R.string.adm_change_ip_success) + 1 + change.getString(R.string.adm_change_ip_failed) + 0,
                SettingsFixture.latestToast());
        assertEquals("192.168.1.80", DeviceBackend.lanDevice(MAC).ip);
        // back to the search
        assertEquals(ADMLanDeviceSearchActivity.class.getName(), Screens.next().getComponent().getClassName());
    }
}
