/*
 * Walks a classic P2P camera's device info screen and its rename flow. Setup builds a Host with
 * credentials, stores it as a local host in CloudState, reloads the host list so TDDataSDK knows
 * it, then marks it online. The test checks the shown name, connection type and ID, and opens the
 * modify screen from the recorded intent. It tries a blank name and then a real one, hands the
 * result back to the info screen, and checks both the screen and the reloaded host list.
 */
package com.torreZa.ipcconfig;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.torreZa.R;
import com.torreZa.remotesetting.device.DCMModifyDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A classic camera's device info shows how it is reached, and its name is changed from there (an empty one is refused). */
@RunWith(RobolectricTestRunner.class)
public class DCMConfigDeviceInfoTest {

    private static final String DEVICE = "1000000000000000000011";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        Host host = new Host();
        host.setStrId(DEVICE);
        host.setStrProductId(DEVICE);
        host.setStrCaption("Garden");
        host.setiConnType(TDEnumeration.ConnType.P2P.getValue());
        host.setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
        host.setiChannelCount(1);
        host.setUsername("admin");
        host.setPassword("Garden2024");
        // The host goes into the cloud state's local list first; the getAllHostsBySortType call
        // after it loads that list into TDDataSDK so getHostById can find the host later.
        CloudState.get().addLocalHost(host);
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        SettingsFixture.online(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void theDeviceIsShownAndRenamed() throws Exception {
        // as the settings home opens it
        DCMConfigDeviceInfo info = Screens.build(DCMConfigDeviceInfo.createIntent(RuntimeEnvironment.getApplication(), DEVICE, 0, true));
        assertEquals("Garden", ((TextView) info.findViewById(R.id.txt_device_name)).getText().toString());
        // A P2P connection is shown as the P2P type label followed by "-T".
        assertEquals(info.getString(R.string.dcm_type_p2p) + "-T", ((TextView) info.findViewById(R.id.txt_device_connect_type)).getText().toString());
        assertEquals(DEVICE, ((TextView) info.findViewById(R.id.txt_device_id)).getText().toString());

        info.findViewById(R.id.rl_dev_modify).performClick();
        // The test does not rely on the runner to start the modify screen; it takes the recorded
        // intent and builds the screen itself.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        DCMModifyDevice modify = Screens.build(edit);
        EditText caption = modify.findViewById(R.id.edittxt_device_modify_caption);
        assertEquals("Garden", caption.getText().toString());

        // A single space counts as empty: saving shows the cannot-be-empty toast and the screen
        // stays open.
        caption.setText(" ");
        modify.findViewById(R.id.linearlayout_device_modify_save).performClick();
        assertEquals(modify.getString(R.string.dcm_device_input_can_not_be_empty), SettingsFixture.latestToast());
        assertFalse(modify.isFinishing());

        caption.setText("Back garden");
        modify.findViewById(R.id.linearlayout_device_modify_save).performClick();
        // Saving is asynchronous, and the modify screen finishes after the change succeeds, so the
        // test polls for up to 30000 ms.
        assertTrue(Screens.until(modify::isFinishing, 30000));
        assertEquals(modify.getString(R.string.dcm_change_success), SettingsFixture.latestToast());
        // The modify screen's result code and intent are handed to the info screen by hand; the
        // name check that follows depends on this result arriving.
        shadowOf(info).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());

        assertEquals("Back garden", ((TextView) info.findViewById(R.id.txt_device_name)).getText().toString());
        // the device list, as it loads again
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        // Reloading the host list before reading it shows the new caption was stored, not only
        // displayed.
        assertEquals("Back garden", TDDataSDK.getInstance().getHostById(DEVICE).getStrCaption());
    }
}
