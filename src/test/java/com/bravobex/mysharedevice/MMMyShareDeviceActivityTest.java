/*
 * Gives the signed-in account two devices and registers a second account. Only Garage is shared
 * with it through the stub cloud, and the hosts are reloaded. My shares must then list exactly one
 * row, Garage, with the empty layout hidden.
 */
package com.bravobex.mysharedevice;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My shares lists the account's own devices that it shared with others, and no other. */
@RunWith(RobolectricTestRunner.class)
public class MMMyShareDeviceActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void onlyTheSharedDeviceIsListed() {
        SignedIn.addDevice("1000000000000000000007", "Garage", 1);
        SignedIn.addDevice("1000000000000000000008", "Attic", 1);
        CloudState.get().register("13800000002", "Friend123", false, "86");
        // The share's ret is compared with CloudState.OK, so a failed share stops the test here
        // rather than as a confusing empty list.
        assertEquals(CloudState.OK, CloudState.get().shareHost("1000000000000000000007", "13800000002").optInt("ret"));
        // the device list reloads the hosts, with their share state
        TDDataSDK.getInstance().getAllHostsBySortType(0);

        MMMyShareDeviceActivity shares = Screens.open(ARouter.getInstance().build("/minemodule/mysharedevice/MMMyShareDeviceActivity"));
        RecyclerView list = shares.findViewById(R.id.rv);
        // Waits for exactly one row; Attic, which is not shared, would make the count 2.
        assertTrue(Screens.until(() -> list.getChildCount() == 1, 2000));

        // With one shared device, the empty layout must be hidden.
        assertEquals(View.GONE, shares.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals("Garage", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device)).getText().toString());
    }
}
