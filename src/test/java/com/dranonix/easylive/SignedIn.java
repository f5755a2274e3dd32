package com.dranonix.easylive;

import android.app.Application;

import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;
import com.mobile.network.OkHttpTool;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProIotClient;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudBroker;
import stubs.cloud.CloudServer;
import stubs.cloud.CloudSettings;
import stubs.cloud.CloudState;
import stubs.cloud.ShadowBusinessJNIAPI;

import static org.junit.Assert.assertTrue;

/**
 * The program started on the stand-ins with an account logged in, for the tests of the device list and of
 * adding devices: the welcome screen's SDK start (LMWelcomePresenter.initSDK) against the cloud stand-in,
 * then the data SDK's log-in as the log-in screen calls it.
 */
public final class SignedIn {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "Secret123";

    private SignedIn() {
    }

    public static void start() throws Exception {
        start(null);
    }

    /**
     * The same in a country that a user picked on the area page, whose area the welcome screen then takes from the cloud's
     * area list (LMWelcomePresenter.getAreaConfigListByCode) before it starts the SDKs for it; null for the plain area
     * that CloudSettings names.
     */
    public static void start(TDCountry country) throws Exception {
        ShadowBusinessJNIAPI.reset();
        CloudState.reset();
        Application app = RuntimeEnvironment.getApplication();
        freshProClient();
        System.setProperty("cloud.port", "0");
        CloudServer.start();
        System.clearProperty("cloud.port");
        CloudSettings.pointAt(app);
        Screens.useThisApplication();
        LMWelcomePresenter welcome = new LMWelcomePresenter(app, null);
        welcome.initSDK();
        if (country != null) {
            welcome.getAreaConfigListByCode(country, false, "");
            assertTrue(Screens.until(() -> AreaUtil.getAreaConfig(app) != null
                    && country.domainAbbreviation.equals(AreaUtil.getAreaConfig(app).getDomainAbbreviation()), 30000));
            welcome.initSDK();
        }
        CloudState.get().register(PHONE, PASSWORD, false, "86");
        String[] reply = {null};
        TDDataSDK.getInstance().userLogin(PHONE, null, PASSWORD, 1, AppMacro.getIdentifySoftType(), "uuid", "phone",
                "model", "15", "1.0", 1, "1", "LOCAL", "86", false, false, 0, new TDDataSDKLisenter.loginListener() {
                    @Override public void onSuccess(String result) { reply[0] = result; }
                    @Override public void onFailed(String error) { reply[0] = error; }
                    @Override public void migrateUserChange(MigrateUser user) { }
                    @Override public void reSetCountry(MigrateUser user) { }
                });
        assertTrue(Screens.until(() -> reply[0] != null, 30000) && TDDataSDK.getInstance().isLogin());
        // the account as the log-in screen keeps it for the other screens
        JSONObject content = new JSONObject(new JSONObject(reply[0]).getString("tdResult")).getJSONObject("content");
        User user = new User();
        user.setStrId(content.getString("SId"));
        user.setLoginId(content.getString("loginId"));
        user.setPhoneNum(content.getString("phoneNum"));
        user.setUserName(content.getString("SCaption"));
        user.setCountryCode(content.getString("phoneLocationCode"));
        user.setPassword(PASSWORD);
        user.setLogout(false);
        user.setTDLogin(true);
        LoginUtils.saveUserInfo(app, user);
    }

    /**
     * The program's HTTP client for the P2P-Pro servers made anew, as in a new process: it is made once, trusting the
     * certificate that the welcome screen's SDK start gives the program, which an earlier test may not have given yet.
     */
    static void freshProClient() {
        try {
            java.lang.reflect.Field client = OkHttpTool.class.getDeclaredField("p2pProOkHttpClient");
            client.setAccessible(true);
            client.set(OkHttpTool.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stop() {
        for (Host host : TDDataSDK.getInstance().getAllHostsBySortType(0)) {
            TDEasySDK.getInstance().destroyEasyDevice(host.getStrId());
        }
        // no P2P-Pro registration, connection or bound user, which the P2P-Pro SDK's start in an area of the
        // P2P-Pro server makes, for the next start
        offBroker();
        CloudServer.stop();
        CloudState.reset();
        ShadowBusinessJNIAPI.reset();
        // the data SDK's cached device list (getHosts), which the list read above filled, emptied as well
        TDDataSDK.getInstance().getAllHostsBySortType(0);
    }

    /**
     * The program registered with the P2P-Pro cloud, as the welcome screen does in a P2P-Pro area, connected to the
     * broker that the registration names, and its user bound to hear its devices' reports, as the log-in binds it.
     */
    public static void toBroker(String userId) {
        CertInfo cert = new CertInfo();
        cert.setAppKey("app-key");
        cert.setAppSecret("app-secret");
        TDEasySDK.getInstance().initP2PProSDK(RuntimeEnvironment.getApplication(), CloudServer.baseUrl(), cert);
        TDEasySDK.getInstance().bindUser(userId);
        assertTrue(Screens.until(() -> CloudBroker.subscribed("dev/stat"), 30000));
    }

    /** Off the broker again, with the registration and binding that toBroker stored gone. */
    public static void offBroker() {
        P2PProIotClient.getInstance().disconnectMqtt();
        TDEasySDK.getInstance().bindUser("");
        for (String store : new String[]{"BIND_STATUS", "DEVICE_SECRET", "DEVICE_UUID", "mqtt_connect_info",
                "mqtt_web_server_info", "relay_web_server_info"}) {
            TDLocalSandboxManage.getInstance(store).clear(true);
        }
    }

    /** A P2P camera bound to the account, as the add screens bind one. */
    public static Host addDevice(String id, String caption, int channels) {
        Host host = new Host();
        host.setStrId(id);
        host.setStrCaption(caption);
        host.setiChannelCount(channels);
        host.setUsername("admin");
        host.setPassword("123456");
        host.setiConnType(Enum.ConnType.P2P.getValue());
        host.setiDevTypeId(Enum.DevType.IpCamera.getValue());
        String[] reply = {null};
        TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
            @Override public void onSuccess(String result) { reply[0] = result; }
            @Override public void onFailed(int error) { reply[0] = "failed"; }
            @Override public void onFailed(int error, String message) { reply[0] = "failed"; }
        });
        assertTrue(Screens.until(() -> reply[0] != null, 5000) && reply[0].contains("\"ret\":0"));
        // as the device list loads it
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        return TDDataSDK.getInstance().getHostById(id);
    }
}
