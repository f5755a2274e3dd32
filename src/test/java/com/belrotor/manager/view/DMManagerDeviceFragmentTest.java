/*
 * Tests the home screen's device list and the system message page under Robolectric. Each test
 * signs in through SignedIn.start() and signs out in stop(). It adds devices before openList() so
 * the list's first load sees them, then reads the list either through its adapter or through the
 * texts that shown() collects after a forced layout. Waits go through Screens.until with a timeout
 * in milliseconds, and the screen that a tap starts is read back with Screens.next() as an Intent.
 * The recorder tests share one helper that walks from the row to settings and then to a recording
 * in the row's live view.
 */
package com.belrotor.manager.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.LorsaLix.ipcconfig.P2PV3DCMIPCConfig;
import com.belrotor.R;
import com.dradatro.newplayback.view.PBMNewPlaybackActivity;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.garsavia.realply.view.RPMRealPlayActivityTest;
import com.garsavia.realply.view.RPMRealPlayView;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.opensdk.sdk.TDPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torreZa.nvrconfig.DCMNVRConfig;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device list on the first tab of the home screen, over the account's devices and the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DMManagerDeviceFragmentTest {

    /**
     * Pairs with stop(): every test runs inside its own signed-in session, so devices added in one
     * test do not carry over to the next.
     */
    @Before
    public void start() throws Exception {
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
    }

    /**
     * setup() takes the home activity through create, start and resume. The list's adapter can
     * arrive later, so this waits up to 3000 ms for it. The wait's result is not checked, so a
     * list that never gets an adapter shows up later as a failed cast or empty texts.
     */
    static RecyclerView openList() {
        HMHomeActivity home = Robolectric.buildActivity(HMHomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_device_list);
        Screens.until(() -> list.getAdapter() != null, 3000);
        return list;
    }

    /**
     * Walks the view tree depth first and appends to the given list, which is also returned. Only
     * a TextView's own visibility is checked; a ViewGroup is entered whatever its visibility, so a
     * visible TextView inside a GONE parent is still collected.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The texts that the device list shows, laid out on a tall screen. */
    public static List<String> shown(RecyclerView list) {
        // A RecyclerView that is never measured and laid out has no child rows, so texts() would
        // find nothing. A fixed 720 by 4000 size gives room for every row these tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return texts(list, new ArrayList<>());
    }

    @Test
    public void theListShowsTheAccountsDevicesWithTheirChannelsComingOnline() {
        // The device gets a 22-character id, a caption and 2 channels.
        SignedIn.addDevice("1234567890123456789012", "Front door", 2);
        RecyclerView list = openList();

        DMManagerDeviceAdapter adapter = (DMManagerDeviceAdapter) list.getAdapter();
        // The adapter's model is checked first: position 0 holds the added host with both
        // channels. The drawn row is checked only after that.
        assertEquals("Front door", adapter.getHostByPosition(0).getStrCaption());
        assertEquals(2, adapter.getHostByPosition(0).getChannels().size());
        assertTrue(shown(list).contains("Front door"));
        // the device stand-in logs the camera on; the list follows its logon messages
        assertTrue(Screens.until(() -> shown(list).contains("Device state online"), 30000));
    }

    @Test
    public void anOnlineCameraRowOpensItsSettings() {
        SignedIn.addDevice("1234567890123456789012", "Front door", 1);
        RecyclerView list = openList();
        assertTrue(Screens.until(() -> shown(list).contains("Device state online"), 30000));

        // The row is found through getChildAt(0), which exists because the wait before it called
        // shown() and so laid the list out.
        list.getChildAt(0).findViewById(R.id.ll_dev_config).performClick();

        // The intent must target the camera settings page and carry the device id under
        // "StrProductId".
        Intent settings = Screens.next();
        assertEquals(P2PV3DCMIPCConfig.class.getName(), settings.getComponent().getClassName());
        assertEquals("1234567890123456789012", settings.getStringExtra("StrProductId"));
    }

    @Test
    public void anOnlineCameraRowPlaysLiveViewInTheListAndOpensPlayback() throws InterruptedException {
        // notifications allowed earlier, so the home screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        SignedIn.addDevice("1234567890123456789012", "Front door", 1);
        RecyclerView list = openList();
        assertTrue(Screens.until(() -> shown(list).contains("Device state online"), 30000));
        // The row's view holder gives access to the live view that the row owns.
        DeviceManagerViewHolder row = (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(0));

        // "more": the app's configuration plays live view in the list (supportRealPlayInList), in the row's own view
        // the row drops a tap that comes less than 500 ms after the last one anywhere (AppUtils.isContinuousClick)
        Thread.sleep(510);
        row.itemView.findViewById(R.id.ll_dev_more).performClick();
        // For this one-channel camera, a player under either index 0 or 1 counts as started.
        RPMRealPlayView live = (RPMRealPlayView) row.getRpmRealPlayView();
        assertTrue(Screens.until(() -> live.getCurrentPlayer("1234567890123456789012", 0) != null
                || live.getCurrentPlayer("1234567890123456789012", 1) != null, 30000));

        // playback: the professional playback page, as the app's playback style is set (CWLocalConfigUtil)
        row.itemView.findViewById(R.id.ll_dev_play_back).performClick();
        // The playback tap starts a new screen, which is read back here. Its intent must carry the
        // device id under "hostId".
        Intent playback = Screens.next();
        assertEquals(PBMNewPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("1234567890123456789012", playback.getStringExtra("hostId"));
    }

    @Test
    public void aFourChannelP2PRecorderOpensItsSettingsAndRecordsAChannelFromLiveView() throws Exception {
        // a 4-channel NVR the account holds, which reports its channels
        SettingsFixture.bindHost("1000000000000000000077", "Shop", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.NetVideoServer.getValue(), 4);
        // The recorder's configuration answer reports 4 channels, matching the channel count given
        // to bindHost. It is keyed by the same id as the host.
        DeviceBackend.putConfig("1000000000000000000077", 15, 0, "{\"num\":4}");
        opensSettingsAndRecords("1000000000000000000077");
    }

    @Test
    public void aTwoChannelDDNSRecorderOpensItsSettingsAndRecordsAChannelFromLiveView() throws Exception {
        // a 2-channel DVR kept on the phone, reached at its domain name, which reports its channels
        SettingsFixture.addHost("ddns-recorder-2", "Office", TDEnumeration.ConnType.DDNS.getValue(), TDEnumeration.DevType.NetVideoServer.getValue(), 2, "office.example.net");
        // Here the configuration answer is keyed by the domain name rather than the host id,
        // because this recorder is reached at that name. The helper still takes the host id.
        DeviceBackend.putConfig("office.example.net", 15, 0, "{\"num\":2}");
        opensSettingsAndRecords("ddns-recorder-2");
    }

    /** From the home screen's row of the recorder: its settings, then a recording of its first channel in the row's live view. */
    private static void opensSettingsAndRecords(String id) throws InterruptedException {
        // Granting the notification permission up front keeps a permission prompt from covering
        // the screen during the taps that follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        RPMRealPlayActivityTest.readyToSave();
        RecyclerView list = openList();
        // The row is used only after it shows as online, the same gate the camera tests use.
        assertTrue(Screens.until(() -> shown(list).contains("Device state online"), 30000));
        DeviceManagerViewHolder row = (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(0));

        row.itemView.findViewById(R.id.ll_dev_config).performClick();
        Intent toSettings = Screens.next();
        // A recorder's settings tap leads to DCMNVRConfig, whereas a camera's leads to
        // P2PV3DCMIPCConfig.
        assertEquals(DCMNVRConfig.class.getName(), toSettings.getComponent().getClassName());
        // The settings screen is actually built from the captured intent so that its code runs,
        // not just the intent's target.
        ActivityController<DCMNVRConfig> settings = Robolectric.buildActivity(DCMNVRConfig.class, toSettings).setup();
        // the recorder's channel states come in meanwhile
        Screens.until(() -> false, 3000);
        // The settings screen is torn down in lifecycle order before the test goes back to the
        // home screen's row.
        settings.pause().stop().destroy();

        // The same gap over 500 ms as in the camera test, so that the "more" tap is not dropped.
        Thread.sleep(510);
        row.itemView.findViewById(R.id.ll_dev_more).performClick();
        RPMRealPlayView live = (RPMRealPlayView) row.getRpmRealPlayView();
        // Unlike the camera test, only index 1 is accepted, and that player must also report that
        // it is playing before recording is tried.
        assertTrue(Screens.until(() -> live.getCurrentPlayer(id, 1) != null && live.getCurrentPlayer(id, 1).getPlayStatus(), 30000));
        TDPlayer player = live.getCurrentPlayer(id, 1);
        // Tapping the menu entry with the record label starts recording on the captured player.
        // The entry then carries the recording label, and tapping that stops it again.
        RPMRealPlayActivityTest.tapMenu(live, com.garsavia.R.string.rpm_device_remoteplay_record);
        assertTrue(player.getRecordStatus());
        RPMRealPlayActivityTest.tapMenu(live, com.garsavia.R.string.rpm_device_remoteplay_recording);
        assertFalse(player.getRecordStatus());
    }

    @Test
    public void pullingTheListDownShowsADeviceAddedSince() {
        SignedIn.addDevice("1234567890123456789012", "Front door", 1);
        RecyclerView list = openList();
        // This device is added after the list has loaded, so it stays off the list until a refresh
        // fetches the devices again.
        SignedIn.addDevice("2234567890123456789012", "Garden", 1);
        assertTrue(!shown(list).contains("Garden"));

        SmartRefreshLayout refresh = list.getRootView().findViewById(R.id.bgrl_device_list_refresh);
        // autoRefresh() starts the pull-down refresh in code, as a drag would.
        refresh.autoRefresh();

        assertTrue(Screens.until(() -> shown(list).contains("Garden"), 30000));
        // The refresh adds the new device and keeps the one that was already listed.
        assertTrue(shown(list).contains("Front door"));
    }
    /** The system message page, opened on a secure page of the server. */
    private static DMSystemMessageWebViewController messagePage() {
        // The page is opened on an https address, which the mixed-content check below relies on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DMSystemMessageWebViewController.class)
                .putExtra("webTitle", "News").putExtra("webUrl", "https://example.com/news");
        return Robolectric.buildActivity(DMSystemMessageWebViewController.class, intent).setup().get();
    }

    @Test
    public void theSecureMessagePageLoadsNoPlainHttpParts() {
        WebView page = messagePage().findViewById(R.id.wv_common);
        // With MIXED_CONTENT_NEVER_ALLOW, the page never loads plain http parts into the https
        // page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }

    @Test
    public void theMessagePageAskingForTheInstallGuideShowsTheLocationPrompt() throws Exception {
        DMSystemMessageWebViewController page = messagePage();
        // Both sensors are added after setup(), so only code that runs after this point can see
        // them.
        SensorManager sensors = (SensorManager) page.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // The object the activity registered on its WebView under the name "pushPage" is read
        // back. Its method is found by reflection and made accessible, because its class is not
        // visible from this test.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.wv_common)).getJavascriptInterface("pushPage");
        Method pushPage = bridge.getClass().getMethod("pushPage", String.class);
        pushPage.setAccessible(true);
        // A one-element array lets the lambda record a failure, because locals that a lambda uses
        // must be effectively final.
        Throwable[] failed = new Throwable[1];
        // the page's script calls the bridge on the WebView's own thread
        Thread script = new Thread(() -> {
            try {
                pushPage.invoke(bridge, "{\"type\":1,\"moduleName\":\"Mine\",\"actionName\":\"PannelInstallGuideActivity\"}");
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        // join() makes sure the bridge call has returned before the main looper runs the work that
        // the call posted to it.
        script.start();
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
        // If the bridge throws, the failure arrives wrapped in an InvocationTargetException and
        // lands here, which fails the test.
        assertEquals(null, failed[0]);
        // If no dialog was ever shown, getLatestDialog() is null and the test fails on this line.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
