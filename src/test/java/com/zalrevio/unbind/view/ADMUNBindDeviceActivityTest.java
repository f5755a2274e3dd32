/*
 * Covers unbinding a camera held by another account. Setup binds the camera to a second account,
 * then logs back in as the test account. addBoundCamera fills the add screen and waits for the
 * unbind link. With the camera on the LAN, a wrong password is refused, the right one leads to a
 * picture code, and the code unbinds the camera. The add screen then gets the result and adds the
 * camera. Without a LAN device, an offline dialog appears and no screen opens. Teardown stops the
 * LAN search and restores settings.
 */
package com.zalrevio.unbind.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.config.Enum;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.callback.NetAdminController;
import com.zalrevio.R;
import com.zalrevio.add.view.ADMAddDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.cloud.CloudRecovery;
import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A camera that another account holds: the add screen offers to unbind it, finds it on the LAN, and the unbind
 * screen logs on to it with its password, unbinds it with the picture code, and the camera is then added.
 */
@RunWith(RobolectricTestRunner.class)
public class ADMUNBindDeviceActivityTest {

    /**
     * The camera id that setup binds to OTHER and that the test account then tries to add.
     */
    private static final String ID = "1234567890123456789015";
    /**
     * The login name of the account that holds the camera first.
     */
    private static final String OTHER = "13800000002";

    @Before
    public void start() throws Exception {
        // Paired with restoreSettings in stop(), so settings changed here don't reach other tests.
        Screens.freshSettings();
        SignedIn.start();
        // the camera was bound by another account
        CloudState.get().register(OTHER, "Other123", false, "86");
        CloudState.get().login(OTHER, "Other123");
        Host bound = new Host();
        bound.setStrId(ID);
        bound.setStrCaption("Theirs");
        bound.setiConnType(Enum.ConnType.P2P.getValue());
        CloudState.get().bindHost(bound);
        // The order matters: the camera is bound first, then the session switches back, so the add
        // runs as an account that does not hold it.
        CloudState.get().login(SignedIn.PHONE, SignedIn.PASSWORD);
        // Cleared so lastCaptchaCode later comes from this test's unbind.
        CloudRecovery.reset();
    }

    @After
    public void stop() {
        // The unbind tap starts an automatic LAN search. Stopping it and clearing the delegate
        // keeps search results from reaching a finished screen or the next test.
        NetAdminController.GetInstance().stopAutoSearch();
        NetAdminController.GetInstance().setDelegate(null);
        SignedIn.stop();
        Screens.restoreSettings();
    }

    /** The add screen for the camera's id, filled in and saved: the cloud answers that another account holds it. */
    private static ADMAddDeviceActivity addBoundCamera() {
        // The extras the add screen reads: FromType 2001 and the camera's id as its Code.
        Bundle b = new Bundle();
        b.putInt("FromType", 2001);
        b.putString("Code", ID);
        ADMAddDeviceActivity add = Screens.build(
                new Intent(RuntimeEnvironment.getApplication(), ADMAddDeviceActivity.class).putExtras(b));
        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText("Porch");
        ((EditText) add.findViewById(R.id.edittxt_device_add_username)).setText("admin");
        ((EditText) add.findViewById(R.id.edittxt_device_add_password)).setText("Cam12345");
        // Saving asks the cloud to bind the id. Because OTHER holds it, the unbind link should
        // appear.
        add.findViewById(R.id.text_sure).performClick();
        // A visible unbind link within 30 s is the sign that the cloud reported another owner.
        assertTrue(Screens.until(() -> add.findViewById(R.id.tv_unbind).getVisibility() == View.VISIBLE, 30000));
        // the screen ignores a tap within 500 ms of the last one
        Screens.until(() -> false, 600);
        return add;
    }

    @Test
    public void aCameraBoundElsewhereIsFoundOnTheLanUnboundWithItsPasswordAndAdded() {
        DeviceBackend.onLan("00:12:34:56:78:9D", ID, "192.168.1.67", "Cam12345");
        ADMAddDeviceActivity add = addBoundCamera();

        add.findViewById(R.id.tv_unbind).performClick();
        // Waits up to 15 s for the LAN search to find the camera and start the next screen.
        Intent opened = Screens.next(15000);
        assertEquals(ADMUNBindDeviceActivity.class.getName(), opened.getComponent().getClassName());
        // The host extra carries the address found on the LAN, the one given to onLan above.
        assertEquals("192.168.1.67", ((Host) opened.getSerializableExtra("host")).getAddress());
        ADMUNBindDeviceActivity unbind = Screens.build(opened);
        EditText password = unbind.findViewById(R.id.et_device_add_password);

        // a wrong password: the device refuses the logon, with the code's message
        ((EditText) unbind.findViewById(R.id.et_device_add_username)).setText("admin");
        password.setText("Wrong123");
        unbind.findViewById(R.id.tv_btn_unbind).performClick();
        // The wrong password must produce the password-error toast. The check polls the latest
        // toast for up to 30 s.
        assertTrue(Screens.until(() -> unbind.getString(R.string.adm_device_pwd_error).equals(SettingsFixture.latestToast()), 30000));

        password.setText("Cam12345");
        unbind.findViewById(R.id.tv_btn_unbind).performClick();
        // With the right password, the picture-code panel appears instead of a toast.
        assertTrue(Screens.until(() -> unbind.findViewById(R.id.rl_code_all).getVisibility() == View.VISIBLE, 30000));
        // the code as the user reads it from the picture
        ((EditText) unbind.findViewById(R.id.et_device_input_code)).setText(CloudRecovery.get().lastCaptchaCode());
        unbind.findViewById(R.id.tv_btn_unbind).performClick();
        assertTrue(Screens.until(unbind::isFinishing, 30000));
        // RESULT_OK is what the add screen gets back for the opened intent.
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());

        // back on the add screen, the camera is added to this account
        shadowOf(add).receiveResult(opened, Activity.RESULT_OK, null);
        // Another full 600 ms wait, past the tap guard before saving again.
        Screens.until(() -> false, 600);
        add.findViewById(R.id.text_sure).performClick();
        assertTrue(Screens.until(add::isFinishing, 30000));
        List<Host> hosts = TDDataSDK.getInstance().getAllHostsBySortType(0);
        // Exactly one host: the camera now belongs to this account, with no duplicate.
        assertEquals(1, hosts.size());
        assertEquals(ID, hosts.get(0).getStrId());
        assertEquals("Porch", hosts.get(0).getStrCaption());
    }

    @Test
    public void aCameraNotOnTheLanIsReportedOffline() {
        // No onLan call is made here, so the LAN search finds nothing.
        ADMAddDeviceActivity add = addBoundCamera();

        add.findViewById(R.id.tv_unbind).performClick();
        // Waits up to 45 s for a showing dialog with a title view. Dialogs without that title are
        // passed over.
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.title) != null, 45000));
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.adm_device_notonline),
                ((TextView) offline.findViewById(com.mobile.commonlibrary.R.id.title)).getText().toString());
        // No activity was started, so the unbind screen never opened.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Dismissed so the dialog does not outlive the test.
        offline.dismiss();
    }
}
