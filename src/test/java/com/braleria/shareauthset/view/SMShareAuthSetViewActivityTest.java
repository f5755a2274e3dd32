/*
 * Checks that rights changed on an existing share reach the cloud. The owner shares a device in
 * the stub, opens my shares straight on that device, selects all and goes to the rights screen.
 * There it turns one right off and saves. The saved rights are then read back from CloudState
 * rather than from the screen.
 */
package com.braleria.shareauthset.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.braleria.R;
import com.braleria.ShareFixture;
import com.braleria.myshare.view.SMMyShareActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.dranonix.easylive.SignedIn;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rights of a share already made, changed from my shares. */
@RunWith(RobolectricTestRunner.class)
public class SMShareAuthSetViewActivityTest {

    private static final String DEVICE = "1000000000000000000013";

    @Before
    public void init() throws Exception {
        ShareFixture.start();
    }

    @After
    public void clear() {
        ShareFixture.stop();
    }

    @Test
    public void theRightsChosenForASelectedShareAreSaved() throws Exception {
        SignedIn.addDevice(DEVICE, "Shed", 1);
        CloudState.get().register(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD, false, "86");
        // The share is made directly in the cloud stub, so the test starts from a share that
        // already exists instead of creating one through the screens.
        CloudState.get().shareHost(DEVICE, ShareFixture.FRIEND);
        TDDataSDK.getInstance().getAllHostsBySortType(0);

        // My shares of the device (as the shared-device list opens it), the share selected, then "set rights".
        SMMyShareActivity shares = Screens.open(ARouter.getInstance().build("/sharemodule/myshare/SMMyShareActivity")
                .withString("hostId", DEVICE).withBoolean("flag", false));
        // The 30 s limit covers the cloud round trip that loads the device's shares.
        assertTrue(Screens.until(() -> shares.findViewById(R.id.list_lin).getVisibility() == View.VISIBLE, 30000));
        shares.findViewById(R.id.ll_select_all).performClick();
        View setRights = shares.findViewById(R.id.tv_set_share_auth);
        assertTrue(Screens.until(setRights::isEnabled, 3000));
        // The tap starts the rights screen, and Screens.next then returns that screen's intent.
        StartPath.tap(setRights);
        SMShareAuthSetViewActivity rights = Screens.build(Screens.next());

        // Talk off, the rest as they were (every right, at any time).
        RecyclerView list = rights.findViewById(R.id.rv_share_auth);
        // The list is measured and laid out by hand so that its rows exist as children before the
        // loop searches them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by their label text, not by position, so only the row labelled Talk
            // is tapped, which switches that right off.
            if ("Talk".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_auth_set_content)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        rights.findViewById(R.id.tv_save).performClick();

        // Saving is asynchronous. The activity finishing marks that the save went through, and the
        // success toast is checked only after that.
        assertTrue(Screens.until(rights::isFinishing, 30000));
        assertEquals(rights.getString(R.string.sm_share_set_success), SettingsFixture.latestToast());
        // Reads the friend's stored rights on the device straight from the cloud stub. Exactly one
        // share record must exist, and its rights string must be the one left after the Talk tap.
        JSONArray saved = CloudState.get().shareRights(ShareFixture.FRIEND, DEVICE, "1")
                .getJSONObject("content").getJSONArray("shareUserInfos");
        assertEquals(1, saved.length());
        assertEquals("1,2,4,5,6,7,8", saved.getJSONObject(0).getString("shareAuth"));
    }
}
