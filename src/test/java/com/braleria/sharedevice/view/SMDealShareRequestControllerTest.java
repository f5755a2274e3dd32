/*
 * Runs the QR share-request flow with two accounts taking turns on one phone. The friend logs in
 * and asks for the owner's device from the encrypted content a share QR code holds. The owner logs
 * back in, opens the request list and accepts, which leads to the phone-share screen where the
 * share is confirmed. The first test checks the share record in CloudState and that the request
 * leaves the owner's list once it is handled. The second test makes the cloud refuse the rights
 * step and checks that the request stays unhandled. Every pending-request check uses the same
 * pushMessageCount arguments, so the counts can be compared.
 */
package com.braleria.sharedevice.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.braleria.R;
import com.braleria.ShareFixture;
import com.braleria.sharedevice.adapter.SMDealShareRequestListAdapter;
import com.braleria.sharedevicephone.view.SMShareDevicePhoneActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.utils.AESUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Another account asks for a device from its share QR code; the owner sees the request and accepts it. */
@RunWith(RobolectricTestRunner.class)
public class SMDealShareRequestControllerTest {

    private static final String DEVICE = "1000000000000000000011";

    @Before
    public void init() throws Exception {
        ShareFixture.start();
    }

    @After
    public void clear() {
        ShareFixture.stop();
    }

    /**
     * Lays the list out by hand so that getChildAt(0) exists when the accept button is tapped.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }

    @Test
    public void theOwnerAcceptsARequestAndTheDeviceIsSharedWithTheAskingAccount() throws Exception {
        SignedIn.addDevice(DEVICE, "Porch", 1);
        // Cloud-side account ids. The QR content carries the owner's id, and the share record is
        // checked against the friend's.
        String owner = CloudState.get().accountIdOf(SignedIn.PHONE);
        CloudState.get().register(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD, false, "86");
        String friend = CloudState.get().accountIdOf(ShareFixture.FRIEND);
        // what the owner's share QR code holds (SMShowShareDeviceQRCodeController)
        JSONObject code = new JSONObject().put("deviceConnectType", ConnType.P2P.getValue()).put("deviceId", DEVICE)
                .put("userId", owner).put("userName", SignedIn.PHONE);

        // The other account scans it and asks for the device.
        ShareFixture.logIn(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD);
        // The scanned text is the ShareCode: prefix followed by the AES-encrypted JSON, and the
        // request screen reads it from the content extra.
        SMRequestShareDeviceController ask = Screens.open(ARouter.getInstance()
                .build("/sharemodule/sharedevice/SMRequestShareDeviceController")
                .withString("content", "ShareCode:" + AESUtil.encrypt(code.toString())));
        ask.findViewById(R.id.tv_request_share).performClick();
        // countFirst reaching one shows that the friend's request has arrived among the owner's
        // pending messages.
        assertTrue(Screens.until(() -> CloudState.get().pushMessageCount(owner, "", "10005", "0").optInt("countFirst") == 1, 30000));

        // The owner, back on the phone, opens the requests (as the home screen's alert does) and accepts.
        ShareFixture.logIn(SignedIn.PHONE, SignedIn.PASSWORD);
        // Opened only after the owner is logged back in, so the list is loaded for the owner.
        SMDealShareRequestController requests = Screens.open(ARouter.getInstance()
                .build("/sharemodule/sharedevice/SMDealShareRequestController"));
        RecyclerView list = requests.findViewById(R.id.rv_list);
        SMDealShareRequestListAdapter rows = (SMDealShareRequestListAdapter) list.getAdapter();
        // Rows arrive from the cloud asynchronously. A size of one confirms it is the single
        // request made above.
        assertTrue(Screens.until(() -> rows.getData().size() == 1, 30000));
        layOut(list);
        list.getChildAt(0).findViewById(R.id.tv_accept).performClick();

        // Accepting does not share at once. It opens the phone-share screen, and the share itself
        // happens when that screen is confirmed.
        SMShareDevicePhoneActivity phone = Screens.build(Screens.next());
        RecyclerView rights = phone.findViewById(R.id.recyclerView);
        // Seven items in the rights grid mean the rights have loaded, so the confirm acts on the
        // full set.
        assertTrue(Screens.until(() -> rights.getAdapter().getItemCount() == 7, 30000));
        phone.findViewById(R.id.tv_sure).performClick();

        assertTrue(Screens.until(phone::isFinishing, 30000));
        // The device's first share entry must list exactly one user, the friend's account id.
        JSONArray users = CloudState.get().shareChannelUsers(DEVICE).getJSONArray("content").getJSONObject(0).getJSONArray("users");
        assertEquals(1, users.length());
        assertEquals(friend, users.getJSONObject(0).getString("userId"));
        // the request is marked handled and leaves the owner's list when it is pulled to refresh (the share's own
        // refresh of the list runs beside the request's mark, and may reach the cloud first)
        assertTrue(Screens.until(() -> CloudState.get().pushMessageCount(owner, "", "10005", "0").optInt("countFirst") == 0, 30000));
        ((SmartRefreshLayout) requests.findViewById(R.id.srl_list)).autoRefresh();
        // The refresh is forced only after the count has fallen to zero, so the reload cannot run
        // before the request is marked handled.
        assertTrue(Screens.until(() -> rows.getData().isEmpty(), 30000));
    }

    @Test
    public void aRequestWhoseShareFailsStaysUnhandled() throws Exception {
        SignedIn.addDevice(DEVICE, "Porch", 1);
        String owner = CloudState.get().accountIdOf(SignedIn.PHONE);
        CloudState.get().register(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD, false, "86");
        JSONObject code = new JSONObject().put("deviceConnectType", ConnType.P2P.getValue()).put("deviceId", DEVICE)
                .put("userId", owner).put("userName", SignedIn.PHONE);
        ShareFixture.logIn(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD);
        SMRequestShareDeviceController ask = Screens.open(ARouter.getInstance()
                .build("/sharemodule/sharedevice/SMRequestShareDeviceController")
                .withString("content", "ShareCode:" + AESUtil.encrypt(code.toString())));
        ask.findViewById(R.id.tv_request_share).performClick();
        assertTrue(Screens.until(() -> CloudState.get().pushMessageCount(owner, "", "10005", "0").optInt("countFirst") == 1, 30000));

        ShareFixture.logIn(SignedIn.PHONE, SignedIn.PASSWORD);
        SMDealShareRequestController requests = Screens.open(ARouter.getInstance()
                .build("/sharemodule/sharedevice/SMDealShareRequestController"));
        RecyclerView list = requests.findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> ((SMDealShareRequestListAdapter) list.getAdapter()).getData().size() == 1, 30000));
        layOut(list);
        list.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        SMShareDevicePhoneActivity phone = Screens.build(Screens.next());
        RecyclerView rights = phone.findViewById(R.id.recyclerView);
        // The rights must have loaded before the route is replaced, so the failure hits only the
        // confirm's rights call.
        assertTrue(Screens.until(() -> rights.getAdapter().getItemCount() == 7, 30000));
        // the cloud refuses the rights step of the share
        CloudServer.route("/wsp2p/rest/auth/setShareAuth", r -> new JSONObject().put("ret", CloudState.ERR));
        // The failing setShareAuth route is in force only inside this try. The finally puts back
        // the stub's setShareRights route so later tests get normal rights handling.
        try {
            phone.findViewById(R.id.tv_sure).performClick();

            assertTrue(Screens.until(() -> phone.getString(R.string.sm_share_set_fail).equals(SettingsFixture.latestToast()), 30000));
            assertFalse(phone.isFinishing());
            // The count stays at one, because a failed rights step leaves the request unmarked.
            assertEquals(1, CloudState.get().pushMessageCount(owner, "", "10005", "0").optInt("countFirst"));
        } finally {
            CloudServer.route("/wsp2p/rest/auth/setShareAuth", r -> CloudState.get().setShareRights(r.params));
        }
    }
}
