/*
 * Tests the AOV camera's power screen with a plain Application and no fixture. The test sets the
 * supported modes, then calls setSensitiveLevel directly, as the presenter would. It checks that
 * each level shows its own hint.
 */
package com.LorsaLix.ipcconfig.view;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The power screen of an AOV camera shows the hint of the sensitivity level that the device reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PV3DCMPowerAndModeManagerViewActivityTest {

    @Test
    public void eachSensitivityLevelShowsItsOwnHint() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PV3DCMPowerAndModeManagerViewActivity.class)
                .putExtra("hostId", "DEV0001");
        P2PV3DCMPowerAndModeManagerViewActivity screen =
                Robolectric.buildActivity(P2PV3DCMPowerAndModeManagerViewActivity.class, intent).setup().get();
        // What the presenter hands the screen once the device's abilities and work mode have arrived.
        screen.setSupportPowerMode(new LowPowerDeviceSupportMode(true, true, false, false, false, false, false));
        // One hint view is shared by all levels; its text changes with the level.
        TextView hint = screen.findViewById(R.id.text_sensitivity_hint);

        // Level 1 shows the high-sensitivity hint and selects the high option.
        screen.setSensitiveLevel(true, 1);
        assertEquals(screen.getString(R.string.p2pv3_dcm_battery_high_sensitivity_info), hint.getText().toString());
        assertTrue(screen.findViewById(R.id.text_sensitivity_high).isSelected());
        // Level 3 swaps in the low-sensitivity hint.
        screen.setSensitiveLevel(true, 3);
        assertEquals(screen.getString(R.string.p2pv3_dcm_battery_low_sensitivity_info), hint.getText().toString());
    }
}
