package com.dranonix.easylive;

import android.content.Intent;

import com.brirevio.login.view.UMUserLoginActivity;
import com.brirevio.mine.UMUserManagerActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start in Germany, whose area of the cloud's list the plain server serves (P2P server type 0). */
@RunWith(RobolectricTestRunner.class)
public class PlainAreaStartTest {

    /** A classic P2P camera's id. */
    private static final String CLASSIC = "1234567890123456789012";

    @Before
    public void freshInstall() throws Exception {
        StartPath.beginOnCloud();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void aUserLogsInWatchesAnAddedClassicCameraLiveAndLogsOut() {
        HMHomeActivity home = StartPath.open(StartPath.signIn("Germany"));
        assertEquals("europe.cloud.example", AreaUtil.getAreaConfig(home).getRealDomain());
        assertEquals(0, AreaUtil.getAreaConfig(home).getP2pServerType());
        assertTrue(TDDataSDK.getInstance().isLogin());

        SignedIn.addDevice(CLASSIC, "Front door", 1);
        ((SmartRefreshLayout) home.findViewById(com.belrotor.R.id.bgrl_device_list_refresh)).autoRefresh();
        assertTrue(ProAreaStartTest.playsLive(ProAreaStartTest.onlineRow(home), CLASSIC));

        home.findViewById(com.zenbeto.R.id.bv_lin_my).performClick();
        home.findViewById(com.bravobex.R.id.ll_account_manage).performClick();
        UMUserManagerActivity account = StartPath.open(Screens.next());
        account.findViewById(com.brirevio.login.R.id.txt_user_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        Intent next = Screens.next();
        assertEquals(UMUserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TDDataSDK.getInstance().isLogin());
    }
}
