/*
 * Opens a device's package screen against the pay server, with two CLOUD_DISK packages and one
 * SHARE_CHANNEL package in CloudPlans. One test checks that only the two packages of the requested
 * pkuType are listed and that the first is chosen, showing 19.90 to pay. The other test pays
 * through the single channel passed in, accepts the terms and expects the plug-in result page with
 * status 0. It also expects an order that is still waiting for payment. open waits up to 30
 * seconds for the list, because the packages come from the server.
 */
package com.renvoro.buy.view;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.renvoro.PayServerCustomer;
import com.renvoro.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import stubs.cloud.CloudPlans;

import static com.renvoro.PayServerCustomer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cloud-storage package screen of a device: its packages from the pay server, and paying for one. */
@RunWith(RobolectricTestRunner.class)
public class VSMSelectPackageActivityTest {

    @Before
    public void init() throws Exception {
        PayServerCustomer.signIn();
        CloudPlans.get().addPackage("pku-30", "CLOUD_DISK", "30 days", 30f, 19.9f, 1, 7);
        CloudPlans.get().addPackage("pku-365", "CLOUD_DISK", "1 year", 240f, 199f, 12, 30);
        // This package has another type. The screen is opened for CLOUD_DISK, so it is left out
        // and the expected count is 2, not 3.
        CloudPlans.get().addPackage("share-1", "SHARE_CHANNEL", "Share +5", 10f, 10f, 12, 0);
    }

    @After
    public void clear() {
        // Stops the server and empties CloudPlans, so the packages added in init do not pile up
        // from test to test.
        PayServerCustomer.signOut();
    }

    /** As a device's plug-in page opens it, for a device whose area pays with Alipay. */
    private static VSMSelectPackageActivity open() {
        VSMSelectPackageActivity screen = Screens.open(ARouter.getInstance().build("/renvoro/buy/VSMSelectPackageActivity")
                .withString("deviceId", "P2PPRO0000000000001")
                .withString("hostId", "P2PPRO0000000000001")
                .withString("deviceType", "TD")
                .withString("pkuType", "CLOUD_DISK")
                .withInt("productType", 0)
                .withSerializable("payChannel", new ArrayList<>(Collections.singletonList(PayCloudUtils.PAYMENT_METHOD.ALIPAY.value))));
        ListView list = screen.findViewById(R.id.lv_package);
        // The adapter fills only once the server answers, so no count is read before at least one
        // row is there.
        assertTrue(Screens.until(() -> list.getAdapter().getCount() > 0, 30000));
        return screen;
    }

    @Test
    public void listsTheDevicesPackages() {
        VSMSelectPackageActivity screen = open();

        // Two rows are expected: pku-30 and pku-365, with share-1 filtered out by type.
        assertEquals(2, ((ListView) screen.findViewById(R.id.lv_package)).getAdapter().getCount());
        // The first package is chosen: 19.90 to pay.
        assertTrue(((TextView) screen.findViewById(R.id.tv_need_pay)).getText().toString().endsWith("19.90"));
    }

    @Test
    public void payingEndsUnpaidAndTheResultPageSaysSo() throws Exception {
        VSMSelectPackageActivity screen = open();

        tap(screen.findViewById(R.id.ll_ali_pay));
        DialogFragment terms = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DIALOG_CLOUD_PROVISION");
        tap(terms.getView().findViewById(R.id.iv_select));
        // iv_select ticks the terms before st_pay is tapped. Each tap sleeps past the 500 ms click
        // guard, so the three taps are never dropped.
        tap(terms.getView().findViewById(R.id.st_pay));

        Intent result = Screens.next(10000);
        assertEquals("com.dranonix.pluginmodule.PIMCommonCordovaActivity", result.getComponent().getClassName());
        Uri page = Uri.parse(result.getStringExtra("url").replace("#/", ""));
        // Nothing completes the payment here, so the result page reports status 0 and the server's
        // order keeps WAITING_FOR_PAYMENT.
        assertEquals("0", page.getQueryParameter("status"));
        JSONObject order = CloudPlans.get().ordersOf(PayServerCustomer.CUSTOMER).get(0);
        assertEquals(order.getString("orderId"), page.getQueryParameter("orderId"));
        assertEquals(CloudPlans.WAITING_FOR_PAYMENT, order.getInt("status"));
        // pku-30 is the first package listed, the one chosen by default, so the order is made for
        // it.
        assertEquals("pku-30", order.getString("pkuId"));
    }
}
