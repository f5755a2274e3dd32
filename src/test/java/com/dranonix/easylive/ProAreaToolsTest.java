/*
 * Drives the signed-in home screen, through Robolectric, across the mine tab's tools, rows and
 * services, the local settings, a recorder's arming and alarm outputs, LAN activation and IP
 * change, and adding cameras by QR scan or Bluetooth. Stubs stand in for the outside world:
 * CloudState and CloudPlans hold the cloud's accounts, devices and orders, DeviceBackend holds
 * devices' configs and LAN presence, BleCamera and PhoneWifi stand for nearby radios, and
 * Robolectric shadows provide sensors, fingerprint, Bluetooth and media. Each test starts from the
 * home screen that firstStart signs in, moves by finger through StartPath, and polls with
 * Screens.until. Helpers such as mine, tap, localSettings, recorderSettings, wifiCameraScanned and
 * offered reach shared entry points. The tests that restart the app reassign home, because later
 * helpers read it. close shuts the Bluetooth manager's instance and ends the start after every
 * test.
 */
package com.dranonix.easylive;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.manager.view.DMCloudStorageTest;
import com.bravobex.common.util.LocalConfigUtil;
import com.bravobex.mine.view.MMMineFragment;
import com.dranonix.pluginmodule.PIMCommonCordovaActivity;
import com.dranonix.pluginmodule.PIMCommonCordovaPageTest;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivity;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivityTest;
import com.zalrevio.bluetooth.view.ADMAddBluetoothResultController;
import com.zalrevio.bluetooth.view.NearbyBluetoothDeviceSheetView;
import com.zalrevio.wificonnect.PhoneWifi;
import com.zalrevio.wificonnect.setting.AddWifiIPCResultController;
import com.zalrevio.wificonnect.setting.WifiResetController;
import com.zalrevio.wificonnect.util.WifiTTSPlayer;
import com.zenbeto.main.HMHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import stubs.cloud.CloudPlans;
import stubs.cloud.CloudServer;
import stubs.cloud.CloudState;
import stubs.device.BleCamera;
import stubs.device.DeviceBackend;
import stubs.host.AndroidKeyStore;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start in the United States, whose area the P2P-Pro server serves, with an account that holds two P2P-V3 cameras:
 * the tools of the mine tab and the entries that the cloud's gray-release configuration and the app's own flags show.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaToolsTest {

    /**
     * The account's two cameras as the cloud stub lists them.
     */
    private static final String PORCH = "N1234567890123456" + "12345";
    private static final String GARDEN = "N7654321098765432" + "54321";
    /**
     * A recorder serial that the account does not hold until recorderSettings binds it.
     */
    private static final String SHOP = "N2233445566778899" + "24680";
    /**
     * A second account that transfer and bind tests register as needed.
     */
    private static final String FRIEND = "friend@example.com";
    /**
     * A Wi-Fi camera scanned by QR code; its first 17 characters are its serial number, as the
     * list shows it.
     */
    private static final String SHED = "N3344556677889900" + "11223";
    /**
     * The key under which DeviceBackend places and looks up the LAN camera.
     */
    private static final String LAN_MAC = "00:12:34:56:78:9C";

    private HMHomeActivity home;

    @Before
    public void firstStart() throws Exception {
        // Every test starts from this signed-in home screen.
        home = ProAreaCamerasTest.signedIn(null);
    }

    @After
    public void close() {
        // The Bluetooth manager is a shared instance, so it is closed before the start ends to
        // keep one test's scans out of the next.
        com.mobile.bluetooth.BluetoothManager.getInstance().close();
        StartPath.end();
    }

    /**
     * Without sensors the tool only raises a toast; with an accelerometer, a magnetic-field sensor
     * and location granted, it opens the guide.
     */
    @Test
    public void thePanelToolOpensTheInstallationGuideOnAPhoneWithACompass() {
        // a phone without the sensors the guide needs is told so
        tool("Pannel install");
        // The default Robolectric phone reports none of the needed sensors.
        assertEquals("Not support gyroscope", StartPath.toast());
        SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // The guide also needs both location permissions before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        tool("Pannel install");
        // Only the intent's target is checked; the guide is not opened.
        assertEquals("com.bravobex.pannelinstall.view.PannelInstallGuideActivity", Screens.next().getComponent().getClassName());
    }

    @Test
    public void theBatchTransferToolMovesBothCamerasToAnotherAccount() {
        // The target account has to exist for the transfer to accept it.
        CloudState.get().register(FRIEND, StartPath.PASSWORD, true, "1");
        tool("Device transfer device");
        Activity list = StartPath.open(Screens.next());
        RecyclerView devices = list.findViewById(com.bravobex.R.id.rv_device_list);
        // Both cameras are listed once the adapter has loaded.
        assertTrue(Screens.until(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2, 30000));
        // the cameras' names show, with nothing over them or another control
        assertTrue(StartPath.texts(devices).containsAll(Arrays.asList("Porch", "Garden")));
        // No control on the screen is covered or out of reach.
        assertEquals(Collections.emptyList(), Screens.untappable(list.getWindow().getDecorView()));
        for (int i = 0; i < devices.getChildCount(); i++) {
            // No device row may overlap Next, or a tap on Next could land on a row.
            assertFalse(Rect.intersects(Screens.place(devices.getChildAt(i)), Screens.place(list.findViewById(com.bravobex.R.id.tv_next))));
        }
        // none chosen yet
        StartPath.tap(list.findViewById(com.bravobex.R.id.tv_next));
        // Next with nothing selected is refused with a toast.
        assertEquals("Device transfer no selection", StartPath.toast());
        StartPath.tap(list.findViewById(com.bravobex.R.id.tv_select_all));
        StartPath.tap(list.findViewById(com.bravobex.R.id.tv_next));
        Activity account = StartPath.open(Screens.next());
        StartPath.type(account, com.bravobex.R.id.et_target_account, FRIEND);
        StartPath.tap(account.findViewById(com.bravobex.R.id.tv_next));
        // Confirms the transfer question dialog.
        StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.bravobex.R.id.dialog_ok));
        Activity verify = StartPath.open(Screens.next());
        StartPath.tap(verify.findViewById(com.bravobex.R.id.ll_get_valicate_code));
        // The verification code goes to the signed-in account, not to the target.
        assertTrue(Screens.until(() -> CloudState.get().lastCodeSentTo(StartPath.ACCOUNT) != null, 30000));
        // The code is read back from the stub, as the user would read it from the mail.
        StartPath.type(verify, com.bravobex.R.id.et_valicate_code, CloudState.get().lastCodeSentTo(StartPath.ACCOUNT));
        StartPath.tap(verify.findViewById(com.bravobex.R.id.tv_confirm));
        // The result screen can take longer to open than the default wait.
        Activity result = StartPath.open(Screens.next(5000));
        assertEquals(result.getString(com.bravobex.R.string.mm_transfer_all_success_main),
                ((TextView) result.findViewById(com.bravobex.R.id.tv_result_title)).getText().toString());
        for (String camera : new String[]{PORCH, GARDEN}) {
            // Both cameras' owner in the cloud is now the friend's account id.
            assertEquals(CloudState.get().accountIdOf(FRIEND), CloudState.get().hostJson(camera).optString("ownerId"));
        }
    }

    @Test
    public void aCamerasSettingsTransferItToAnotherAccount() {
        // The target account has to exist for the transfer to accept it.
        CloudState.get().register(FRIEND, StartPath.PASSWORD, true, "1");
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).containsAll(Arrays.asList("Porch", "Garden"))
                && shown(list).stream().filter("Device state online"::equals).count() == 2, 30000));
        // Takes whichever camera lies first in the list, so the assertion below accepts either
        // one.
        StartPath.tap(list.getChildAt(0).findViewById(com.belrotor.R.id.ll_dev_config));
        Activity settings = StartPath.open(Screens.next());
        View transfer = settings.findViewById(com.LorsaLix.R.id.rl_device_transfer);
        // The transfer entry shows only after the settings load.
        assertTrue(Screens.until(() -> transfer.getVisibility() == View.VISIBLE, 30000));
        StartPath.tap(transfer);
        Activity account = StartPath.open(Screens.next());
        StartPath.type(account, com.LorsaLix.R.id.et_contact, FRIEND);
        StartPath.tap(account.findViewById(com.LorsaLix.R.id.tv_next));
        StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.LorsaLix.R.id.dialog_ok));
        Activity verification = StartPath.open(Screens.next());
        StartPath.tap(verification.findViewById(com.LorsaLix.R.id.ll_get_valicate_code));
        assertTrue(Screens.until(() -> CloudState.get().lastCodeSentTo(StartPath.ACCOUNT) != null, 30000));
        StartPath.type(verification, com.LorsaLix.R.id.et_valicate_code, CloudState.get().lastCodeSentTo(StartPath.ACCOUNT));
        StartPath.tap(verification.findViewById(com.LorsaLix.R.id.tv_sure));
        // The verification screen finishing means that the transfer was accepted.
        assertTrue(Screens.until(verification::isFinishing, 30000));
        String moved = CloudState.get().accountIdOf(FRIEND);
        // Exactly one camera moved: Porch moved gives true != false, true; both or neither moved
        // gives false.
        assertTrue(moved.equals(CloudState.get().hostJson(PORCH).optString("ownerId"))
                != moved.equals(CloudState.get().hostJson(GARDEN).optString("ownerId")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyRowAndToolOfMineIsLaidOutOnThePhoneAndOnATallerOneAndTheSecondRowTakesAFinger() {
        // First pass on the default qualifiers.
        everyRowAndToolOfMineTakesAFinger();
        // the next start, on a taller phone
        RuntimeEnvironment.setQualifiers("w320dp-h640dp");
        StartPath.restart();
        // The restart replaces home, which mine and the helper read.
        home = StartPath.open(Screens.next(30000));
        everyRowAndToolOfMineTakesAFinger();
    }

    /** Each row and tool of the mine tab has its size where it lies; Pannel install and Device transfer device open by finger. */
    private void everyRowAndToolOfMineTakesAFinger() {
        // Every control of the mine tab can be tapped.
        View tab = mine().getView();
        assertEquals(Collections.emptyList(), Screens.untappable(tab));
        RecyclerView tools = tab.findViewById(com.bravobex.R.id.rv_tools);
        // Every adapter item is laid out as a child, so no tool lies beyond the list's area.
        assertEquals(tools.getAdapter().getItemCount(), tools.getChildCount());
        int touched = 0;
        for (int i = 0; i < tools.getChildCount(); i++) {
            View tool = tools.getChildAt(i);
            // Each tool has height and ends within the list's height.
            assertTrue(tool.getHeight() > 0 && tool.getBottom() <= tools.getHeight());
            if (StartPath.texts(tool).contains("Pannel install")) {
                StartPath.touch(tool.findViewById(com.bravobex.R.id.ll_function));
                // No sensors are added in this test, so the panel tool answers with a toast.
                assertEquals("Not support gyroscope", StartPath.toast());
                touched++;
            } else if (StartPath.texts(tool).contains("Device transfer device")) {
                StartPath.touch(tool.findViewById(com.bravobex.R.id.ll_function));
                // Only the intent's target is checked; the transfer list is not opened.
                assertEquals("com.bravobex.devicetransfer.list.view.MMDeviceTransferListActivity", Screens.next().getComponent().getClassName());
                touched++;
            }
        }
        // Both named tools are found and touched, on each pass.
        assertEquals(2, touched);
    }

    @Test
    public void theUnbindToolOpensTheToolScreenToUnbind() {
        tool("Device unbind");
        Intent unbind = Screens.next();
        // The tool screen is told through its entryType extra which tool to run.
        assertEquals("unbind", unbind.getStringExtra("entryType"));
        // The screen opens from that intent.
        assertNotNull(StartPath.open(unbind));
    }

    @Test
    public void theWifiConfigurationRowOpensItsScreen() {
        View row = mine().getView().findViewById(com.bravobex.R.id.ll_mm_wifi_config);
        // The row is shown, which depends on the app's flags for this area.
        assertEquals(View.VISIBLE, row.getVisibility());
        StartPath.tap(row);
        assertEquals("com.bravobex.qrcode.MMWifiConfigScanQRCodeActivity", Screens.next().getComponent().getClassName());
    }

    @Test
    public void mineOffersBatchActivationWhichActivatesANewCameraOnTheLanWithTheChosenPassword() {
        // A LAN camera given no password, unlike the change-IP test, whose camera has the admin
        // password.
        DeviceBackend.onLan(LAN_MAC, "1234567890123456789013", "192.168.1.65", null);
        // Reaches the LAN search through the same-Wi-Fi screen.
        Activity search = sameWifiNext(com.bravobex.R.id.ll_mm_activation);
        ListView found = search.findViewById(com.zalrevio.R.id.list_search_device);
        // The search lists exactly the one LAN camera.
        assertTrue(Screens.until(() -> found.getChildCount() == 1, 30000));
        // Ticks and unticks the camera's choice box while checking the activate button's contrast,
        // leaving it unticked.
        readsTickedAndUnticked(search.findViewById(com.zalrevio.R.id.tv_volume_activate), found.getChildAt(0).findViewById(com.zalrevio.R.id.fl_select_choice));
        // Touching the row opens activation for that camera.
        StartPath.touch(found.getChildAt(0));
        Activity activation = StartPath.open(Screens.next());
        // Reserved info, then the new password twice.
        StartPath.type(activation, com.zalrevio.R.id.edit_reserved_info, "owner@example.com");
        StartPath.type(activation, com.zalrevio.R.id.edit_new_pwd, "Cam12345");
        StartPath.type(activation, com.zalrevio.R.id.edit_new_pwd_confim, "Cam12345");
        StartPath.touch(activation.findViewById(com.zalrevio.R.id.ll_device_activation));
        // The LAN stub marks the camera activated once the request arrives.
        assertTrue(Screens.until(() -> DeviceBackend.lanDevice(LAN_MAC).activated, 10000));
        // The camera now holds the chosen password.
        assertEquals("Cam12345", DeviceBackend.lanDevice(LAN_MAC).password);
    }

    @Test
    public void mineOffersChangeIpWhichGivesALanCameraANewAddressWithTheAdminPassword() {
        // A LAN camera that already has the admin password.
        DeviceBackend.onLan(LAN_MAC, "1234567890123456789012", "192.168.1.64", "Cam12345");
        Activity search = sameWifiNext(com.bravobex.R.id.ll_mm_change_ip);
        ListView found = search.findViewById(com.zalrevio.R.id.lv_search_device);
        assertTrue(Screens.until(() -> found.getChildCount() == 1, 30000));
        // Here the row itself is the tick, so the helper leaves it unticked after its two touches.
        readsTickedAndUnticked(search.findViewById(com.zalrevio.R.id.tv_start_setting), found.getChildAt(0));
        // Ticks the camera again before starting.
        StartPath.touch(found.getChildAt(0));
        StartPath.touch(search.findViewById(com.zalrevio.R.id.tv_start_setting));
        Activity change = StartPath.open(Screens.next());
        // the title bar at the screen's top, each address under its own name
        Rect bar = Screens.place(change.findViewById(com.zalrevio.R.id.il_title));
        // The title bar starts at the top of the content area.
        assertEquals(Screens.place(change.findViewById(android.R.id.content)).top, bar.top);
        Set<String> names = new HashSet<>();
        for (int[] named : new int[][] {{com.zalrevio.R.id.tv_start_ip, com.zalrevio.R.id.et_input_start_ip}, {com.zalrevio.R.id.tv_mask, com.zalrevio.R.id.et_input_mask},
                {com.zalrevio.R.id.tv_gateway, com.zalrevio.R.id.et_input_gateway}, {com.zalrevio.R.id.tv_dns, com.zalrevio.R.id.et_input_dns}}) {
            TextView name = change.findViewById(named[0]);
            Rect above = Screens.place(name), field = Screens.place(change.findViewById(named[1]));
            // Each label is non-empty, lies below the bar and above its field, and the gap to the
            // field is smaller than the label's own height.
            assertTrue(name.length() > 0 && above.top >= bar.bottom && above.bottom <= field.top && field.top - above.bottom < above.height());
            names.add(name.getText().toString());
        }
        // All four labels are distinct.
        assertEquals(4, names.size());
        StartPath.type(change, com.zalrevio.R.id.et_input_start_ip, "192.168.1.80");
        // Saving asks for the admin password in a dialog.
        StartPath.touch(change.findViewById(com.zalrevio.R.id.tv_save_ip));
        // (a tip that home shows meanwhile may be the latest dialog)
        Dialog popup = ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown.isShowing() && shown.findViewById(com.zalrevio.R.id.edit_password) != null).findFirst().get();
        // on its own ground, its title and question above the one field that it reads
        for (int id : new int[] {com.zalrevio.R.id.tv_title, com.zalrevio.R.id.tv_describe, com.zalrevio.R.id.tv_cancel, com.zalrevio.R.id.tv_confirm}) {
            TextView word = popup.findViewById(id);
            // Each text is shown, non-empty, and its parent draws a background.
            assertTrue(word.isShown() && word.length() > 0 && ((View) word.getParent()).getBackground() != null);
        }
        // The question lies above the password field.
        assertTrue(Screens.place(popup.findViewById(com.zalrevio.R.id.tv_describe)).bottom <= Screens.place(popup.findViewById(com.zalrevio.R.id.edit_password)).top);
        // Only one password field is shown; the confirm field stays hidden.
        assertFalse(popup.findViewById(com.zalrevio.R.id.edit_password_again).isShown());
        ((EditText) popup.findViewById(com.zalrevio.R.id.edit_password)).setText("Cam12345");
        StartPath.touch(popup.findViewById(com.zalrevio.R.id.tv_confirm));
        // The LAN camera's address is now the typed one.
        assertEquals("192.168.1.80", DeviceBackend.lanDevice(LAN_MAC).ip);
    }

    @Test
    public void thePointsTabShowsItsBadgeADot() {
        View points = home.findViewById(com.zenbeto.R.id.cl_points);
        // The points entry shows once the area's flags have loaded.
        assertTrue(Screens.until(() -> points.getVisibility() == View.VISIBLE, 30000));
        View badge = home.findViewById(com.zenbeto.R.id.tv_points_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // a round dot
        assertTrue(badge.getWidth() > 0 && badge.getWidth() == badge.getHeight());
    }

    @Test
    public void theAiEventEntryOpensTheAiPlansAndAPurchaseEndsUnpaid() throws Exception {
        // Taps the services entry named "Ai event" in the mine tab.
        tap(com.bravobex.R.id.rv_services, "Ai event");
        Intent plans = Screens.next();
        // The plans open in the Cordova web page activity.
        assertEquals(PIMCommonCordovaActivity.class.getName(), plans.getComponent().getClassName());
        WebView web = PIMCommonCordovaPageTest.webView(StartPath.open(plans));
        String page = shadowOf(web).getLastLoadedUrl();
        // Removing "#/" moves the hash route's query into the URL's query, where Uri can read
        // pageType.
        assertEquals("1", Uri.parse(page.replace("#/", "")).getQueryParameter("pageType"));
        // the page, as its script does: it lists the AI plans, orders one for the porch camera and pays with Alipay
        int secret = PIMCommonCordovaPageTest.bridge(web, page);
        // Calls the network plugin as the page's script would; element 1 of the answer holds the
        // JSON.
        String[] offered = PIMCommonCordovaPageTest.call(web, secret, "TDNetworkPlugin", "vasPlatformGetNetwork",
                "[{\"url\":\"/api/v1/package/list\",\"params\":{\"pkuType\":\"AI_EVENT\"}}]");
        JSONObject plan = new JSONObject(offered[1]).getJSONArray("content").getJSONObject(0);
        // The first plan offered is an AI plan, subtype 1.
        assertEquals(1, plan.getInt("businessSubType"));
        // Orders that plan for the Porch camera, for both the device and channel arguments, and
        // pays with Alipay.
        DMCloudStorageTest.orderedAndPaidWithAlipay(web, secret, plan.getString("id"), PORCH, PORCH);
        // Alipay answers unpaid: the result page says so, and the order waits for payment
        Intent result = Screens.next(10000);
        // The result page's status 0 means unpaid.
        assertEquals("0", Uri.parse(result.getStringExtra("url").replace("#/", "")).getQueryParameter("status"));
        // The account's first order as the plan stub keeps it.
        JSONObject kept = CloudPlans.get().ordersOf(LoginUtils.getUserId(RuntimeEnvironment.getApplication())).get(0);
        assertEquals(CloudPlans.WAITING_FOR_PAYMENT, kept.getInt("status"));
        assertEquals(1, kept.getInt("businessSubType"));
    }

    @Test
    public void theOrdersEntryOpensTheOrdersPageWhichListsTheAccountsAiPlan() throws Exception {
        // the account's own AI-event plan of the porch camera's channel, bought now
        CloudPlans.get().addPaidOrder(LoginUtils.getUserId(RuntimeEnvironment.getApplication()), "pku-ai-30", PORCH,
                TDDataSDK.getInstance().getHostById(PORCH).getChannels().get(0).getStrId(),
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
        // Taps the services entry named "Main order list" in the mine tab.
        tap(com.bravobex.R.id.rv_services, "Main order list");
        WebView web = PIMCommonCordovaPageTest.webView(StartPath.open(Screens.next()));
        String page = shadowOf(web).getLastLoadedUrl();
        // The page loaded is the orders route.
        assertTrue(page, page.contains("index.html#/myOrder?"));
        // the page lists the account's orders, as its script does
        String[] listed = PIMCommonCordovaPageTest.call(web, PIMCommonCordovaPageTest.bridge(web, page), "TDNetworkPlugin",
                "vasPlatformGetNetwork", "[{\"url\":\"/api/v1/order/list\",\"params\":{}}]");
        JSONObject order = new JSONObject(listed[1]).getJSONArray("content").getJSONObject(0);
        // The order listed is the one added above.
        assertEquals("pku-ai-30", order.getString("pkuId"));
        assertEquals(1, order.getInt("businessSubType"));
    }

    @Test
    public void theContactServiceRowOffersToDialTheCloudsHotline() {
        StartPath.tap(mine().getView().findViewById(com.bravobex.R.id.ll_contact_service));
        Activity contact = StartPath.open(Screens.next());
        RecyclerView ways = contact.findViewById(com.bravobex.R.id.recyclerView);
        // The contact screen lists one way, loaded from the cloud stub.
        assertTrue(Screens.until(() -> ways.getAdapter() != null && ways.getAdapter().getItemCount() == 1, 30000));
        // A RecyclerView builds its children only on layout, so it is measured and laid out at a
        // phone's size before a child is tapped.
        ways.measure(0, 0);
        ways.layout(0, 0, 1080, 1920);
        StartPath.tap(ways.getChildAt(0).findViewById(com.bravobex.R.id.item));
        // Confirms the dial question.
        StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.bravobex.R.id.dialog_ok));
        Intent dial = Screens.next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the hotline that the cloud stub serves.
        assertEquals("tel:" + CloudServer.CONTACT_HOTLINE, dial.getDataString());
    }

    @Test
    public void aRecordersArmingSwitchArmsItsChannelsAndTheNextVisitReadsItBack() {
        // the arming row shows once the recorder reports its channels that take an arming plan
        Activity settings = recorderSettings();
        View arming = settings.findViewById(com.LorsaLix.R.id.rl_plan_management);
        // The arming row shows once the recorder's channels are known.
        assertTrue(Screens.until(() -> arming.getVisibility() == View.VISIBLE, 30000));
        AssSwitchButton armed = settings.findViewById(com.LorsaLix.R.id.st_is_plan_management);
        // The recorder starts disarmed.
        assertFalse(armed.isChecked());
        // a finger on the switch: the tap reaches its row, which asks the arming dialog
        StartPath.touch(armed);
        // The arming dialog shows its tips text.
        assertTrue(StartPath.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(settings.getString(com.LorsaLix.R.string.p2pv3_dcm_open_deployment_disarming_tips)));
        // Confirming the dialog starts the arming.
        StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok));
        assertTrue(Screens.until(armed::isChecked, 30000));
        // Each of the four channels gets Enable 1 in its arming config.
        for (int channel = 1; channel <= 4; channel++) {
            assertTrue(DeviceBackend.proConfig(SHOP, "alert_Arming", channel).contains("\"Enable\":1"));
        }
        // Closing the screen makes the next visit read the state again.
        settings.finish();
        // A fresh settings screen reads armed from the device.
        AssSwitchButton again = recorderSettings().findViewById(com.LorsaLix.R.id.st_is_plan_management);
        assertTrue(Screens.until(again::isChecked, 30000));
    }

    @Test
    public void aRecordersAlarmOutputsListAsItHoldsThemEachSwitchSendsOneSetThatTheNextVisitReadsBackAndAFailedOneGoesBack() throws Exception {
        // the recorder's two alarm outputs: 1 off (2), 2 on
        DeviceBackend.putProConfig(SHOP, "alarm_OutPort", 0, "{\"count\":2,\"alarmoutchn\":[1,2],\"stat\":[2,1]}");
        Activity settings = recorderSettings();
        assertTrue(Screens.until(() -> settings.findViewById(com.LorsaLix.R.id.rl_plan_management).getVisibility() == View.VISIBLE, 30000));
        StartPath.tap(settings.findViewById(com.LorsaLix.R.id.rl_advanced_configuration));
        Activity more = StartPath.open(Screens.next());
        // Opens the alarm-output screen from the advanced settings and expects 2 outputs.
        Activity outputs = PlainAreaStartTest.alarmOutputs(more, 2);
        // The list matches the config: [false, true].
        assertEquals(Arrays.asList(false, true), PlainAreaStartTest.alarmOutputStates(outputs));
        // Nothing has been sent yet.
        assertTrue(DeviceBackend.alarmOutputSets(SHOP).isEmpty());
        // One tap on each output flips it, each tap sending one set.
        StartPath.tap(PlainAreaStartTest.alarmOutputSwitch(outputs, 0));
        StartPath.tap(PlainAreaStartTest.alarmOutputSwitch(outputs, 1));
        // Exactly two sets reach the device.
        assertTrue(Screens.until(() -> DeviceBackend.alarmOutputSets(SHOP).size() == 2, 30000));
        StartPath.leave(outputs);
        // A fresh visit reads the flipped states, [true, false], back from the device.
        Activity again = PlainAreaStartTest.alarmOutputs(more, 2);
        assertEquals(Arrays.asList(true, false), PlainAreaStartTest.alarmOutputStates(again));
        // Output 1 was set to 1 (on) and output 2 to 2 (off).
        assertEquals(Arrays.asList("1=1", "2=2"), DeviceBackend.alarmOutputSets(SHOP));

        // while the cloud can't be reached, output 1's switch is turned off: it goes back on, and nothing more is sent
        CloudServer.stop();
        // Taps output 1's switch while the cloud is down.
        StartPath.tap(PlainAreaStartTest.alarmOutputSwitch(again, 0));
        String failed = again.getString(com.LorsaLix.R.string.p2pv3_dcm_videoplay_alarmout_get_fail);
        // The failure toast starts with the alarm-output failure text.
        assertTrue(Screens.until(() -> StartPath.toast() != null && StartPath.toast().startsWith(failed), 30000));
        CloudServer.start();
        // A second's pause, after the cloud is back, for any late change to appear.
        Screens.until(() -> false, 1000);
        // The failed switch has gone back on, and output 2 is unchanged.
        assertEquals(Arrays.asList(true, false), PlainAreaStartTest.alarmOutputStates(again));
        // No third set was recorded.
        assertEquals(2, DeviceBackend.alarmOutputSets(SHOP).size());
    }

    @Test
    public void aRecordersMoreSettingsOpenItsPlanManagementWhichArmsEveryChannel() {
        Activity settings = recorderSettings();
        // Waits for the recorder's settings to load before opening its advanced entry.
        assertTrue(Screens.until(() -> settings.findViewById(com.LorsaLix.R.id.rl_plan_management).getVisibility() == View.VISIBLE, 30000));
        StartPath.tap(settings.findViewById(com.LorsaLix.R.id.rl_advanced_configuration));
        Activity more = StartPath.open(Screens.next());
        View plans = more.findViewById(com.LorsaLix.R.id.rl_plan_management);
        // The more-settings screen shows plan management for this recorder.
        assertEquals(View.VISIBLE, plans.getVisibility());
        StartPath.tap(plans);
        Activity plan = StartPath.open(Screens.next());
        // The one-key defence arms every channel after its confirm dialog.
        StartPath.tap(plan.findViewById(com.LorsaLix.R.id.rl_a_key_to_set_defence));
        StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok));
        // Success is shown by the toast.
        assertTrue(Screens.until(() -> "Alert channel protect success".equals(StartPath.toast()), 30000));
        // Channel 1's arming config now has Enable 1.
        assertTrue(DeviceBackend.proConfig(SHOP, "alert_Arming", 1).contains("\"Enable\":1"));
    }

    @Test
    public void onAPhoneWithAFingerprintReaderTheLocalSettingsTurnOnFingerprintVerificationWithAFinger() {
        // the phone's key store, and its reader with one finger enrolled
        Security.addProvider(new AndroidKeyStore());
        // The shadow of the phone's fingerprint manager.
        ShadowFingerprintManager reader = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        // The reader is present and one finger is enrolled.
        reader.setDefaultFingerprints(1);
        Activity settings = localSettings();
        // The fingerprint row shows only on a phone with a reader.
        assertEquals(View.VISIBLE, settings.findViewById(com.bravobex.R.id.rl_fingerprint_lin).getVisibility());
        StartPath.tap(settings.findViewById(com.bravobex.R.id.rl_fingerprint_pwd));
        // the finger on the reader
        reader.authenticationSucceeds();
        assertEquals("Verify has open", StartPath.toast());
        // The switch is on, and the flag is kept in the app's settings.
        assertTrue(((AssSwitchButton) settings.findViewById(com.bravobex.R.id.st_fingerprint_pwd)).isChecked());
        assertTrue(CommonUtil.getFingerPrintEnable(settings));
    }

    @Test
    public void theLocalSettingsSplitCaptureIsKept() {
        Activity settings = localSettings();
        View split = settings.findViewById(com.bravobex.R.id.rl_screen_capture);
        // The capture row is shown.
        assertEquals(View.VISIBLE, split.getVisibility());
        StartPath.tap(settings.findViewById(com.bravobex.R.id.rl_split_screen_capture));
        // The tap switches split capture on, kept as 1 in the SDK's system config.
        assertEquals(1, TDDataSDK.getInstance().getSystemConfig().getSplit_snap());
    }

    @Test
    public void theLocalSettingsReservedDiskSpaceIsKept() {
        Activity settings = localSettings();
        assertEquals(View.VISIBLE, settings.findViewById(com.bravobex.R.id.rl_disk_reserved).getVisibility());
        // Opens the reserved-space choices in a bottom popup.
        StartPath.tap(settings.findViewById(com.bravobex.R.id.ll_disk_reserved));
        // The popup is held in a private field, so it is read by reflection.
        PopupWindow spaces = ReflectionHelpers.getField(settings, "csButtomDialog");
        RecyclerView list = spaces.getContentView().findViewById(com.mobile.commonlibrary.R.id.recycleview);
        // A RecyclerView builds its children only on layout, so it is measured and laid out before
        // a choice is tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The second choice is picked.
        StartPath.tap(list.getChildAt(1).findViewById(com.mobile.commonlibrary.R.id.item));
        // The choice is kept as 3 and shown as "3".
        assertEquals(3, TDDataSDK.getInstance().getSystemConfig().getDisk_reserved_space());
        assertEquals("3", ((TextView) settings.findViewById(com.bravobex.R.id.tv_disk_reserved)).getText().toString());
    }

    @Test
    public void withNearbyDiscoveryOnTheScannerFindsABluetoothCameraNearbyAndOffersToAddIt() throws Exception {
        // nearby discovery, on in the local settings
        AssSwitchButton discover = localSettings().findViewById(com.bravobex.R.id.st_discover_nearby_devices);
        // Nearby discovery is on by default.
        assertTrue(discover.isChecked());
        Application app = bluetoothOn();
        // Provides the phone's back camera for the scanner.
        ADMScanQRCodeActivityTest.backCamera();
        StartPath.tap(home.findViewById(com.belrotor.R.id.btn_tb_right));
        Activity scanner = StartPath.open(Screens.next());
        // Waits half a second for the scanner to start its Bluetooth scan before the camera
        // appears.
        Screens.until(() -> false, 500);
        // A camera advertising nearby after the scanner has opened.
        BleCamera.nearby(app, "TBPN1122334455667788", "00:11:22:33:44:05", false, false);
        // The sheet over the scanner lists it.
        offered(scanner);
    }

    @Test
    public void withNearbyDiscoveryOnTheDeviceListFindsABluetoothCameraNearbyAndOffersToAddIt() throws Exception {
        // the next start, with the phone's Bluetooth on and a camera nearby
        Application app = bluetoothOn();
        // The camera is present before the restart, so the home screen's scan finds it.
        BleCamera.nearby(app, "TBPN1122334455667788", "00:11:22:33:44:06", false, false);
        StartPath.restart();
        // The restart replaces home, which the later steps read.
        home = StartPath.open(Screens.next(30000));
        offered(home);
    }

    @Test
    public void aBluetoothCameraFoundNearbyIsToldItsAreasDeviceDomainBeforeTheAddGoesOnAndIsThenListed() throws Exception {
        Application app = bluetoothOn();
        BleCamera camera = BleCamera.nearby(app, "TBPN1122334455667788", "00:11:22:33:44:07", false, false);
        // The phone sees and joins HomeNet, which the set-up offers.
        PhoneWifi.sees("HomeNet");
        PhoneWifi.join("HomeNet");
        StartPath.restart();
        home = StartPath.open(Screens.next(30000));
        // Taps add on the first camera that the home sheet offers.
        StartPath.tap(offered(home).getChildAt(0).findViewById(com.zalrevio.R.id.tv_nearby_device_add));
        Intent wifi = Screens.next(20000);
        // The camera has been told the area's device domain before the Wi-Fi screen opens.
        assertEquals("america-dev.cloud.example", camera.domain);
        Activity settings = StartPath.open(wifi);
        // Lets the Wi-Fi screen fill in the joined network.
        Screens.until(() -> false, 2500);
        StartPath.type(settings, com.zalrevio.R.id.passwordEdt, "wifipass1");
        StartPath.tap(settings.findViewById(com.zalrevio.R.id.lin_wifi_setting_next));
        // "is the password right?"
        ShadowDialog.getLatestDialog().findViewById(com.zalrevio.R.id.dialog_post_btn).performClick();
        StartPath.open(Screens.next());
        // The set-up goes on to the Bluetooth add result.
        assertEquals(ADMAddBluetoothResultController.class.getName(), Screens.next(20000).getComponent().getClassName());
        // The camera received the network's name.
        assertEquals("HomeNet", camera.ssid);
        // The cloud now lists the camera under the account.
        assertTrue(CloudState.get().ownsHost(StartPath.ACCOUNT, "N1122334455667788"));
        // the device list, refreshed, shows it
        ((SmartRefreshLayout) home.findViewById(com.belrotor.R.id.bgrl_device_list_refresh)).autoRefresh();
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        // Listed by its serial number, since no caption was given.
        assertTrue(Screens.until(() -> shown(list).contains("N1122334455667788"), 30000));
    }

    @Test
    public void aCameraThatAnotherAccountHoldsFoundNearbyOrScannedOpensTheBindPageThatNamesThatAccount() throws Exception {
        // the other account holds the Bluetooth camera and Shed
        CloudState.get().register(FRIEND, StartPath.PASSWORD, true, "1");
        // Binds both cameras as the friend, then signs back in as the account under test.
        CloudState.get().login(FRIEND, StartPath.PASSWORD);
        CloudState.get().bindHostBySn("N1122334455667788", "", "Yard", "admin", "");
        CloudState.get().bindHostBySn(SHED, "", "Shed", "admin", "");
        CloudState.get().login(StartPath.ACCOUNT, StartPath.PASSWORD);
        // Shed, reset, waits for its Wi-Fi: off the Internet, its cloud has it offline, so the scanner sends it to the set-up
        DeviceBackend.offline(SHED);
        Application app = bluetoothOn();
        ADMScanQRCodeActivityTest.backCamera();
        StartPath.tap(home.findViewById(com.belrotor.R.id.btn_tb_right));
        ADMScanQRCodeActivity scanner = StartPath.open(Screens.next());
        Screens.until(() -> false, 500);
        BleCamera.nearby(app, "TBPN1122334455667788", "00:11:22:33:44:08", false, false);
        // Adding the nearby camera finds it held by the friend and opens the bind page.
        StartPath.tap(offered(scanner).getChildAt(0).findViewById(com.zalrevio.R.id.tv_nearby_device_add));
        Activity bind = StartPath.open(Screens.next(10000));
        // The bind page names the account that holds the camera.
        assertTrue(StartPath.texts(bind.findViewById(com.zalrevio.R.id.tv_bind_info)).toString().contains(FRIEND));
        // A scan of Shed's code, made as wifiCameraScanned builds it.
        scanner.onScanResultCallBack(SHED + "01" + "001" + "000" + "03" + "001");
        // The wireless way leads to the same bind page for Shed.
        StartPath.tap(StartPath.open(Screens.next(10000)).findViewById(com.zalrevio.R.id.rl_wireless_connection));
        bind = StartPath.open(Screens.next(10000));
        // The bind page names the friend for Shed too.
        assertTrue(StartPath.texts(bind.findViewById(com.zalrevio.R.id.tv_bind_info)).toString().contains(FRIEND));
    }

    @Test
    public void aWifiCameraOnlineIsAddedAtOnceAndOneOfflineGoesOnToTheWifiSetUp() throws Exception {
        Activity select = wifiCameraScanned();
        StartPath.tap(select.findViewById(com.zalrevio.R.id.rl_wireless_connection));
        // While Shed is offline, the wireless way goes to the Wi-Fi reset step.
        assertEquals(WifiResetController.class.getName(), Screens.next(10000).getComponent().getClassName());
        // the camera, plugged into the router, is added on its cable
        DeviceBackend.online(SHED);
        // The cable way shows only after the more-ways fold is unfolded.
        StartPath.tap(select.findViewById(com.zalrevio.R.id.ll_more_add_type_fold));
        StartPath.tap(select.findViewById(com.zalrevio.R.id.rl_connect_by_cable));
        assertEquals(AddWifiIPCResultController.class.getName(), Screens.next(10000).getComponent().getClassName());
        // The cloud lists Shed under the account.
        assertTrue(CloudState.get().ownsHost(StartPath.ACCOUNT, SHED));
        // the next start lists it
        StartPath.restart();
        RecyclerView list = StartPath.<HMHomeActivity>open(Screens.next(30000)).findViewById(com.belrotor.R.id.rv_device_list);
        // After the restart the list holds both cameras and Shed by its 17-character serial
        // number.
        assertTrue(Screens.until(() -> shown(list).containsAll(Arrays.asList("Porch", "Garden", SHED.substring(0, 17))), 30000));
    }

    @Test
    public void theWifiSetUpsVoicePromptPlaysOnAChinesePhone() throws Exception {
        // the host plays the prompt (Robolectric's media player needs to be told a clip's length), on a phone in Chinese
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Set before the set-up screen opens, so the Chinese prompt is chosen.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        StartPath.tap(wifiCameraScanned().findViewById(com.zalrevio.R.id.rl_wireless_connection));
        StartPath.open(Screens.next(10000));
        // The player that the prompt class keeps in a private static field.
        MediaPlayer playing = ReflectionHelpers.getStaticField(WifiTTSPlayer.class, "currentlyPlayingMedia");
        assertTrue(playing.isPlaying());
        // The clip played is the app's raw blue-light tip resource.
        assertEquals(DataSource.toDataSource("android.resource://" + home.getPackageName() + "/" + com.zalrevio.R.raw.dm_tts_blue_light_tip),
                shadowOf(playing).getDataSource());
    }

    /** The type select screen that the scanner opens for a P2P-V3 Wi-Fi camera (Shed) that is not online. */
    private Activity wifiCameraScanned() throws Exception {
        ADMScanQRCodeActivityTest.backCamera();
        StartPath.tap(home.findViewById(com.belrotor.R.id.btn_tb_right));
        ADMScanQRCodeActivity scanner = StartPath.open(Screens.next());
        // serial number (17), random code (5), type 01 (camera), channels, reserved, "03" P2P Pro, "001" Wi-Fi
        scanner.onScanResultCallBack(SHED + "01" + "001" + "000" + "03" + "001");
        // The add-type screen can take a while to open.
        return StartPath.open(Screens.next(10000));
    }

    /** The phone's Bluetooth, on and allowed to scan. */
    private static Application bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the scan, connect and location permissions that a Bluetooth scan needs.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The phone's adapter is switched on.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        return app;
    }

    /** The sheet of nearby Bluetooth cameras over that screen offers to add the one nearby. */
    private static RecyclerView offered(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // A one-element array, so the lambda can store the sheet it finds.
        NearbyBluetoothDeviceSheetView[] sheet = {null};
        assertTrue(Screens.until(() -> {
            // Checks every child of the content on each poll; the last sheet found wins.
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof NearbyBluetoothDeviceSheetView) {
                    sheet[0] = (NearbyBluetoothDeviceSheetView) content.getChildAt(i);
                }
            }
            // The sheet has to be showing, not only attached.
            return sheet[0] != null && sheet[0].isShowing();
        }, 10000));
        // The sheet's list is private, so it is read by reflection.
        RecyclerView found = ReflectionHelpers.getField(sheet[0], "recyclerView");
        // Laid out at a phone's size so that its first child exists.
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        // The first entry shows the camera's serial and the one-tap add label.
        assertTrue(StartPath.texts(found.getChildAt(0)).containsAll(Arrays.asList("N1122334455667788",
                screen.getString(com.zalrevio.R.string.adm_one_tap_add))));
        return found;
    }

    /** The settings of a four-channel P2P-V3 recorder that the account holds too, from its row in the refreshed list. */
    private Activity recorderSettings() {
        // The recorder reports four channels in this config.
        DeviceBackend.putConfig(SHOP, 15, 0, "{\"num\":4}");
        // Binds the recorder to the account under test, as Shop.
        CloudState.get().bindHostBySn(SHOP, "", "Shop", "admin", "");
        ((SmartRefreshLayout) home.findViewById(com.belrotor.R.id.bgrl_device_list_refresh)).autoRefresh();
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        View[] row = {null};
        assertTrue(Screens.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // The row that reads both Shop and online.
                if (StartPath.texts(list.getChildAt(i)).containsAll(Arrays.asList("Shop", "Device state online"))) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }, 10000));
        // Opens that row's settings.
        StartPath.tap(row[0].findViewById(com.belrotor.R.id.ll_dev_config));
        return StartPath.open(Screens.next());
    }

    /**
     * A search screen's button, once a finger ticks a camera and then unticks it: its words read at 4.5:1 on its ground
     * enabled and disabled, and the two grounds stand apart.
     */
    private static void readsTickedAndUnticked(TextView button, View tick) {
        // The first touch ticks, so the button must be enabled.
        StartPath.touch(tick);
        // The background's top-left pixel stands for its colour.
        int enabled = ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(0, 0);
        // The text must contrast with the enabled ground by at least 4.5.
        assertTrue(button.isEnabled() && ColorUtils.calculateContrast(button.getCurrentTextColor(), enabled) >= 4.5);
        // The second touch unticks, disabling the button.
        StartPath.touch(tick);
        int disabled = ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(0, 0);
        // The same 4.5 contrast is required against the disabled ground.
        assertTrue(!button.isEnabled() && ColorUtils.calculateContrast(button.getCurrentTextColor(), disabled) >= 4.5);
        // The enabled and disabled grounds must differ by a contrast of at least 3.
        assertTrue(ColorUtils.calculateContrast(enabled, disabled) >= 3);
    }

    /** From the mine tab's row, past the same Wi-Fi screen's Next by finger: the LAN search that opens. */
    private Activity sameWifiNext(int row) {
        StartPath.touch(mine().getView().findViewById(row));
        Activity sameWifi = StartPath.open(Screens.next());
        // Next on the same-Wi-Fi screen opens the LAN search.
        StartPath.touch(sameWifi.findViewById(com.bravobex.R.id.tv_next));
        return StartPath.open(Screens.next());
    }

    /** The mine tab's local settings. */
    private Activity localSettings() {
        // Opens the local settings from the mine tab's row.
        StartPath.tap(mine().getView().findViewById(com.bravobex.R.id.ll_local_config));
        return StartPath.open(Screens.next());
    }

    /** The mine tab, as home's tab bar shows it. */
    private MMMineFragment mine() {
        // Tapping the tab bar adds or shows the mine fragment.
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_my));
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof MMMineFragment) {
                // Half a second for the fragment's view to fill in before it is used.
                Screens.until(() -> false, 500);
                return (MMMineFragment) page;
            }
        }
        // The tab bar tap left no mine fragment.
        throw new AssertionError("no mine tab");
    }

    /** Taps the mine tab's tool of that name. */
    private void tool(String name) {
        // Tools are searched in the tools list; services use tap with their own list.
        tap(com.bravobex.R.id.rv_tools, name);
    }

    /** Taps the entry of that name in that list of the mine tab (its tools, its services). */
    private void tap(int listId, String name) {
        RecyclerView tools = mine().getView().findViewById(listId);
        // A RecyclerView builds its children only on layout, so it is measured and laid out at a
        // phone's size first.
        tools.measure(0, 0);
        tools.layout(0, 0, 1080, 1920);
        for (int i = 0; i < tools.getChildCount(); i++) {
            // The first child whose texts include the name is tapped.
            if (StartPath.texts(tools.getChildAt(i)).contains(name)) {
                StartPath.tap(tools.getChildAt(i).findViewById(com.bravobex.R.id.ll_function));
                return;
            }
        }
        // The failure lists the texts that were found.
        throw new AssertionError(name + " is not among the tools " + StartPath.texts(tools));
    }

    @Test
    public void theLocalSettingsNewPlayModeSwitchTouchedIsKeptAndReadBack() {
        Activity settings = localSettings();
        AssSwitchButton mode = settings.findViewById(com.bravobex.R.id.st_video_new_play_visible);
        // The switch is shown in the local settings.
        assertTrue(mode.isShown());
        boolean before = mode.isChecked();
        StartPath.touch(mode);
        // The touch flips the switch.
        assertEquals(!before, mode.isChecked());
        // The flipped value is kept in the local config.
        assertEquals(!before, LocalConfigUtil.getVideoNewPlayVisible(settings));
        StartPath.leave(settings);
        // A fresh local settings screen shows the kept value.
        assertEquals(!before, ((AssSwitchButton) localSettings().findViewById(com.bravobex.R.id.st_video_new_play_visible)).isChecked());
    }

    @Test
    public void theAddTypeScreenShowsTheWirelessWayAloneUntilUnfoldedThenTheCableOfACameraWithoutApSetUp() throws Exception {
        Activity select = wifiCameraScanned();
        View cable = select.findViewById(com.zalrevio.R.id.rl_connect_by_cable);
        View direct = select.findViewById(com.zalrevio.R.id.rl_direct_connection);
        // At first only the wireless way shows.
        assertEquals(View.VISIBLE, select.findViewById(com.zalrevio.R.id.rl_wireless_connection).getVisibility());
        // Cable and direct are both hidden.
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(cable.getVisibility(), direct.getVisibility()));
        StartPath.touch(select.findViewById(com.zalrevio.R.id.ll_more_add_type_fold));
        // Unfolding shows cable, while direct stays hidden for this camera.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(cable.getVisibility(), direct.getVisibility()));
    }

    @Test
    public void anOnlineWifiCameraScannedIsAddedWithoutTheWifiSetUpAndOneOfAModeTheCloudDoesNotAllowIsRefused() {
        // Shed is online before the scan, so no Wi-Fi set-up is needed.
        DeviceBackend.online(SHED);
        StartPath.tap(home.findViewById(com.belrotor.R.id.btn_tb_right));
        StartPath.<ADMScanQRCodeActivity>open(Screens.next()).onScanResultCallBack(SHED + "01" + "001" + "000" + "03" + "001");
        Intent next = Screens.next(10000);
        // The scan goes straight to the add screen.
        assertEquals(ADMAddDeviceActivity.class.getName(), next.getComponent().getClassName());
        Activity add = StartPath.open(next);
        StartPath.type(add, com.zalrevio.R.id.edittxt_device_add_caption, "Shed");
        // Confirms the caption, and the cloud then binds Shed.
        StartPath.tap(add.findViewById(com.zalrevio.R.id.text_sure));
        assertTrue(Screens.until(() -> CloudState.get().ownsHost(StartPath.ACCOUNT, SHED), 30000));
        // a camera made for another brand, online too
        String other = CloudState.OTHER_BRAND_MODEL + "12345678901" + "13579";
        DeviceBackend.online(other);
        StartPath.tap(home.findViewById(com.belrotor.R.id.btn_tb_right));
        ADMScanQRCodeActivity scanner = StartPath.open(Screens.next());
        scanner.onScanResultCallBack(other + "01" + "001" + "000" + "03" + "001");
        String refused = home.getString(com.zalrevio.R.string.adm_addAli_device_bind_window_error_not_support);
        // The refusal text must be complete, with no format placeholder.
        assertFalse(refused.contains("%"));
        // The refusal is shown as a toast.
        assertTrue(Screens.until(() -> refused.equals(StartPath.toast()), 30000));
        // The other brand's camera is not bound to the account.
        assertFalse(CloudState.get().ownsHost(StartPath.ACCOUNT, other));
    }
}
