/*
 * Walks the my-shares flow end to end against the cloud stub. The signed-in account shares a
 * device with a second account, opens it from the shared-device list, selects every share and
 * cancels them. It then logs the second account in to check that the device is gone. CloudState
 * holds the share records both accounts see, so the test checks them directly as well as through
 * the data SDK's host list.
 */
package com.braleria.myshare.view;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.braleria.R;
import com.braleria.ShareFixture;
import com.bravobex.mysharedevice.MMMyShareDeviceActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My shares: a device's shares, opened from the list of shared devices, and cancelled there. */
@RunWith(RobolectricTestRunner.class)
public class SMMyShareActivityTest {

    private static final String DEVICE = "1000000000000000000012";

    @Before
    public void init() throws Exception {
        ShareFixture.start();
    }

    @After
    public void clear() {
        ShareFixture.stop();
    }

    @Test
    public void cancellingTheSelectedShareTakesTheDeviceFromTheOtherAccount() throws Exception {
        SignedIn.addDevice(DEVICE, "Cellar", 1);
        CloudState.get().register(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD, false, "86");
        assertEquals(CloudState.OK, CloudState.get().shareHost(DEVICE, ShareFixture.FRIEND).optInt("ret"));
        // Reads the owner's host list through the data SDK after the cloud-side share has been
        // made, before any screen opens.
        TDDataSDK.getInstance().getAllHostsBySortType(0);

        MMMyShareDeviceActivity devices = Screens.open(ARouter.getInstance().build("/minemodule/mysharedevice/MMMyShareDeviceActivity"));
        RecyclerView deviceList = devices.findViewById(com.bravobex.R.id.rv);
        // The list fills asynchronously. Waiting for exactly one row also checks that only this
        // shared device is listed before its row is tapped.
        assertTrue(Screens.until(() -> deviceList.getChildCount() == 1, 3000));
        deviceList.getChildAt(0).performClick();
        // Screens.next returns the intent that the row's click started, and Screens.build turns it
        // into the running my-shares activity.
        SMMyShareActivity shares = Screens.build(Screens.next());
        // The list container turning visible signals that the device's shares have loaded.
        assertTrue(Screens.until(() -> shares.findViewById(R.id.list_lin).getVisibility() == View.VISIBLE, 30000));

        shares.findViewById(R.id.ll_select_all).performClick();
        // the selection is made on a worker thread; the rights button comes on with it
        assertTrue(Screens.until(() -> shares.findViewById(R.id.tv_set_share_auth).isEnabled(), 3000));
        shares.findViewById(R.id.tv_cancel_share).performClick();
        // The dialog is taken as Robolectric's most recently shown one, so no other dialog may
        // open between the cancel click and this lookup.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_ok).performClick();

        // The toast is the first sign that the cancel has finished. The cloud stub is checked only
        // after it, when its share list for the device should be empty.
        assertTrue(Screens.until(() -> shares.getString(R.string.sm_device_share_canceled).equals(SettingsFixture.latestToast()), 30000));
        assertEquals(0, CloudState.get().shareChannelUsers(DEVICE).getJSONArray("content").length());
        // the other account no longer finds it
        ShareFixture.logIn(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD);
        // After the accounts are switched, the host list is read again for the friend. A null from
        // getHostById shows the device is no longer among its hosts.
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        assertEquals(null, TDDataSDK.getInstance().getHostById(DEVICE));
    }
}
