/*
 * Walks from the home screen through the alarm tab's push entry into alarm settings, then into
 * message protection. The first test checks the steps shown when the phone's brand is not listed
 * and the dialog that the first step opens. The second checks that the brand picker reports the
 * brand shown when it is confirmed unchanged. SettingsFixture starts before each test and stops
 * after it, and each screen after home is built from the intent the previous click queued in
 * Screens.
 */
package com.ixmedex.alarmsetting.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.ixmedex.R;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message protection, which the app's configuration offers (supportMsgProtectSetting): from the alarm tab's push
 * settings, the steps that keep alarm messages coming on this phone: the first asks to leave the app out of battery
 * optimisation (the cloud's list of steps and their pages: ProAreaAlarmSettingsFingerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AMMsgProtectSettingActivityTest {

    /**
     * Kept in a field so clear can tear down the home activity even when a test fails partway
     * through.
     */
    private ActivityController<HMHomeActivity> homeScreen;

    @Before
    public void init() throws Exception {
        // Started before each test and stopped in clear, after the home screen is destroyed.
        SettingsFixture.start();
    }

    @After
    public void clear() {
        // Still null if a test failed before it built home.
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
        SettingsFixture.stop();
    }

    @Test
    public void theStepsForThisPhoneAreShown() throws Exception {
        // notifications allowed earlier, so the home screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        homeScreen = Robolectric.buildActivity(HMHomeActivity.class).setup();
        HMHomeActivity home = homeScreen.get();
        // bv_lin_alarm switches home to the alarm tab; ll_alarm_push then queues the intent for
        // the alarm settings screen in Screens.
        home.findViewById(com.zenbeto.R.id.bv_lin_alarm).performClick();
        home.findViewById(R.id.ll_alarm_push).performClick();
        AMAlarmSettingActivity settings = Screens.build(Screens.next());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_msg_protect).getVisibility());

        settings.findViewById(R.id.tv_msg_protect).performClick();
        AMMsgProtectSettingActivity protect = Screens.build(Screens.next());
        // no list of this phone's brand: the steps for other phones
        assertEquals(protect.getString(R.string.am_phone_type_other), ((TextView) protect.findViewById(R.id.tv_phone_brand)).getText().toString());
        RecyclerView steps = protect.findViewById(R.id.rv_brand_oper_list);
        // The steps load asynchronously; four rows are expected for other phones, with 30000
        // passed as the wait limit.
        assertTrue(Screens.until(() -> steps.getChildCount() == 4, 30000));

        // Tapping the first step shows a dialog, and its texts are collected from the decor view
        // to find the battery-optimisation title.
        steps.getChildAt(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(StartPath.texts(ask.getWindow().getDecorView())
                .contains(protect.getString(R.string.am_msg_prot_oper_ignore_battery_dialog_title)));
        ask.dismiss();

        // The screens built through Screens are finished here; home is torn down in clear.
        protect.finish();
        settings.finish();
    }

    @Test
    public void confirmingTheBrandAsOpenedReportsItsName() throws Exception {
        // Notifications are granted again so that home shows no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        homeScreen = Robolectric.buildActivity(HMHomeActivity.class).setup();
        HMHomeActivity home = homeScreen.get();
        home.findViewById(com.zenbeto.R.id.bv_lin_alarm).performClick();
        home.findViewById(R.id.ll_alarm_push).performClick();
        AMAlarmSettingActivity settings = Screens.build(Screens.next());
        settings.findViewById(R.id.tv_msg_protect).performClick();
        AMMsgProtectSettingActivity protect = Screens.build(Screens.next());
        // The brand shown before the picker opens is the one expected back.
        String brand = ((TextView) protect.findViewById(R.id.tv_phone_brand)).getText().toString();

        // the picker opens on the brand shown; confirmed without scrolling, that brand is reported
        protect.findViewById(R.id.tv_phone_brand_edit).performClick();
        // Running the main looper lets the picker show.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is read from protect's private field selectPhoneBrandDialog, so renaming that
        // field breaks this line.
        AMSelectPhoneBrandDialog brands = ReflectionHelpers.getField(protect, "selectPhoneBrandDialog");
        String[] reported = new String[1];
        // A one-element array holds the reported name, since the lambda can only capture
        // effectively final variables.
        brands.setOnSelectPhoneBrandListener((index, name) -> reported[0] = name);
        brands.findViewById(R.id.tv_confirm).performClick();
        // Confirming without scrolling must report the brand the screen showed.
        assertEquals(brand, reported[0]);

        protect.finish();
        settings.finish();
    }
}
