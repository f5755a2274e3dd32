package com.zalrevio.add.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altavan.NetAdminModule;
import com.altavan.NetAdminModuleTest;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.dranonix.easylive.StartPath;
import com.ixmedex.alarmdetail.view.AMAlarmDetailListActivity;
import com.ixmedex.alarmlist.view.AMAlarmManagerFragment;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.R;
import com.zalrevio.wificonnect.PhoneWifi;
import com.zalrevio.wificonnect.setting.AddWifiIPCResultController;
import com.zalrevio.wificonnect.wired.WifiConnectDeviceByWiredController;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.cloud.CloudBroker;
import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding an Ali camera by its serial number: bound to the signed-in account, listed, and online; the look-ups of a
 * listed Ali camera by its encrypted serial: the pushes about it, its wired add and the tool's add; and its alarms on
 * home's alarm tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ADMSerialnumberAddAliDeviceTest {

    private static final String CODE = code("A1234567890123456", "12345");
    private boolean initAliBefore;

    @Before
    public void start() throws Exception {
        Screens.freshSettings();
        SignedIn.start();
        Application app = RuntimeEnvironment.getApplication();
        initAliBefore = TDEasySDK.getInstance().isInitAli();
        // the welcome screen's start of the Ali SDK, as the app config allows it
        TDEasySDK.getInstance().initALiSdk(AppMacro.APP_VERSION_TYPE, InitAliSDKManager.getInstance().isSupportALi(app));
        assertTrue(TDEasySDK.getInstance().isInitAli());
        // the log-in screen's log-in, which signs in to the Ali account as well once its SDK is started
        String[] reply = {null};
        TDDataSDK.getInstance().userLogin(SignedIn.PHONE, null, SignedIn.PASSWORD, 1, AppMacro.getIdentifySoftType(), "uuid",
                "phone", "model", "15", "1.0", 1, "1", "LOCAL", "86", TDEasySDK.getInstance().isInitAli(), false, 0,
                new TDDataSDKLisenter.loginListener() {
                    @Override public void onSuccess(String result) { reply[0] = result; }
                    @Override public void onFailed(String error) { reply[0] = error; }
                    @Override public void migrateUserChange(MigrateUser user) { }
                    @Override public void reSetCountry(MigrateUser user) { }
                });
        assertTrue(Screens.until(() -> reply[0] != null, 10000) && TDDataSDK.getInstance().isALiLogin());
    }

    @After
    public void stop() {
        SignedIn.offBroker();
        LoginBusiness.logout(null);
        IoTAPIClientImpl.reset();
        if (!initAliBefore) {
            TDEasySDK.getInstance().initALiSdk(AppMacro.APP_VERSION_TYPE, false);
        }
        SignedIn.stop();
        Screens.restoreSettings();
    }

    @Test
    public void anAliCameraAddedByItsSerialIsBoundListedAndOnline() {
        Intent next = enterSerial(CODE);
        assertEquals(ADMAddDeviceActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ADMAddDeviceActivity> screen = Robolectric.buildActivity(ADMAddDeviceActivity.class, next).setup();
        ADMAddDeviceActivity add = screen.get();
        // the camera type of its product key
        assertEquals(add.getString(R.string.adm_device_sn_type_qiang),
                ((TextView) add.findViewById(R.id.edittxt_device_sn_type)).getText().toString());

        add(add, "Garden");
        assertTrue(Screens.until(add::isFinishing, 30000));
        assertEquals(add.getString(R.string.adm_device_addsucess), SettingsFixture.latestToast());
        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        // the finished screen goes, with its receivers
        screen.pause().stop().destroy();

        List<Host> hosts = TDDataSDK.getInstance().getAllHostsBySortType(0);
        assertEquals(1, hosts.size());
        Host added = hosts.get(0);
        assertEquals(TDEnumeration.ConnType.ALI.getValue(), added.getiConnType());
        assertEquals("Garden", added.getStrCaption());
        assertEquals("a1iN2zeFVU9", added.getProductKey());
        // the device of the listed camera comes online
        TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(added.getStrId(), TDEnumeration.ConnType.ALI.getValue(),
                TDDevConnInfo.getAliDeviceInfo());
        assertNotNull(device);
        int online = TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue();
        assertTrue(Screens.until(() -> device.getDeviceLogonStatus() == online, 30000));
    }

    @Test
    public void anAliCameraAddedAgainByItsSerialIsRefusedAndListedOnce() {
        listed(CODE, "Garden");
        assertEquals(1, TDDataSDK.getInstance().getAllHostsBySortType(0).size());
        ADMAddDeviceActivity again = Screens.build(enterSerial(CODE));
        add(again, "Garden again");
        assertEquals(again.getString(R.string.adm_device_is_already_exist), SettingsFixture.latestToast());
        assertEquals(1, TDDataSDK.getInstance().getAllHostsBySortType(0).size());
    }

    /** Names the camera on the add screen and adds it, with a user's tap (the screen drops one within half a second of the last). */
    private static void add(ADMAddDeviceActivity add, String caption) {
        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText(caption);
        StartPath.tap(add.findViewById(R.id.text_sure));
    }

    /** Enters the camera's serial code on the serial screen; the add screen it opens. */
    private static Intent enterSerial(String code) {
        ADMSerialnumberAddDevice serial = Screens.open(ARouter.getInstance().build("/add/DMSerialnumberAddDevice"));
        ((EditText) serial.findViewById(R.id.et_serialnum)).setText(code);
        serial.findViewById(R.id.tv_next).performClick();
        return Screens.next();
    }

    /** An Ali camera's serial code: serial number (17), random code (5), type 01 (camera), channels, reserved, "02" Ali, not a Wi-Fi camera. */
    private static String code(String serial, String random) {
        return serial + random + "01" + "001" + "000" + "02" + "000";
    }

    /** An Ali camera added by its serial code and named, as the serial and add screens add it. */
    private static Host listed(String code, String caption) {
        ActivityController<ADMAddDeviceActivity> add = Robolectric.buildActivity(ADMAddDeviceActivity.class, enterSerial(code)).setup();
        add(add.get(), caption);
        assertTrue(Screens.until(add.get()::isFinishing, 30000));
        Screens.next();
        add.pause().stop().destroy();
        // the device list as the home screen then reads it, with the camera
        for (Host host : TDDataSDK.getInstance().getAllHostsBySortType(0)) {
            if (caption.equals(host.getStrCaption())) {
                return host;
            }
        }
        return null;
    }

    /** The texts of the dialog shown last. */
    private static String lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : StartPath.texts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void pushesAboutListedAliCamerasShowTheirDialogsOnHome() {
        listed(CODE, "Garden");
        listed(code("B1234567890123456", "00000"), "Porch");
        String userId = LoginUtils.getUserInfo(RuntimeEnvironment.getApplication()).getStrId();
        SignedIn.toBroker(userId);
        Robolectric.buildActivity(HMHomeActivity.class).setup();
        // the home screen's own push check, 5 s after it loads, subscribes the broker's topic of the pushes: the app's
        // push type (the P2P-Pro cloud's broker) holds from the first start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(Screens.until(() -> CloudBroker.subscribed("dev/oper"), 30000));
        String[][] cameras = {{"A123456789012345612345", "Garden"}, {"B1234567890123456", "Porch"}};
        for (String[] camera : cameras) {
            // the cloud moves the camera to P2P Pro and holds it under its serial (and random code)
            CloudState.get().moveToPro(camera[0]);
            CloudState.get().bindHostBySn(camera[0], "", null, "admin", "");
            for (int cmd : new int[]{10010, 10015}) {
                int shown = ShadowDialog.getShownDialogs().size();
                // a push about a camera not listed first: no dialog for it
                push(cmd, userId, "C1234567890123456");
                push(cmd, userId, camera[0]);
                assertTrue(Screens.until(() -> ShadowDialog.getShownDialogs().size() > shown, 30000));
                assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
                assertTrue(lastDialog(), lastDialog().contains(camera[1]));
            }
            // the upgraded camera takes the listed camera's name
            assertEquals(camera[1], CloudState.get().hostJson(camera[0]).optString("caption"));
        }
        // the dialog's button reloads the device list: each camera once, as the P2P-Pro camera it now is
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.ok).performClick();
        assertTrue(Screens.until(() -> {
            List<String> names = new java.util.ArrayList<>();
            for (Host host : TDDataSDK.getInstance().getAllHostsBySortType(0)) {
                names.add(host.getStrCaption() + host.getiConnType());
            }
            return names.size() == 2 && names.containsAll(java.util.Arrays.asList("Garden4", "Porch4"));
        }, 10000));
    }

    @Test
    public void theAlarmTabListsEachAliCamerasAlarmsAndOpensOne() {
        Map<String, Host> cameras = new HashMap<>();
        cameras.put("Garden", listed(CODE, "Garden"));
        cameras.put("Porch", listed(code("B1234567890123456", "00000"), "Porch"));
        // each camera raises its alarms: the garden's a motion and a cover alarm, the porch's three motion alarms
        for (int type : new int[]{1, 3}) {
            IoTAPIClientImpl.raiseAlarm(cameras.get("Garden").getStrId(), type);
        }
        for (int i = 0; i < 3; i++) {
            IoTAPIClientImpl.raiseAlarm(cameras.get("Porch").getStrId(), 1);
        }
        AMAlarmManagerFragment tab = alarmTab();
        TextView picked = tab.getView().findViewById(com.ixmedex.R.id.txt_alarm_select_host);
        assertTrue(Screens.until(() -> picked.getText().length() > 0, 30000));
        // the tab lists the alarms of the camera it picks, then those of the other one, picked from its camera list
        for (String caption : new String[]{picked.getText().toString(), "Garden".contentEquals(picked.getText()) ? "Porch" : "Garden"}) {
            if (!caption.contentEquals(picked.getText())) {
                StartPath.tap(tab.getView().findViewById(com.ixmedex.R.id.rl_alarm_select_host));
                shadowOf(Looper.getMainLooper()).idle();
                Dialog popup = ShadowDialog.getLatestDialog();
                ListView hosts = popup.findViewById(com.ixmedex.R.id.select_host_listview);
                for (int i = 0; i < hosts.getAdapter().getCount(); i++) {
                    View row = hosts.getAdapter().getView(i, null, hosts);
                    if (StartPath.texts(row).contains(caption)) {
                        row.findViewById(com.ixmedex.R.id.select_host_item_ll).performClick();
                    }
                }
                popup.findViewById(com.ixmedex.R.id.txt_select_host_ok).performClick();
            }
            int raised = "Garden".equals(caption) ? 2 : 3;
            assertTrue(Screens.until(() -> caption.contentEquals(picked.getText()) && tab.getDataList().size() == raised
                    && tab.getDataList().stream().allMatch(alarm -> cameras.get(caption).getStrId().equals(alarm.getStrHostId())), 30000));
        }
        // a tapped alarm opens its detail
        RecyclerView list = tab.getView().findViewById(com.ixmedex.R.id.alarmList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(com.ixmedex.R.id.rl_alarm_list) != null) {
                list.getChildAt(i).performClick();
            }
        }
        AMAlarmDetailListActivity detail = Screens.build(Screens.next());
        TextView device = detail.findViewById(com.ixmedex.R.id.tv_alarmpicture_bottom_devicename);
        assertTrue(Screens.until(() -> device != null && picked.getText().toString().contentEquals(device.getText()), 30000));
    }

    @Test
    public void anAliCameraWithNoAlarmsGetsTheEmptyList() {
        listed(CODE, "Garden");
        AMAlarmManagerFragment tab = alarmTab();
        TextView picked = tab.getView().findViewById(com.ixmedex.R.id.txt_alarm_select_host);
        assertTrue(Screens.until(() -> "Garden".contentEquals(picked.getText()), 30000));
        // the cloud answers its list: empty, no failure
        Screens.until(() -> false, 3000);
        RecyclerView list = tab.getView().findViewById(com.ixmedex.R.id.alarmList);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(com.ixmedex.R.id.cl_nodata).getVisibility());
        assertTrue(tab.getDataList().isEmpty());
        assertNotEquals(tab.getString(com.ixmedex.R.string.am_device_alarm_getList_fail), StartPath.toast());
    }

    /** Home's alarm tab, opened by its button on home. */
    private static AMAlarmManagerFragment alarmTab() {
        HMHomeActivity home = Robolectric.buildActivity(HMHomeActivity.class).setup().get();
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_alarm));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof AMAlarmManagerFragment) {
                return (AMAlarmManagerFragment) page;
            }
        }
        throw new AssertionError("no alarm tab");
    }

    /** A push about a camera, and the time until the next (the program drops a 10010 within half a second of the last). */
    private static void push(int cmd, String userId, String serial) {
        String content = "{\"userId\":\"" + userId + "\",\"deviceSN\":\"" + serial + "\"}";
        long clicked = lastClick();
        CloudBroker.toApps("dev/oper", "{\"protocol\":\"optionProtocol\",\"cmd\":" + cmd + ",\"content\":"
                + org.json.JSONObject.quote(content) + "}");
        // the half second runs from when the app handled it, and a run's first push takes a while to be handled
        if (cmd == 10010) {
            Screens.until(() -> lastClick() != clicked, 30000);
        }
        Screens.until(() -> false, 600);
    }

    /** When the app last took a tap or push as the user's (AppUtils.isContinuousClick). */
    private static long lastClick() {
        return org.robolectric.util.ReflectionHelpers.getStaticField(com.mobile.commonlibrary.common.utils.AppUtils.class, "lastClickTime");
    }

    @Test
    public void aListedAliCameraAddedOnItsCableIsListedOnce() {
        // the camera of the phone's Wi-Fi stand-in, serial N1234567890123456
        listed(code("N1234567890123456", "12345"), "Hall");
        Application app = RuntimeEnvironment.getApplication();
        PhoneWifi.sees(PhoneWifi.CAMERA_AP);
        ShadowChoreographer.setPaused(true);
        // as the reset screen opens it for the wired way, and its next button
        ActivityController<WifiConnectDeviceByWiredController> connect = Robolectric.buildActivity(WifiConnectDeviceByWiredController.class,
                new Intent(app, WifiConnectDeviceByWiredController.class).putExtra("strAPSSID", PhoneWifi.CAMERA_AP)
                        .putExtra("strAPPwd", "3B9D7732").putExtra("from", 0).putExtra("connType", TDEnumeration.ConnType.ALI.getValue())
                        .putExtra("addType", 3).putExtra("deviceType", "01").putExtra("random", "12345")).setup();
        try {
            connect.get().onClickNext();
            PhoneWifi.join(PhoneWifi.CAMERA_AP);
            Intent[] result = {null};
            PhoneWifi.runUntil(() -> result[0] != null || (result[0] = shadowOf(app).getNextStartedActivity()) != null);
            // the listed camera, found by its name, comes online: added
            assertEquals(AddWifiIPCResultController.class.getName(), result[0].getComponent().getClassName());
            assertTrue(result[0].getBooleanExtra("animated", false));
            assertEquals(1, TDDataSDK.getInstance().getAllHostsBySortType(0).size());
        } finally {
            connect.pause().stop().destroy();
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void theToolsAddOfAListedAliCameraGives1005() {
        listed(CODE, "Garden");
        NetAdminModule tool = NetAdminModuleTest.openTool();
        tool.onClickStartCloud(CODE, "admin", "");
        assertTrue(Screens.until(() -> NetAdminModuleTest.event("EventReminderCloud") != null, 30000));
        assertEquals(CODE + ",1005", NetAdminModuleTest.event("EventReminderCloud"));
        assertEquals(1, TDDataSDK.getInstance().getAllHostsBySortType(0).size());
    }
}
