/*
 * Tests the screen that shares a device's channels with another account. ShareFixture is started
 * before each test and stopped after it, and the screen is built from an intent carrying the host
 * and a false "flag". The tests cover clearing the share history through a confirm dialog, and
 * looking up another account by e-mail until a dialog names it.
 */
package com.belrotor.sharedevicephone.view;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.belrotor.R;
import com.braleria.ShareFixture;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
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
import static org.junit.Assert.assertTrue;

/** The device module's screen that shares the chosen channels of a device with another account. */
@RunWith(RobolectricTestRunner.class)
public class DMShareDevicePhoneActivityTest {

    /**
     * The device id that every test gives to SignedIn.addDevice.
     */
    private static final String DEVICE = "1000000000000000000019";

    @Before
    public void init() throws Exception {
        ShareFixture.start();
    }

    @After
    public void clear() {
        ShareFixture.stop();
    }

    /**
     * The screen is built directly from an intent, not reached through the device list, so each
     * test decides which of the host's channels are selected.
     */
    private static DMShareDevicePhoneActivity open(Host host) {
        return Screens.build(new Intent(RuntimeEnvironment.getApplication(), DMShareDevicePhoneActivity.class)
                .putExtra("host", host).putExtra("flag", false));
    }

    @Test
    public void theHistoryIsClearedOnAScreenWithNoChannelChosen() {
        // A one-channel host whose channel is left unselected.
        DMShareDevicePhoneActivity phone = open(SignedIn.addDevice(DEVICE, "Hall", 1));

        phone.findViewById(R.id.img_history_delete).performClick();
        // The history is cleared only after the confirm button of the dialog just shown is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        // The success text is compared with the latest toast in the screen's own language.
        assertEquals(phone.getString(R.string.dm_sucess_to_clear_local_share_history), SettingsFixture.latestToast());
    }

    @Test
    public void anAccountWithNoEmailFindsTheOtherAccountByItsEmail() {
        // the signed-in account has a phone number only; in this area accounts are named by e-mail
        String friend = "friend@example.com";
        // The other account is registered under the e-mail with the fixture's password; the
        // remaining arguments are passed as given.
        CloudState.get().register(friend, ShareFixture.FRIEND_PASSWORD, true, "86");
        Host host = SignedIn.addDevice(DEVICE, "Hall", 1);
        // The first channel is selected before the screen opens, so there is a channel to share.
        host.getChannels().get(0).setSelect(true);
        DMShareDevicePhoneActivity phone = open(host);

        ((EditText) phone.findViewById(R.id.edt_contact)).setText(friend);
        phone.findViewById(R.id.tv_sure).performClick();

        // Waits up to 30 s for a dialog that names the contact. The check copes with no dialog yet
        // and with a dialog that lacks the contact view, and contentEquals compares the shown
        // CharSequence without converting it first.
        assertTrue(Screens.until(() -> {
            Dialog hint = ShadowDialog.getLatestDialog();
            TextView contact = hint == null ? null : hint.findViewById(R.id.txt_usercontact);
            return contact != null && friend.contentEquals(contact.getText());
        }, 30000));
    }
}
