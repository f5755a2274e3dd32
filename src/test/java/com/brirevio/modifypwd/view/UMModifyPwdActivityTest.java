/*
 * Walks from a signed-in home screen to the account page's password change, types the current
 * password, types the new one twice, and submits. It then expects four things: the app back on the
 * home screen and still logged in, the success toast, the new password stored locally, and the
 * CloudState stub rejecting the old password. StartPath.begin() and StartPath.end() frame the
 * test.
 */
package com.brirevio.modifypwd.view;

import android.content.Intent;

import com.brirevio.login.R;
import com.brirevio.mine.UMUserManagerActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Changing the password from the account page: the program logs in again with the new one. */
@RunWith(RobolectricTestRunner.class)
public class UMModifyPwdActivityTest {

    /**
     * Must differ from StartPath.PASSWORD, because if the two were equal the old-password login at
     * the end would succeed instead of returning WRONG_PASSWORD.
     */
    private static final String NEW_PASSWORD = "Newpass456";

    @Before
    public void freshInstall() {
        StartPath.begin();
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void theNewPasswordLogsIn() {
        HMHomeActivity home = StartPath.open(StartPath.signIn());
        home.findViewById(com.zenbeto.R.id.bv_lin_my).performClick();
        home.findViewById(com.bravobex.R.id.ll_account_manage).performClick();
        UMUserManagerActivity account = StartPath.open(Screens.next());
        account.findViewById(R.id.ll_modify_pwd).performClick();
        UMModifyPwdActivity change = StartPath.open(Screens.next());

        // The old-password field needs the current password, StartPath.PASSWORD, and the new one
        // is typed twice so the two entries match.
        StartPath.type(change, R.id.edt_modify_password_before, StartPath.PASSWORD);
        StartPath.type(change, R.id.edt_modify_password_new, NEW_PASSWORD);
        StartPath.type(change, R.id.edt_modify_password_second, NEW_PASSWORD);
        change.findViewById(R.id.text_modify_password).performClick();

        // the home screen behind may meanwhile ask for a permission (its delayed start work)
        Intent next = Screens.nextPastPermissions(5000);
        assertEquals(HMHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(change.getString(R.string.um_modify_password_success), StartPath.toast());
        assertTrue(TDDataSDK.getInstance().isLogin());
        assertEquals(NEW_PASSWORD, LoginUtils.getUserInfo(change).getPassword());
        // The stub cloud is queried directly, so this shows the password changed on the server
        // side and not only in local storage.
        assertEquals(CloudState.WRONG_PASSWORD, CloudState.get().login(StartPath.ACCOUNT, StartPath.PASSWORD).optInt("ret"));
    }
}
