/*
 * Exercises the summer time screen in the mode the playback time zone screen uses for its custom
 * zone: selectType 3 with zone GMT+08:00, opened by route through open. One test turns summer time
 * on, picks an offset, saves, and opens the screen again to find the saved values. The other sets
 * an end rule on the start's day and expects the save to be refused with a toast while the screen
 * stays open. Each test passes its own devId.
 */
package com.LorsaLix.summertime.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Summer time of the playback's custom time zone: saved on the phone, shown again, and a rule that starts where it ends is refused. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMSummerTimeViewActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** Opened as the playback time zone screen opens it for the custom zone. */
    private static P2PV3DCMSummerTimeViewActivity open(String devId) throws Exception {
        return Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/summertime/P2PV3DCMSummerTimeViewActivity")
                .withString("timeZone", "GMT+08:00")
                .withString("devId", devId)
                .withInt("selectType", 3));
    }

    @Test
    public void aCustomSummerTimeIsSavedAndShownAgain() throws Exception {
        P2PV3DCMSummerTimeViewActivity screen = open("1000000000000000000002");
        // A fresh screen starts with summer time off, so the click below turns it on.
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_summer_time)).isChecked());

        screen.findViewById(R.id.cb_summer_time).performClick();
        screen.findViewById(R.id.rl_summer_offset).performClick();
        // the offset list: 30, 60, 90 and 120 minutes
        ViewGroup offsets = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) offsets.getChildAt(0)).getChildAt(2).performClick();
        screen.findViewById(R.id.ll_summer_save).performClick();
        // A successful save finishes the screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        P2PV3DCMSummerTimeViewActivity reopened = open("1000000000000000000002");
        assertTrue(((CheckBox) reopened.findViewById(R.id.cb_summer_time)).isChecked());
        assertEquals("90 min", ((TextView) reopened.findViewById(R.id.tv_summer_offset)).getText().toString());
        // With summer time on, the start time row is expected to be visible on the reopened
        // screen.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.rl_summer_start_time).getVisibility());
    }

    @Test
    public void aRuleEndingOnItsStartDayIsRefused() throws Exception {
        P2PV3DCMSummerTimeViewActivity screen = open("1000000000000000000003");
        screen.findViewById(R.id.cb_summer_time).performClick();
        // The end time row opens a dialog whose first content child holds the three pickers in its
        // first child, set below to month 3, week 2 and day 0. The second child of that same
        // layout is clicked to apply them before saving.
        screen.findViewById(R.id.rl_summer_end_time).performClick();
        // the end's month picker set to the start's month (March), week 2, Sunday
        ViewGroup pickers = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((android.widget.NumberPicker) pickers.getChildAt(0)).setValue(3);
        ((android.widget.NumberPicker) pickers.getChildAt(1)).setValue(2);
        ((android.widget.NumberPicker) pickers.getChildAt(2)).setValue(0);
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // With start and end on the same day, the save must neither finish the screen nor skip the
        // time error string, which must be the latest toast.
        screen.findViewById(R.id.ll_summer_save).performClick();

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.p2pv3_dcm_filemanage_time_error), SettingsFixture.latestToast());
    }
}
