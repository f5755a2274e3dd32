package com.dranonix.pluginmodule;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.ExposedJsApi;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A plug-in page on the cloud stand-in, opened in PIMCommonCordovaActivity as a P2P-V3 camera's face recognition alarm
 * opens it, calls the TD plug-ins itself, as its cordova.js does: Robolectric's WebView runs no script, so the test
 * makes the script's calls to the bridge that the Cordova engine gives the page (the prompt that asks for the bridge,
 * then the exposed _cordovaNative object), and Cordova's allow-list decides whether the page may use it.
 */
@RunWith(RobolectricTestRunner.class)
public class PIMCommonCordovaPageTest {

    private static final String DEVICE = "P2PV3CAMERA0000000029";
    private Host host;
    private static int calls;

    @Before
    public void init() throws Exception {
        Screens.freshSettings();
        SettingsFixture.start();
        host = SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
        // the system configuration, as the welcome screen asks for it after the SDK's start: its H5 configuration
        // gives the domain of the program's pages
        new LMWelcomePresenter(RuntimeEnvironment.getApplication(), null).getServerSysConfigWithResourcesType();
        assertTrue(Screens.until(() -> !AppUtils.DEFAULT_H5_DOMAIN.equals(AppUtils.getH5DomainConfigData(RuntimeEnvironment.getApplication())), 30000));
    }

    @After
    public void clear() {
        SettingsFixture.stop();
        Screens.restoreSettings();
    }

    @Test
    public void thePageGetsItsDeviceAndItsAlarmSetting() throws Exception {
        AlarmEnable alarm = new AlarmEnable();
        alarm.setType(19);
        Activity face = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity")
                .withSerializable("hostId", DEVICE).withInt("connectType", TDEnumeration.ConnType.P2PPRO.getValue())
                .withInt("channelNo", 1).withInt("enable", 0).withInt("type", 19).withBoolean("enableIntel", false)
                .withSerializable("alarmEnable", alarm).withSerializable("host", host).withBoolean("isMutex", false));
        face.findViewById(R.id.ll_face_recognition_manager).performClick();
        PIMCommonCordovaActivity screen = Screens.build(Screens.next());
        WebView web = webView(screen);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(CloudServer.baseUrl() + "/h5/face/index.html#/FaceManage?"));

        int secret = bridge(web, page);
        String[] info = call(web, secret, "TDDeviceConfigPlugin", "getDeviceInfo", "[]");
        assertEquals("S", info[0]);
        JSONObject content = new JSONObject(info[1]).getJSONObject("content");
        assertEquals(DEVICE, content.getString("deviceSN"));
        assertEquals(1, content.getInt("channel"));

        // the camera's face recognition alarm, read through the camera's CGI as the page asks for it
        String[] setting = call(web, secret, "TDDeviceConfigPlugin", "cgiComInterface", "[{\"type\":1,\"channel\":1,\"params\":"
                + "{\"path\":\"/CGI/Event/FaceRecognition/Channels/1/Model/1\",\"method\":\"GET\",\"content\":[]}}]");
        assertEquals(setting[1], "S", setting[0]);
        JSONObject reply = new JSONObject(setting[1]);
        assertEquals("API-COMMON-INF-OK", reply.getString("statusCode"));
        String xml = reply.getJSONObject("content").getJSONArray("content").getString(0);
        assertTrue(xml, xml.startsWith("<FaceRecognition><enabled>false</enabled>"));
        screen.finish();
        face.finish();
    }

    @Test
    public void aPageForAnUnknownDeviceGetsThePluginsError() throws Exception {
        String page = CloudServer.baseUrl() + "/h5/face/index.html#/FaceManage?deviceSN=P2PV3CAMERA0000000099";
        PIMCommonCordovaActivity screen = Screens.open(ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", page).withString("strProductId", "P2PV3CAMERA0000000099")
                .withString("deviceSN", "P2PV3CAMERA0000000099").withInt("channel", 1));
        WebView web = webView(screen);

        String[] setting = call(web, bridge(web, page), "TDDeviceConfigPlugin", "cgiComInterface", "[{\"type\":1,\"channel\":1,\"params\":"
                + "{\"path\":\"/CGI/Event/FaceRecognition/Channels/1/Model/1\",\"method\":\"GET\",\"content\":[]}}]");
        assertEquals("F", setting[0]);
        JSONObject reply = new JSONObject(setting[1]);
        assertEquals("API-COMMON-INF-ERROR", reply.getString("statusCode"));
        assertEquals("easyDevice = null", reply.getString("statusMessage"));
        screen.finish();
    }

    @Test
    public void aCallWithoutItsArgumentGetsThePluginsError() throws Exception {
        String page = CloudServer.baseUrl() + "/h5/face/index.html#/FaceManage?deviceSN=" + DEVICE;
        PIMCommonCordovaActivity screen = Screens.open(ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", page).withString("strProductId", DEVICE)
                .withString("deviceSN", DEVICE).withInt("channel", 1));
        WebView web = webView(screen);

        String[] setting = call(web, bridge(web, page), "TDDeviceConfigPlugin", "cgiComInterface", "[]");
        assertEquals("F", setting[0]);
        screen.finish();
    }

    public static WebView webView(CordovaActivity screen) throws ReflectiveOperationException {
        Field view = CordovaActivity.class.getDeclaredField("appView");
        view.setAccessible(true);
        return (WebView) ((CordovaWebView) view.get(screen)).getView();
    }

    /**
     * What cordova.js does first: it asks for the bridge with a prompt ("gap_init:" and the bridge mode it reads
     * answers in, here polling), which the WebView hands to the engine's chrome client with the page's address as its
     * origin; the answer is the bridge secret, or "" where the page may not use the bridge.
     */
    public static int bridge(WebView web, String origin) {
        String[] answer = {null};
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult done) {
                answer[0] = ((JsPromptResult) done).getStringResult();
            }
        });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, origin, "", "gap_init:0", result);
        assertTrue("no bridge for " + origin, answer[0] != null && answer[0].matches("\\d+"));
        return Integer.parseInt(answer[0]);
    }

    /**
     * A call as cordova.exec makes it, through the object the engine exposes to the page (_cordovaNative), and its
     * answer as cordova.js reads it from the bridge: messages of the form "length S|F keep status callbackId s...".
     * Returns S or F (success or error) and the plug-in's answer.
     */
    public static String[] call(WebView web, int secret, String service, String action, String args) throws Exception {
        ExposedJsApi api = (ExposedJsApi) shadowOf(web).getJavascriptInterface("_cordovaNative");
        String id = service + (++calls);
        StringBuilder read = new StringBuilder();
        String[] found = {null};
        // "*" at the end of a read says that more is waiting
        read.append(exec(web, secret, service, action, id, args).replaceAll("^null$|\\*$", ""));
        assertTrue(service + "." + action + ": " + read, Screens.until(() -> {
            try {
                read.append(String.valueOf(api.retrieveJsMessages(secret, false)).replaceAll("^null$|\\*$", ""));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            for (int i = 0; i < read.length(); ) {
                int space = read.indexOf(" ", i);
                int end = space + 1 + Integer.parseInt(read.substring(i, space));
                String[] message = read.substring(space + 1, end).split(" ", 3);
                if (message.length == 3 && message[1].equals(id)) {
                    found[0] = message[0].substring(0, 1) + " " + message[2].substring(1);
                }
                i = end;
            }
            return found[0] != null;
        }, 5000));
        return found[0].split(" ", 2);
    }

    /** A call as cordova.exec makes it, for a plug-in action that answers nothing; what the bridge had for the page then. */
    public static String exec(WebView web, int secret, String service, String action, String id, String args) throws Exception {
        ExposedJsApi api = (ExposedJsApi) shadowOf(web).getJavascriptInterface("_cordovaNative");
        return String.valueOf(api.exec(secret, service, action, id, args));
    }
}
