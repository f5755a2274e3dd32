/*
 * Drives the whole device transfer under Robolectric against the stub cloud. It registers a
 * receiving account and gives the signed-in account two devices. It then picks one device on the
 * list screen, tries an unknown target before the registered one, and types back the code the stub
 * recorded for the sender's phone. Finally it checks the result screen and the owner ids kept in
 * the cloud state. Each screen is built from the intent Screens.next() returns, so the steps must
 * follow the order in which the app opens activities.
 */
package com.bravobex.devicetransfer.list.view;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.devicetransfer.account.view.MMDeviceTransferAccountActivity;
import com.bravobex.devicetransfer.result.view.MMDeviceTransferResultActivity;
import com.bravobex.devicetransfer.verify.view.MMDeviceTransferVerifyActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The mine tab's device transfer: the account's devices are listed, one is chosen and given to another account
 * (an unknown account is refused), the sender confirms with the code sent to their phone, and the result lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class MMDeviceTransferListActivityTest {

    /**
     * The receiving account: it is registered in the stub cloud, typed as the second target, and
     * looked up at the end for the id that should now own the moved device.
     */
    private static final String FRIEND = "friend@example.com";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aDeviceGoesToTheOtherAccountAndTheResultListsIt() {
        CloudState.get().register(FRIEND, "Secret456", true, "");
        // the sender's account as the app keeps it has a phone number and an e-mail address
        User me = LoginUtils.getUserInfo(RuntimeEnvironment.getApplication());
        me.setEmail("me@example.com");
        LoginUtils.saveUserInfo(RuntimeEnvironment.getApplication(), me);
        // Two devices with distinct ids let the list wait for exactly 2 rows and let the end check
        // that only Porch (…006) changes owner while Garage (…007) keeps the sender's.
        SignedIn.addDevice("1000000000000000000006", "Porch", 1);
        SignedIn.addDevice("1000000000000000000007", "Garage", 1);

        MMDeviceTransferListActivity list = Screens.open(ARouter.getInstance().build("/minemodule/devicetransfer/MMDeviceTransferListActivity"));
        RecyclerView devices = list.findViewById(R.id.rv_device_list);
        // Rows appear only after the list loads, so the test polls within the given limit before
        // it reads the children.
        assertTrue(Screens.until(() -> devices.getChildCount() == 2, 30000));
        // Rows are matched by their shown name rather than by position, because the test does not
        // fix the adapter's order.
        for (int i = 0; i < devices.getChildCount(); i++) {
            if (((TextView) devices.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString().equals("Porch")) {
                devices.getChildAt(i).performClick();
            }
        }
        list.findViewById(R.id.tv_next).performClick();
        MMDeviceTransferAccountActivity account = Screens.build(Screens.next());

        ((EditText) account.findViewById(R.id.et_target_account)).setText("nobody@example.com");
        account.findViewById(R.id.tv_next).performClick();
        // Each next tap shows a confirmation dialog, and the target is checked only after its OK
        // button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The refusal toast arrives after the account lookup, so it is polled for rather than read
        // at once.
        assertTrue(Screens.until(() -> account.getString(R.string.mm_device_transfer_account_not_exist)
                .equals(SettingsFixture.latestToast()), 30000));
        ((EditText) account.findViewById(R.id.et_target_account)).setText(FRIEND);
        account.findViewById(R.id.tv_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The verify screen opens only after a known target, so the intent taken here follows the
        // FRIEND attempt.
        MMDeviceTransferVerifyActivity verify = Screens.build(Screens.next());
        assertEquals(SignedIn.PHONE, text(verify, R.id.tv_contact));

        verify.findViewById(R.id.ll_get_valicate_code).performClick();
        // The code is sent asynchronously, and the stub keeps the last code per number; that exact
        // code is typed back, so no real SMS is involved.
        assertTrue(Screens.until(() -> CloudState.get().lastCodeSentTo(SignedIn.PHONE) != null, 30000));
        ((EditText) verify.findViewById(R.id.et_valicate_code)).setText(CloudState.get().lastCodeSentTo(SignedIn.PHONE));
        verify.findViewById(R.id.tv_confirm).performClick();

        // The transfer itself takes longer, hence the 5000 limit for the result screen's intent.
        MMDeviceTransferResultActivity result = Screens.build(Screens.next(5000));
        assertEquals(result.getString(R.string.mm_transfer_all_success_main), text(result, R.id.tv_result_title));
        RecyclerView moved = result.findViewById(R.id.rv_success_list);
        // One success row, matching the one device that was chosen.
        assertEquals(1, moved.getAdapter().getItemCount());
        // Ownership is read from the stub's host records: …006 now belongs to FRIEND, and …007
        // still belongs to the phone account.
        assertEquals(CloudState.get().accountIdOf(FRIEND), CloudState.get().hostJson("1000000000000000000006").optString("ownerId"));
        assertEquals(CloudState.get().accountIdOf(SignedIn.PHONE), CloudState.get().hostJson("1000000000000000000007").optString("ownerId"));
    }
}
