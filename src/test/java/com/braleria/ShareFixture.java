package com.braleria;

import android.app.Application;

import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * What the share tests add to SignedIn: a second account that logs in on the same phone, through the data
 * SDK as the log-in screen does, and is kept as the app's user for the screens.
 */
public final class ShareFixture {

    public static final String FRIEND = "13800000002";
    public static final String FRIEND_PASSWORD = "Friend123";

    private ShareFixture() {
    }

    /**
     * The program started on the stand-ins with SignedIn's account logged in, on fresh settings, in an area whose
     * accounts may be phone numbers (the server's setting), as the share screens name accounts by them.
     */
    public static void start() throws Exception {
        Screens.freshSettings();
        SignedIn.start();
        AreaUtil.setSupportPhoneArea(RuntimeEnvironment.getApplication(), "[\"LOCAL\"]");
    }

    public static void stop() {
        SignedIn.stop();
        Screens.restoreSettings();
    }

    /**
     * Logs the account on the phone out and the given one in, as the mine tab's log-out and the log-in screen do (which
     * signs in to the Ali account as well once the Ali SDK is started).
     */
    public static void logIn(String phone, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean[] out = {false};
        UserManager.getInstance().logOutUser(SystemUtil.getIMEINormale(app), LoginUtils.getUserId(app), new TDLogoutCallback() {
            @Override public void onLogoutSuccess() { out[0] = true; }
            @Override public void onLogoutFailed(int code, String errorMsg) { }
        });
        assertTrue(Screens.until(() -> out[0], 30000));
        String[] reply = {null};
        TDDataSDK.getInstance().userLogin(phone, null, password, 1, AppMacro.getIdentifySoftType(), "uuid", "phone",
                "model", "15", "1.0", 1, "1", "LOCAL", "86", TDEasySDK.getInstance().isInitAli(), false, 0, new TDDataSDKLisenter.loginListener() {
                    @Override public void onSuccess(String result) { reply[0] = result; }
                    @Override public void onFailed(String error) { reply[0] = error; }
                    @Override public void migrateUserChange(MigrateUser user) { }
                    @Override public void reSetCountry(MigrateUser user) { }
                });
        assertTrue(Screens.until(() -> reply[0] != null, 5000) && TDDataSDK.getInstance().isLogin());
        JSONObject content = new JSONObject(new JSONObject(reply[0]).getString("tdResult")).getJSONObject("content");
        User user = new User();
        user.setStrId(content.getString("SId"));
        user.setLoginId(content.getString("loginId"));
        user.setPhoneNum(content.getString("phoneNum"));
        user.setUserName(content.getString("SCaption"));
        user.setCountryCode(content.getString("phoneLocationCode"));
        user.setPassword(password);
        user.setLogout(false);
        user.setTDLogin(true);
        LoginUtils.saveUserInfo(app, user);
    }
}
