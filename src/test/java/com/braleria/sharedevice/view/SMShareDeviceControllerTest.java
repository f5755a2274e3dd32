/*
 * Checks the share screen's capacity handling for a P2P-pro device. The saved P2P-pro share
 * capacity is set to one. A hand-built camera is bound and shared once in the cloud stub, and the
 * screen is opened with the SDK's copy of the host. Its label must read one share of one, and the
 * share-by-account entry must show the limit toast without starting a screen.
 */
package com.braleria.sharedevice.view;

import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.braleria.R;
import com.braleria.ShareFixture;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device's share screen counts its shares against the share capacity and refuses one more when it is full. */
@RunWith(RobolectricTestRunner.class)
public class SMShareDeviceControllerTest {

    private static final String DEVICE = "P2PPRO0000000000014ABCDE";

    @Before
    public void init() throws Exception {
        ShareFixture.start();
    }

    @After
    public void clear() {
        ShareFixture.stop();
    }

    @Test
    public void aFullDeviceShowsItsSharesOfTheCapacityAndTakesNoMore() throws Exception {
        // the server's share capacity of a P2P-pro device (system config)
        AppUtils.saveP2PV3ShareLimitNumConfig(RuntimeEnvironment.getApplication(), 1);
        // The host is built by hand with a P2P-pro connect type, rather than through
        // SignedIn.addDevice, so that the P2P-pro capacity saved above applies to it.
        Host camera = new Host();
        camera.setStrId(DEVICE);
        camera.setStrCaption("Gate");
        camera.setiChannelCount(1);
        camera.setiConnType(Enum.ConnType.P2PPRO.getValue());
        camera.setiDevTypeId(Enum.DevType.IpCamera.getValue());
        // bindHost registers the camera in the cloud stub, where the share and the SDK's reload
        // then find it.
        CloudState.get().bindHost(camera);
        CloudState.get().register(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD, false, "86");
        CloudState.get().shareHost(DEVICE, ShareFixture.FRIEND);
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        // The screen gets the SDK's host as read back after the reload, not the hand-built one.
        Host host = TDDataSDK.getInstance().getHostById(DEVICE);

        SMShareDeviceController share = Screens.open(ARouter.getInstance()
                .build("/sharemodule/sharedevice/SMShareDeviceController").withSerializable("host", host));
        TextView shared = share.findViewById(R.id.tv_share_users1);
        // With a capacity of one and one share made, the label is expected to read one of one.
        String full = share.getString(R.string.sm_have_share_account) + "(1/1)";
        assertTrue(Screens.until(() -> full.contentEquals(shared.getText()), 30000));

        share.findViewById(R.id.ll_share_by_account).performClick();
        assertEquals(share.getString(R.string.sm_device_share_maxlimit_tips), SettingsFixture.latestToast());
        // The refused tap must also start no screen, so nothing is left queued after it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
