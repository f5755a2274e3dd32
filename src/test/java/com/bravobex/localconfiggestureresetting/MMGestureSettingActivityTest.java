package com.bravobex.localconfiggestureresetting;

import android.content.Intent;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.localconfiggesturereset.MMGestureResetActivity;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gesture lock: set by drawing a pattern twice, checked, and set anew from the reset screen. */
@RunWith(RobolectricTestRunner.class)
public class MMGestureSettingActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        TDLocalSandboxManage.getInstance("pattern").clear(true);
        SettingsFixture.stop();
    }

    private static String tip(MMGestureSettingActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_setting_gesturepassword_tip)).getText().toString();
    }

    @Test
    public void aPatternIsSetCheckedAndReset() {
        // as the local settings' gesture row opens it; each pattern is what the lock view reports when a draw ends
        MMGestureSettingActivity set = Screens.open(ARouter.getInstance().build("/fingerprintmodule/FPMGestureSettingActivity").withBoolean("isLocal", true));
        set.onFinish("12");
        assertEquals(set.getString(R.string.cl_setting_gesture_password_toasttip), SettingsFixture.latestToast());
        set.onFinish("0258");
        assertEquals(set.getString(R.string.mm_setting_gesture_password_confrim), tip(set));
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
        change.onFinish("3690");
        assertEquals(change.getString(R.string.mm_setting_gesture_password_toastfailure), tip(change));
        assertEquals("0258", CommonUtil.getGesturePassword(change));
        change.onFinish("1478");
        assertEquals("1478", CommonUtil.getGesturePassword(change));
        Screens.next();

        // with a pattern set, the screen checks it
        MMGestureSettingActivity check = Screens.open(ARouter.getInstance().build("/fingerprintmodule/FPMGestureSettingActivity"));
        check.onFinish("0258");
        assertEquals(check.getString(R.string.cl_setting_gesture_password_erropasswordtip), tip(check));
        check.onFinish("1478");
        assertEquals(MMGestureResetActivity.class.getName(), Screens.next().getComponent().getClassName());
    }
}
