package com.ixmedex.alarmsetting.view;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.ixmedex.R;
import com.mobile.easysdk.sdk.LocalCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Alarm settings, opened from the alarm tab's push entry, list the cameras whose alarms can be set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class AMAlarmSettingActivityTest {

    @After
    public void clear() {
        LocalCamera.remove();
    }

    @Test
    public void theCameraIsListedForItsAlarmSettings() throws Exception {
        LocalCamera.add(1);
        Postcard postcard = ARouter.getInstance().build("/ixmedex/alarmsetting/AMAlarmSettingActivity");
        LogisticsCenter.completion(postcard);
        AMAlarmSettingActivity settings = Robolectric.buildActivity(AMAlarmSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination())).setup().get();
        LocalCamera.await(() -> settings.findViewById(R.id.tv_host) != null);
        assertEquals("Front door", ((TextView) settings.findViewById(R.id.tv_host)).getText().toString());
    }
}
