package com.belrotor.manager.weight;

import android.app.Application;
import android.app.Dialog;

import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.belrotor.syncdevice.DMDevicePayCloudUtil;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;
import com.mobile.tddatasdk.bean.Host;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import stubs.cloud.CloudPlans;

import static org.junit.Assert.assertTrue;

/** The device list tells of a device whose cloud-storage plan has ended, as the pay server reports its plans. */
@RunWith(RobolectricTestRunner.class)
public class DMCloudExpireOneDeviceDialogTest {

    private static final String DEVICE = "1000000000000000000015";

    @Before
    public void init() throws Exception {
        Screens.freshSettings();
        CloudPlans.reset();
        SignedIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // The system configuration, as the welcome screen asks for it at each start: this app and area sell cloud
        // storage, and the device list tells of plans that ended in the last 7 days.
        new LMWelcomePresenter(app, null).getServerSysConfigWithResourcesType();
        assertTrue(Screens.until(() -> PayCloudUtils.isAppSupportCloudBuy() && PayConstant.isHasExpiredSupport(), 30000));
        PayParamUtils.loginPay(app);
        assertTrue(Screens.until(() -> !PayParamUtils.getPayToken(app).isEmpty(), 30000));
    }

    @After
    public void clear() {
        AppMacro.isShowCloudExpiredDialog = false;
        DMDevicePayCloudUtil.setHostPayState(new ArrayList<>());
        PayCloudUtils.configBean = null;
        SignedIn.stop();
        CloudPlans.reset();
        Screens.restoreSettings();
    }

    @Test
    public void aDeviceWhosePlanEndedThreeDaysAgoIsToldOfOnTheList() throws Exception {
        Host host = SignedIn.addDevice(DEVICE, "Yard", 1);
        // a one-month plan of its channel, bought a month and three days ago
        CloudPlans.get().addPackage("month", "CLOUD_DISK", "One month", 10, 10, 1, 7);
        Calendar bought = Calendar.getInstance();
        bought.add(Calendar.MONTH, -1);
        bought.add(Calendar.DAY_OF_MONTH, -3);
        CloudPlans.get().addPaidOrder(LoginUtils.getUserId(RuntimeEnvironment.getApplication()), "month", DEVICE,
                host.getChannels().get(0).getStrId(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(bought.getTime()));

        Robolectric.buildActivity(HMHomeActivity.class).setup();

        assertTrue(Screens.until(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown instanceof DMCloudExpireOneDeviceDialog && shown.isShowing();
        }, 5000));
    }
}
