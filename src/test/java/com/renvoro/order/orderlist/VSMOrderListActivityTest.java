/*
 * Opens the order list against the pay server, with orders added straight into CloudPlans for the
 * one pku-30 package. The first test adds a paid order and then an unpaid one, expects them newest
 * first and opens the paid order's detail from its row. The second fills exactly one page of ten
 * orders and stops the server. It then scrolls to the end to ask for the next page, and expects
 * the refresh layout to go back to idle with the query-failed toast and all ten orders still in
 * the adapter. Both tests read the list from the activity's first fragment.
 */
package com.renvoro.order.orderlist;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dranonix.easylive.Screens;
import com.renvoro.PayServerCustomer;
import com.renvoro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudPlans;
import stubs.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order list shows the customer's orders from the pay server, and a row opens that order's detail. */
@RunWith(RobolectricTestRunner.class)
public class VSMOrderListActivityTest {

    @Before
    public void init() throws Exception {
        PayServerCustomer.signIn();
        CloudPlans.get().addPackage("pku-30", "CLOUD_DISK", "30 days", 30f, 19.9f, 1, 7);
    }

    @After
    public void clear() {
        PayServerCustomer.signOut();
    }

    /**
     * Casts without a check, so id has to name a TextView somewhere under the given view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOrdersAndOpensOne() throws Exception {
        String paid = CloudPlans.get().addOrder(PayServerCustomer.CUSTOMER, "pku-30", "P2PPRO0000000000001", CloudPlans.PAID);
        // Added second, so it is the newer order and sits at position 0 of the list.
        CloudPlans.get().addOrder(PayServerCustomer.CUSTOMER, "pku-30", "P2PPRO0000000000001", CloudPlans.WAITING_FOR_PAYMENT);

        Activity screen = Screens.open(ARouter.getInstance().build("/renvoro/order/VSMOrderListActivity"));
        // The first tab lists orders of every state.
        Fragment all = ((VSMOrderListActivity) screen).getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = all.getView().findViewById(R.id.recyclerView);
        // getChildCount counts laid-out rows. Two means both orders arrived and were bound.
        assertTrue(Screens.until(() -> list.getChildCount() == 2, 30000));

        // Newest first.
        assertEquals(screen.getString(R.string.vsm_order_wait_pay), text(list.getChildAt(0), R.id.order_status));
        // The paid order, added first, is therefore the older one and sits at position 1.
        assertEquals(screen.getString(R.string.vsm_order_pay_success), text(list.getChildAt(1), R.id.order_status));

        // The click is handled by the row's constraintLayout, not by the row view itself.
        list.getChildAt(1).findViewById(R.id.constraintLayout).performClick();
        Activity detail = Screens.build(Screens.next());
        // The detail fills its order number after its own server request, so wait until it matches
        // the paid order's id.
        assertTrue(Screens.until(() -> text(detail.getWindow().getDecorView(), R.id.tv_ordernumber).equals(paid), 30000));
        assertEquals(screen.getString(R.string.vsm_order_pay_success), text(detail.getWindow().getDecorView(), R.id.tv_order_status));
    }

    @Test
    public void aFailedLoadMoreKeepsTheOrdersShown() throws Exception {
        // a full page of 10, so the list offers the next one
        for (int i = 0; i < 10; i++) {
            CloudPlans.get().addOrder(PayServerCustomer.CUSTOMER, "pku-30", "P2PPRO0000000000001", CloudPlans.PAID);
        }
        Activity screen = Screens.open(ARouter.getInstance().build("/renvoro/order/VSMOrderListActivity"));
        Fragment all = ((VSMOrderListActivity) screen).getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = all.getView().findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = all.getView().findViewById(R.id.smartRefreshLayout);
        BaseQuickAdapter<?, ?> orders = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Waits for the first page to load and the refresh layout to be idle. That way the Loading
        // state seen later can only come from the scroll.
        assertTrue(Screens.until(() -> orders.getData().size() == 10 && refresh.getState() == RefreshState.None, 30000));

        // the connection drops, then the user scrolls to the end of the list, which asks for the next page
        CloudServer.stop();
        // A scroll far larger than the list reaches its end whatever the row height, and reaching
        // the end starts the load-more request.
        list.scrollBy(0, 100000);
        // Read straight after the scroll, before the looper has run the failed request's callback.
        assertEquals(RefreshState.Loading, refresh.getState());
        // The layout returns to None once the failed request has been handled.
        assertTrue(Screens.until(() -> refresh.getState() == RefreshState.None, 30000));
        assertEquals(screen.getString(R.string.vsm_query_failed), PayServerCustomer.latestToast());
        // the orders already loaded stay
        assertEquals(10, orders.getData().size());
    }
}
