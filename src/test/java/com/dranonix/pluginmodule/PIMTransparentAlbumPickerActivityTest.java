/*
 * Drives the camera plug-in's "openAlbum" action from a Cordova screen, through the transparent
 * picker screen, and back to the plug-in. Each test reaches the screen's CordovaWebView through
 * reflection and asks its plug-in manager for the plug-in. It records the plug-in's PluginResult
 * in a one-slot array instead of sending it to a page. Robolectric's activity shadows then pass
 * two results by hand, in this order: the system picker's answer to the picker screen, then the
 * finished picker's result intent to the Cordova screen. The tests check the picker's result and
 * the answer the plug-in finally sends.
 */
package com.dranonix.pluginmodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's "openAlbum" call opens the album picker, and the picture chosen there comes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class PIMTransparentAlbumPickerActivityTest {

    @Before
    public void init() {
        Screens.useThisApplication();
    }

    @Test
    public void thePickedPictureReturnsToThePage() throws Exception {
        // The manifest's target SDK (34), which Robolectric does not read from the built resources (it gives 24):
        // the plug-in picks through this screen only for apps that target 33 or later.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
        PIMCommonCordovaActivity host = Screens.open(ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", "http://127.0.0.1:7000/h5/index.html#/scanQRCode"));
        // appView is declared on CordovaActivity, not on the subclass, so it is looked up there
        // and opened with setAccessible before it is read.
        Field view = CordovaActivity.class.getDeclaredField("appView");
        view.setAccessible(true);
        CordovaWebView web = (CordovaWebView) view.get(host);
        String[] answer = new String[1];
        // The callback id only labels the call. The override keeps "status ordinal, space,
        // message" in answer[0], which the later lines split at the first space.
        CallbackContext call = new CallbackContext("TDCameraPlugin1", web) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result.getStatus() + " " + result.getStrMessage();
            }
        };
        // The plug-in may start the picker after this returns, so the next lines wait for the
        // started intent rather than reading it at once.
        web.getPluginManager().getPlugin("TDCameraPlugin").execute("openAlbum", new JSONArray(), call);

        // The plug-in opens the picker screen, which opens the system's photo picker.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes each intent it returns. The condition therefore
        // takes started intents one by one until it meets the one for the picker class, and any
        // other screen started first is passed over.
        assertTrue(Screens.until(() -> (started[0] = shadowOf(host).getNextStartedActivityForResult()) != null
                && PIMTransparentAlbumPickerActivity.class.getName().equals(started[0].intent.getComponent().getClassName()), 30000));
        ShadowActivity.IntentForResult toPicker = started[0];
        // The picker is built from the very intent the plug-in started, so it gets the same
        // extras. setup() runs its creation and resume, during which it starts the system photo
        // picker whose intent is read next.
        PIMTransparentAlbumPickerActivity picker =
                Robolectric.buildActivity(PIMTransparentAlbumPickerActivity.class, toPicker.intent).setup().get();
        Intent toSystem = shadowOf(picker).getNextStartedActivityForResult().intent;

        // The user picks a picture.
        Uri picture = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1000");
        // A real 4x4 PNG is registered for the URI, so the content resolver hands the picker's
        // caller decodable bytes when it opens that URI.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // The picker must turn the system's data URI into the "selected_image_uri" string extra of
        // its own result and finish itself.
        shadowOf(picker).receiveResult(toSystem, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(picture.toString(), shadowOf(picker).getResultIntent().getStringExtra("selected_image_uri"));

        // Delivering against toPicker.intent matches the request the plug-in made, so the Cordova
        // screen hands this result to that plug-in.
        shadowOf(host).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(Screens.until(() -> answer[0] != null, 30000));
        // answer[0] is "status message", so everything after the first space is the plug-in's JSON
        // reply.
        JSONObject reply = new JSONObject(answer[0].substring(answer[0].indexOf(' ') + 1));
        assertEquals("API-COMMON-INF-OK", reply.getString("statusCode"));
        // Only the data-URL prefix is checked, not the encoded picture.
        assertTrue(reply.getJSONObject("content").getString("catchPhoto").startsWith("data:image/jpg;base64,"));
    }

    @Test
    public void aCancelledPickAnswersThePageWithAnError() throws Exception {
        // Without this target SDK the plug-in does not pick through this screen. The callback id
        // below differs from the first test's but plays no part in the check.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
        PIMCommonCordovaActivity host = Screens.open(ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", "http://127.0.0.1:7000/h5/index.html#/scanQRCode"));
        Field view = CordovaActivity.class.getDeclaredField("appView");
        view.setAccessible(true);
        CordovaWebView web = (CordovaWebView) view.get(host);
        String[] answer = new String[1];
        CallbackContext call = new CallbackContext("TDCameraPlugin2", web) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result.getStatus() + " " + result.getStrMessage();
            }
        };
        web.getPluginManager().getPlugin("TDCameraPlugin").execute("openAlbum", new JSONArray(), call);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(Screens.until(() -> (started[0] = shadowOf(host).getNextStartedActivityForResult()) != null
                && PIMTransparentAlbumPickerActivity.class.getName().equals(started[0].intent.getComponent().getClassName()), 30000));
        ShadowActivity.IntentForResult toPicker = started[0];
        PIMTransparentAlbumPickerActivity picker =
                Robolectric.buildActivity(PIMTransparentAlbumPickerActivity.class, toPicker.intent).setup().get();
        Intent toSystem = shadowOf(picker).getNextStartedActivityForResult().intent;

        // The user closes the photo picker without choosing a picture.
        shadowOf(picker).receiveResult(toSystem, Activity.RESULT_CANCELED, null);
        // Even with no data intent the picker finishes, and it reports RESULT_CANCELED rather than
        // an empty success.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        // The picker's result intent may be null after a cancel, and it is forwarded unchanged.
        shadowOf(host).receiveResult(toPicker.intent, Activity.RESULT_CANCELED, shadowOf(picker).getResultIntent());
        assertTrue(Screens.until(() -> answer[0] != null, 30000));
        // getStatus() is the ordinal of PluginResult.Status, so the error case is recognised by
        // the ERROR ordinal at the start of the recorded text.
        assertTrue(answer[0], answer[0].startsWith(PluginResult.Status.ERROR.ordinal() + " "));
        assertEquals("API-COMMON-INF-ERROR", new JSONObject(answer[0].substring(answer[0].indexOf(' ') + 1)).getString("statusCode"));
    }
}
