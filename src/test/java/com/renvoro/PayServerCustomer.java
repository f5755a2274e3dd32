package com.renvoro;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.easylive.Screens;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudPlans;
import stubs.cloud.CloudServer;
import stubs.cloud.CloudSettings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in customer of the pay server (the cloud stand-in, where the settings point PayConstant's addresses), as the
 * home screen leaves it: the account is saved and PayParamUtils.loginPay has got the pay token; the system configuration
 * that the program fetched says cloud storage is sold here.
 */
public final class PayServerCustomer {

    public static final String CUSTOMER = "c0ffee00c0ffee00c0ffee00c0ffee00";

    private PayServerCustomer() {
    }

    public static void signIn() throws Exception {
        Screens.useThisApplication();
        Screens.freshSettings();
        Application app = RuntimeEnvironment.getApplication();
        CloudPlans.reset();
        // any free loopback port, so that builds running side by side don't collide; the settings point the pay
        // server's addresses there
        System.setProperty("cloud.port", "0");
        CloudServer.start();
        System.clearProperty("cloud.port");
        CloudSettings.pointAt(app);
        User user = new User();
        user.setStrId(CUSTOMER);
        LoginUtils.saveUserInfo(app, user);
        // the SDKs' start and the system configuration, as the welcome screen asks for it at each start: the cloud sells
        // cloud storage here
        LMWelcomePresenter welcome = new LMWelcomePresenter(app, null);
        welcome.initSDK();
        welcome.getServerSysConfigWithResourcesType();
        assertTrue(Screens.until(PayCloudUtils::isAppSupportCloudBuy, 30000));
        PayParamUtils.loginPay(app);
        assertTrue(Screens.until(() -> !PayParamUtils.getPayToken(app).isEmpty(), 30000));
    }

    public static void signOut() {
        PayCloudUtils.configBean = null;
        CloudServer.stop();
        CloudPlans.reset();
        Screens.restoreSettings();
    }

    /** The text of the last toast (the utility library's ToastUtils shows it in a view of its own). */
    public static String latestToast() {
        Screens.until(() -> ShadowToast.getLatestToast() != null, 2000);
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view whose click handler drops taps less than 500 ms apart (AppUtils.isContinuousClick). */
    public static void tap(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
