/*
 * Checks the ad control screen through the AdProvider that ARouter returns for its route. A
 * seven-day user interval is set, the stored not-show time is cleared, and the screen is opened by
 * route with its switch on. A tap raises a dialog whose title holds "7", and only its OK turns the
 * switch off, leaving isUserAdOutOfTime false. A second tap turns the switch back on with no
 * dialog and makes it true.
 */
package com.bravobex.advertise.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.calnenor.manager.AdDealManager;
import com.dranonix.easylive.Screens;
import com.mobile.commonlibrary.business.calneNor.bean.AdControlBean;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mine tab's ad control screen switches the user's ads off (after confirming) and on again. */
@RunWith(RobolectricTestRunner.class)
public class MMAdControlActivityTest {

    @Before
    public void init() throws Exception {
        Screens.useThisApplication();
        Screens.freshSettings();
        // The manager is reset both before and after the test, so no instance carries over between
        // tests.
        forgetAdManager();
    }

    @After
    public void clear() throws Exception {
        forgetAdManager();
        Screens.restoreSettings();
    }

    private static void forgetAdManager() throws Exception {
        // Reflection nulls AdDealManager's private static adDealManager field, so the next access
        // builds a new manager.
        Field instance = AdDealManager.class.getDeclaredField("adDealManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void switchesAdsOffAndOn() {
        AdProvider ads = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        AdControlBean control = new AdControlBean();
        // 7 * 86400 = 604800 seconds, seven days; the dialog title is later expected to contain
        // "7".
        control.setUserAdInterval(7 * 86400);
        ads.setAdControl(control);
        ads.clearUserAdNotShowTime();

        // The help/about screen opens it by its route.
        Activity screen = Screens.open(ARouter.getInstance().build("/minemodule/advertise/MMAdControlActivity"));
        AssSwitchButton adSwitch = screen.findViewById(R.id.asb_advertise_switch);
        assertTrue(adSwitch.isChecked());

        screen.findViewById(R.id.rl_advertise_switch).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.title)).getText().toString().contains("7"));
        // While the dialog is open the switch keeps its state; only dialog_ok changes it.
        assertTrue(adSwitch.isChecked());
        confirm.findViewById(R.id.dialog_ok).performClick();
        assertFalse(adSwitch.isChecked());
        assertFalse(ads.isUserAdOutOfTime());

        screen.findViewById(R.id.rl_advertise_switch).performClick();
        assertTrue(adSwitch.isChecked());
        assertTrue(ads.isUserAdOutOfTime());
    }
}
