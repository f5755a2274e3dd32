/*
 * Tests the rename screen for a custom alarm speech, opened with two custom speeches while speech
 * 2 is being renamed. It clears the name and saves to get the empty-name toast. It then enters the
 * other speech's name and saves to get the duplicate-name toast, and checks that the screen stays
 * open.
 */
package com.LorsaLix.speechedit.view;

import android.widget.EditText;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.Speech;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Renaming a custom alarm speech: an empty name and a name another custom speech has give the screen's messages. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMEditSpeechNameActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /**
     * Builds a speech that supports a custom name; the two speeches used here differ only in id
     * and custom name.
     */
    private static Speech custom(int id, String name) {
        Speech speech = new Speech();
        speech.setId(id);
        speech.setSupportCustom(true);
        speech.setCustomName(name);
        return speech;
    }

    @Test
    public void anEmptyOrTakenNameIsRefused() {
        ArrayList<Speech> speeches = new ArrayList<>();
        speeches.add(custom(1, "Doorbell"));
        speeches.add(custom(2, "Go away"));
        // as the alarm speech list opens it for the second speech
        P2PV3DCMEditSpeechNameActivity screen = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMEditSpeechNameActivity")
                .withString("StrProductId", "1000000000000000000010")
                .withInt("ChannelNum", 1)
                .withInt("AudioId", 2)
                .withString("AudioName", "Go away")
                .withSerializable("speechList", speeches));
        EditText name = screen.findViewById(R.id.et_custom_name);
        // The field starts filled with the AudioName extra.
        assertEquals("Go away", name.getText().toString());

        // The clear icon empties the field before the first save.
        screen.findViewById(R.id.iv_clear).performClick();
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.p2pv3_dcm_config_input_custom_name), SettingsFixture.latestToast());

        // Doorbell belongs to speech 1, not to speech 2 under edit, so this save is refused and
        // the screen is not finishing.
        name.setText("Doorbell");
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.p2pv3_dcm_config_modify_custom_name_same), SettingsFixture.latestToast());
        assertFalse(screen.isFinishing());
    }
}
