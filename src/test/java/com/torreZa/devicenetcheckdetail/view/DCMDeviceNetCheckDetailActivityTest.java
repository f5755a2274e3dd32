/*
 * Drives the camera network check screen under Robolectric. Setup signs a user in and starts the
 * Ali SDK the way the welcome screen does. The test opens the screen by its router path with a
 * host and a check type, clicks the check row, and polls the tip text until it shows a final
 * result. Teardown resets the IoT API client and switches the Ali SDK off again only if it was off
 * before, so the next test starts from the same state.
 */
package com.torreZa.devicenetcheckdetail.view;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A camera's network check on the check screen that the network check menu opens, against the Ali cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DCMDeviceNetCheckDetailActivityTest {

    /**
     * Whether the Ali SDK was already started before this test; stop() reads it to undo only what
     * start() switched on.
     */
    private boolean initAliBefore;

    @Before
    public void start() throws Exception {
        SignedIn.start();
        // Read before initALiSdk runs, so it records the state this test found rather than the
        // state the setup creates.
        initAliBefore = TDEasySDK.getInstance().isInitAli();
        // the welcome screen's start of the Ali SDK, as the app config allows it
        TDEasySDK.getInstance().initALiSdk(AppMacro.APP_VERSION_TYPE,
                InitAliSDKManager.getInstance().isSupportALi(RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        // Clears the IoT API client's state so responses set up during this test do not carry over
        // into the next one.
        IoTAPIClientImpl.reset();
        // Only switches Ali off if it was off at start; if it was already on, it is left on, as
        // found.
        if (!initAliBefore) {
            TDEasySDK.getInstance().initALiSdk(AppMacro.APP_VERSION_TYPE, false);
        }
        SignedIn.stop();
    }

    @Test
    public void anMtuCheckEndsAsSucceeded() {
        Host host = new Host();
        host.setStrId("a1b2c3d4e5f6a1b2c3d4e5f6a1b2c3d4");
        host.setStrCaption("Porch");
        host.setiDevTypeId(Enum.DevType.IpCamera.getValue());
        // networkDetectType 2 selects the check this test is named for, and the host is passed as
        // a Serializable extra, as the menu passes it.
        DCMDeviceNetCheckDetailActivity check = Screens.open(ARouter.getInstance().build("/devicenetcheckdetail/DCMDeviceNetCheckDetailActivity")
                .withInt("networkDetectType", 2).withSerializable("host", host));
        check.findViewById(R.id.rl_check).performClick();

        TextView tip = check.findViewById(R.id.tv_net_check_tip);
        String succeeded = check.getString(R.string.dcm_detection_succeeded);
        // Waits up to 10000 ms for either final text, so a failed check ends the wait at once
        // instead of timing out; the next assert then tells failure apart from success.
        assertTrue(Screens.until(() -> check.getString(R.string.dcm_detection_failed).contentEquals(tip.getText())
                || succeeded.contentEquals(tip.getText()), 10000));
        assertEquals(succeeded, tip.getText().toString());
    }
}
