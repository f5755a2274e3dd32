/*
 * Moves a paid plan from one local camera to another through the transfer screen, then checks the
 * transfer records. init resets the native-API shadow and CloudState, signs in and starts the data
 * SDK against the cloud host. It also adds two single-channel P2P-pro cameras, which the device
 * list reads, and the pku-30 package. The test builds the plan and target group that the
 * cloud-storage screen passes, picks the only target and confirms the dialog. It expects the
 * screen to finish with a success toast and the order to have moved to the other camera. The
 * records list must then show three rows: the order, then the two cameras in holding order.
 */
package com.renvoro.transfer.view;

import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.renvoro.PayServerCustomer;
import com.renvoro.R;
import com.renvoro.manager.bean.VSMActive;
import com.renvoro.manager.bean.VSMCloudStorageGroup;
import com.renvoro.transferrecord.view.VSMCloudStorageTransferListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubs.cloud.CloudPlans;
import stubs.cloud.CloudSettings;
import stubs.cloud.CloudState;
import stubs.cloud.ShadowBusinessJNIAPI;

import static com.renvoro.PayServerCustomer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camera's cloud-storage plan is moved to another camera of the account, and the move is listed. */
@RunWith(RobolectricTestRunner.class)
public class VSMTransferActivityTest {

    private static final String PORCH = "P2PPRO0000000000001";
    private static final String GARAGE = "P2PPRO0000000000002";

    /**
     * Builds each local host the same way, so the two cameras differ only in id and caption.
     */
    private static void camera(String id, String caption) {
        Host host = new Host();
        host.setStrId(id);
        host.setStrCaption(caption);
        host.setiConnType(TDEnumeration.ConnType.P2PPRO.getValue());
        host.setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
        host.setiChannelCount(1);
        CloudState.get().addLocalHost(host);
    }

    @Before
    public void init() throws Exception {
        ShadowBusinessJNIAPI.reset();
        // Reset before signIn so hosts from an earlier test are gone before the new ones are
        // added.
        CloudState.reset();
        PayServerCustomer.signIn();
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), 0,
                CloudSettings.HOST, AppMacro.getIdentifySoftType(), "1.0");
        camera(PORCH, "Porch");
        camera(GARAGE, "Garage");
        // The device list reads them.
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        // The order added in the test names this package, so it has to exist before addOrder.
        CloudPlans.get().addPackage("pku-30", "CLOUD_DISK", "30 days", 30f, 19.9f, 1, 7);
    }

    @After
    public void clear() {
        PayServerCustomer.signOut();
        CloudState.reset();
        ShadowBusinessJNIAPI.reset();
    }

    /** The row at position, scrolled into view. */
    private static android.view.View row(RecyclerView list, int position) {
        // RecyclerView binds holders only for positions laid out on screen, so scroll first and
        // wait for the holder before reading it.
        list.scrollToPosition(position);
        assertTrue(Screens.until(() -> list.findViewHolderForAdapterPosition(position) != null, 2000));
        // Looked up again after the wait. The assert above ensures the holder is not null here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlanMovesToTheOtherCameraAndTheMoveIsListed() throws Exception {
        // The order starts on PORCH. The final check expects its deviceId to have changed to
        // GARAGE.
        String orderId = CloudPlans.get().addOrder(PayServerCustomer.CUSTOMER, "pku-30", PORCH, CloudPlans.PAID);
        // what the device's cloud-storage screen passes for the plan of its row and the cameras it may go to
        VSMActive plan = new VSMActive();
        plan.setOrderId(orderId);
        plan.setDuration(30);
        plan.setRecordType(1);
        plan.setPackageState(0);
        plan.setStartTime("2024-05-01 00:00:00");
        plan.setEndTime("2024-05-31 23:59:59");
        // This group is the only target passed in, so the first row of the target list below is
        // GARAGE.
        VSMCloudStorageGroup garage = new VSMCloudStorageGroup();
        garage.setHostId(GARAGE);
        garage.setChannelId(GARAGE);
        garage.setDeviceName("Garage");
        garage.setDeviceType(TDEnumeration.DevType.IpCamera.getValue());
        // No name is passed in the route, yet the screen shows "Porch", which is taken from the
        // local host added under PORCH.
        VSMTransferActivity screen = Screens.open(ARouter.getInstance().build("/renvoro/transfer/view/VSMTransferActivity")
                .withString("deviceId", PORCH).withString("deviceType", "").withString("hostId", PORCH)
                .withObject("vsmCloudStorageGroups", new ArrayList<>(Collections.singletonList(garage)))
                .withObject("vsmActive", plan).withInt("busSubType", 0));
        assertEquals("Porch", ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString());

        ExpandableListView targets = screen.findViewById(R.id.lv_cloud_transfer);
        // The target list fills only after loading, so wait before tapping its first row.
        assertTrue(Screens.until(() -> targets.getChildCount() > 0, 30000));
        // tap sleeps 510 ms before clicking, which clears the 500 ms click guard.
        tap(targets.getChildAt(0).findViewById(R.id.fl_content));
        // the screen's buttons take one tap a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The extra second idled above lets the transfer button accept this tap.
        tap(screen.findViewById(R.id.btn_transfer));
        // The transfer is confirmed in the dialog. Only after that does the screen proceed and
        // finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The screen finishes once the server has answered, and only then is the toast read.
        assertTrue(Screens.until(screen::isFinishing, 30000));
        assertEquals(screen.getString(R.string.vsm_transfer_success), PayServerCustomer.latestToast());
        JSONObject order = CloudPlans.get().ordersOf(PayServerCustomer.CUSTOMER).get(0);
        assertEquals(GARAGE, order.getString("deviceId"));

        // the cloud-storage screen's transfer records
        VSMCloudStorageTransferListActivity.startActivity(RuntimeEnvironment.getApplication(), 0);
        VSMCloudStorageTransferListActivity records = Screens.build(Screens.next());
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Three rows are expected: one for the order and one for each camera that held its plan.
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 30000));
        // the order, opened, with the cameras that held its plan
        assertTrue(text(row(list, 0), R.id.tv_order_id).endsWith(orderId));
        // The camera rows follow holding order: first the camera the plan started on, then the one
        // it moved to.
        assertEquals("Porch", text(row(list, 1), R.id.tv_device_name));
        assertEquals("Garage", text(row(list, 2), R.id.tv_device_name));
    }
}
