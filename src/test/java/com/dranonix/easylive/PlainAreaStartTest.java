package com.dranonix.easylive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevio.login.view.UMUserLoginActivity;
import com.brirevio.mine.UMUserManagerActivity;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Host;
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

import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start in Germany, whose area of the cloud's list the plain server serves (P2P server type 0). */
@RunWith(RobolectricTestRunner.class)
public class PlainAreaStartTest {

    /** A classic P2P camera's id. */
    private static final String CLASSIC = "1234567890123456789012";
    /** A classic P2P recorder's id. */
    private static final String RECORDER = "1234567890123456789077";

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

    @Test
    public void aClassicRecordersArmingSwitchArmsItsChannelsAndTheNextVisitReadsItBack() {
        HMHomeActivity home = signedInWithARecorder();
        Activity settings = recorderSettings(home);
        AssSwitchButton armed = settings.findViewById(com.torreZa.R.id.st_is_plan_management);
        assertFalse(armed.isChecked());
        StartPath.tap(settings.findViewById(com.torreZa.R.id.rl_is_plan_management));
        StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok));
        assertTrue(Screens.until(armed::isChecked, 5000));
        StartPath.leave(settings);
        AssSwitchButton again = recorderSettings(home).findViewById(com.torreZa.R.id.st_is_plan_management);
        assertTrue(Screens.until(again::isChecked, 10000));
    }

    @Test
    public void aClassicRecordersMoreSettingsOpenFaceControlWhereALibraryIsAddedAndPicked() {
        StartPath.tap(recorderSettings(signedInWithARecorder()).findViewById(com.torreZa.R.id.rl_advanced_configuration));
        Activity more = StartPath.open(Screens.next());
        View face = more.findViewById(com.torreZa.R.id.rl_face_setting);
        assertTrue(Screens.until(() -> face.getVisibility() == View.VISIBLE, 10000));
        StartPath.tap(face);
        Activity deployment = StartPath.open(Screens.next());
        StartPath.tap(deployment.findViewById(com.LorsaLix.R.id.tv_face_library));
        Activity libraries = StartPath.open(Screens.next());
        ListView list = libraries.findViewById(com.LorsaLix.R.id.lv_remote_setting_timer_zone);
        StartPath.tap(libraries.findViewById(com.LorsaLix.R.id.txt_add));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(com.LorsaLix.R.id.edit_lib_name)).setText("Staff");
        ((EditText) add.findViewById(com.LorsaLix.R.id.edit_lib_text)).setText("Doors");
        StartPath.tap(add.findViewById(com.LorsaLix.R.id.dlg_sure));
        assertTrue(Screens.until(() -> list.getAdapter().getCount() == 1, 5000));
        list.performItemClick(null, 0, 0);
        shadowOf(deployment).receiveResult(libraries.getIntent(), shadowOf(libraries).getResultCode(), shadowOf(libraries).getResultIntent());
        assertEquals("Staff", ((TextView) deployment.findViewById(com.LorsaLix.R.id.tv_face_library)).getText().toString());
    }

    /** The first start with an account that holds a classic recorder of four channels (as it reports them); home after the log-in. */
    private static HMHomeActivity signedInWithARecorder() {
        DeviceBackend.putConfig(RECORDER, 15, 0, "{\"num\":4}");
        CloudState cloud = CloudState.get();
        cloud.register(StartPath.ACCOUNT, StartPath.PASSWORD, true, "1");
        cloud.login(StartPath.ACCOUNT, StartPath.PASSWORD);
        Host recorder = new Host();
        recorder.setStrId(RECORDER);
        recorder.setStrCaption("Shop");
        recorder.setUsername("admin");
        recorder.setPassword("123456");
        recorder.setiConnType(Enum.ConnType.P2P.getValue());
        cloud.bindHost(recorder);
        cloud.logout();
        return StartPath.open(StartPath.signIn("Germany"));
    }

    /** The recorder's settings, from its row on home, once its arming row shows. */
    private static Activity recorderSettings(HMHomeActivity home) {
        StartPath.tap(ProAreaStartTest.onlineRow(home).itemView.findViewById(com.belrotor.R.id.ll_dev_config));
        Activity settings = StartPath.open(Screens.next());
        assertTrue(Screens.until(() -> settings.findViewById(com.torreZa.R.id.rl_plan_management).getVisibility() == View.VISIBLE, 10000));
        return settings;
    }
}
