/*
 * Walks a device transfer end to end against the stubbed cloud. init marks the area's accounts as
 * phone numbers, registers the receiving account OTHER, and binds the camera to the signed-in
 * account. The account screen takes OTHER and, after its confirmation dialog, starts the
 * verification screen. There a code is requested, and a code known to differ is rejected with a
 * toast while the screen stays open. The real code then finishes the screen and makes OTHER the
 * camera's owner in the cloud's record.
 */
package com.LorsaLix.transfer;

import android.content.Intent;
import android.widget.EditText;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.LorsaLix.transfer.account.view.P2PV3DCMDeviceTransferAccountActivity;
import com.LorsaLix.transfer.verification.view.P2PV3DCMDeviceTransferVerificationActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tddatasdk.bean.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A P2P-V3 camera transferred to another account: the account is looked up, a wrong code is refused, the right one moves the camera. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMDeviceTransferTest {

    private static final String DEVICE = "P2PV3CAMERA0000000081";
    private static final String OTHER = "13800000002";
    /**
     * The host returned by bindHost, passed whole to the account screen as its host extra.
     */
    private Host host;

    @Before
    public void init() throws Exception {
        Screens.freshSettings();
        SettingsFixture.start();
        // the area's accounts are phone numbers, as the servers' area list says
        AreaUtil.setSupportPhoneArea(RuntimeEnvironment.getApplication(), "[\"LOCAL\"]");
        CloudState.get().register(OTHER, "Other123", false, "86");
        host = SettingsFixture.bindHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
        Screens.restoreSettings();
    }

    @Test
    public void theCameraMovesToTheOtherAccountWithTheCode() {
        // as the camera's settings home opens it
        P2PV3DCMDeviceTransferAccountActivity account = Screens.open(ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceTransferAccountActivity").withSerializable("host", host));
        ((EditText) account.findViewById(R.id.et_contact)).setText(OTHER);
        account.findViewById(R.id.tv_next).performClick();
        // Confirms the dialog raised by tv_next; Screens.next is read only after this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent next = Screens.next();
        assertEquals(P2PV3DCMDeviceTransferVerificationActivity.class.getName(), next.getComponent().getClassName());

        P2PV3DCMDeviceTransferVerificationActivity verification = Screens.build(next);
        verification.findViewById(R.id.ll_get_valicate_code).performClick();
        // The code is sent to the signed-in account's phone, SignedIn.PHONE, not to OTHER. The
        // test waits until the cloud stub has recorded one.
        assertTrue(Screens.until(() -> CloudState.get().lastCodeSentTo(SignedIn.PHONE) != null, 30000));
        String code = CloudState.get().lastCodeSentTo(SignedIn.PHONE);
        EditText entered = verification.findViewById(R.id.et_valicate_code);

        // Picks a code certain to differ from the real one: 000001 when the real code is 000000,
        // otherwise 000000.
        entered.setText(code.equals("000000") ? "000001" : "000000");
        verification.findViewById(R.id.tv_sure).performClick();
        assertTrue(Screens.until(() -> verification.getString(R.string.p2pv3_dcm_device_transfer_code_error).equals(SettingsFixture.latestToast()), 30000));
        assertFalse(verification.isFinishing());

        entered.setText(code);
        verification.findViewById(R.id.tv_sure).performClick();
        assertTrue(Screens.until(verification::isFinishing, 30000));
        assertEquals(verification.getString(R.string.p2pv3_dcm_device_transfer_success), SettingsFixture.latestToast());
        // The transfer is judged on the cloud's host record, whose ownerId must equal OTHER's
        // account id.
        assertEquals(CloudState.get().accountIdOf(OTHER), CloudState.get().hostJson(DEVICE).optString("ownerId"));
    }
}
