package com.LorsaLix.speechlist.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cloud's default speeches offered for a P2P-V3 camera: those in the phone's language and the camera's audio format and rate. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMSpeechListActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000032";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    private static List<String> shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_dcm_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void theCloudsSpeechesForTheCameraAreListed() {
        Host host = TDDataSDK.getInstance().getHostById(DEVICE);
        // as the camera's speech list opens it for its first speech
        P2PV3DCMSpeechListActivity screen = Screens.open(ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMSpeechListActivity")
                .withSerializable("host", host)
                .withString("StrProductId", DEVICE)
                .withInt("ChannelNum", 1)
                .withInt("AudioId", 1)
                .withString("name", "custom0")
                .withSerializable("channels", (Serializable) new ArrayList<>(host.getChannels()))
                .withString("SpeechListPosition", "custom0")
                .withInt("VoiceType", 1));
        RecyclerView list = screen.findViewById(R.id.rv_speech_list);

        assertTrue(Screens.until(() -> !shown(list).isEmpty(), 10000));
        assertEquals(Arrays.asList("Welcome", "Private area, please leave"), shown(list));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_dcm_upload).getVisibility());
    }
}
