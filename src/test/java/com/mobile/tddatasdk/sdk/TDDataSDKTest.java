/*
 * Exercises TDDataSDK against the local cloud server CloudServer, which the SDK reaches through
 * the settings CloudSettings writes. The tests cover registration, logging in and out, devices and
 * their channels, groups and favourites, and a paged cloud playback search. Each test starts with
 * CloudState and ShadowBusinessJNIAPI reset, a server on a fresh port and a newly initialised SDK.
 * Afterwards the server stops and both are reset again. Replies arrive asynchronously, so
 * register, logIn and Reply.await run the main looper until a callback fills in a value. Order
 * matters: register comes before logIn, and the device and group calls follow a log-in.
 */
package com.mobile.tddatasdk.sdk;

import android.app.Application;
import android.os.Looper;

import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.basesdk.config.Enum;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudSettings;
import stubs.cloud.CloudState;
import stubs.cloud.ShadowBusinessJNIAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts, devices and groups through TDDataSDK, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TDDataSDKTest {

    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "Secret123";

    /**
     * getInstance hands back a shared SDK, which init initialises again before every test.
     */
    private final TDDataSDK sdk = TDDataSDK.getInstance();

    @Before
    public void init() throws Exception {
        ShadowBusinessJNIAPI.reset();
        CloudState.reset();
        // the application's start hands its context to commonlibrary, whose settings are read below
        InitApplication.getInstance().setApplication(RuntimeEnvironment.getApplication());
        InitApplication.getInstance().setContext(RuntimeEnvironment.getApplication());
        // any free loopback port, so that builds running side by side don't collide
        System.setProperty("cloud.port", "0");
        CloudServer.start();
        System.clearProperty("cloud.port");
        // This must follow CloudServer.start, because it points the application's settings at the
        // server that was just started.
        CloudSettings.pointAt(RuntimeEnvironment.getApplication());
        // as the welcome screen does, with the settings CloudSettings pointed at this machine
        sdk.initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), 0,
                CloudSettings.HOST, AppMacro.getIdentifySoftType(), "1.0");
    }

    @After
    public void clear() {
        CloudServer.stop();
        CloudState.reset();
        ShadowBusinessJNIAPI.reset();
    }

    /** Runs the main looper until the condition holds (replies of the cloud are posted to it). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The limit is ten seconds of wall time. Each round sleeps 10 ms, then runs whatever has
        // been posted to the main looper. When the time runs out, the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A listener that keeps the reply (or "failed:code"). */
    private static final class Reply implements TDDataSDKLisenter.ListenerEx {
        /**
         * The field is volatile because a callback may write it from another thread while the
         * await loop polls it on the test thread.
         */
        volatile String value;

        @Override public void onSuccess(String buf) { value = buf; }
        /**
         * A failure is stored as "failed:code", which is not JSON, so await() throws a
         * JSONException and the test stops there with the code in the message.
         */
        @Override public void onFailed(int error) { value = "failed:" + error; }
        @Override public void onFailed(int error, String des) { value = "failed:" + error; }

        /**
         * Waits for any reply and then parses it, so only a JSON-object success gets through.
         */
        JSONObject await() throws Exception {
            TDDataSDKTest.await(() -> value != null);
            return new JSONObject(value);
        }
    }

    /**
     * Creates the PHONE account in three steps that must run in order. First it asks for a code,
     * which yields identifyCodeId. Then it checks the code CloudState recorded as sent to PHONE
     * against that id. Finally it registers with the same id and PASSWORD.
     */
    private void register() throws Exception {
        Reply code = new Reply();
        sdk.getIdentifycodeByPhone(PHONE, "LOCAL", 1, AppMacro.getIdentifySoftType(), 0, "86", "1", "imei", "model", code);
        String codeId = code.await().getJSONObject("content").getString("identifyCodeId");

        Reply check = new Reply();
        sdk.checkIdentityCode(codeId, CloudState.get().lastCodeSentTo(PHONE), PHONE, 1, "86", check);
        // Each step must answer with ret 0 before the next step is sent.
        assertEquals(0, check.await().getInt("ret"));

        Reply registered = new Reply();
        sdk.userRegiste(codeId, PASSWORD, 0, "1", "LOCAL", "86", AppMacro.getIdentifySoftType(), "1.0", registered);
        assertEquals(0, registered.await().getInt("ret"));
    }

    /** The cloud's own reply to the log-in (the "tdResult" of TDDataSDKManager.login). */
    private JSONObject logIn(String password) throws Exception {
        // A one-slot array, so the anonymous listener can store the reply.
        final String[] result = {null};
        sdk.userLogin(PHONE, null, password, 1, AppMacro.getIdentifySoftType(), "uuid", "phone", "model", "15",
                "1.0", 1, "1", "LOCAL", "86", false, false, 0, new TDDataSDKLisenter.loginListener() {
                    @Override public void onSuccess(String r) { result[0] = r; }
                    // A failure still yields a tdResult holding an empty object. The wait ends,
                    // and a caller reading "ret" gets a JSONException instead of waiting for the
                    // timeout.
                    @Override public void onFailed(String error) { result[0] = "{\"tdResult\":\"{}\"}"; }
                    @Override public void migrateUserChange(com.mobile.basesdk.bean.MigrateUser m) { }
                    @Override public void reSetCountry(com.mobile.basesdk.bean.MigrateUser m) { }
                });
        await(() -> result[0] != null);
        // tdResult holds the cloud's reply as a JSON string inside the outer JSON, so it is parsed
        // twice.
        return new JSONObject(new JSONObject(result[0]).getString("tdResult"));
    }

    @Test
    public void aRegisteredAccountLogsInAndOut() throws Exception {
        register();
        JSONObject login = logIn(PASSWORD);
        assertEquals(0, login.getInt("ret"));
        assertTrue(sdk.isLogin());

        final boolean[] loggedOut = {false};
        sdk.logOutUser("86", PHONE, new TDLogoutCallback() {
            @Override public void onLogoutSuccess() { loggedOut[0] = true; }
            @Override public void onLogoutFailed(int code, String errorMsg) { }
        });
        await(() -> loggedOut[0]);
        // Logging out through the cloud clears the SDK's logged-in state.
        assertFalse(sdk.isLogin());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        register();
        // A wrong password comes back as CloudState.WRONG_PASSWORD in ret and leaves the SDK
        // logged out.
        assertEquals(CloudState.WRONG_PASSWORD, logIn("wrong").getInt("ret"));
        assertFalse(sdk.isLogin());
    }

    @Test
    public void aDeviceAndItsChannelsAreAddedListedRenamedAndDeleted() throws Exception {
        register();
        logIn(PASSWORD);
        Host host = new Host();
        host.setStrId("1234567890123456789012");
        host.setStrCaption("Front door");
        host.setiChannelCount(2);
        host.setiConnType(Enum.ConnType.P2P.getValue());
        Reply added = new Reply();
        sdk.addHostById(host, added);
        assertEquals(0, added.await().getInt("ret"));

        // The host list is read straight back after the add, with no wait. The add's reply must
        // therefore already have stored the host and its two channels locally.
        List<Host> hosts = sdk.getAllHostsBySortType(0);
        assertEquals(1, hosts.size());
        assertEquals("Front door", hosts.get(0).getStrCaption());
        List<Channel> channels = sdk.getAllChannels(host.getStrId());
        assertEquals(2, channels.size());

        Reply renamed = new Reply();
        sdk.modifyHostCaptionex(host.getStrId(), "Back door", renamed);
        assertEquals(0, renamed.await().getInt("ret"));
        // modifyChannelName takes no callback, and its change is read back at once.
        sdk.modifyChannelName(channels.get(1).getStrId(), "Garden");
        assertEquals("Back door", sdk.getAllHostsBySortType(0).get(0).getStrCaption());
        assertEquals("Garden", sdk.getAllChannels(host.getStrId()).get(1).getStrCaption());

        Reply deleted = new Reply();
        sdk.deleteHost(host.getStrId(), host.getStrId(), deleted);
        // The delete answers with a bare "0", not a JSON object. Its raw value is awaited and
        // compared here, because Reply.await would fail to parse it.
        TDDataSDKTest.await(() -> deleted.value != null);
        assertEquals("0", deleted.value);
        assertTrue(sdk.getAllHostsBySortType(0).isEmpty());
    }

    @Test
    public void aGroupAndAFavouriteAreMadeAndListed() throws Exception {
        register();
        // The log-in reply's content.SId is used as the user id for the group calls.
        String userId = logIn(PASSWORD).getJSONObject("content").getString("SId");
        GroupInfo group = new GroupInfo();
        group.setGroup_name("Home");
        group.setGroup_channels(new ArrayList<>());
        Reply made = new Reply();
        sdk.addGroup(userId, "token", group, made);
        TDDataSDKTest.await(() -> made.value != null);
        // Only some reply is awaited. The test then requires that addGroup has set an id on the
        // same GroupInfo it was given.
        assertNotNull(group.getGroup_id());

        final List<?>[] listed = {null};
        sdk.getGroupList(userId, "token", 0, true, new TDDataSDKLisenter.GetFavoriteGroupListListener() {
            @Override public void onSuccess(List<?> list) { listed[0] = list; }
            // A failure yields an empty list, so the size check below fails instead of the wait
            // timing out.
            @Override public void onFailed(List<?> list, int errorType) { listed[0] = new ArrayList<>(); }
        });
        await(() -> listed[0] != null);
        assertEquals(1, listed[0].size());
        assertEquals("Home", ((GroupInfo) listed[0].get(0)).getGroup_name());

        // Favourite groups are answered at once, with no callback: none at first, 0 from the add,
        // then one.
        assertTrue(sdk.getAllFavoriteGroup().isEmpty());
        assertEquals(0, sdk.addFavoriteGroup("Favourites", ""));
        assertEquals(1, sdk.getAllFavoriteGroup().size());
    }

    @Test
    public void aCloudPlaybackSearchOverTwoPagesListsEachPageOnce() throws Exception {
        // the cloud's recordings come in pages (a file a page here); the first page says that another follows
        TDAPIClientBase cloud = new TDAPIClientBase() {
            @Override
            public void findCloudbackFileList(String iotId, int stream, int beginTime, int endTime, int recordType, int page, TDWebCallback callback) {
                Map<String, Object> reply = new HashMap<>();
                reply.put("code", 200);
                // For page 0 the data reads
                // {"nextValid":true,"recordFileList":[{"fileName":"page0"}]}.
                reply.put("data", "{\"nextValid\":" + (page == 0) + ",\"recordFileList\":[{\"fileName\":\"page" + page + "\"}]}");
                callback.onResponse(reply);
            }
        };
        TDAPIClientBase aliCloud = TDAPIClientBase.getInstance();
        // The client is swapped in through TDAPIClientBase's static "instance" field. The previous
        // client is kept in aliCloud and put back in finally, so a failing search cannot leave
        // this one in place for later tests.
        ReflectionHelpers.setStaticField(TDAPIClientBase.class, "instance", cloud);
        List<String> found = new ArrayList<>();
        try {
            sdk.findCloudPlayBackList("cam-1", 0, 0, 86400, 99, new TDSDKListener.TDFindPlaybackFileListCallback() {
                @Override public void onSuccess(List<TDHardPlayFile> files, int limit) { files.forEach(f -> found.add(f.getFileName())); }
                @Override public void onError(int error, int channelNo) { found.add("failed:" + error); }
            });
        } finally {
            ReflectionHelpers.setStaticField(TDAPIClientBase.class, "instance", aliCloud);
        }
        // This is checked right after the call with no wait, since this client answers inside the
        // call. Each page's file must appear once, in page order.
        assertEquals(Arrays.asList("page0", "page1"), found);
    }
}
