/*
 * Drives the smart mute screen against a stubbed camera. It seeds the camera's sys_Mute setting
 * and opens the screen through its router path with the extras the smart alarm settings pass. It
 * waits for the stored count to show, then changes both values from their pick lists and confirms.
 * Finally it reads the setting back from the stub and checks the new values and the result the
 * screen finishes with.
 */
package com.ixmedex.smartalarm.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.ixmedex.R;
import com.mobile.easysdk.sdk.ProCamera;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.device.DeviceBackend;

import static com.mobile.easysdk.sdk.LocalCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart mute: after so many alarms in a row the camera keeps quiet for so many minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class AMAlarmSmartMuteViewActivityTest {

    /**
     * Undoes the ProCamera.add of the test, so the next test starts without this camera.
     */
    @After
    public void clear() {
        ProCamera.remove();
    }

    /**
     * Clicks the entry at index item of the newest AlertDialog, so choose(4) picks the fifth entry
     * of whichever list dialog the last tap opened.
     */
    private static void choose(int item) {
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void theMuteTimeIsReadFromTheCameraAndSavedToIt() throws Exception {
        ProCamera.add(1);
        // Mute starts off with continuity 2 and mutetime 10, so the first label reads "2 times"
        // and every value asserted below differs from what was seeded.
        DeviceBackend.putProConfig(ProCamera.ID, "sys_Mute", 0, "{\"enable\":0,\"continuity\":2,\"mutetime\":10}");
        // as a P2P-V3 camera's smart alarm settings open it
        Postcard postcard = ARouter.getInstance().build("/ixmedex/AMAlarmSmartMuteViewActivity")
                .withString("StrProductId", ProCamera.ID).withInt("ChannelNum", 1);
        // Resolves the router path to its destination class, which the Intent below is built from.
        LogisticsCenter.completion(postcard);
        AMAlarmSmartMuteViewActivity mute = Robolectric.buildActivity(AMAlarmSmartMuteViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras())).setup().get();
        TextView times = mute.findViewById(R.id.tv_trigger_times);
        // Waiting on the label shows that the stored setting was fetched before any tap changes
        // it.
        await(() -> times.getText().toString().equals("2 times"));

        mute.findViewById(R.id.rl_smart_mute).performClick();
        mute.findViewById(R.id.rl_tigger_times).performClick();
        // The fifth entry of the count list is expected to save continuity 5.
        choose(4);
        mute.findViewById(R.id.rl_silent_time).performClick();
        // The fifth entry of the time list is expected to save mutetime 30.
        choose(4);
        mute.findViewById(R.id.txt_sure).performClick();
        // Waits for the screen to finish before reading the stub back, so the assertions see the
        // saved values.
        await(mute::isFinishing);

        JSONObject held = new JSONObject(DeviceBackend.proConfig(ProCamera.ID, "sys_Mute", 0));
        assertEquals(1, held.getInt("enable"));
        assertEquals(5, held.getInt("continuity"));
        assertEquals(30, held.getInt("mutetime"));
        // The result code and the MuteEnable extra are what the caller of the screen receives when
        // it finishes.
        assertEquals(54, shadowOf(mute).getResultCode());
        assertTrue(shadowOf(mute).getResultIntent().getBooleanExtra("MuteEnable", false));
    }
}
