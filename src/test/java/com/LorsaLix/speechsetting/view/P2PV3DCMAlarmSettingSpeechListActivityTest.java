/*
 * Drives the alarm speech list against a stubbed online P2P-V3 camera. init registers the host,
 * brings it online and seeds the camera's speech names, and the test then opens the list through
 * ARouter with the extras the smart alarm settings pass. The custom row is renamed on the edit
 * screen, which the list starts for a result. That result is handed back by hand with
 * receiveResult, and the reloaded rows are checked. SettingsFixture.start in init and stop in
 * clear bracket each test.
 */
package com.LorsaLix.speechsetting.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.LorsaLix.speechedit.view.P2PV3DCMEditSpeechNameActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDEnumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm speeches of a P2P-V3 camera: a custom speech renamed from the list is kept by the camera and listed again under its new name. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMAlarmSettingSpeechListActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000031";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
        // the camera's speeches: one warning tone and one custom speech
        DeviceBackend.putProConfig(DEVICE, "alert_AudioNameList", 0, "{\"audio_fixed_name\":[\"sample0\"],\"audio_name\":[\"custom0\"]}");
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /**
     * Forces a measure and layout pass at an exact 720 by 2000 size so the RecyclerView creates
     * its item views, then reads the tv_sound_name text of each laid-out child in order. Only
     * children that were laid out are read, so rows beyond the 2000-pixel height would not appear;
     * the two rows here fit.
     */
    private static List<String> shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_sound_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aRenamedCustomSpeechIsKeptByTheCamera() {
        // The order of all decides the rows: the warning tone at position 0 and the custom speech
        // at 1. That is why the assertion and the edit click both use index 1. Only the custom
        // speech is also passed as speechList.
        Speech tone = new Speech(1, "sample0");
        Speech custom = new Speech(2, "custom0");
        custom.setSupportCustom(true);
        // The row is expected to show this custom name rather than the camera's name custom0.
        custom.setCustomName("Doorbell");
        ArrayList<Speech> all = new ArrayList<>();
        all.add(tone);
        all.add(custom);
        ArrayList<Speech> customs = new ArrayList<>();
        customs.add(custom);
        SmartAlarmEnable alarm = new SmartAlarmEnable();
        alarm.setSound_enable(1);
        alarm.setSound_number(1);
        // as the smart alarm settings open the speech list
        P2PV3DCMAlarmSettingSpeechListActivity screen = Screens.open(ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMAlarmSettingSpeechListActivity")
                .withSerializable("alertSoundList", all)
                .withSerializable("smartAlarmEnable", alarm)
                .withString("StrProductId", DEVICE)
                .withInt("ChannelNum", 1)
                .withInt("type", 1)
                .withSerializable("speechList", customs));
        RecyclerView list = screen.findViewById(R.id.rv_alert_sound);
        assertEquals("Doorbell", shown(list).get(1));

        ((ViewGroup) list.getChildAt(1)).findViewById(R.id.iv_speech_edit).performClick();
        assertTrue(Screens.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null, 30000));
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        P2PV3DCMEditSpeechNameActivity rename = Screens.build(edit);
        ((EditText) rename.findViewById(R.id.et_custom_name)).setText("Garden gate");
        // Saving must finish the rename screen; its result code and intent are then read from its
        // shadow and fed to the list.
        rename.findViewById(R.id.tv_save).performClick();
        assertTrue(Screens.until(rename::isFinishing, 30000));

        // back on the list, which reads the camera's speeches and their names again
        shadowOf(screen).receiveResult(edit, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        // The list must come to show the new name, and the size check proves the rename replaced
        // the old entry rather than adding a third row.
        assertTrue(Screens.until(() -> shown(list).contains("Garden gate"), 30000));
        assertEquals(2, shown(list).size());
    }
}
