/*
 * Drives the rename screen for a Wi-Fi camera that has just been added. A P2P-Pro host is first
 * stored in the local data SDK, and the screen is opened with the extras the add result sends. A
 * name made only of spaces must be refused with the nickname prompt. A real name must close the
 * screen, show the success toast, open home and become the caption in the host list. SignedIn
 * brackets each test.
 */
package com.zalrevio.modifyname;

import android.content.Intent;
import android.widget.EditText;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.R;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Naming a Wi-Fi camera just added, on the screen the add result opens. */
@RunWith(RobolectricTestRunner.class)
public class ADMModifyDeviceNameControllerTest {

    /**
     * The same id serves as the stored host's id and as the "iotId" extra, so the renamed host is
     * the one that was stored.
     */
    private static final String ID = "N123456789012345612345";

    @Before
    public void start() throws Exception {
        // Each test runs signed in. stop() below undoes this so no session reaches the next test.
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
    }

    @Test
    public void anEmptyNameIsRefusedAndANewNameIsSavedToTheList() {
        Host host = new Host();
        host.setStrId(ID);
        host.setStrCaption("N1234567890123456");
        host.setiConnType(TDEnumeration.ConnType.P2PPRO.getValue());
        host.setiChannelCount(1);
        // A return of 0 from the local add is taken as success. Everything after depends on this
        // host being stored.
        assertEquals(0, TDDataSDK.getInstance().addLoacalP2PDevcie(host));
        // Sort type 0 is the list the final check reads. With one stored host, index 0 there is
        // this host.
        TDDataSDK.getInstance().getAllHostsBySortType(0);

        // as AddWifiIPCResultController opens it
        ADMModifyDeviceNameController rename = Screens.build(new Intent(RuntimeEnvironment.getApplication(),
                ADMModifyDeviceNameController.class).putExtra("cgiSupportEnable", 0).putExtra("strAPPwd", "3B9D7732")
                .putExtra("connType", host.getiConnType()).putExtra("deviceType", "01").putExtra("iotId", ID)
                .putExtra("host", host));
        // The same field is reused for both attempts, so the second one overwrites the refused
        // text.
        EditText name = rename.findViewById(R.id.edt_modify_device_name);

        // Two spaces, not an empty string: the refusal shows a name of only whitespace counts as
        // no name.
        name.setText("  ");
        rename.findViewById(R.id.txt_save).performClick();
        assertEquals(rename.getString(R.string.adm_addAli_device_device_nickname_input), SettingsFixture.latestToast());

        name.setText("Nursery");
        rename.findViewById(R.id.txt_save).performClick();
        // The wait's outcome is not asserted. The toast, next-screen and caption checks below
        // decide whether the save went through.
        Screens.until(rename::isFinishing, 3000);
        assertEquals(rename.getString(R.string.adm_device_modifysucess), SettingsFixture.latestToast());
        // Screens.next() gives the intent the rename screen started, and it must target the home
        // activity.
        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        // The caption is read back from the host list, so the new name was saved to the store and
        // not only shown.
        assertEquals("Nursery", TDDataSDK.getInstance().getAllHostsBySortType(0).get(0).getStrCaption());
    }
}
