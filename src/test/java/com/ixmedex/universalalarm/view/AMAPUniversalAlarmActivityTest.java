/*
 * Checks that a refused alarm switch on a camera channel does not stick. The screen lists the
 * host's channels, and the first channel's motion switch is tapped while the device route answers
 * with an error. After the route is restored, a second tap must switch the alarm on in the device
 * stub. Requests to TO_DEVICE normally go to DeviceBackend; the test swaps that handler, and clear
 * puts it back.
 */
package com.ixmedex.universalalarm.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dranonix.easylive.Screens;
import com.ixmedex.R;
import com.ixmedex.universalalarm.adapter.AMAPUniversalAdapter;
import com.mobile.easysdk.sdk.ProCamera;
import com.mobile.tddatasdk.bean.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.cloud.CloudServer;
import stubs.device.DeviceBackend;

import static org.junit.Assert.assertTrue;

/** The alarm switches of each channel of a P2P-V3 camera, from the alarm push settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class AMAPUniversalAlarmActivityTest {

    /**
     * The cloud path through which the app's requests reach the camera.
     */
    private static final String TO_DEVICE = "/mqttweb/rest/mqtt/requestToDevice";

    @After
    public void clear() {
        // Restores the plain route even when the test fails between its swaps, so the refusing
        // handler can't reach the next test.
        CloudServer.route(TO_DEVICE, r -> DeviceBackend.requestToDevice(r.body));
        ProCamera.remove();
    }

    /**
     * Measures and lays the list out at 720 by 2000 px so RecyclerView creates its row views;
     * without a layout pass, findViewHolderForAdapterPosition and getChildAt find nothing.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2000);
    }

    @Test
    public void aMotionAlarmTheCameraRefusedIsSwitchedOnByTheNextTap() throws Exception {
        Host host = ProCamera.add(1);
        AMAPUniversalAlarmActivity screen = Screens.build(new Intent(RuntimeEnvironment.getApplication(), AMAPUniversalAlarmActivity.class)
                .putExtra("host", host));
        RecyclerView channels = screen.findViewById(R.id.rv_ap_universal);
        // Rows exist only once the channel list has loaded, here the one channel that
        // ProCamera.add(1) gave.
        assertTrue(Screens.until(() -> channels.getAdapter().getItemCount() == 1, 30000));
        layOut(channels);
        RecyclerView alarms = ((AMAPUniversalAdapter.AMAPUniversalViewHolder) channels.findViewHolderForAdapterPosition(0)).getmRvApu();
        layOut(alarms);
        View motion = alarms.getChildAt(0).findViewById(R.id.rl_apu_rv_item_sbtn);
        // the camera refuses to switch its alarm on, once
        CloudServer.route(TO_DEVICE, r -> r.body.contains("alert_SetAlarmSwitch")
                ? new JSONObject().put("ret", -1).put("message", "busy") : DeviceBackend.requestToDevice(r.body));
        // This tap sends alert_SetAlarmSwitch, which the swapped handler answers with ret -1 and
        // "busy".
        motion.performClick();
        // The expected toast is the failure text with the returned code appended in brackets, here
        // "(-1)".
        String refused = screen.getString(R.string.am_remote_setting_alarm_configuation_setmovealarmfail) + "(-1)";
        assertTrue(Screens.until(() -> refused.equals(SettingsFixture.latestToast()), 30000));
        CloudServer.route(TO_DEVICE, r -> DeviceBackend.requestToDevice(r.body));

        // This tap goes through DeviceBackend again, so channel 1's alert_AlarmSwitch must then
        // hold Enable 1.
        motion.performClick();
        assertTrue(Screens.until(() -> String.valueOf(DeviceBackend.proConfig(ProCamera.ID, "alert_AlarmSwitch", 1)).contains("\"Enable\":1"), 30000));
    }
}
