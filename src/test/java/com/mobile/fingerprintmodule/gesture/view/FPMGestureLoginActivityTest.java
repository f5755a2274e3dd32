/*
 * Signs in, goes from home through local settings to the gesture setup, and draws a pattern there.
 * It then restarts the app and checks what the unlock screen does. A wrong pattern shows the error
 * tip and keeps the screen open; the set pattern moves on to home. After six wrong patterns and a
 * switch to account sign-in, a further restart still shows the locked text.
 */
package com.mobile.fingerprintmodule.gesture.view;

import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bravobex.localconfig.view.MMLocalConfigActivity;
import com.bravobex.localconfiggestureresetting.MMGestureSettingActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.widget.LockView;
import com.mobile.fingerprintmodule.R;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A gesture set in the local settings locks the next start; the right pattern unlocks it to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FPMGestureLoginActivityTest {

    @Before
    public void freshInstall() {
        // Each test begins from a fresh-install state.
        StartPath.begin();
    }

    @After
    public void close() {
        // the gesture set here, which the stored settings keep for a later test's screens
        TDLocalSandboxManage.getInstance("pattern").clear(true);
        StartPath.end();
    }

    @Test
    public void theSetGestureUnlocksTheNextStart() {
        HMHomeActivity home = StartPath.open(StartPath.signIn());
        home.findViewById(com.zenbeto.R.id.bv_lin_my).performClick();
        home.findViewById(com.bravobex.R.id.ll_local_config).performClick();
        MMLocalConfigActivity settings = StartPath.open(Screens.next());
        settings.findViewById(com.bravobex.R.id.ll_gesture_pwd).performClick();
        MMGestureSettingActivity set = StartPath.open(Screens.next());
        LockView pad = set.findViewById(com.bravobex.R.id.lock_view);
        // Drawing the same pattern twice is what makes the setting screen finish, as the assertion
        // checks.
        StartPath.draw(pad, 0, 1, 2, 5);
        StartPath.draw(pad, 0, 1, 2, 5);
        assertTrue(set.isFinishing());

        // Restarting keeps the stored gesture, so the next start goes to the unlock screen, given
        // up to 30 seconds to appear.
        StartPath.restart();
        FPMGestureLoginActivity unlock = StartPath.open(Screens.next(30000));
        pad = unlock.findViewById(R.id.lock_view);
        // A pattern different from the one set, so it is refused.
        StartPath.draw(pad, 0, 4, 8);
        assertEquals(unlock.getString(R.string.cl_setting_gesture_password_erropasswordtip),
                ((TextView) unlock.findViewById(R.id.tv_setting_gesture_text)).getText().toString());
        assertFalse(unlock.isFinishing());
        // The pattern set earlier unlocks, and the next screen is home.
        StartPath.draw(pad, 0, 1, 2, 5);
        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void aLockoutOutlastsSwitchingAccount() {
        HMHomeActivity home = StartPath.open(StartPath.signIn());
        home.findViewById(com.zenbeto.R.id.bv_lin_my).performClick();
        home.findViewById(com.bravobex.R.id.ll_local_config).performClick();
        MMLocalConfigActivity settings = StartPath.open(Screens.next());
        settings.findViewById(com.bravobex.R.id.ll_gesture_pwd).performClick();
        MMGestureSettingActivity set = StartPath.open(Screens.next());
        LockView pad = set.findViewById(com.bravobex.R.id.lock_view);
        StartPath.draw(pad, 0, 1, 2, 5);
        StartPath.draw(pad, 0, 1, 2, 5);

        StartPath.restart();
        FPMGestureLoginActivity unlock = StartPath.open(Screens.next(30000));
        pad = unlock.findViewById(R.id.lock_view);
        // Six wrong patterns in a row; the test relies on this reaching the lockout.
        for (int i = 0; i < 6; i++) {
            StartPath.draw(pad, 0, 4, 8);
        }
        // Other verification opens a popup of ways. The account entry is picked from it, and its
        // next screen is awaited before the restart.
        unlock.findViewById(R.id.txt_other_verify).performClick();
        PopupWindow ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ways.getContentView().findViewById(R.id.rl_useraccount).performClick();
        Screens.next(30000);

        StartPath.restart();
        unlock = StartPath.open(Screens.next(30000));
        // The lockout survives the account switch and the restart: the unlock screen opens with
        // the locked text.
        assertEquals(unlock.getString(R.string.cl_gesture_vertify_locked),
                ((TextView) unlock.findViewById(R.id.tv_setting_gesture_text)).getText().toString());
    }
}
