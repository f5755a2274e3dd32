/*
 * Drives TDDeviceManage's ability calls under Robolectric with AppApplication as the application.
 * It checks that a single update overwrites a device's stored state and that a JSON batch adds or
 * updates one entry per device. Each test starts from reset JNI-shadow and cloud-stub state and a
 * freshly initialised data SDK. Both are reset again afterwards, so abilities written in one test
 * are not read in the next.
 */
package com.dranonix.easylive;

import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudSettings;
import stubs.cloud.CloudState;
import stubs.cloud.ShadowBusinessJNIAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The device ability listener that AppApplication gives the device SDK: the devices' abilities are
 * saved, read and updated in a batch as remote configs of the data SDK (the cloud stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AbilityListenerTest {

    private final TDDeviceManage devices = TDDeviceManage.getInstance();

    @Before
    public void init() {
        // Stops at once unless Robolectric started AppApplication, the application these ability
        // calls depend on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        ShadowBusinessJNIAPI.reset();
        CloudState.reset();
        // as the welcome screen does once the application has started
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), 0,
                CloudSettings.HOST, AppMacro.getIdentifySoftType(), "1.0");
    }

    @After
    public void clear() {
        CloudState.reset();
        ShadowBusinessJNIAPI.reset();
    }

    @Test
    public void abilitiesAreSavedReadAndUpdatedInABatch() {
        // -1 is what an ability that was never saved reads as. The following 1 then 0 shows that
        // an update overwrites the stored state.
        assertEquals(-1, devices.getLocalDevieAbility("dev-1", "face"));
        devices.updateDeviceAbility("dev-1", "face", 1);
        assertEquals(1, devices.getLocalDevieAbility("dev-1", "face"));
        devices.updateDeviceAbility("dev-1", "face", 0);
        assertEquals(0, devices.getLocalDevieAbility("dev-1", "face"));

        // Each entry of the array names its own device, config name and state, so one call writes
        // both dev-1 and dev-2, and it moves dev-1's face from 0 back to 1.
        devices.multiAddOrUpdateChannelsAbility("[{\"id\":\"c1\",\"configName\":\"face\",\"state\":1,\"devId\":\"dev-1\"},"
                + "{\"id\":\"c2\",\"configName\":\"human\",\"state\":1,\"devId\":\"dev-2\"}]");
        assertEquals(1, devices.getLocalDevieAbility("dev-1", "face"));
        assertEquals(1, devices.getLocalDevieAbility("dev-2", "human"));
    }

    @Test
    public void anEmptyOrUnreadableBatchWritesNothing() {
        devices.updateDeviceAbility("dev-3", "face", 1);
        // Neither an empty string nor an array cut short (trailing comma, no closing bracket) may
        // throw here.
        devices.multiAddOrUpdateChannelsAbility("");
        devices.multiAddOrUpdateChannelsAbility("[{\"id\":\"c3\",\"configName\":\"human\",\"state\":1,\"devId\":\"dev-3\"},");
        // dev-3's human stays unset (-1) although the broken batch names it, so nothing of that
        // batch is applied. Face still reading 1 shows the earlier single update survives both
        // calls.
        assertEquals(-1, devices.getLocalDevieAbility("dev-3", "human"));
        assertEquals(1, devices.getLocalDevieAbility("dev-3", "face"));
    }
}
