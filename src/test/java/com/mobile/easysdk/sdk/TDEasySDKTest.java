/*
 * Exercises TDEasySDK as a whole. Each test starts the SDK with P2P, DDNS and Ali enabled and
 * creates devices through a helper that records them. It waits on the main looper for log-on or
 * callback results, then checks status, settings round trips and player bookkeeping. Teardown
 * destroys every recorded device and resets the JNI shadow, so no device or stream is left for the
 * next test. Asynchronous results land in one-element arrays that the await loop polls, with -1 or
 * null meaning not answered yet.
 */
package com.mobile.easysdk.sdk;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import android.os.Looper;

import com.mobile.basesdk.bean.SmartMute;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.cloud.ShadowBusinessJNIAPI;
import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device SDK layer through TDEasySDK, against the device stand-ins (DeviceBackend behind
 * BusinessJNIAPI, PanelDevice for Ali devices). The application is the Ali SDK's AApplication, whose
 * instance the Ali SDK start reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class TDEasySDKTest {

    /**
     * The logon status value that every await in this class compares against.
     */
    private static final int ONLINE = TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue();
    /**
     * Devices made through create() in the current test; destroy() tears down exactly these.
     */
    private final List<TDEasyDevice> created = new ArrayList<>();

    @Before
    public void init() {
        ShadowBusinessJNIAPI.reset();
        TDEasySDK.getInstance().initEasySDK(RuntimeEnvironment.getApplication(), "app-key", "app-secret",
                Arrays.asList(TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_P2P, TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_DDNS,
                        TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_ALI), TDEasySDK.APP_VERSION_DRANONIX);
    }

    @After
    public void destroy() {
        // Only non-null results of create() are in the list, so a refused device is never passed
        // to destroyEasyDevice.
        for (TDEasyDevice device : created) {
            TDEasySDK.getInstance().destroyEasyDevice(device);
        }
        ShadowBusinessJNIAPI.reset();
    }

    /**
     * Wraps createEasyDevice and records the device for teardown. A null result, such as a refused
     * P2P device, is returned as is and not recorded.
     */
    private TDEasyDevice create(String deviceId, int connType, TDDevConnInfo info) {
        TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(deviceId, connType, info);
        if (device != null) {
            created.add(device);
        }
        return device;
    }

    /**
     * P2P connection info with an empty server id and user admin. The tests vary productId and
     * password to reach the refusal cases.
     */
    private static TDDevConnInfo p2p(String productId, String password) {
        TDDevConnInfo info = new TDDevConnInfo();
        info.setP2pServerId("");
        info.setP2pProductId(productId);
        info.setUserName("admin");
        info.setPassword(password);
        return info;
    }

    /**
     * A DDNS device at camera.local:6036, addressed by domain, under the id ddns-1. The stream
     * test counts streams under both the host name and this id.
     */
    private TDEasyDevice ddnsDevice() {
        TDDevConnInfo info = new TDDevConnInfo();
        info.setDdnsIP("camera.local");
        info.setDdnsPort(6036);
        info.setUserName("admin");
        info.setPassword("123456");
        info.setiSubConnType(TDEnumeration.SubConnTypeEnum.IP_DOMAIN.getValue());
        return create("ddns-1", TDEnumeration.ConnType.DDNS.getValue(), info);
    }

    /** Runs the main looper until the condition holds (the log-on loop and the stand-ins post to it). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The limit is ten seconds from the first call. The condition is checked before any sleep,
        // so one that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping lets the SDK's own threads run; idle() then runs what they posted to the
            // main looper, where status changes and callbacks arrive.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void createdP2PDdnsAndAliDevicesAreBroughtOnlineByTheLogonLoop() throws Exception {
        // The P2P device is created with an empty id; the assertion below shows it takes the
        // product id as its id.
        TDEasyDevice p2p = create("", TDEnumeration.ConnType.P2P.getValue(), p2p("1234567890123456789012", "123456"));
        TDEasyDevice ddns = ddnsDevice();
        // An Ali device is created with null connection info.
        TDEasyDevice ali = create("ali-iot-1", TDEnumeration.ConnType.ALI.getValue(), null);
        assertEquals("1234567890123456789012", p2p.getDeviceId());
        assertEquals("ddns-1", ddns.getDeviceId());
        assertEquals("ali-iot-1", ali.getDeviceId());
        // getEasyDevice finds a created device by the same id.
        assertEquals("ali-iot-1", TDEasySDK.getInstance().getEasyDevice("ali-iot-1").getDeviceId());

        // All three must be online within the same ten-second await.
        await(() -> p2p.getDeviceLogonStatus() == ONLINE && ddns.getDeviceLogonStatus() == ONLINE
                && ali.getDeviceLogonStatus() == ONLINE);
    }

    @Test
    public void aP2PDeviceWithoutProductIdOrPasswordIsRefused() {
        // An empty product id, or an empty password, each gives null. Afterwards nothing is
        // registered under the product id.
        assertNull(create("", TDEnumeration.ConnType.P2P.getValue(), p2p("", "123456")));
        assertNull(create("", TDEnumeration.ConnType.P2P.getValue(), p2p("1234567890123456789012", "")));
        assertNull(TDEasySDK.getInstance().getEasyDevice("1234567890123456789012"));
    }

    @Test
    public void aDdnsConfigWrittenToTheDeviceReadsBack() throws Exception {
        TDEasyDevice ddns = ddnsDevice();
        await(() -> ddns.getDeviceLogonStatus() == ONLINE);
        // -1 marks no answer yet. Success stores the result code, expected 0; an error stores the
        // error code, which fails the assertion.
        final int[] written = {-1};
        ddns.setAlarmRecordEnable(1, 1, new TDSDKListener.TDSetAlarmRecordEnableCallBack() {
            @Override public void onSuccess(int code) { written[0] = code; }
            @Override public void onError(int errorCode) { written[0] = errorCode; }
        });
        await(() -> written[0] != -1);
        assertEquals(0, written[0]);
        final int[] read = {-1};
        ddns.getAlarmRecordEnable(1, new TDSDKListener.TDGetAlarmRecordEnableCallBack() {
            @Override public void onSuccess(int flag) { read[0] = flag; }
            // Error codes are offset by 100. An error code 1 becomes 101, so a failed read can't
            // pass as flag 1.
            @Override public void onError(int errorCode) { read[0] = 100 + errorCode; }
        });
        await(() -> read[0] != -1);
        assertEquals(1, read[0]);
    }

    @Test
    public void anAliServiceSettingWrittenToTheDeviceReadsBack() throws Exception {
        TDEasyDevice ali = create("ali-iot-2", TDEnumeration.ConnType.ALI.getValue(), null);
        SmartMute mute = new SmartMute();
        mute.setEnable(true);
        mute.setMutetime(30);
        mute.setContinuity(5);
        // null marks no answer; an error is stored as false, so it ends the wait and fails the
        // check.
        final Boolean[] written = {null};
        ali.setMuteInfo(mute, new TDSDKListener.TDSetMuteObjectCallBack() {
            @Override public void onSuccess(boolean isSuccess) { written[0] = isSuccess; }
            @Override public void onError(int iErrorCode) { written[0] = false; }
        });
        await(() -> written[0] != null);
        assertTrue(written[0]);
        final SmartMute[] read = {null};
        ali.getMuteInfo(new TDSDKListener.TDGetMuteObjectCallBack() {
            @Override public void onSuccess(SmartMute smartMute) { read[0] = smartMute; }
            // On error a new SmartMute is stored, which ends the wait and leaves the field checks
            // below to report the failure.
            @Override public void onError(int iErrorCode) { read[0] = new SmartMute(); }
        });
        await(() -> read[0] != null);
        assertTrue(read[0].isEnable());
        assertEquals(30, read[0].getMutetime());
        assertEquals(5, read[0].getContinuity());
    }

    @Test
    public void aPlayerIsCreatedForADeviceAndDestroyed() {
        TDEasyDevice ddns = ddnsDevice();
        // No log-on wait here. Creating the player registers one entry with TDPlayerManage under
        // the device id, and destroying it removes that entry.
        TDPlayer player = TDEasySDK.getInstance().createPlayer(ddns.getDeviceId(), 1, 0);
        assertNotNull(player);
        assertEquals(1, TDPlayerManage.getInstance().getPlayerInfosByDeviceId(ddns.getDeviceId()).size());
        TDEasySDK.getInstance().destroyPlayer(player);
        assertEquals(0, TDPlayerManage.getInstance().getPlayerInfosByDeviceId(ddns.getDeviceId()).size());
        // An id with no created device gets no player.
        assertNull(TDEasySDK.getInstance().createPlayer("no-such-device", 1, 0));
    }

    @Test
    public void aPlayerDestroyedBeforeItsFirstFrameStopsItsStream() throws Exception {
        TDEasyDevice ddns = ddnsDevice();
        await(() -> ddns.getDeviceLogonStatus() == ONLINE);
        TDPlayer player = TDEasySDK.getInstance().createPlayer(ddns.getDeviceId(), 1, 0);
        assertEquals(0, player.startRealPlay());
        // The sum holds whether DeviceBackend counts the stream under the host name or the device
        // id; exactly one stream is open after startRealPlay.
        assertEquals(1, DeviceBackend.streams("camera.local") + DeviceBackend.streams("ddns-1"));
        // Destroyed right after starting, without waiting for a frame; the stream count must drop
        // back to 0.
        TDEasySDK.getInstance().destroyPlayer(player);
        assertEquals(0, DeviceBackend.streams("camera.local") + DeviceBackend.streams("ddns-1"));
    }
}
