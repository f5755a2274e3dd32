/*
 * Tests the screen that chooses the time zone for a camera's playback. Settings are reset in setup
 * and restored in teardown, so stored choices do not carry between tests. open() routes to the
 * screen with the host id and settles. The first test sets a custom zone's summer time on the
 * summer time screen and feeds its result back. It then picks the custom zone, confirms, and
 * reopens to check the selection images and the offset. The second sets the JVM default zone to
 * GMT-03:30, picks custom, and checks what TimeZomeUtil returns for the device.
 */
package com.torreZa.timezone.view;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.LorsaLix.summertime.view.P2PV3DCMSummerTimeViewActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.torreZa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The time zone that playback of a classic camera is shown in: a custom zone with its summer time is kept and shown again. */
@RunWith(RobolectricTestRunner.class)
public class DCMPlayBackTimeZoneActivityTest {

    private static final String DEVICE = "1000000000000000000016";

    @Before
    public void init() throws Exception {
        // Paired with restoreSettings() in clear(), so the saved zone choice made here does not
        // reach other tests.
        Screens.freshSettings();
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
        Screens.restoreSettings();
    }

    /** Opened as the system configuration opens it. */
    private static DCMPlayBackTimeZoneActivity open() {
        DCMPlayBackTimeZoneActivity screen = Screens.open(ARouter.getInstance()
                .build("/torreza/DCMPlayBackTimeZoneActivity").withString("hostId", DEVICE));
        // Settled before returning, so callers see the screen after its startup work.
        SettingsFixture.settle();
        return screen;
    }

    /**
     * Compares drawables by the resource id Robolectric's shadow records, since drawable objects
     * cannot be compared directly.
     */
    private static int image(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theCustomZoneAndItsSummerTimeAreKept() {
        DCMPlayBackTimeZoneActivity screen = open();
        // Built from the localized minute word so the expected text matches in any locale; 90 is
        // the third of the listed offsets.
        String ninety = "90 " + screen.getString(R.string.dcm_time_minute);

        screen.findViewById(R.id.ll_custom_time_zone).performClick();
        // Kept so receiveResult below can match the result to this start.
        Intent edit = Screens.next();
        P2PV3DCMSummerTimeViewActivity summer = Screens.build(edit);
        // Summer time is switched on before its offset row is opened.
        summer.findViewById(com.LorsaLix.R.id.cb_summer_time).performClick();
        summer.findViewById(com.LorsaLix.R.id.rl_summer_offset).performClick();
        // the offset list: 30, 60, 90 and 120 minutes
        ViewGroup offsets = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) offsets.getChildAt(0)).getChildAt(2).performClick();
        summer.findViewById(com.LorsaLix.R.id.ll_summer_save).performClick();
        assertTrue(summer.isFinishing());
        // Robolectric passes no results between activities, so the summer screen's result is
        // delivered here by hand.
        shadowOf(screen).receiveResult(edit, shadowOf(summer).getResultCode(), shadowOf(summer).getResultIntent());
        // The offset shows as soon as the result arrives, before anything is confirmed.
        assertEquals(ninety, ((TextView) screen.findViewById(R.id.tv_custom_daylight)).getText().toString());

        screen.findViewById(R.id.rl_custom_timezone_content).performClick();
        // Confirming the custom choice closes the screen, which the next line checks.
        screen.findViewById(R.id.text_sure).performClick();
        assertTrue(screen.isFinishing());

        DCMPlayBackTimeZoneActivity reopened = open();
        // A new screen shows custom selected and system not, which shows the choice was stored
        // rather than kept on the first screen.
        assertEquals(R.drawable.dcm_edit_select, image(reopened, R.id.img_custom_timezone_select));
        assertEquals(R.drawable.dcm_select_normal, image(reopened, R.id.img_system_timezone_select));
        assertEquals(ninety, ((TextView) reopened.findViewById(R.id.tv_custom_daylight)).getText().toString());
    }

    /** A zone half an hour off the hour west of Greenwich keeps its sign on the minutes too. */
    @Test
    public void aZoneThreeAndAHalfHoursWestStaysSo() {
        TimeZone phone = TimeZone.getDefault();
        // Changes the JVM-wide default. The finally block restores it even when an assertion
        // fails, so later tests see the real zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
        try {
            DCMPlayBackTimeZoneActivity screen = open();
            screen.findViewById(R.id.rl_custom_timezone_content).performClick();
            screen.findViewById(R.id.text_sure).performClick();

            // The offset is -210 minutes and must come out as GMT-03:30; if the 30 minutes were
            // added with a plus sign to -3 hours, the result would read GMT-02:30.
            assertEquals("GMT-03:30", TimeZomeUtil.getPlayBackTimeZone(DEVICE, Calendar.getInstance(), false).getTimeZone());
        } finally {
            TimeZone.setDefault(phone);
        }
    }
}
