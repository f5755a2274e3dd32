package com.mobile.easysdk.sdk;

import android.app.Application;

import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudSettings;
import stubs.cloud.CloudState;
import stubs.cloud.ShadowBusinessJNIAPI;

import static com.mobile.easysdk.sdk.LocalCamera.await;
import static org.junit.Assert.assertEquals;

/**
 * For the tests of screens that set up a P2P-V3 ("P2P pro") camera: starts the data and device SDKs
 * against the cloud stand-in as LocalCamera does (CloudSettings also points the P2P-V3 client's
 * servers at it), keeps a P2P-V3 camera in the device list and logs it on through TDEasySDK; the
 * cloud stand-in relays its requests to the device stand-in. The test class runs with the Ali SDK's
 * AApplication.
 */
public final class ProCamera {

    public static final String ID = "PRO0000000000000000001";

    private ProCamera() {
    }

    public static Host add(int channels) throws Exception {
        return add(channels, Enum.DevType.IpCamera.getValue());
    }

    /** The same camera, or recorder, kept in the device list with this device type (Enum.DevType). */
    public static Host add(int channels, int devTypeId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBusinessJNIAPI.reset();
        CloudState.reset();
        InitApplication.getInstance().setApplication(app);
        InitApplication.getInstance().setContext(app);
        System.setProperty("cloud.port", "0");
        CloudServer.start();
        System.clearProperty("cloud.port");
        CloudSettings.pointAt(app);
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), 0,
                CloudSettings.HOST, AppMacro.getIdentifySoftType(), "1.0");
        Screens.useThisApplication();
        TDEasySDK.getInstance().initEasySDK(app, "app-key", "app-secret",
                Arrays.asList(TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_P2P, TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_DDNS,
                        TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_ALI), TDEasySDK.APP_VERSION_DRANONIX);

        Host host = new Host();
        host.setStrId(ID);
        host.setStrCaption("Garden");
        host.setiChannelCount(channels);
        host.setiConnType(Enum.ConnType.P2PPRO.getValue());
        host.setiDevTypeId(devTypeId);
        host.setUsername("admin");
        host.setPassword("123456");
        CloudState.get().addLocalHost(host);
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(ID, TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
        await(() -> device.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue());
        // after its logon the camera is asked for its abilities (AI alarm, video block, ...), which the screens read
        Screens.until(() -> device.isEnableIntelAlarm(ID, 0) || device.isEnableIntelAlarm(ID, 1), 5000);
        return TDDataSDK.getInstance().getHostById(ID);
    }

    /** An ability of the camera as the device list keeps it (e.g. "suportCGI"), 1 for supported. */
    public static void ability(String name, int state) {
        RemoteConfigInfo config = new RemoteConfigInfo();
        config.setId(ID + name);
        config.setDevId(ID);
        config.setConfigName(name);
        config.setState(state);
        assertEquals(0, TDDataSDK.getInstance().addRemoteConfig(config));
    }

    public static void remove() {
        TDEasySDK.getInstance().destroyEasyDevice(ID);
        TDLocalSandboxManage.getInstance("save_play_status_info").clear(true);
        TDLocalSandboxManage.getInstance("spUtils").clear(true);
        CloudServer.stop();
        CloudState.reset();
        ShadowBusinessJNIAPI.reset();
    }
}
