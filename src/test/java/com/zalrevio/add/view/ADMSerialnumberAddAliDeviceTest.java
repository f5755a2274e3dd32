package com.zalrevio.add.view;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.dranonix.easylive.StartPath;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.R;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Adding an Ali camera by its serial number: bound to the signed-in account, listed, and online. */
@RunWith(RobolectricTestRunner.class)
public class ADMSerialnumberAddAliDeviceTest {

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
        Intent next = enterSerial();
        assertEquals(ADMAddDeviceActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ADMAddDeviceActivity> screen = Robolectric.buildActivity(ADMAddDeviceActivity.class, next).setup();
        ADMAddDeviceActivity add = screen.get();
        // the camera type of its product key
        assertEquals(add.getString(R.string.adm_device_sn_type_qiang),
                ((TextView) add.findViewById(R.id.edittxt_device_sn_type)).getText().toString());

        add(add, "Garden");
        assertTrue(Screens.until(add::isFinishing, 15000));
        assertEquals(add.getString(R.string.adm_device_addsucess), SettingsFixture.latestToast());
        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        // the finished screen goes, with its receivers
        screen.pause().stop().destroy();

        List<Host> hosts = TDDataSDK.getInstance().getAllHostsBySortType(0);
        assertEquals(1, hosts.size());
        Host added = hosts.get(0);
        assertEquals(TDEnumeration.ConnType.ALI.getValue(), added.getiConnType());
        assertEquals("Garden", added.getStrCaption());
        assertEquals("a1CamIpc001", added.getProductKey());
        // the device of the listed camera comes online
        TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(added.getStrId(), TDEnumeration.ConnType.ALI.getValue(),
                TDDevConnInfo.getAliDeviceInfo());
        assertNotNull(device);
        int online = TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue();
        assertTrue(Screens.until(() -> device.getDeviceLogonStatus() == online, 10000));
    }

    @Test
    public void anAliCameraAddedAgainByItsSerialIsRefusedAndListedOnce() {
        ActivityController<ADMAddDeviceActivity> first = Robolectric.buildActivity(ADMAddDeviceActivity.class, enterSerial()).setup();
        add(first.get(), "Garden");
        assertTrue(Screens.until(first.get()::isFinishing, 15000));
        Screens.next();
        first.pause().stop().destroy();
        // the device list as the home screen reads it
        assertEquals(1, TDDataSDK.getInstance().getAllHostsBySortType(0).size());
        ADMAddDeviceActivity again = Screens.build(enterSerial());
        add(again, "Garden again");
        assertEquals(again.getString(R.string.adm_device_is_already_exist), SettingsFixture.latestToast());
        assertEquals(1, TDDataSDK.getInstance().getAllHostsBySortType(0).size());
    }

    /** Enters the camera's serial code on the serial screen; the add screen it opens. */
    private static Intent enterSerial() {
        ADMSerialnumberAddDevice serial = Screens.open(ARouter.getInstance().build("/add/DMSerialnumberAddDevice"));
        // serial number (17), random code (5), type 01 (camera), channels, reserved, "02" Ali, not a Wi-Fi camera
        ((EditText) serial.findViewById(R.id.et_serialnum)).setText("A1234567890123456" + "12345" + "01" + "001" + "000" + "02" + "000");
        serial.findViewById(R.id.tv_next).performClick();
        return Screens.next();
    }

    /** Names the camera on the add screen and adds it, with a user's tap (the screen drops one within half a second of the last). */
    private static void add(ADMAddDeviceActivity add, String caption) {
        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText(caption);
        StartPath.tap(add.findViewById(R.id.text_sure));
    }
}
