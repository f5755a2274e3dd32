/*
 * Tests the share-request list adapter on its own. It runs in a bare Activity, with no share
 * screens and no cloud stub. Two push messages are built the way the data SDK parses them, bound
 * into a RecyclerView and laid out. The test then reads each row's texts and taps one row's accept
 * and the other row's reject. A listener records each tap's kind and message, so the order in
 * which they are recorded shows which row each button belongs to.
 */
package com.braleria.sharedevice.adapter;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.braleria.R;
import com.mobile.basesdk.bean.PushMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The share-request message list shows a row per message and answers a tap on a row's button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SMDealShareRequestListAdapterTest {

    /** A share-request push message, as the data SDK parses it from the cloud's JSON. */
    private static PushMessageInfo message(String caption, String deviceId, String user) {
        // The inner JSON carries the device id, a connect type and the requesting user's name,
        // which the row displays.
        String content = "{\"deviceId\":\"" + deviceId + "\",\"deviceConnectType\":1,\"userName\":\"" + user + "\"}";
        // GsonUtils.toJson escapes the inner JSON into a quoted string. PushMessageInfo therefore
        // receives content as a string field, not as a nested object.
        return GsonUtils.fromJson("{\"devCaption\":\"" + caption + "\",\"content\":"
                + GsonUtils.toJson(content) + "}", PushMessageInfo.class);
    }

    /**
     * Works only after layout. A position without a bound view holder gives null here.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirMessagesAndATapReportsItsRow() {
        // The plain Application set by Config keeps the app's own start-up out of this test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new ViewGroup.LayoutParams(-1, -1));
        SMDealShareRequestListAdapter adapter = new SMDealShareRequestListAdapter();
        List<Object> taps = new ArrayList<>();
        adapter.setListener(new SMDealShareRequestListAdapter.OnDealShareRequestListener() {
            @Override
            public void onReject(PushMessageInfo info) {
                taps.add("reject");
                taps.add(info);
            }

            @Override
            public void onAccept(PushMessageInfo info) {
                taps.add("accept");
                taps.add(info);
            }
        });
        list.setAdapter(adapter);

        PushMessageInfo first = message("Front door", "DDNS0001", "alice");
        // The empty caption is there to exercise the fallback that row 1 shows.
        PushMessageInfo second = message("", "DDNS0002", "bob");
        adapter.setNewData(new ArrayList<>(Arrays.asList(first, second)));
        // An exact 720x1280 layout is enough to bind both rows, so their holders exist for the
        // text and click checks.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        assertEquals(2, list.getChildCount());
        assertEquals("Front door", text(list, 0, R.id.device_id));
        // The expected text joins the prefix and the user name with no space between them.
        assertEquals("Share request to useralice", text(list, 0, R.id.tv_user_name));
        // Without a caption the row shows the device's id.
        assertEquals("DDNS0002", text(list, 1, R.id.device_id));

        // Accept is tapped on row 1 before reject on row 0. The recorded order then shows that
        // each callback receives its own row's message, not simply the first one.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_accept).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reject).performClick();
        // Each tap adds its kind and then its message, so the list reads as kind/message pairs in
        // tap order.
        assertEquals(Arrays.asList("accept", second, "reject", first), taps);
    }
}
