/*
 * Covers sharing a device by phone number from the phone-share screen. Most tests reach that
 * screen through the share screen's share-by-account entry and wait for its seven-item rights grid
 * to load. They then type an account and confirm, checking the toast, whether the screen finishes
 * and the records in CloudState. Other cases cover a number with no account, an account prefilled
 * from a scanned code, rights the cloud refuses, and an Ali camera shared up to the app's limit.
 * Each test starts and stops ShareFixture. A route it replaces is put back in a finally block.
 */
package com.braleria.sharedevicephone.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.braleria.R;
import com.braleria.ShareFixture;
import com.braleria.sharedevice.view.SMShareDeviceController;
import com.braleria.sharetimeset.view.SMShareTimeSetViewActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.dranonix.easylive.StartPath;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a device with another account by its phone number, from the device's share screen. */
@RunWith(RobolectricTestRunner.class)
public class SMShareDevicePhoneActivityTest {

    private static final String DEVICE = "1000000000000000000009";

    @Before
    public void init() throws Exception {
        ShareFixture.start();
    }

    @After
    public void clear() {
        ShareFixture.stop();
    }

    /** The device list's share entry, then "share with an account": the phone-number screen with the rights loaded. */
    private static SMShareDevicePhoneActivity openByAccount() {
        // Adds the device for the signed-in account and opens the phone screen for it.
        return openByAccount(SignedIn.addDevice(DEVICE, "Hall", 1));
    }

    private static SMShareDevicePhoneActivity openByAccount(Host host) {
        SMShareDeviceController share = Screens.open(ARouter.getInstance()
                .build("/sharemodule/sharedevice/SMShareDeviceController").withSerializable("host", host));
        // Must lead straight to the phone screen. Screens.next takes the intent this click
        // started.
        share.findViewById(R.id.ll_share_by_account).performClick();
        SMShareDevicePhoneActivity phone = Screens.build(Screens.next());
        RecyclerView rights = phone.findViewById(R.id.recyclerView);
        // Seven grid items mean the rights have loaded, so callers can tap rights and confirm at
        // once.
        assertTrue(Screens.until(() -> rights.getAdapter().getItemCount() == 7, 30000));
        return phone;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }

    @Test
    public void theDeviceIsSharedWithTheChosenRightsOnWeekdaysAndTheOtherAccountSeesIt() throws Exception {
        CloudState.get().register(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD, false, "86");
        // The friend is registered before the screen opens, so the confirm finds a real account.
        SMShareDevicePhoneActivity phone = openByAccount();

        // Rights: every one but talk (the grid lists all but live view, which has its own row).
        RecyclerView rights = phone.findViewById(R.id.recyclerView);
        // The rights grid is laid out by hand so that its rows exist before the loop searches them
        // by label.
        layOut(rights);
        for (int i = 0; i < rights.getChildCount(); i++) {
            TextView right = rights.getChildAt(i).findViewById(R.id.tv_content);
            if ("Talk".contentEquals(right.getText())) {
                right.performClick();
            }
        }
        // Time: live view only from Monday to Friday, set on the time screen and handed back.
        phone.findViewById(R.id.cl_share_permissions_play).performClick();
        // The time screen's intent is kept, because the result has to be delivered against it
        // below.
        Intent toTime = Screens.next();
        SMShareTimeSetViewActivity time = Screens.build(toTime);
        // Turns full-time access off, so the day taps that follow change which days are allowed.
        time.findViewById(R.id.rl_full_time_enable).performClick();
        // The two day taps here, made after full-time is off, must leave the days saved as
        // shareDay below.
        time.findViewById(R.id.ll_week_sta).performClick();
        time.findViewById(R.id.ll_week_wee).performClick();
        time.findViewById(R.id.tv_save).performClick();
        // Saving on the time screen finishes it at once, with no cloud call.
        assertTrue(time.isFinishing());
        // The time screen's result is delivered to the phone screen by hand, using the intent that
        // started it. Without this, the day choice never reaches the share.
        shadowOf(phone).receiveResult(toTime, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());

        ((EditText) phone.findViewById(R.id.edt_contact)).setText(ShareFixture.FRIEND);
        // The confirm shares the device with the typed account and then sends the chosen rights
        // and days.
        phone.findViewById(R.id.tv_sure).performClick();

        assertTrue(Screens.until(phone::isFinishing, 30000));
        assertEquals(phone.getString(R.string.sm_share_success), SettingsFixture.latestToast());
        // Exactly one share record must exist for the friend, carrying the rights without Talk and
        // the days chosen on the time screen.
        JSONArray saved = CloudState.get().shareRights(ShareFixture.FRIEND, DEVICE, "1")
                .getJSONObject("content").getJSONArray("shareUserInfos");
        assertEquals(1, saved.length());
        assertEquals("1,2,4,5,6,7,8", saved.getJSONObject(0).getString("shareAuth"));
        assertEquals("1,2,3,4,5", saved.getJSONObject(0).getString("shareDay"));

        // The other account logs in on its phone and finds the device among its own, as shared to it.
        ShareFixture.logIn(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD);
        // After the switch to the friend's account, the host list is read again so that it holds
        // the friend's devices.
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        Host shared = TDDataSDK.getInstance().getHostById(DEVICE);
        assertNotNull(shared);
        // isShare shows that the device came to this account as a share, not as one of its own.
        assertTrue(shared.isShare());
    }

    @Test
    public void anAccountReadFromItsQrCodeIsSharedWithAndTheScreenCloses() throws Exception {
        CloudState.get().register(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD, false, "86");
        Host host = SignedIn.addDevice(DEVICE, "Hall", 1);
        // The host's first channel is marked selected before the screen gets the host, because no
        // share screen runs first on this path.
        host.getChannels().get(0).setSelect(true);
        // what the scan screen opens once it has read the other account's code: the account filled in, no history
        SMShareDevicePhoneActivity phone = Screens.open(ARouter.getInstance()
                .build("/sharemodule/share/SMShareDevicePhoneActivity").withSerializable("host", host)
                .withBoolean("flag", false).withString("shareToUserName", ShareFixture.FRIEND));
        // No number is typed. The account comes from the shareToUserName extra.
        RecyclerView rights = phone.findViewById(R.id.recyclerView);
        assertTrue(Screens.until(() -> rights.getAdapter().getItemCount() == 7, 30000));

        phone.findViewById(R.id.tv_sure).performClick();

        // Finishing with the success toast shows that the prefilled account was shared with.
        assertTrue(Screens.until(phone::isFinishing, 30000));
        assertEquals(phone.getString(R.string.sm_share_success), SettingsFixture.latestToast());
    }

    @Test
    public void aNumberWithNoAccountGetsTheCodesMessageAndSharesNothing() throws Exception {
        SMShareDevicePhoneActivity phone = openByAccount();

        ((EditText) phone.findViewById(R.id.edt_contact)).setText("13900000009");
        // No account is registered for this number in the stub.
        phone.findViewById(R.id.tv_sure).performClick();

        // The screen must show the not-exist message and stay open.
        assertTrue(Screens.until(() -> phone.getString(R.string.sm_share_user_not_exist).equals(SettingsFixture.latestToast()), 30000));
        assertFalse(phone.isFinishing());
        // The device's share users come back empty, so nothing was shared.
        assertEquals(0, CloudState.get().shareChannelUsers(DEVICE).getJSONArray("content").length());
    }

    @Test
    public void rightsTheCloudRefusesAfterTheShareAreReportedAsNotSetAndTheScreenStays() throws Exception {
        CloudState.get().register(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD, false, "86");
        // Here the friend does exist, so the share call itself succeeds and only the rights step
        // fails.
        SMShareDevicePhoneActivity phone = openByAccount();
        ((EditText) phone.findViewById(R.id.edt_contact)).setText(ShareFixture.FRIEND);
        // the cloud takes the share but refuses the rights that follow it
        CloudServer.route("/wsp2p/rest/auth/setShareAuth", r -> new JSONObject().put("ret", CloudState.ERR));
        // The failing setShareAuth route is in force only inside this try. The finally restores
        // the stub's normal route for the tests that follow.
        try {
            phone.findViewById(R.id.tv_sure).performClick();

            // The set-failed toast, not the share-success one, is expected, and the screen stays
            // open for another try.
            assertTrue(Screens.until(() -> phone.getString(R.string.sm_share_set_fail).equals(SettingsFixture.latestToast()), 30000));
            assertFalse(phone.isFinishing());
        } finally {
            CloudServer.route("/wsp2p/rest/auth/setShareAuth", r -> CloudState.get().setShareRights(r.params));
        }
    }

    @Test
    public void anAliCameraIsSharedToTwoAccountsAndAThirdIsRefusedPastTheAppsLimit() throws Exception {
        // Records whether the Ali SDK was already started, so that the finally turns it off again
        // only if this test turned it on.
        boolean initAliBefore = TDEasySDK.getInstance().isInitAli();
        // the welcome screen's start of the Ali SDK, then a log-in that signs in to the Ali account with it
        TDEasySDK.getInstance().initALiSdk(AppMacro.APP_VERSION_TYPE, true);
        try {
            // Logs the owner in again now that the Ali SDK is started. Waiting on isALiLogin makes
            // sure the Ali account is ready before the camera is added.
            ShareFixture.logIn(SignedIn.PHONE, SignedIn.PASSWORD);
            assertTrue(Screens.until(() -> TDDataSDK.getInstance().isALiLogin(), 30000));
            // an Ali camera added by its serial code (serial, random code, camera, one channel, Ali) and named
            Activity serial = Screens.open(ARouter.getInstance().build("/add/DMSerialnumberAddDevice"));
            ((EditText) serial.findViewById(com.zalrevio.R.id.et_serialnum)).setText("A1234567890123456" + "12345" + "01001000" + "02000");
            // The next button takes the serial to the add screen, whose intent Screens.next
            // returns.
            serial.findViewById(com.zalrevio.R.id.tv_next).performClick();
            Activity add = Screens.build(Screens.next());
            ((EditText) add.findViewById(com.zalrevio.R.id.edittxt_device_add_caption)).setText("Garden");
            StartPath.tap(add.findViewById(com.zalrevio.R.id.text_sure));
            // The add screen finishing marks that the camera has been added.
            assertTrue(Screens.until(add::isFinishing, 30000));
            // Takes the first host of the sort-type 0 list as the new camera and shares that
            // object in the loop below.
            Host camera = TDDataSDK.getInstance().getAllHostsBySortType(0).get(0);
            // Each pass registers one more account and shares the camera with it through the phone
            // screen, so two shares exist after the loop.
            for (String friend : new String[]{ShareFixture.FRIEND, "13800000003"}) {
                CloudState.get().register(friend, ShareFixture.FRIEND_PASSWORD, false, "86");
                SMShareDevicePhoneActivity phone = openByAccount(camera);
                ((EditText) phone.findViewById(R.id.edt_contact)).setText(friend);
                phone.findViewById(R.id.tv_sure).performClick();
                assertTrue(Screens.until(phone::isFinishing, 30000));
            }
            // the share screen, opened again, counts the two shares against the app's free limit and refuses one more
            SMShareDeviceController share = Screens.open(ARouter.getInstance()
                    .build("/sharemodule/sharedevice/SMShareDeviceController").withSerializable("host", camera));
            TextView shared = share.findViewById(R.id.tv_share_users1);
            // No capacity is saved in this test, so the denominator 2 is the limit the app applies
            // to this camera, and the loop's two shares reach it.
            String full = share.getString(R.string.sm_have_share_account) + "(2/2)";
            assertTrue(Screens.until(() -> full.contentEquals(shared.getText()), 30000));
            share.findViewById(R.id.ll_share_by_account).performClick();
            // One more share by account is refused with the limit toast.
            assertEquals(share.getString(R.string.sm_device_share_maxlimit_tips), SettingsFixture.latestToast());
        } finally {
            // Logs out of the Ali account and resets the IoT API client so that later tests do not
            // inherit an Ali session.
            LoginBusiness.logout(null);
            IoTAPIClientImpl.reset();
            // The Ali SDK is restarted with false only when it was not started before this test.
            if (!initAliBefore) {
                TDEasySDK.getInstance().initALiSdk(AppMacro.APP_VERSION_TYPE, false);
            }
        }
    }
}
