/*
 * Exercises the gesture lock by calling onFinish with pattern strings, as the lock view reports a
 * finished draw. The first test sets a pattern by drawing it twice, then changes it from the reset
 * screen, including a mismatched second draw. It then checks the pattern in check mode. The second
 * test saves a pattern, draws six wrong ones on the unlock screen, and advances the main looper
 * past a minute. The "pattern" and "GestureLock" sandboxes hold the stored state and are cleared
 * so it does not carry into other tests.
 */
package com.bravobex.localconfiggestureresetting;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.localconfiggesturereset.MMGestureResetActivity;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.main.gesture.view.LMGestureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gesture lock: set by drawing a pattern twice, checked, and set anew from the reset screen. */
@RunWith(RobolectricTestRunner.class)
public class MMGestureSettingActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        // Clears the stored pattern before the fixture stops; the lock test also clears
        // GestureLock in its own finally.
        TDLocalSandboxManage.getInstance("pattern").clear(true);
        SettingsFixture.stop();
    }

    /**
     * The tip text is the screen's only step-by-step feedback, so the assertions read it after
     * each draw.
     */
    private static String tip(MMGestureSettingActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_setting_gesturepassword_tip)).getText().toString();
    }

    @Test
    public void aPatternIsSetCheckedAndReset() {
        // as the local settings' gesture row opens it; each pattern is what the lock view reports when a draw ends
        MMGestureSettingActivity set = Screens.open(ARouter.getInstance().build("/fingerprintmodule/FPMGestureSettingActivity").withBoolean("isLocal", true));
        // A two-point draw is refused with a toast and does not advance the screen, while the
        // four-point "0258" that follows is accepted.
        set.onFinish("12");
        assertEquals(set.getString(R.string.cl_setting_gesture_password_toasttip), SettingsFixture.latestToast());
        set.onFinish("0258");
        assertEquals(set.getString(R.string.mm_setting_gesture_password_confrim), tip(set));
        // The matching second draw saves "0258", finishes the screen and opens the reset screen.
        set.onFinish("0258");
        assertTrue(set.isFinishing());
        assertEquals("0258", CommonUtil.getGesturePassword(set));
        Intent reset = Screens.next();
        assertEquals(MMGestureResetActivity.class.getName(), reset.getComponent().getClassName());

        // the reset screen asks for a new pattern twice
        MMGestureResetActivity resetScreen = Screens.build(reset);
        resetScreen.findViewById(R.id.ll_change).performClick();
        MMGestureSettingActivity change = Screens.build(Screens.next());
        change.onFinish("1478");
        // The second draw, "3690", differs from "1478", so the failure tip shows and "0258" stays
        // stored; the first draw is kept, and redrawing "1478" then saves it.
        change.onFinish("3690");
        assertEquals(change.getString(R.string.mm_setting_gesture_password_toastfailure), tip(change));
        assertEquals("0258", CommonUtil.getGesturePassword(change));
        change.onFinish("1478");
        assertEquals("1478", CommonUtil.getGesturePassword(change));
        // This takes the intent opened after saving, so the Screens.next() in the check section
        // returns what the check screen opens.
        Screens.next();

        // with a pattern set, the screen checks it
        MMGestureSettingActivity check = Screens.open(ARouter.getInstance().build("/fingerprintmodule/FPMGestureSettingActivity"));
        // "0258" was replaced by "1478", so it is now wrong.
        check.onFinish("0258");
        assertEquals(check.getString(R.string.cl_setting_gesture_password_erropasswordtip), tip(check));
        check.onFinish("1478");
        assertEquals(MMGestureResetActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void sixWrongPatternsLockTheUnlockScreenForAMinuteOnly() {
        // Saved directly, so the unlock screen has a pattern without going through the setting
        // screen.
        CommonUtil.saveGesturePassword(RuntimeEnvironment.getApplication(), "0258");
        // The finally clears the lock state even when an assertion fails, since a stored lock
        // would carry into later tests.
        try {
            LMGestureActivity unlock = Screens.open(ARouter.getInstance().build("/lunchmodule/gesture/LMGestureActivity").withBoolean("isFromBack", true));
            for (int i = 0; i < 6; i++) {
                unlock.onFinish("1478");
            }
            assertTrue(unlock.isLocked());
            // Advances Robolectric's main looper clock by 61 seconds, just past the minute, so the
            // delayed unlock runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertFalse(unlock.isLocked());
            // the unlock screen opened again after the minute is not locked anew
            LMGestureActivity again = Screens.open(ARouter.getInstance().build("/lunchmodule/gesture/LMGestureActivity").withBoolean("isFromBack", true));
            assertFalse(again.isLocked());
        } finally {
            TDLocalSandboxManage.getInstance("GestureLock").clear(true);
        }
    }
}
