/*
 * Tests switching the active SIM of a 4G P2P-V3 camera. init stores two cards in the backend's
 * SimCard property, with the first enabled, before the host comes online. open() goes from the
 * camera's settings home to the SIM screen, and cards() waits for both cards and lays out the list
 * so its view holders exist. The test taps the second card, confirms two dialogs, and checks the
 * toast, the start of the home activity, and the property now enabling card 2. A reopened screen
 * then marks only card 2 as in use.
 */
package com.LorsaLix.simmanage.view;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * SIM management of a 4G P2P-V3 camera from its settings home: the cards come from the properties its cloud pushes,
 * and the card switched to is the one the camera then uses.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMDeviceSIMManageActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000074";
    private static final String FIRST = "89860000000000000001";
    private static final String SECOND = "89860000000000000002";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        // The property is stored before proOnline, so it is already in place when the camera comes
        // online.
        SettingsFixture.addHost(DEVICE, "Barn", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        // two SIM cards, the first in use
        DeviceBackend.putProperty(DEVICE, "SimCard", "[{\"CardNo\":1,\"CCID\":\"" + FIRST + "\",\"IMEI\":\"860000000000001\","
                + "\"CardType\":2,\"OperatorID\":\"0\",\"Enable\":1},{\"CardNo\":2,\"CCID\":\"" + SECOND + "\","
                + "\"IMEI\":\"860000000000001\",\"CardType\":2,\"OperatorID\":\"0\",\"Enable\":0}]");
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    private static P2PV3DCMDeviceSIMManageActivity open() {
        android.app.Activity home = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                .withString("StrProductId", DEVICE));
        // The SIM row is polled because it becomes visible only later; the click starts the SIM
        // screen, whose intent Screens.next() hands to Screens.build.
        View row = home.findViewById(R.id.rl_sim_manage);
        assertTrue(Screens.until(() -> row.getVisibility() == View.VISIBLE, 30000));
        row.performClick();
        return Screens.build(Screens.next());
    }

    /** The cards listed, laid out, once both are there. */
    private static RecyclerView cards(P2PV3DCMDeviceSIMManageActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 30000));
        // Measuring and laying out in a 1080x1920 frame creates the rows, so
        // findViewHolderForAdapterPosition can return them rather than null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View card(RecyclerView list, int position) {
        // A position that has not been laid out gives a null holder, and this line then throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean inUse(View card) {
        // A card counts as in use when its state label is visible.
        return card.findViewById(R.id.tv_sim_state).getVisibility() == View.VISIBLE;
    }

    private static void confirm() {
        // Fails unless the newest dialog is showing, then presses its OK button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void theCardSwitchedToIsUsedByTheCamera() {
        P2PV3DCMDeviceSIMManageActivity screen = open();
        RecyclerView list = cards(screen);
        // The shown number may contain spaces, so all whitespace is removed before it is compared
        // with the CCID.
        assertEquals(FIRST, ((TextView) card(list, 0).findViewById(R.id.tv_sim_id)).getText().toString().replaceAll("\\s", ""));
        assertTrue(inUse(card(list, 0)));

        card(list, 1).findViewById(R.id.cl_sim_info).performClick();
        // The switch passes through two dialogs in a row, and each one is confirmed.
        confirm();
        confirm();
        assertTrue(Screens.until(screen::isFinishing, 30000));
        assertEquals(screen.getString(R.string.p2pv3_dcm_sim_switch_success), SettingsFixture.latestToast());
        // After success the home activity is the next one started.
        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        // Card 2's whole entry must now carry Enable 1.
        assertTrue(DeviceBackend.property(DEVICE, "SimCard").contains("\"CardNo\":2,\"CCID\":\"" + SECOND + "\",\"IMEI\":\"860000000000001\","
                + "\"CardType\":2,\"OperatorID\":\"0\",\"Enable\":1"));

        // Reopening through the settings home reads the cards again from the property.
        RecyclerView again = cards(open());
        assertTrue(inUse(card(again, 1)));
        assertFalse(inUse(card(again, 0)));
    }
}
