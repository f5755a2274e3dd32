/*
 * Exercises the order detail screen against the pay server, for orders added straight into
 * CloudPlans. In the first test the detail offers an invoice request: the apply button shows and
 * the see button is gone. The form is filled and submitted, and the invoice screen it opens is
 * finished. The detail then swaps the two buttons and opens the invoice with the requested title.
 * The second test adds an order in status 6 and expects the failure-reason line to show the
 * screen's "nothing" text.
 */
package com.renvoro.order.orderdetail;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.renvoro.PayServerCustomer;
import com.renvoro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudPlans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An order's detail offers to request an invoice for it; once one is requested, it shows that invoice instead. */
@RunWith(RobolectricTestRunner.class)
public class VSMOrderDetailActivityTest {

    @Before
    public void init() throws Exception {
        PayServerCustomer.signIn();
        // Each order added in the tests names pku-365, so the package is registered first.
        CloudPlans.get().addPackage("pku-365", "CLOUD_DISK", "1 year", 240f, 199f, 12, 30);
    }

    @After
    public void clear() {
        PayServerCustomer.signOut();
    }

    @Test
    public void anInvoiceRequestedFromTheOrderIsShownFromIt() throws Exception {
        String order = CloudPlans.get().addOrder(PayServerCustomer.CUSTOMER, "pku-365", "P2PPRO0000000000001", CloudPlans.PAID);
        // as the order list opens it
        Activity detail = Screens.open(ARouter.getInstance().build("/renvoro/order/VSMOrderDetailActivity").withString("orderId", order));
        View request = detail.findViewById(R.id.tv_apply_invoice);
        View see = detail.findViewById(R.id.tv_see_invoice);
        // Both buttons take their visibility only once the order's detail has loaded, so wait for
        // that before checking that the see button is hidden.
        assertTrue(Screens.until(() -> request.getVisibility() == View.VISIBLE, 30000));
        assertEquals(View.GONE, see.getVisibility());

        request.performClick();
        // The apply button starts the request form, which is built from the next intent so its
        // fields can be filled.
        Activity form = Screens.build(Screens.next());
        form.findViewById(R.id.ll_select_person).performClick();
        ((EditText) form.findViewById(R.id.et_title)).setText("Jane Doe");
        form.findViewById(R.id.tv_upload).performClick();
        // The submit opens the invoice screen. It is built and finished at once, which leaves the
        // detail in front again.
        Screens.build(Screens.next()).finish();

        // the detail, told to refresh, now shows the invoice instead of offering one
        assertTrue(Screens.until(() -> see.getVisibility() == View.VISIBLE, 30000));
        // The apply button is gone once an invoice exists, so an order never offers both actions.
        assertEquals(View.GONE, request.getVisibility());
        see.performClick();
        // The see button opens the invoice screen for this order. Its title loads asynchronously,
        // hence the wait below.
        Activity invoice = Screens.build(Screens.next());
        TextView title = invoice.findViewById(R.id.tv_invoice_title);
        assertTrue(Screens.until(() -> "Jane Doe".equals(title.getText().toString()), 30000));
        assertEquals(order, ((TextView) invoice.findViewById(R.id.tv_order_id)).getText().toString());
    }

    @Test
    public void anOrderWhoseInvoiceFailedWithoutInvoiceInfoSaysNothingOfWhy() throws Exception {
        // paid, its invoice refused (status 6), and the detail carries no invoice information
        String order = CloudPlans.get().addOrder(PayServerCustomer.CUSTOMER, "pku-365", "P2PPRO0000000000001", 6);
        // This order is opened straight by its route, since no list or form is involved.
        Activity detail = Screens.open(ARouter.getInstance().build("/renvoro/order/VSMOrderDetailActivity").withString("orderId", order));
        TextView why = detail.findViewById(R.id.tv_tax_fail_msg);
        assertTrue(Screens.until(() -> why.getVisibility() == View.VISIBLE, 30000));
        // With no invoice information to show, the reason line falls back to vsm_text_nothing
        // rather than staying empty or hidden.
        assertEquals(detail.getString(R.string.vsm_text_nothing), why.getText().toString());
    }
}
