package com.renvoro.manager.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.renvoro.PayServerCustomer;
import com.renvoro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudPlans;
import stubs.cloud.CloudServer;
import stubs.cloud.CloudSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cloud settings of a P2P-pro camera with a plan: its recording switch, turned off (after the notice) and on. */
@RunWith(RobolectricTestRunner.class)
public class VSMCloudSetActivityTest {

    private static final String DEVICE = "P2PPRO0000000000001";

    /** The data SDK as the welcome screen starts it for an area served by the P2P-pro server (type 1 or 0). */
    private static void startDataSdk(int serverType, String p2pWebUrl) {
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), serverType,
                p2pWebUrl, AppMacro.getIdentifySoftType(), "1.0");
    }

    @Before
    public void init() throws Exception {
        PayServerCustomer.signIn();
        CloudPlans.get().addPackage("pku-30", "CLOUD_DISK", "30 days", 30f, 19.9f, 1, 7);
        CloudPlans.get().addOrder(PayServerCustomer.CUSTOMER, "pku-30", DEVICE, CloudPlans.PAID);
        startDataSdk(1, CloudServer.baseUrl());
    }

    @After
    public void clear() {
        startDataSdk(0, CloudSettings.HOST);
        PayServerCustomer.signOut();
    }

    /** A tap on the switch: the screen acts on the finger lifting. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void recordingIsSwitchedOffAfterTheNoticeAndOnAgain() {
        // as the device's cloud-storage screen opens it for the device's row
        VSMCloudSetActivity screen = Screens.open(ARouter.getInstance().build("/renvoro/cloud/VSMCloudSetActivity")
                .withString("deviceName", "Porch").withString("deviceTypeStr", "TD").withString("channelId", DEVICE)
                .withInt("channelNo", 0).withInt("busSubType", 0));
        AssSwitchButton recording = screen.findViewById(R.id.asb_switch);
        assertTrue(Screens.until(recording::isChecked, 30000));

        tap(recording);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(Screens.until(() -> !recording.isChecked(), 30000));
        assertEquals(screen.getString(R.string.vsm_cloud_status_set_success), PayServerCustomer.latestToast());

        tap(recording);
        assertTrue(Screens.until(recording::isChecked, 30000));
    }
}
