/*
 * Opens network detection for a four-channel classic P2P recorder and checks the phone, server and
 * login rows. Setup adds the host through SettingsFixture without marking it online. The text
 * helper reads any TextView by its id.
 */
package com.torreZa.networkdetection.view;

import android.view.View;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Network detection of a classic recorder: the phone, the data server it is reached through and the account's login there. */
@RunWith(RobolectricTestRunner.class)
public class DCMNetWorkDetectionActivityTest {

    private Host host;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        host = SettingsFixture.addHost("1000000000000000000015", "Store", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.NetVideoServer.getValue(), 4);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    private static String text(DCMNetWorkDetectionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theServerAndTheLoginAreShown() {
        // as the recorder's settings home opens it
        DCMNetWorkDetectionActivity detection = Screens.open(ARouter.getInstance()
                .build("/networkdetection/DCMNetWorkDetectionActivity").withSerializable("host", host));
        String success = detection.getString(R.string.dcm_success);

        // Only the "(" of the phone row is checked, not the whole model string.
        assertTrue(text(detection, R.id.tv_phone_model).contains("("));
        assertFalse(text(detection, R.id.tv_login_server).isEmpty());
        assertEquals(success, text(detection, R.id.tv_login_status_t));
        // The server link result arrives asynchronously, so it is polled for up to 30000 ms, while
        // the login status is already expected to read success when the screen opens.
        assertTrue(Screens.until(() -> success.equals(text(detection, R.id.tv_server_link_status_t)), 30000));
        // the cloud's device detection is for its own devices only
        assertEquals(View.GONE, detection.findViewById(R.id.tv_device_network_detection).getVisibility());
        // The Ali state row is hidden as well for this recorder.
        assertEquals(View.GONE, detection.findViewById(R.id.ll_ali_state).getVisibility());
    }
}
