/*
 * Opens the alarm settings screen through its ARouter path and checks that the one camera added by
 * ProCamera is listed under its name. Tapping that camera's row queues an intent in Screens, which
 * is checked to target the camera's alarm and message settings. ProCamera.remove runs after each
 * test so no camera carries over.
 */
package com.ixmedex.alarmsetting.view;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dranonix.easylive.Screens;
import com.ixmedex.R;
import com.mobile.easysdk.sdk.ProCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Alarm settings, opened from the alarm tab's push entry: the cameras are listed and a camera's row opens its alarm settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class AMAlarmSettingActivityTest {

    @After
    public void clear() {
        ProCamera.remove();
    }

    @Test
    public void aListedCameraOpensItsAlarmSettings() throws Exception {
        ProCamera.add(1);
        // LogisticsCenter.completion resolves the path into the destination class that the intent
        // below targets.
        Postcard postcard = ARouter.getInstance().build("/ixmedex/alarmsetting/AMAlarmSettingActivity");
        LogisticsCenter.completion(postcard);
        AMAlarmSettingActivity settings = Robolectric.buildActivity(AMAlarmSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination())).setup().get();
        // The host row appears only after the camera list loads; 30000 is passed as the limit, and
        // assertTrue fails if the row never appears.
        assertTrue(Screens.until(() -> settings.findViewById(R.id.tv_host) != null, 30000));
        assertEquals("Garden", ((TextView) settings.findViewById(R.id.tv_host)).getText().toString());

        settings.findViewById(R.id.rl_host_setting).performClick();
        Intent camera = Screens.next();
        assertNotNull(camera);
        // The class name doubles as the failure message; the target is matched by package prefix
        // and a part of its name rather than by an exact class.
        assertTrue(camera.getComponent().getClassName(), camera.getComponent().getClassName().startsWith("com.LorsaLix.")
                && camera.getComponent().getClassName().contains("AlarmAndMessageSetting"));
        // The camera is passed on as the serialized "host" extra, carrying ProCamera's id.
        assertEquals(ProCamera.ID, ((com.mobile.tddatasdk.bean.Host) camera.getSerializableExtra("host")).getStrId());
    }
}
