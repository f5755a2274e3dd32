/*
 * Takes a free package through the value-added service provider found by its ARouter route, as
 * live view does. init resets the native-API shadow and CloudState and signs the customer in. It
 * then starts the data SDK against the cloud host and adds one local P2P-pro camera, which the
 * device list reads. The test adds a zero-priced package to CloudPlans and passes its JSON to
 * payFreeCloudPackage. It expects the success screen with the device name and the trial tip, plus
 * a paid order for that package. clear undoes the same state.
 */
package com.renvoro.provider;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.renvoro.PayServerCustomer;
import com.renvoro.R;
import com.renvoro.buy.view.VSMFreeTrialCloudStorageSuccessActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudPlans;
import stubs.cloud.CloudSettings;
import stubs.cloud.CloudState;
import stubs.cloud.ShadowBusinessJNIAPI;

import static org.junit.Assert.assertEquals;

/** The value-added service's free trial: a free package taken from live view starts the plan and shows its success screen. */
@RunWith(RobolectricTestRunner.class)
public class VSMServiceProviderImplTest {

    private static final String DEVICE = "P2PPRO0000000000001";

    @Before
    public void init() throws Exception {
        // Both are reset before signIn, so no host or native state left by an earlier test is
        // visible during the sign-in.
        ShadowBusinessJNIAPI.reset();
        CloudState.reset();
        PayServerCustomer.signIn();
        // Server type 0 with CloudSettings.HOST as the web address are the same values
        // VSMCloudSetActivityTest uses to put the data SDK back after its tests.
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), 0,
                CloudSettings.HOST, AppMacro.getIdentifySoftType(), "1.0");
        Host host = new Host();
        host.setStrId(DEVICE);
        host.setStrCaption("Porch");
        host.setiConnType(TDEnumeration.ConnType.P2PPRO.getValue());
        host.setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
        host.setiChannelCount(1);
        // A single-channel P2P-pro IP camera whose id and caption are what the success screen and
        // the order are checked against.
        CloudState.get().addLocalHost(host);
        // The device list reads it.
        TDDataSDK.getInstance().getAllHostsBySortType(0);
    }

    @After
    public void clear() {
        PayServerCustomer.signOut();
        CloudState.reset();
        ShadowBusinessJNIAPI.reset();
    }

    @Test
    public void aFreeTrialStartsAndShowsItsSuccessScreen() throws Exception {
        // The fifth argument is the price to pay, 19.9 in the other tests. Here it is 0, which
        // makes the package free, and its returned JSON is what the provider receives below.
        JSONObject free = CloudPlans.get().addPackage("free-7", "CLOUD_DISK", "7-day trial", 30f, 0f, 0.25f, 3);
        // Live view is open on the device.
        Robolectric.buildActivity(Activity.class).setup();

        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        // The package goes in as JSON text, the form in which CloudPlans returned it.
        provider.payFreeCloudPackage(DEVICE, "Porch", free.toString(), DEVICE, "[realPlay]", 0);

        // The provider starts the success screen. It is built from that intent so its labels can
        // be read.
        VSMFreeTrialCloudStorageSuccessActivity success = Screens.build(Screens.next());
        assertEquals("Porch", ((TextView) success.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(success.getString(R.string.vsm_free_trial_cloud_package),
                ((TextView) success.findViewById(R.id.tv_free_package_tip)).getText().toString());
        // The customer's only order is the one the free package produced, and it is already PAID
        // without any payment step.
        JSONObject order = CloudPlans.get().ordersOf(PayServerCustomer.CUSTOMER).get(0);
        assertEquals(CloudPlans.PAID, order.getInt("status"));
        assertEquals("free-7", order.getString("pkuId"));
    }
}
