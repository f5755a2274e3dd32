/*
 * Walks a device transfer from the account screen to the verification screen, against a cloud
 * state that has a second registered account. Setup resets settings, starts the fixture, sets the
 * phone area list, registers the other account and binds a recorder host. The test enters the
 * other account's number and confirms the dialog. It builds the verification screen from the next
 * intent and asks for a code. A wrong code must bring the error toast while the screen stays open.
 * The right one must finish the screen, show the success toast, and make the other account the
 * host's owner.
 */
package com.torreZa.transfer;

import android.content.Intent;
import android.widget.EditText;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;
import com.torreZa.transfer.account.view.DCMDeviceTransferAccountActivity;
import com.torreZa.transfer.verification.view.DCMDeviceTransferVerificationActivity;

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

/** A classic recorder transferred to another account from its settings: a wrong code is refused, the right one moves it. */
@RunWith(RobolectricTestRunner.class)
public class DCMDeviceTransferTest {

    private static final String DEVICE = "1000000000000000000091";
    /**
     * A phone number, since the area set in setup uses phone numbers for accounts; it is both
     * registered and typed as the contact.
     */
    private static final String OTHER = "13800000003";
    private Host host;

    @Before
    public void init() throws Exception {
        // Paired with restoreSettings() in clear(), so the area list written below does not reach
        // other tests.
        Screens.freshSettings();
        SettingsFixture.start();
        // the area's accounts are phone numbers, as the servers' area list says
        AreaUtil.setSupportPhoneArea(RuntimeEnvironment.getApplication(), "[\"LOCAL\"]");
        CloudState.get().register(OTHER, "Other123", false, "86");
        // bindHost returns the Host that the account screen receives as its host extra.
        host = SettingsFixture.bindHost(DEVICE, "Office", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.NetVideoServer.getValue(), 4);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
        Screens.restoreSettings();
    }

    @Test
    public void theRecorderMovesToTheOtherAccountWithTheCode() {
        // as the recorder's settings home opens it
        DCMDeviceTransferAccountActivity account = Screens.open(ARouter.getInstance()
                .build("/torreza/DCMDeviceTransferAccountActivity").withSerializable("host", host));
        ((EditText) account.findViewById(R.id.et_contact)).setText(OTHER);
        account.findViewById(R.id.tv_next).performClick();
        // The OK in the confirmation dialog is what starts the next screen, whose intent
        // Screens.next() then returns.
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        Intent next = Screens.next();
        assertEquals(DCMDeviceTransferVerificationActivity.class.getName(), next.getComponent().getClassName());

        DCMDeviceTransferVerificationActivity verification = Screens.build(next);
        verification.findViewById(R.id.ll_get_valicate_code).performClick();
        // The code is sent asynchronously and is looked up under SignedIn.PHONE, so this polls
        // until one is recorded for that number.
        assertTrue(Screens.until(() -> CloudState.get().lastCodeSentTo(SignedIn.PHONE) != null, 30000));
        String code = CloudState.get().lastCodeSentTo(SignedIn.PHONE);
        EditText entered = verification.findViewById(R.id.et_valicate_code);

        // Picks a code sure to differ from the real one: 000000, or 000001 when the real code is
        // itself 000000.
        entered.setText(code.equals("000000") ? "000001" : "000000");
        verification.findViewById(R.id.tv_sure).performClick();
        assertTrue(Screens.until(() -> verification.getString(R.string.dcm_device_transfer_code_error).equals(SettingsFixture.latestToast()), 30000));
        // The screen stays open after the wrong code, so the same field is reused for the right
        // one.
        assertFalse(verification.isFinishing());

        entered.setText(code);
        verification.findViewById(R.id.tv_sure).performClick();
        // Finishing is awaited because the transfer completes only after the cloud answers.
        assertTrue(Screens.until(verification::isFinishing, 30000));
        assertEquals(verification.getString(R.string.dcm_device_transfer_success), SettingsFixture.latestToast());
        // The host record's ownerId in the cloud must now be the other account's id, so the device
        // has really moved.
        assertEquals(CloudState.get().accountIdOf(OTHER), CloudState.get().hostJson(DEVICE).optString("ownerId"));
    }
}
