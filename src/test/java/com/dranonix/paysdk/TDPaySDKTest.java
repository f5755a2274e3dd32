/*
 * Sends an ALI pay request through the TDPaySDK singleton and expects exactly one callback, which
 * carries the ALI pay type and a PAY_FAILED result. pay() gets a bare host activity and a callback
 * that collects the responses into a list, and releasePay() runs after each test.
 */
package com.dranonix.paysdk;

import android.app.Activity;
import android.app.Application;

import com.dranonix.paysdk.bean.PayRequestModel;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.common.SDKEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** A pay request goes through the pay SDK to the Alipay stand-in, and the order ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TDPaySDKTest {

    @After
    public void release() {
        TDPaySDK.getInstance().releasePay();
    }

    @Test
    public void anAlipayOrderEndsUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayRequestModel request = new PayRequestModel();
        request.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
        request.setOrderString("app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22A1001%22%7D");
        List<PayResponseModel> responses = new ArrayList<>();

        // responses::add is the callback, so every answer the SDK sends is counted by the
        // assertions below.
        TDPaySDK.getInstance().pay(request, activity, responses::add);

        // The SDK pays on a worker thread and answers on the main thread.
        for (int i = 0; i < 500 && responses.isEmpty(); i++) {
            // Sleeping gives the worker thread real time to run, since the Robolectric main looper
            // does not advance by itself.
            Thread.sleep(10);
            // Runs the main-thread tasks that are due; the loop gives up after 500 rounds, roughly
            // 5 seconds of sleeping.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // Exactly one answer is expected, so a second callback would fail here as surely as none.
        assertEquals(1, responses.size());
        assertEquals(SDKEnum.PAY_TYPE.ALI.getValue(), responses.get(0).getPayType());
        assertEquals(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue(), responses.get(0).getResult());
    }
}
