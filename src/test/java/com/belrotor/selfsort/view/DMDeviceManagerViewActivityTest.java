/*
 * Tests the screen that sets the device list's own order, opened through ARouter on device tab 0.
 * A drag is simulated by calling the adapter's onItemMove as the drag helper would, and the save
 * button stores the order and closes the screen. The stored order is then read back through
 * getAllHostsBySortType(0) and syncHostSortToLocal, which is the order the device list follows.
 */
package com.belrotor.selfsort.view;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.belrotor.selfsort.adapter.DMDeviceManagerViewAdapter;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The device list's own order ("self-sort"), opened from the list's sort button on the device tab. */
@RunWith(RobolectricTestRunner.class)
public class DMDeviceManagerViewActivityTest {

    @Before
    public void start() throws Exception {
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
    }

    @Test
    public void aDraggedOrderIsSavedAndTheListFollowsIt() {
        SignedIn.addDevice("1234567890123456789012", "Front door", 1);
        SignedIn.addDevice("2234567890123456789012", "Garden", 1);
        DMDeviceManagerViewActivity sort = Screens.open(ARouter.getInstance()
                .build("/devicemodule/manager/DMDeviceManagerViewActivity").withInt("deviceTab", 0));
        RecyclerView rows = sort.findViewById(R.id.rv_dev_list);
        DMDeviceManagerViewAdapter adapter = (DMDeviceManagerViewAdapter) rows.getAdapter();
        // Before any drag, the rows follow the order in which the devices were added, with "Front
        // door" first.
        assertEquals("Front door", adapter.getData().get(0).getDeviceName());

        // what the drag helper calls while the second row is dragged above the first
        assertTrue(adapter.onItemMove(1, 0));
        sort.findViewById(R.id.tv_save).performClick();

        // Saving closes the screen, which is checked before the stored order is read back.
        assertTrue(sort.isFinishing());
        // The hosts are read for sort type 0 and then passed through the local sort, giving the
        // order that the list shows.
        List<Host> listed = DeviceManagerUtils.getInstance()
                .syncHostSortToLocal(TDDataSDK.getInstance().getAllHostsBySortType(0));
        assertEquals("Garden", listed.get(0).getStrCaption());
        assertEquals("Front door", listed.get(1).getStrCaption());
    }

    @Test
    public void aRowDroppedTwoRowsUpIsSavedWhereItWasDropped() {
        SignedIn.addDevice("1234567890123456789012", "Front door", 1);
        SignedIn.addDevice("2234567890123456789012", "Garden", 1);
        SignedIn.addDevice("3234567890123456789012", "Kitchen", 1);
        DMDeviceManagerViewActivity sort = Screens.open(ARouter.getInstance()
                .build("/devicemodule/manager/DMDeviceManagerViewActivity").withInt("deviceTab", 0));
        RecyclerView rows = sort.findViewById(R.id.rv_dev_list);
        DMDeviceManagerViewAdapter adapter = (DMDeviceManagerViewAdapter) rows.getAdapter();
        assertEquals("Kitchen", adapter.getData().get(2).getDeviceName());

        // a fast drag: the drag helper's target is the first row, two rows above the third
        assertTrue(adapter.onItemMove(2, 0));
        sort.findViewById(R.id.tv_save).performClick();

        List<Host> listed = DeviceManagerUtils.getInstance()
                .syncHostSortToLocal(TDDataSDK.getInstance().getAllHostsBySortType(0));
        assertEquals("Kitchen", listed.get(0).getStrCaption());
        assertEquals("Front door", listed.get(1).getStrCaption());
        assertEquals("Garden", listed.get(2).getStrCaption());
    }
}
