/*
 * End-to-end account tests in an area served by the P2P-Pro server, run against the stub cloud.
 * Each test starts with StartPath.beginOnCloud and ends with StartPath.end. Tests move between
 * screens by taking the next started Intent and opening it. They check both the screens (the next
 * activity class, toasts, list contents) and the stub state in CloudState, CloudAccounts and
 * CloudDevices. Work on the screens is asynchronous, so most checks poll through Screens.until
 * with a timeout in milliseconds. The helpers register, accountPage and verifyWithCode hold the
 * steps that several tests share.
 */
package com.brirevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.login.view.UMUserLoginActivity;
import com.mobile.main.welcome.view.LMWelcomeActivity;
import com.brirevio.mine.UMAccountLogoutSuccessActivity;
import com.brirevio.mine.UMUserManagerActivity;
import com.brirevio.register.view.UMUserRegisterActivity;
import com.brirevio.userdevicemanager.view.UMUserDeviceManagerActivity;
import com.brirevio.userdevicemanager.view.UMUserVerifyActivity;
import com.dranonix.easylive.ProAreaCamerasTest;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDWebCallback;
import com.dranonix.easylive.StartPath;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zenbeto.main.HMHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudAccounts;
import stubs.cloud.CloudDevices;
import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account's jobs in an area that the P2P-Pro server serves (the United States, as the cloud's area list says),
 * where the data SDK asks the P2P-Pro web server: the paths of the plain area's account tests, from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaAccountTest {

    /**
     * Must differ from StartPath.PASSWORD, because the change-password test checks that the old
     * one is refused and the new one accepted.
     */
    private static final String NEW_PASSWORD = "Newpass456";

    @Before
    public void firstStart() throws Exception {
        StartPath.beginOnCloud();
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void aNewAccountIsRegisteredByEmailAndLoggedIn() {
        String email = "new@example.com";
        register("United States", R.id.edt_register_email, email);
        // Registering logs in at once, so the next screen is home without a separate log-in.
        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(TDDataSDK.getInstance().isLogin());
        // Confirms the account now exists in the stub by logging in there directly with the same
        // password.
        assertEquals(CloudState.OK, CloudState.get().login(email, StartPath.PASSWORD).optInt("ret", -1));
    }

    @Test
    public void aNewAccountIsRegisteredByPhoneAndLoggedIn() {
        // the register screen of the China area asks for a phone number
        String phone = "13800000002";
        register("China", R.id.edt_register_phone_num, phone);
        // Skips any permission requests on the way to the next activity, waiting up to 10000 ms.
        assertEquals(HMHomeActivity.class.getName(), Screens.nextPastPermissions(10000).getComponent().getClassName());
        assertTrue(TDDataSDK.getInstance().isLogin());
        // The stub's record for the new contact stores it under phoneNum.
        assertEquals(phone, CloudState.get().userByContact(phone).optJSONObject("content").optString("phoneNum"));
    }

    @Test
    public void logOutFromMineThenLogInAgain() {
        UMUserManagerActivity account = accountPage();
        account.findViewById(R.id.txt_user_logout).performClick();
        // Logging out asks for confirmation first; only the OK button of that dialog completes it.
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        Intent next = Screens.nextPastPermissions(10000);
        assertEquals(UMUserLoginActivity.class.getName(), next.getComponent().getClassName());
        // The SDK's logged-out state is set asynchronously, after the log-in screen has already
        // been started.
        assertTrue(Screens.until(() -> !TDDataSDK.getInstance().isLogin(), 30000));

        UMUserLoginActivity login = StartPath.open(next);
        login.findViewById(R.id.rl_register_select).performClick();
        // StartPath.ACCOUNT is the account that beginOnCloud set up, so logging in again with its
        // password brings back home.
        StartPath.logIn(login, StartPath.ACCOUNT, StartPath.PASSWORD);
        assertEquals(HMHomeActivity.class.getName(), Screens.nextPastPermissions(10000).getComponent().getClassName());
        assertTrue(TDDataSDK.getInstance().isLogin());
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheNewPasswordLogsIn() {
        UMUserManagerActivity account = accountPage();
        account.findViewById(R.id.ll_modify_pwd).performClick();
        Activity change = StartPath.open(Screens.next());
        StartPath.type(change, R.id.edt_modify_password_before, "Wrong999");
        StartPath.type(change, R.id.edt_modify_password_new, NEW_PASSWORD);
        StartPath.type(change, R.id.edt_modify_password_second, NEW_PASSWORD);
        StartPath.tap(change.findViewById(R.id.text_modify_password));
        String refused = change.getString(R.string.um_modify_password_before_error);
        // The wrong old password is rejected by the cloud, so the error toast arrives later and is
        // polled for.
        assertTrue(Screens.until(() -> refused.equals(StartPath.toast()), 30000));

        // Only the old-password field is retyped; the two new-password fields keep their values
        // from the refused attempt.
        StartPath.type(change, R.id.edt_modify_password_before, StartPath.PASSWORD);
        StartPath.tap(change.findViewById(R.id.text_modify_password));
        // the program logs in again with the new password
        assertEquals(HMHomeActivity.class.getName(), Screens.nextPastPermissions(10000).getComponent().getClassName());
        // The success toast is read after home has started, so it must outlast the change screen.
        assertEquals(change.getString(R.string.um_modify_password_success), StartPath.toast());
        assertTrue(TDDataSDK.getInstance().isLogin());
        // Logging in to the stub with the new password succeeds, which shows the change was stored
        // there.
        assertEquals(CloudState.OK, CloudState.get().login(StartPath.ACCOUNT, NEW_PASSWORD).optInt("ret", -1));
    }

    @Test
    public void forgotPasswordRefusesAnUnknownAccountAndSetsTheAccountsNewPassword() {
        // Registered on the cloud stub here, before the app reaches the log-in screen.
        CloudState.get().register(StartPath.ACCOUNT, StartPath.PASSWORD, true, "1");
        UMUserLoginActivity login = StartPath.toLogIn();
        login.findViewById(R.id.text_login_forget_password).performClick();
        UMUserRegisterActivity find = StartPath.open(Screens.next());

        StartPath.type(find, R.id.edt_register_email, "nobody@example.com");
        find.findViewById(R.id.ll_register_get_valicate_code).performClick();
        String unknown = find.getString(R.string.um_login_error_user_not_exist);
        assertTrue(Screens.until(() -> unknown.equals(StartPath.toast()), 30000));
        // An unknown account gets no code at all, so lastCodeSentTo stays null.
        assertNull(CloudState.get().lastCodeSentTo("nobody@example.com"));

        StartPath.type(find, R.id.edt_register_email, StartPath.ACCOUNT);
        StartPath.tap(find.findViewById(R.id.ll_register_get_valicate_code));
        assertTrue(Screens.until(() -> CloudState.get().lastCodeSentTo(StartPath.ACCOUNT) != null, 30000));
        // The code typed is the one the stub recorded as sent, read after the poll shows it
        // exists.
        StartPath.type(find, R.id.edt_register_valicate_code, CloudState.get().lastCodeSentTo(StartPath.ACCOUNT));
        StartPath.type(find, R.id.edt_password, NEW_PASSWORD);
        StartPath.type(find, R.id.edt_password_second, NEW_PASSWORD);
        // On the forgot-password screen the register button submits the code and the new password,
        // and this leads to home.
        StartPath.tap(find.findViewById(R.id.text_register));

        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertEquals(CloudState.OK, CloudState.get().login(StartPath.ACCOUNT, NEW_PASSWORD).optInt("ret", -1));
    }

    @Test
    public void theNewNicknameIsShownOnMine() {
        UMUserManagerActivity account = accountPage();
        account.findViewById(R.id.ll_modify_name).performClick();
        Activity rename = StartPath.open(Screens.next());
        StartPath.type(rename, R.id.edt_modify_user_name_before, "Garden cams");
        StartPath.tap(rename.findViewById(R.id.text_reset_user_name_success_login));
        // The rename screen finishes itself after a successful save; the success toast is checked
        // only after that.
        assertTrue(Screens.until(rename::isFinishing, 30000));
        assertEquals(rename.getString(R.string.um_modify_user_name_success), StartPath.toast());

        // Mine, at the next start, which logs in by itself
        StartPath.restart();
        HMHomeActivity home = StartPath.open(Screens.next(30000));
        home.findViewById(com.zenbeto.R.id.bv_lin_my).performClick();
        TextView name = home.findViewById(com.bravobex.R.id.tv_name);
        assertTrue(Screens.until(() -> "Garden cams".contentEquals(name.getText()), 30000));
        // The nickname is stored in the stub record as sCaption.
        assertEquals("Garden cams", CloudState.get().userByContact(StartPath.ACCOUNT).optJSONObject("content").optString("sCaption"));
    }

    @Test
    public void thePhonesListShowThisPhoneAndAnotherIsRemoved() throws Exception {
        UMUserManagerActivity account = accountPage();
        // the account logged in on a tablet too
        CloudAccounts.get().logIn(StartPath.ACCOUNT, CloudState.md5(StartPath.PASSWORD),
                new JSONObject().put("phoneUUID", "tablet-uuid").put("phoneName", "Tablet").put("phoneModel", "Tab-1"));
        account.findViewById(R.id.ll_device_manager).performClick();
        UMUserDeviceManagerActivity phones = StartPath.open(Screens.next());
        ListView list = phones.findViewById(R.id.lv_mine_device);
        // Polls until the adapter exists and holds both phones, this one and the tablet.
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 30000));
        // this phone first, marked as this one
        UserDevice first = (UserDevice) list.getAdapter().getItem(0);
        // This phone is recognised by the UUID that SystemUtil gives for it.
        assertEquals(SystemUtil.getIMEINormale(phones), first.getPhoneUUID());
        assertTrue(first.isCurDevice());

        // the tablet removed, after the code sent to the account
        StartPath.tap(list.getAdapter().getView(1, null, list).findViewById(R.id.txt_cancel));
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        UMUserVerifyActivity verify = StartPath.open(Screens.next());
        verifyWithCode(verify);
        assertTrue(Screens.until(verify::isFinishing, 30000));
        // Robolectric does not deliver activity results by itself, so the verify screen's result
        // code and intent are handed to the phones screen by hand, and that screen then reloads
        // its list.
        shadowOf(phones).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertTrue(Screens.until(() -> list.getAdapter().getCount() == 1, 30000));
        // The one phone left is this phone.
        assertEquals(SystemUtil.getIMEINormale(phones), ((UserDevice) list.getAdapter().getItem(0)).getPhoneUUID());
    }

    @Test
    public void aPhoneRemovedByAnotherIsLoggedOutAtItsNextStartAndStaysWhenLoggedInAgain() throws Exception {
        HMHomeActivity home = StartPath.open(StartPath.signIn());
        // a tablet logged in to the account removes this phone from the account's phones
        String tablet = CloudAccounts.get().logIn(StartPath.ACCOUNT, CloudState.md5(StartPath.PASSWORD),
                new JSONObject().put("phoneUUID", "tablet-uuid")).getJSONObject("content").getString("token");
        org.json.JSONArray phones = CloudAccounts.get().phones(tablet).getJSONArray("content");
        for (int i = 0; i < phones.length(); i++) {
            // Only the entry whose UUID matches this phone is removed; the tablet's own entry
            // stays.
            if (SystemUtil.getIMEINormale(home).equals(phones.getJSONObject(i).getString("phoneUUID"))) {
                CloudAccounts.get().removePhone(tablet, phones.getJSONObject(i).getString("strId"));
            }
        }
        // the next start's home asks the cloud whether this phone may stay logged in, and logs out
        StartPath.restart();
        StartPath.open(Screens.next(30000));
        Intent next = Screens.nextPastPermissions(10000);
        // If home resumed after the logout had been saved, it returns to the welcome page first,
        // which then opens the log-in; both paths end at the log-in screen.
        if (LMWelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            // home resumed (a permission asked) after the logout was saved: it goes back to the welcome page, which opens the log-in
            StartPath.open(next);
            next = Screens.nextPastPermissions(10000);
        }
        assertEquals(UMUserLoginActivity.class.getName(), next.getComponent().getClassName());
        // Home shows this toast when the cloud says the phone must log out.
        assertEquals(home.getString(com.zenbeto.R.string.hm_user_need_to_logout), StartPath.toast());

        UMUserLoginActivity login = StartPath.open(next);
        login.findViewById(R.id.rl_register_select).performClick();
        StartPath.logIn(login, StartPath.ACCOUNT, StartPath.PASSWORD);
        StartPath.open(Screens.nextPastPermissions(10000));
        // home's check lets it stay
        Screens.until(() -> false, 3000);
        // The phone was logged in again after removal, so home's check now leaves it logged in.
        assertTrue(TDDataSDK.getInstance().isLogin());
    }

    @Test
    public void aDeletedAccountCannotLogIn() {
        UMUserManagerActivity account = accountPage();
        account.findViewById(R.id.ll_account_logout).performClick();
        Activity delete = StartPath.open(Screens.next());
        StartPath.tap(delete.findViewById(R.id.tv_account_logout));
        // Deleting the account needs a code sent to it, entered on the verify screen that follows.
        verifyWithCode(StartPath.open(Screens.next()));
        assertEquals(UMAccountLogoutSuccessActivity.class.getName(), Screens.nextPastPermissions(10000).getComponent().getClassName());
        // The logged-out state is set asynchronously, so it is polled for.
        assertTrue(Screens.until(() -> !TDDataSDK.getInstance().isLogin(), 30000));

        // the next start's log-in screen
        StartPath.restart();
        UMUserLoginActivity login = StartPath.open(Screens.nextPastPermissions(10000));
        login.findViewById(R.id.rl_register_select).performClick();
        StartPath.logIn(login, StartPath.ACCOUNT, StartPath.PASSWORD);
        String unknown = login.getString(R.string.um_login_error_user_not_exist);
        assertTrue(Screens.until(() -> unknown.equals(StartPath.toast()), 30000));
        // The stub has no account id for the deleted account.
        assertNull(CloudState.get().accountIdOf(StartPath.ACCOUNT));
    }

    /** Asks for the code on the verification screen and types the one sent to the account. */
    private static void verifyWithCode(Activity verify) {
        // The code is requested before polling, since lastCodeSentTo is null until the stub sends
        // one.
        StartPath.tap(verify.findViewById(R.id.ll_get_valicate_code));
        assertTrue(Screens.until(() -> CloudState.get().lastCodeSentTo(StartPath.ACCOUNT) != null, 30000));
        StartPath.type(verify, R.id.edt_valicate_code, CloudState.get().lastCodeSentTo(StartPath.ACCOUNT));
        StartPath.tap(verify.findViewById(R.id.txt_sure));
    }

    /**
     * From the log-in screen of the country's area, the register screen registers the contact typed in that field (an
     * e-mail address or a phone number) with the code that the cloud sends it and the password.
     */
    private static void register(String country, int field, String contact) {
        // toLogIn takes the country that decides the area, and with it which contact field the
        // register screen shows.
        UMUserLoginActivity login = StartPath.toLogIn(country);
        login.findViewById(R.id.text_login_register).performClick();
        UMUserRegisterActivity register = StartPath.open(Screens.next());
        StartPath.type(register, field, contact);
        // Tapped after the contact is typed and before the code is requested.
        register.findViewById(R.id.rl_register_select).performClick();
        register.findViewById(R.id.ll_register_get_valicate_code).performClick();
        // Waits up to 30000 ms for the stub to record a code for this contact before typing it
        // back.
        assertTrue(Screens.until(() -> CloudState.get().lastCodeSentTo(contact) != null, 30000));
        StartPath.type(register, R.id.edt_register_valicate_code, CloudState.get().lastCodeSentTo(contact));
        StartPath.type(register, R.id.edt_password, StartPath.PASSWORD);
        StartPath.type(register, R.id.edt_password_second, StartPath.PASSWORD);
        StartPath.tap(register.findViewById(R.id.text_register));
    }

    /** The account page, as the mine tab opens it, of the account logged in at the first start. */
    private static UMUserManagerActivity accountPage() {
        // signIn returns the Intent for home of the account logged in at the first start.
        HMHomeActivity home = StartPath.open(StartPath.signIn());
        home.findViewById(com.zenbeto.R.id.bv_lin_my).performClick();
        // The account row sits in the mine tab, so that tab is opened first.
        home.findViewById(com.bravobex.R.id.ll_account_manage).performClick();
        return StartPath.open(Screens.next());
    }

    @Test
    public void theOperationLogListsAnAliCamerasAddShareAndCancelAndDeletesThem() throws Exception {
        HMHomeActivity home = StartPath.open(StartPath.signIn());
        try {
            // The Ali account logs in asynchronously after home opens; adding the camera depends
            // on it.
            assertTrue(Screens.until(() -> TDDataSDK.getInstance().isALiLogin(), 30000));
            addAliCamera();
            // The first host of the list at sort type 0 is the camera just added.
            Host camera = TDDataSDK.getInstance().getAllHostsBySortType(0).get(0);
            // shared to another account from its share screen, then cancelled on my shares
            String friend = "friend@example.com";
            CloudState.get().register(friend, StartPath.PASSWORD, true, "1");
            // One Postcard opens the share screen twice: once to share and once, in
            // cancelAllShares, to cancel.
            Postcard shareScreen = ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController").withSerializable("host", camera);
            StartPath.tap(Screens.open(shareScreen).findViewById(com.braleria.R.id.ll_share_by_account));
            Activity phone = StartPath.open(Screens.next());
            RecyclerView rights = phone.findViewById(com.braleria.R.id.recyclerView);
            // The rights list must be loaded before the contact is typed and the share is sent.
            assertTrue(Screens.until(() -> rights.getAdapter().getItemCount() > 0, 30000));
            StartPath.type(phone, com.braleria.R.id.edt_contact, friend);
            StartPath.tap(phone.findViewById(com.braleria.R.id.tv_sure));
            assertTrue(Screens.until(phone::isFinishing, 30000));
            // The friend's device list from the Aliyun cloud contains the camera's strId once
            // shared, and does not after the cancel.
            assertTrue(aliDevicesOf(friend).contains(camera.getStrId()));
            ProAreaCamerasTest.cancelAllShares(Screens.open(shareScreen), friend);
            assertFalse(aliDevicesOf(friend).contains(camera.getStrId()));
            // the account page's operation log lists the three, newest first, and deletes them
            home.findViewById(com.zenbeto.R.id.bv_lin_my).performClick();
            home.findViewById(com.bravobex.R.id.ll_account_manage).performClick();
            UMUserManagerActivity account = StartPath.open(Screens.next());
            StartPath.tap(account.findViewById(R.id.ll_operation_log));
            Activity log = StartPath.open(Screens.next());
            RecyclerView list = log.findViewById(R.id.rv_operation_log);
            // The two newest entries, share and cancel, are visible first; each text is the action
            // string followed by the camera name.
            assertTrue(Screens.until(() -> StartPath.texts(list).containsAll(java.util.Arrays.asList(
                    log.getString(R.string.um_user_op_cancel_share) + "Garden", log.getString(R.string.um_user_op_device_share) + "Garden")), 30000));
            // The add entry is the oldest, so the list is scrolled to its last item before polling
            // for it.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(Screens.until(() -> StartPath.texts(list).contains(log.getString(R.string.um_user_op_add_device) + "Garden"), 30000));
            StartPath.tap(log.findViewById(R.id.txt_clear));
            StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok));
            assertTrue(Screens.until(() -> log.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE, 30000));
            // After the clear, the stub holds no logs for the account.
            assertEquals(0, CloudDevices.get().userLogs(CloudState.get().accountIdOf(StartPath.ACCOUNT)).size());
        } finally {
            // Runs even when an assertion fails, so the Ali log-in and the IoT client are reset
            // before the next test.
            LoginBusiness.logout(null);
            IoTAPIClientImpl.reset();
        }
    }

    /** The Ali devices (iotIds) that an account holds, as the Aliyun cloud lists them to it. */
    private static String aliDevicesOf(String account) {
        // The Ali account logged in now, which is logged in again after the query.
        String signedIn = LoginBusiness.account();
        LoginBusiness.login(account, StartPath.PASSWORD, null);
        // A one-slot array lets the callback set the answer; null means no answer yet.
        String[] listed = {null};
        TDAPIClientBase.getInstance().getDeviceList(new TDWebCallback() {
            // A failure sets an empty string so the wait ends, and contains then finds nothing.
            @Override public void onFailure(java.util.Map<String, Object> response, Exception exception) { listed[0] = ""; }
            // The data field as a string, so a caller's contains matches an iotId anywhere in the
            // listed text.
            @Override public void onResponse(java.util.Map<String, Object> response) { listed[0] = String.valueOf(response.get("data")); }
        });
        assertTrue(Screens.until(() -> listed[0] != null, 30000));
        LoginBusiness.login(signedIn, StartPath.PASSWORD, null);
        return listed[0];
    }

    /** An Ali camera added by its serial code (serial, random code, camera, one channel, Ali) and named Garden. */
    static void addAliCamera() {
        // Also called by the Ali camera shares test to add the camera that it shares.
        Activity serial = Screens.open(ARouter.getInstance().build("/add/DMSerialnumberAddDevice"));
        StartPath.type(serial, com.zalrevio.R.id.et_serialnum, "A1234567890123456" + "12345" + "01001000" + "02000");
        StartPath.tap(serial.findViewById(com.zalrevio.R.id.tv_next));
        // The serial screen takes up to 10000 ms to start the add screen after the serial is
        // checked.
        Activity add = StartPath.open(Screens.next(10000));
        StartPath.type(add, com.zalrevio.R.id.edittxt_device_add_caption, "Garden");
        StartPath.tap(add.findViewById(com.zalrevio.R.id.text_sure));
        // The add screen finishes itself once the camera is saved.
        assertTrue(Screens.until(add::isFinishing, 30000));
    }
}
