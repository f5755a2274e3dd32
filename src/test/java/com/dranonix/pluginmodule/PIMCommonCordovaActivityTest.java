package com.dranonix.pluginmodule;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Cordova host opens its page, and a TD plug-in called as the page calls it answers with its JSON reply. */
@RunWith(RobolectricTestRunner.class)
public class PIMCommonCordovaActivityTest {

    private static final String PAGE = "http://127.0.0.1:7000/h5/index.html#/deviceSetting";

    @Before
    public void init() {
        Screens.useThisApplication();
    }

    @Test
    public void aPluginCallFromThePageIsAnswered() throws Exception {
        // As a device's settings screen opens its web page.
        PIMCommonCordovaActivity screen = Screens.open(ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", PAGE)
                .withString("strProductId", "DDNS000000000001")
                .withString("deviceSN", "DDNS000000000001")
                .withInt("channel", 1)
                .withInt("channelCount", 4)
                .withInt("deviceType", 1)
                .withInt("productType", 0));
        Field view = CordovaActivity.class.getDeclaredField("appView");
        view.setAccessible(true);
        CordovaWebView web = (CordovaWebView) view.get(screen);
        assertEquals(PAGE, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());

        // A call as the page's cordova.exec makes it reaches the plug-in that config.xml names; its answer goes back
        // through the call's callback context.
        String[] answer = new String[1];
        CallbackContext call = new CallbackContext("TDDeviceConfigPlugin1", web) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result.getStatus() + " " + result.getStrMessage();
            }
        };
        assertTrue(web.getPluginManager().getPlugin("TDDeviceConfigPlugin").execute("getDeviceInfo", new JSONArray(), call));
        assertTrue(Screens.until(() -> answer[0] != null, 30000));

        assertTrue(answer[0], answer[0].startsWith(PluginResult.Status.OK.ordinal() + " "));
        JSONObject reply = new JSONObject(answer[0].substring(answer[0].indexOf(' ') + 1));
        assertEquals("API-COMMON-INF-OK", reply.getString("statusCode"));
        JSONObject content = reply.getJSONObject("content");
        assertEquals("DDNS000000000001", content.getString("deviceSN"));
        assertEquals(4, content.getInt("channelCount"));
    }

    @Test
    public void backFromAFollowedLinkThenBackAgainLeavesThePage() throws Exception {
        PIMCommonCordovaActivity screen = Screens.open(ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", PAGE));
        Field view = CordovaActivity.class.getDeclaredField("appView");
        view.setAccessible(true);
        WebView page = (WebView) ((CordovaWebView) view.get(screen)).getView();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The page loads, then the user follows a link on it, as the WebView reports them.
        shadowOf(page).pushEntryToHistory(PAGE);
        client.onPageStarted(page, PAGE, null);
        String link = "http://127.0.0.1:7000/h5/index.html#/deviceInfo";
        shadowOf(page).pushEntryToHistory(link);
        client.onPageStarted(page, link, null);

        // Back goes to the first page, which the WebView loads again.
        screen.onBackPressed();
        assertEquals(PAGE, page.getOriginalUrl());
        client.onPageStarted(page, PAGE, null);
        assertFalse(screen.isFinishing());

        // Back on the first page closes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
