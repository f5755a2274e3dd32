/*
 * Opens the add-select screen with the extras isFormVideoPlay 1 and fromType 0, taps its LAN row
 * to start the auto-search screen, waits for the list to hold the devices that DeviceBackend.onLan
 * put on the LAN, and adds the chosen ones. The first test checks that pressing add-all with
 * nothing chosen only shows a toast and lists no host. It then checks that choosing the one camera
 * shows a dialog whose sure button goes home, with exactly that host listed. The second test
 * checks that a batch of two still ends with the result dialog when the account gains the second
 * camera while the list is shown. stop stops the search and clears the delegate on the
 * NetAdminController singleton before signing out.
 */
package com.zalrevio.add.view;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.callback.NetAdminController;
import com.zalrevio.R;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding the cameras that a LAN search finds, from the manual add screen. */
@RunWith(RobolectricTestRunner.class)
public class ADMDeviceAutoSearchActivityTest {

    /**
     * The id the first LAN device reports, checked later in the account's host list.
     */
    private static final String ID = "1234567890123456789014";

    @Before
    public void start() throws Exception {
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
    public void aCameraFoundOnTheLanIsAddedToTheAccount() {
        // Unlike the activation test, this device has the password "Cam12345".
        DeviceBackend.onLan("00:12:34:56:78:9C", ID, "192.168.1.66", "Cam12345");

        // as the scanner's manual add button opens it
        ADMDeviceAddSelectActivity select = Screens.build(new Intent(RuntimeEnvironment.getApplication(), ADMDeviceAddSelectActivity.class)
                .putExtra("isFormVideoPlay", 1).putExtra("fromType", 0));
        select.findViewById(R.id.rl_lan_device).performClick();
        // The intent the LAN row started becomes the search screen.
        ADMDeviceAutoSearchActivity search = Screens.build(Screens.next());

        ListView found = search.findViewById(R.id.list_search_device);
        // Polls for up to 30000 ms until the adapter exists and holds exactly one row.
        assertTrue(Screens.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 30000));
        // nothing chosen yet: the code's message, and nothing is added
        search.findViewById(R.id.rl_auto_search_add_all).performClick();
        assertEquals(search.getString(R.string.adm_device_auto_search_not_select), SettingsFixture.latestToast());
        // An empty host list shows that the refused add-all saved nothing.
        assertEquals(0, TDDataSDK.getInstance().getAllHostsBySortType(0).size());

        found.performItemClick(null, 0, 0);
        // Waits up to 1000 ms for add-all to become clickable after the choice; the result is
        // ignored because the click follows either way.
        Screens.until(() -> search.findViewById(R.id.rl_auto_search_add_all).isClickable(), 1000);
        search.findViewById(R.id.rl_auto_search_add_all).performClick();
        // Adding goes through the cloud, so the test waits up to 30000 ms for the dialog.
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000));

        Dialog added = ShadowDialog.getLatestDialog();
        // The dialog's sure button leads to the home screen, as the next assertion checks.
        added.findViewById(R.id.txt_share_to_public_sure).performClick();
        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        List<Host> hosts = TDDataSDK.getInstance().getAllHostsBySortType(0);
        // Exactly one host: the chosen camera was added once.
        assertEquals(1, hosts.size());
        assertEquals(ID, hosts.get(0).getStrId());
    }

    @Test
    public void twoFoundCamerasOfWhichTheSecondWasAddedMeanwhileStillEndWithTheResult() {
        DeviceBackend.onLan("00:12:34:56:78:9C", ID, "192.168.1.66", "Cam12345");
        // The second device has its own MAC, id and IP, so the list shows two rows.
        DeviceBackend.onLan("00:12:34:56:78:9D", "1234567890123456789015", "192.168.1.67", "Cam12345");

        ADMDeviceAddSelectActivity select = Screens.build(new Intent(RuntimeEnvironment.getApplication(), ADMDeviceAddSelectActivity.class)
                .putExtra("isFormVideoPlay", 1).putExtra("fromType", 0));
        select.findViewById(R.id.rl_lan_device).performClick();
        ADMDeviceAutoSearchActivity search = Screens.build(Screens.next());

        ListView found = search.findViewById(R.id.list_search_device);
        assertTrue(Screens.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2, 30000));
        found.performItemClick(null, 0, 0);
        // Both rows, positions 0 and 1, are chosen before add-all.
        found.performItemClick(null, 1, 0);
        // the second camera is added to the account from elsewhere while the list is shown
        SignedIn.addDevice(((Host) found.getAdapter().getItem(1)).getStrProductId(), "Porch", 1);
        Screens.until(() -> search.findViewById(R.id.rl_auto_search_add_all).isClickable(), 1000);
        // The batch now holds one new camera and one the account already has.
        search.findViewById(R.id.rl_auto_search_add_all).performClick();

        // the first camera is saved and the result of the batch is shown
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_share_to_public_sure) != null, 30000));
    }
}
