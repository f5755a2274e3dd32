/*
 * Covers the path a P2P-Pro camera takes after a Bluetooth add: it is bound to the cloud, renamed,
 * and then gets a new password. The bind result arrives through a listener and is polled. The
 * rename screen is then opened with "isHasChangePwd" false. The intent it starts is built into the
 * password screen. That screen must reach an online logon to the camera before saving. The
 * password change must finish the screen, open home and leave a users config on the device
 * backend. ProArea brackets each test.
 */
package com.zalrevio.modifypwd;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.ProArea;
import com.zalrevio.R;
import com.zalrevio.modifyname.ADMModifyDeviceNameController;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A P2P-Pro camera just bound by the Bluetooth add is named and given a new password: the result screen opens
 * the rename screen, which goes on to the password screen; the new password goes to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ADMWifiModifyPasswordViewControllerTest {

    /**
     * The same id is used as the host id, the "iotId" extra and the key for the device lookups at
     * the end.
     */
    private static final String ID = "N123456789012345612345";

    @Before
    public void start() throws Exception {
        // Each test runs inside ProArea, and stop() tears it down afterwards.
        ProArea.start();
    }

    @After
    public void stop() {
        ProArea.stop();
    }

    @Test
    public void theNewCameraIsRenamedAndItsPasswordChanged() {
        // the camera as the Bluetooth add binds it (ADMWifiBlueConnectDeviceActivity.createP2PProWifiDevice)
        Host host = new Host();
        host.setStrId(ID);
        host.setStrCaption("N1234567890123456");
        host.setiChannelCount(1);
        host.setiConnType(TDEnumeration.ConnType.P2PPRO.getValue());
        // The device name is set from encryPt of the id, as the Bluetooth bind sets it.
        host.setDeviceName(TDDataSDK.getInstance().encryPt(ID));
        // A one-element array lets the anonymous listener hand its result back. It stays null
        // until some callback runs.
        String[] bound = {null};
        TDDataSDK.getInstance().addAliWifiHostById(host, new TDDataSDKLisenter.ListenerEx() {
            @Override public void onSuccess(String result) { bound[0] = result; }
            @Override public void onFailed(int error) { bound[0] = "failed"; }
            // Both failure overloads write "failed", so the wait below ends on either and the
            // "ret":0 check then fails.
            @Override public void onFailed(int error, String message) { bound[0] = "failed"; }
        });
        // Waits up to 5000 ms. The && short-circuits, so contains is never called on a null result
        // when the wait times out.
        assertTrue(Screens.until(() -> bound[0] != null, 5000) && bound[0].contains("\"ret\":0"));

        // as ADMAddBluetoothResultController opens it when the user sets the camera up later
        ADMModifyDeviceNameController rename = Screens.build(new Intent(RuntimeEnvironment.getApplication(),
                ADMModifyDeviceNameController.class).putExtra("cgiSupportEnable", 1).putExtra("strAPPwd", "3B9D7732")
                .putExtra("connType", host.getiConnType()).putExtra("deviceType", "01").putExtra("iotId", ID)
                .putExtra("host", host).putExtra("isHasChangePwd", false));
        ((EditText) rename.findViewById(R.id.edt_modify_device_name)).setText("Nursery");
        // Saving with "isHasChangePwd" false is what sends the rename screen on to the password
        // screen, checked below.
        rename.findViewById(R.id.txt_save).performClick();
        // The wait is not asserted. The toast and caption checks show the rename finished.
        Screens.until(rename::isFinishing, 3000);
        assertEquals(rename.getString(R.string.adm_device_modifysucess), SettingsFixture.latestToast());
        // The caption is read from the stored list, so the rename reached the store before the
        // password step.
        assertEquals("Nursery", TDDataSDK.getInstance().getAllHostsBySortType(0).get(0).getStrCaption());

        // The intent the rename screen started is built as the password screen. A cast failure
        // here would mean another screen was opened.
        ADMWifiModifyPasswordViewController password = Screens.build(Screens.next());
        // Both labels are compared as one list, so a failure reports the two buttons together.
        assertEquals(Arrays.asList("Save", "Skip"), Arrays.asList(((TextView) password.findViewById(R.id.txt_save)).getText().toString(),
                ((TextView) password.findViewById(R.id.txt_skip)).getText().toString()));
        // the screen logs on to the camera through the cloud
        TDEasyDevice camera = TDEasySDK.getInstance().getEasyDevice(ID);
        // Up to 30 s is allowed for the cloud logon. The password is typed only once the camera
        // shows online.
        assertTrue(Screens.until(() -> camera.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue(), 30000));
        ((EditText) password.findViewById(R.id.edit_presious_userpassword)).setText("Newpass123");
        ((EditText) password.findViewById(R.id.edit_presious_userpassword_again)).setText("Newpass123");
        // Both fields hold the same value, so the entries match.
        password.findViewById(R.id.txt_save).performClick();

        // Finishing is asserted within 30 s, since the save waits on the camera's answer.
        assertTrue(Screens.until(password::isFinishing, 30000));
        assertEquals(password.getString(R.string.adm_device_remotesetting_usersmanage_moify_password_success),
                SettingsFixture.latestToast());
        // After the password screen, the next screen started must be home.
        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        // A users config at index 0 for this id on the device backend shows the change reached the
        // camera.
        assertNotNull(DeviceBackend.proConfig(ID, "/ISAPI/Security/users", 0));
    }
}
