package com.brirevio;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.braleria.sharedevicephone.view.SMShareDevicePhoneActivity;
import com.brirevio.login.R;
import com.brirevio.login.view.UMUserLoginActivity;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudState;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An Ali camera of an account in an area that the P2P-Pro server serves, added by its serial code: synced from the
 * cloud it shares as a camera, and a share cancelled leaves the other account's list without it on the same phone.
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
        // the list, pulled down, syncs the camera from the cloud; its share screen shares it to an account as a camera
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        ((SmartRefreshLayout) home.findViewById(com.belrotor.R.id.bgrl_device_list_refresh)).autoRefresh();
        assertTrue(Screens.until(() -> shown(list).contains("Garden"), 30000));
        Screens.until(() -> false, 2000);
        DeviceManagerViewHolder row = (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(0));
        StartPath.tap(row.itemView.findViewById(com.belrotor.R.id.ll_dev_share));
        Activity share = StartPath.open(Screens.next());
        StartPath.tap(share.findViewById(com.braleria.R.id.ll_share_by_account));
        Activity phone = StartPath.open(Screens.next());
        assertEquals(SMShareDevicePhoneActivity.class, phone.getClass());
        RecyclerView rights = phone.findViewById(com.braleria.R.id.recyclerView);
        assertTrue(Screens.until(() -> rights.getAdapter().getItemCount() > 0, 30000));
        StartPath.type(phone, com.braleria.R.id.edt_contact, FRIEND);
        StartPath.tap(phone.findViewById(com.braleria.R.id.tv_sure));
        assertTrue(Screens.until(phone::isFinishing, 30000));
        ProAreaCamerasTest.cancelAllShares(share, FRIEND);

        // the friend logs in on this phone: the list holds no camera
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_my));
        StartPath.tap(home.findViewById(com.bravobex.R.id.ll_account_manage));
        Activity account = StartPath.open(Screens.next());
        StartPath.tap(account.findViewById(R.id.txt_user_logout));
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        // the log-in screen, past the program's starts of the home, which is open already
        Intent next = Screens.nextPastPermissions(10000);
        while (HMHomeActivity.class.getName().equals(next.getComponent().getClassName())) next = Screens.nextPastPermissions(10000);
        UMUserLoginActivity login = StartPath.open(next);
        login.findViewById(R.id.rl_register_select).performClick();
        StartPath.logIn(login, FRIEND, StartPath.PASSWORD);
        HMHomeActivity friends = StartPath.open(Screens.nextPastPermissions(10000));
        assertTrue(Screens.until(() -> TDDataSDK.getInstance().isALiLogin(), 30000));
        StartPath.tap(friends.findViewById(com.zenbeto.R.id.bv_lin_device));
        Screens.until(() -> false, 3000);
        RecyclerView friendsList = friends.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(friendsList.isShown());
        assertFalse(shown(friendsList).contains("Garden"));
    }
}
