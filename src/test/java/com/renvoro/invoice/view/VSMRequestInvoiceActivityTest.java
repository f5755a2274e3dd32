/*
 * Opens the invoice request form for a paid order added straight into CloudPlans. The form is
 * first submitted empty, which gives the title warning, and then submitted as a personal invoice
 * with a title. That second submit finishes the form and opens the invoice screen. The invoice
 * screen must then load the title, the order id and the "Invoicing" state from the server.
 */
package com.renvoro.invoice.view;

import android.app.Activity;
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

/** An invoice is requested for a paid order, and the order's invoice then shows what was asked for. */
@RunWith(RobolectricTestRunner.class)
public class VSMRequestInvoiceActivityTest {

    @Before
    public void init() throws Exception {
        PayServerCustomer.signIn();
        CloudPlans.get().addPackage("pku-365", "CLOUD_DISK", "1 year", 240f, 199f, 12, 30);
    }

    @After
    public void clear() {
        PayServerCustomer.signOut();
    }

    @Test
    public void requestsAnInvoiceAndShowsIt() throws Exception {
        // The order is added already PAID, so no purchase flow is needed. addOrder returns its id,
        // which is used both for the route and for the asserts.
        String order = CloudPlans.get().addOrder(PayServerCustomer.CUSTOMER, "pku-365", "P2PPRO0000000000001", CloudPlans.PAID);
        // As the order's detail screen opens it.
        Activity request = Screens.open(ARouter.getInstance().build("/renvoro/invoice/VSMRequestInvoiceActivity")
                .withString("orderId", order).withString("price", "199.00"));

        // Nothing has been typed yet, so this submit only produces the title warning read below.
        request.findViewById(R.id.tv_upload).performClick();
        assertEquals(request.getString(R.string.vsm_invoice_title_worn), PayServerCustomer.latestToast());

        // A personal invoice, which needs no tax number.
        request.findViewById(R.id.ll_select_person).performClick();
        ((EditText) request.findViewById(R.id.et_title)).setText("Jane Doe");
        request.findViewById(R.id.tv_upload).performClick();
        // The submit starts the invoice screen. It is built from that intent so its views can be
        // read.
        Activity invoice = Screens.build(Screens.next());
        assertTrue(request.isFinishing());
        TextView title = invoice.findViewById(R.id.tv_invoice_title);
        // The title appears only when the invoice screen's server request returns, so wait for it
        // before reading the order id and state.
        assertTrue(Screens.until(() -> "Jane Doe".equals(title.getText().toString()), 30000));
        assertEquals(order, ((TextView) invoice.findViewById(R.id.tv_order_id)).getText().toString());
        assertEquals("Invoicing", ((TextView) invoice.findViewById(R.id.tv_invoice_state)).getText().toString());
    }
}
