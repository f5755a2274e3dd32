package com.brirevio;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.braleria.sharedevicephone.view.SMShareDevicePhoneActivity;
import com.dranonix.easylive.ProAreaCamerasTest;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudState;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An Ali camera of an account in an area that the P2P-Pro server serves, added by its serial code: synced from the
 * cloud it shares as a camera, and a share cancelled, also after the other account synced it on the same phone, leaves
 * that account's list without it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaAliCameraSharesTest {

    private static final String FRIEND = "friend@example.com";

    private HMHomeActivity home;

    @Before
    public void aliCameraAdded() throws Exception {
        StartPath.beginOnCloud();
        home = StartPath.open(StartPath.signIn());
        assertTrue(Screens.until(() -> TDDataSDK.getInstance().isALiLogin(), 30000));
        ProAreaAccountTest.addAliCamera();
        CloudState.get().register(FRIEND, StartPath.PASSWORD, true, "1");
    }

    @After
    public void close() {
        LoginBusiness.logout(null);
        IoTAPIClientImpl.reset();
        StartPath.end();
    }

    @Test
    public void aCameraSyncedFromTheCloudSharesAsACameraAndACancelLeavesTheOtherAccountsListWithoutIt() {
        ProAreaCamerasTest.cancelAllShares(sharedToTheFriend(home), FRIEND);
        // the friend logs in on this phone: the list holds no camera
        RecyclerView friendsList = logIn(home, FRIEND).findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(friendsList.isShown());
        assertFalse(shown(friendsList).contains("Garden"));
    }

    @Test
    public void theOwnerCancelsTheShareAfterTheFriendUsedThePhoneAndTheFriendNoLongerListsTheCamera() {
        sharedToTheFriend(home);
        // the friend logs in on this phone and pulls the list down: the camera shared to it is listed
        HMHomeActivity friends = logIn(home, FRIEND);
        RecyclerView friendsList = friends.findViewById(com.belrotor.R.id.rv_device_list);
        ((SmartRefreshLayout) friends.findViewById(com.belrotor.R.id.bgrl_device_list_refresh)).autoRefresh();
        assertTrue(Screens.until(() -> shown(friendsList).contains("Garden"), 30000));
        // the owner logs in again: the camera is listed, and its share screen lists the friend (on its channel) and cancels
        HMHomeActivity owners = logIn(friends, StartPath.ACCOUNT);
        RecyclerView list = owners.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).contains("Garden"), 30000));
        Activity share = shareScreen(list);
        assertTrue(Screens.until(() -> StartPath.texts(share.findViewById(com.braleria.R.id.rv_share_user_list1)).contains(FRIEND), 30000));
        ProAreaCamerasTest.cancelAllShares(share, FRIEND);
        // the friend, logged in again, no longer lists it
        assertFalse(shown(logIn(owners, FRIEND).findViewById(com.belrotor.R.id.rv_device_list)).contains("Garden"));
    }

    /** The list, pulled down, syncs the camera from the cloud; its share screen shares it to the friend as a camera. */
    private static Activity sharedToTheFriend(HMHomeActivity home) {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        ((SmartRefreshLayout) home.findViewById(com.belrotor.R.id.bgrl_device_list_refresh)).autoRefresh();
        assertTrue(Screens.until(() -> shown(list).contains("Garden"), 30000));
        Screens.until(() -> false, 2000);
        Activity share = shareScreen(list);
        StartPath.tap(share.findViewById(com.braleria.R.id.ll_share_by_account));
        Activity phone = StartPath.open(Screens.next());
        assertEquals(SMShareDevicePhoneActivity.class, phone.getClass());
        RecyclerView rights = phone.findViewById(com.braleria.R.id.recyclerView);
        assertTrue(Screens.until(() -> rights.getAdapter().getItemCount() > 0, 30000));
        StartPath.type(phone, com.braleria.R.id.edt_contact, FRIEND);
        StartPath.tap(phone.findViewById(com.braleria.R.id.tv_sure));
        assertTrue(Screens.until(phone::isFinishing, 30000));
        return share;
    }

    /** The share screen of the list's first camera, opened from its row. */
    private static Activity shareScreen(RecyclerView list) {
        DeviceManagerViewHolder row = (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(0));
        StartPath.tap(row.itemView.findViewById(com.belrotor.R.id.ll_dev_share));
        return StartPath.open(Screens.next());
    }

    /** The account logged in on this phone after a sign-out, its Ali account too; its home a moment later. */
    private static HMHomeActivity logIn(HMHomeActivity home, String account) {
        HMHomeActivity signedIn = ProAreaCamerasTest.signOutAndIn(home, account);
        assertTrue(Screens.until(() -> TDDataSDK.getInstance().isALiLogin(), 30000));
        Screens.until(() -> false, 3000);
        return signedIn;
    }
}
