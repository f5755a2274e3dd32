/*
 * Checks the face alarm push screen against a stubbed camera: the face alarm mask seeded in the
 * device backend decides which switches start checked, and clicking a row writes a new mask back.
 * The screen is opened with the same ARouter route and extras the alarm push settings use, and
 * await waits out the asynchronous reads and writes.
 */
package com.ixmedex.facealarm.view;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.ixmedex.R;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.easysdk.sdk.ProCamera;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.device.DeviceBackend;

import static com.mobile.easysdk.sdk.LocalCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Face alarm push: the camera's face alarm switches are read from it and one is switched on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class AMAPFaceAlarmActivityTest {

    @After
    public void clear() {
        // Removes the stub camera so its config does not carry over into other tests.
        ProCamera.remove();
    }

    @Test
    public void aFaceAlarmSwitchedOnIsSentToTheCamera() throws Exception {
        ProCamera.add(1);
        // the camera pushes face detection (bit 0) and stranger (bit 2) alarms
        DeviceBackend.putProConfig(ProCamera.ID, "alarm_AlarmEn", 0, "{\"face_alarm_en\":5}");
        // as the device's alarm push settings open it
        Postcard postcard = ARouter.getInstance().build("/ixmedex/push/AMAPPostFaceAlarmActivity")
                .withSerializable("strId", ProCamera.ID)
                .withBoolean("isSupportNewFaceAlarmEnable", true)
                .withBoolean("isSupportCheckAlarm", true)
                .withBoolean("isSupportContrastAlarm", true)
                .withBoolean("isSupportStrangerAlarm", true)
                .withBoolean("isSupportFrequencyAlarm", false)
                .withBoolean("isSupportRetentionAlarm", false);
        // Completion resolves the route to its destination class, which the Intent below is built
        // from.
        LogisticsCenter.completion(postcard);
        AMAPFaceAlarmActivity face = Robolectric.buildActivity(AMAPFaceAlarmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras())).setup().get();
        AssSwitchButton check = face.findViewById(R.id.sbtn_apf_check);
        AssSwitchButton comparison = face.findViewById(R.id.sbtn_apf_comparison);
        // The switches are filled in only after the config read comes back, so the test waits on
        // the check switch before asserting.
        await(check::isChecked);
        assertTrue(((AssSwitchButton) face.findViewById(R.id.sbtn_apf_stranger)).isChecked());
        assertFalse(comparison.isChecked());
        assertEquals(View.GONE, face.findViewById(R.id.rl_apf_hz).getVisibility());

        // The click goes to the row around the switch, not to the switch itself.
        face.findViewById(R.id.rl_apf_comparison_sbtn).performClick();
        await(comparison::isChecked);
        // 7 is the seeded 5 with bit 1 added, so the comparison switch sets bit 1 and the two
        // seeded bits survive the write.
        assertEquals(7, new JSONObject(DeviceBackend.proConfig(ProCamera.ID, "alarm_AlarmEn", 0)).getInt("face_alarm_en"));
    }
}
