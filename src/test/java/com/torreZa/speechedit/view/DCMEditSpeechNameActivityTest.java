/*
 * Checks the speech rename screen against a fixture camera. open() builds a two-speech list and
 * routes to the screen by path with the product id, channel 1, audio id 2 and an empty current
 * name. One test saves a new name, then checks the finish, the OK result and the config written to
 * the device backend. The other saves with nothing typed and checks for the prompt toast, an open
 * screen and no write.
 */
package com.torreZa.speechedit.view;

import android.widget.EditText;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDEnumeration;
import com.torreZa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A classic camera's speech renamed from the alarm speech list: the camera keeps the name; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class DCMEditSpeechNameActivityTest {

    private static final String DEVICE = "1000000000000000000037";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** Opened as the alarm speech list opens it for the camera's second speech. */
    private static DCMEditSpeechNameActivity open() {
        // Rebuilt on each call, so each test gets its own list.
        ArrayList<Speech> speeches = new ArrayList<>();
        for (String name : new String[] {"welcome.aac", "leave.aac"}) {
            Speech speech = new Speech();
            speech.setName(name);
            // Ids come from the size before each add: welcome.aac gets 1 and leave.aac gets 2,
            // matching the AudioId of 2 passed below.
            speech.setId(speeches.size() + 1);
            speeches.add(speech);
        }
        // With AudioName empty, the second test saves without typing anything and expects a
        // refusal.
        return Screens.open(ARouter.getInstance().build("/torreza/DCMEditSpeechNameActivity")
                .withString("StrProductId", DEVICE)
                .withInt("ChannelNum", 1)
                .withInt("AudioId", 2)
                .withString("AudioName", "")
                .withSerializable("speechList", speeches));
    }

    @Test
    public void theCameraKeepsTheNewName() {
        DCMEditSpeechNameActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_custom_name)).setText("Back door");
        screen.findViewById(R.id.tv_save).performClick();

        // Polls for finishing because the save completes only after the device write.
        assertTrue(Screens.until(screen::isFinishing, 30000));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The last two arguments match ChannelNum 1 and AudioId 2. A substring test on the written
        // JSON checks the name without depending on its other fields.
        assertTrue(DeviceBackend.writtenConfig(DEVICE, 0x82, 1, 2).contains("\"name\":\"Back door\""));
    }

    @Test
    public void anEmptyNameIsRefused() {
        DCMEditSpeechNameActivity screen = open();
        screen.findViewById(R.id.tv_save).performClick();

        // Refusal shows in three ways: the prompt toast, the screen staying open, and null from
        // writtenConfig, meaning nothing was written under that key.
        assertEquals(screen.getString(R.string.dcm_config_input_custom_name), SettingsFixture.latestToast());
        assertFalse(screen.isFinishing());
        assertNull(DeviceBackend.writtenConfig(DEVICE, 0x82, 1, 2));
    }
}
