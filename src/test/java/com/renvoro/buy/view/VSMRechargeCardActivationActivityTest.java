/*
 * Drives the recharge-card activation screen against the pay server that PayServerCustomer.signIn
 * starts, with one card registered in CloudPlans for the yearly package. The test first taps with
 * both fields empty and expects the number prompt. It then tries a card number CloudPlans does not
 * know and expects the not-found message. Last, the registered card must open the plug-in result
 * page with status 1 and leave a paid order for the device. The activate helper fills both fields
 * and goes through the terms dialog, and every tap waits out the screen's double-tap guard.
 */
package com.renvoro.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.renvoro.PayServerCustomer;
import com.renvoro.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudPlans;

import static com.renvoro.PayServerCustomer.latestToast;
import static com.renvoro.PayServerCustomer.tap;
import static org.junit.Assert.assertEquals;

/** A recharge card activates a cloud plan for a device; an empty or unknown card number gives the screen's message. */
@RunWith(RobolectricTestRunner.class)
public class VSMRechargeCardActivationActivityTest {

    private static final String CARD = "RC2024000000000000000000000000000001";
    private static final String UNKNOWN = "RC2024000000000000000000000000000999";

    @Before
    public void init() throws Exception {
        PayServerCustomer.signIn();
        // The card below names this package id, so the package has to exist before the card is
        // registered.
        CloudPlans.get().addPackage("pku-365", "CLOUD_DISK", "1 year", 240f, 199f, 12, 30);
        // Only CARD is registered, with its secret, against "pku-365". UNKNOWN never is, and that
        // is what makes the server answer with the not-found message.
        CloudPlans.get().addRechargeCard(CARD, "8Z4K2Q", "pku-365");
    }

    @After
    public void clear() {
        // Stops the server and resets CloudPlans, so the next test starts with no packages, cards
        // or orders.
        PayServerCustomer.signOut();
    }

    /** Types the card, taps "activate now" and agrees to the service terms. */
    public static void activate(Activity screen, String serial, String secret) {
        ((EditText) screen.findViewById(R.id.et_card_number)).setText(serial);
        ((EditText) screen.findViewById(R.id.et_card_encryption)).setText(secret);
        tap(screen.findViewById(R.id.tv_activate_now));
        // The dialog is looked up by tag after the tap. If the screen showed no dialog, terms is
        // null and the next line throws.
        DialogFragment terms = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("DIALOG_CLOUD_PROVISION");
        tap(terms.getView().findViewById(R.id.iv_select));
        tap(terms.getView().findViewById(R.id.st_pay));
    }

    @Test
    public void aCardActivatesThePlan() throws Exception {
        // As the package screen's "recharge card" entry opens it.
        Activity screen = Screens.open(ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                .withString("deviceId", "P2PPRO0000000000001")
                .withString("deviceType", "TD")
                .withString("hostId", "P2PPRO0000000000001")
                .withString("pkuType", "CLOUD_DISK")
                .withInt("productType", 0)
                .withBoolean("isHaveUsing", false));

        // With both fields empty the tap shows a toast instead of the terms dialog, so a plain tap
        // is used here rather than activate.
        tap(screen.findViewById(R.id.tv_activate_now));
        assertEquals(screen.getString(R.string.vsm_pls_enter_card_number), latestToast());

        activate(screen, UNKNOWN, "8Z4K2Q");
        // The failure toast comes back only after a server round trip, so wait for it first. The
        // assert that follows then gives a clear message if the wait ran out.
        Screens.until(() -> screen.getString(R.string.vsm_activate_fail_cardSN_not_find).equals(latestToast()), 5000);
        assertEquals(screen.getString(R.string.vsm_activate_fail_cardSN_not_find), latestToast());

        activate(screen, CARD, "8Z4K2Q");
        Intent result = Screens.next();
        assertEquals("com.dranonix.pluginmodule.PIMCommonCordovaActivity", result.getComponent().getClassName());
        // Removing "#/" lets Uri read the hash-route query as an ordinary query, so
        // getQueryParameter can find status and orderId.
        Uri page = Uri.parse(result.getStringExtra("url").replace("#/", ""));
        assertEquals("1", page.getQueryParameter("status"));
        // Index 0 assumes the failed attempt with UNKNOWN left no order behind, so the customer's
        // only order is the one this activation made.
        JSONObject order = CloudPlans.get().ordersOf(PayServerCustomer.CUSTOMER).get(0);
        assertEquals(order.getString("orderId"), page.getQueryParameter("orderId"));
        assertEquals(CloudPlans.PAID, order.getInt("status"));
        assertEquals("P2PPRO0000000000001", order.getString("deviceId"));
    }
}
