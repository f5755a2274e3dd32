/*
 * Checks how FrameMonitorManager derives its frame time and threshold from the display at init,
 * and how the threshold is later changed and stored. The manager is a singleton, and the refresh
 * rate, FrameMonitorLog.frameTime and FrameMonitorLog.threshold are static fields. For this reason
 * forget() clears the instance and restores those fields both before and after every test, so one
 * test's init cannot leak into the next.
 */
package com.dranonix.library;

import android.app.Application;
import android.content.Context;

import com.dranonix.library.activity.ManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** FrameMonitorManager.init, as AppApplication.onCreate calls it, sets up the frame-drop monitor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameMonitorManagerTest {

    @Before
    @After
    public void forget() throws Exception {
        // sInstance is private, so it is cleared by reflection; the next getInstance() then builds
        // a fresh manager.
        Field instance = FrameMonitorManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        FrameMonitorManager.SCREEN_REFRESH_RATE = 60;
        FrameMonitorLog.frameTime = 16.67F;
        FrameMonitorLog.threshold = 33.34F;
    }

    @Test
    public void initTakesTheFrameTimeFromTheDisplayAndKeepsTheThreshold() {
        Application app = RuntimeEnvironment.getApplication();

        FrameMonitorManager.getInstance().init(app, app);

        assertEquals(60, FrameMonitorManager.SCREEN_REFRESH_RATE);
        // Worked numbers: a 60 Hz display gives a frame time of 16.7, the default of 2 frames
        // gives a threshold of 2 × 16.7 = 33.4, and setThreshold(3) below gives 3 × 16.7 = 50.1.
        assertEquals(16.7F, FrameMonitorLog.frameTime, 0.001F);
        assertEquals(2, FrameMonitorManager.getInstance().getThreshold());
        assertEquals(33.4F, FrameMonitorLog.threshold, 0.001F);

        FrameMonitorManager.getInstance().setThreshold(3);
        assertEquals(50.1F, FrameMonitorLog.threshold, 0.001F);
        // The frame count is also stored under "frames" in the "caton" preferences; the default of
        // 0 would show that nothing was written.
        assertEquals(3, app.getSharedPreferences("caton", Context.MODE_PRIVATE).getInt("frames", 0));
    }

    @Test
    public void theLogScreenOnceClosedNoLongerListens() {
        Application app = RuntimeEnvironment.getApplication();
        FrameMonitorManager.getInstance().init(app, app);

        // The screen is driven through its whole lifecycle to destroy, which has to remove the
        // listener it registered, leaving analysisListeners empty.
        Robolectric.buildActivity(ManagerActivity.class).setup().pause().stop().destroy();
        assertTrue(FrameMonitorManager.getInstance().analysisListeners.isEmpty());
    }
}
