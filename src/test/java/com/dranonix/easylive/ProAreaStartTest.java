package com.dranonix.easylive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.nvrconfig.P2PV3DCMNVRConfig;
import com.LorsaLix.volumectr.view.P2PV3DCMVolumeCtrActivity;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.belrotor.smartadd.newsmart.MfrmNewSmarModifyPwdViewController;
import com.belrotor.smartadd.newsmart.MfrmNewSmartConCloudSuccGuideController;
import com.belrotor.smartadd.newsmart.MfrmNewSmartSearchDevFailViewController;
import com.belrotor.smartadd.newsmart.MfrmNewSmartSearchDevGuideController;
import com.belrotor.smartadd.newsmart.MfrmNewSmartWIFISelectController;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartSearchDevFailGuideController;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuideController;
import com.garsavia.realply.view.RPMRealPlayActivityTest;
import com.garsavia.realply.view.RPMRealPlayView;
import com.garsavia.realplay.RPMNewRealPlayActivity;
import com.garsavia.realplay.RPMNewRealPlayView;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.torreZa.nvrconfig.DCMNVRConfig;
import com.torreZa.smartcameraconfig.DCMSmartCameraConfig;
import com.torreZa.transfer.account.view.DCMDeviceTransferAccountActivity;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivity;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivityTest;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.zalrevio.wificonnect.PhoneWifi;
import com.bravobex.areaselection.MMAreaSelectionActivity;
import com.brirevio.login.view.UMUserLoginActivity;
import com.braleria.sharedevicephone.view.SMShareDevicePhoneActivity;
import com.braleria.sharedevice.view.SMShareDeviceController;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubs.cloud.CloudDevices;
import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;
import stubs.device.SmartCamera;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start with an account in the United States, whose area the cloud's area list says the P2P-Pro server serves, and
 * the home screen after it: P2P-V3 cameras are added there, and classic ones keep working.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaStartTest {

    /** A P2P-V3 camera's code: serial number (17), random code (5), type, channels, reserved, "03" P2P Pro, no Wi-Fi. */
    static final String PORCH = "N1234567890123456" + "12345" + "01" + "001" + "000" + "03" + "000";
    static final String GARDEN = "N7654321098765432" + "54321" + "01" + "001" + "000" + "03" + "000";
    /** An Ali camera's code: as a P2P-V3 camera's, but "02" Aliyun. */
    private static final String SHED = "N1122334455667788" + "13579" + "01" + "001" + "000" + "02" + "000";
    /** P2P-V3 recorders' codes: as a camera's, but type 02 (a recorder) of four channels. */
    static final String SHOP = "N2233445566778899" + "24680" + "02" + "004" + "000" + "03" + "000";
    private static final String STORE = "N9988776655443322" + "08642" + "02" + "004" + "000" + "03" + "000";
    /** A classic P2P camera's id (a scanned code's first 22 digits) and a classic recorder's. */
    private static final String CLASSIC = "1234567890123456789012";
    private static final String RECORDER = "1000000000000000000077";
    /** A smart camera's code: its P2P id (22 digits), then digits of its own. */
    private static final String SMART = "1000000000000000000088" + "0101";

    private HMHomeActivity home;

    @Rule
    public final TestName test = new TestName();

    @Before
    public void firstStart() throws Exception {
        // the check of each screen goes through the start itself
        if (!test.getMethodName().startsWith("eachScreen")) home = signedIn();
    }

    /** The first start on the cloud, with a back camera to scan codes with, and the home screen after the log-in. */
    static HMHomeActivity signedIn() throws Exception {
        StartPath.beginOnCloud();
        ADMScanQRCodeActivityTest.backCamera();
        // notifications allowed earlier, so the home screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        return StartPath.open(StartPath.signIn());
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void theAreaComesFromTheCloudAndTheNextStartLogsInByItself() {
        AreaConfig area = AreaUtil.getAreaConfig(home);
        assertEquals("United States", area.getAreaName());
        assertEquals(1, area.getP2pServerType());
        assertEquals("america-p2p.cloud.example", area.getP2pWebDomain());
        StartPath.restart();
        assertEquals(HMHomeActivity.class.getName(), Screens.next(30000).getComponent().getClassName());
        assertTrue(TDDataSDK.getInstance().isLogin());
    }

    @Test
    public void twoP2PV3CamerasAddedByQrCodeAndBySerialAreListedOnline() {
        addScanned(PORCH, "Porch");
        home = add(bySerial(GARDEN), "Garden");
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).containsAll(java.util.Arrays.asList("Porch", "Garden"))
                && shown(list).stream().filter("Device state online"::equals).count() == 2, 30000));
        assertEquals(Enum.ConnType.P2PPRO.getValue(), TDDataSDK.getInstance().getHostById(PORCH.substring(0, 22)).getiConnType());
    }

    @Test
    public void anAddedP2PV3CameraPlaysLiveInTheNewLiveViewAndItsSettingsKeepAVolume() {
        addScanned(PORCH, "Porch");
        DeviceManagerViewHolder row = onlineRow(home);
        newLiveView(row, PORCH.substring(0, 22));

        row.itemView.findViewById(com.belrotor.R.id.ll_dev_config).performClick();
        Activity settings = StartPath.open(Screens.next());
        View volumeRow = settings.findViewById(com.LorsaLix.R.id.rl_volume_ctr_setting);
        assertTrue(Screens.until(() -> volumeRow.getVisibility() == View.VISIBLE, 30000));
        StartPath.tap(volumeRow);
        Intent volume = Screens.next();
        P2PV3DCMVolumeCtrActivity first = StartPath.open(volume);
        // the volume is dragged once the screen shows what it read from the camera (a later answer to that read would
        // show the old volume over the set one)
        TextView set = first.findViewById(com.LorsaLix.R.id.tv_volume_input);
        assertTrue(Screens.until(() -> set.getText().length() > 0, 30000));
        SeekBar input = first.findViewById(com.LorsaLix.R.id.sb_volume_input);
        input.setProgress(127);
        shadowOf(input).getOnSeekBarChangeListener().onStopTrackingTouch(input);
        // the camera took it (the screen shows the value on its answer)
        assertTrue(Screens.until(() -> "50".contentEquals(set.getText()), 30000));
        // opened again, the screen reads the volume that the camera keeps
        TextView shown = StartPath.open(volume).findViewById(com.LorsaLix.R.id.tv_volume_input);
        assertTrue(Screens.until(() -> "50".contentEquals(shown.getText()), 30000));
    }

    @Test
    public void aP2PV3CamerasOldLiveViewChosenInTheLocalSettingsTalksThroughTheHoleAndStops() throws Exception {
        addScanned(PORCH, "Porch");
        String id = PORCH.substring(0, 22);
        oldLiveView(home);
        DeviceManagerViewHolder row = onlineRow(home);
        // the NAT broker's session, the phone's STUN message passed to the camera and its answer back: a hole is punched
        assertTrue(Screens.until(() -> TDDeviceManage.getInstance().getDeviceInfo(id).isStunSuccess(), 30000));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        assertTrue(playsLive(row, id));
        RPMRealPlayView live = (RPMRealPlayView) row.getRpmRealPlayView();
        String talking = RuntimeEnvironment.getApplication().getString(com.garsavia.R.string.rpm_videoplay_talking);
        // the talk item takes a tap only 1.5 s after the last one; the camera reports the talk started
        Thread.sleep(1600);
        RPMRealPlayActivityTest.tapMenu(live, com.garsavia.R.string.rpm_device_video_play_talk);
        assertTrue(Screens.until(() -> RPMRealPlayActivityTest.menu(live).contains(talking)
                && live.getCurrentPlayer(id, 1).getTalkStatus(), 30000));
        Thread.sleep(1600);
        RPMRealPlayActivityTest.tapMenu(live, com.garsavia.R.string.rpm_videoplay_talking);
        assertFalse(live.getCurrentPlayer(id, 1).getTalkStatus());
    }

    @Test
    public void anAliCameraThatTheCloudMovedToP2PProIsAddedByItsOldCodeAsAP2PV3Camera() {
        CloudState.get().moveToPro(SHED.substring(0, 22));
        addScanned(SHED, "Shed");
        assertEquals(Enum.ConnType.P2PPRO.getValue(), TDDataSDK.getInstance().getHostById(SHED.substring(0, 22)).getiConnType());
        assertTrue(CloudState.get().ownsHost(StartPath.ACCOUNT, SHED.substring(0, 22)));
    }

    @Test
    public void anAliCameraAddedAndSharedLeavesTheProgramsUserLogsAtTheCloud() throws Exception {
        addScanned(SHED, "Shed");
        CloudState.get().register("friend@example.com", "Secret123", true, "1");
        StartPath.tap(row("Shed").itemView.findViewById(com.belrotor.R.id.ll_dev_share));
        Activity share = StartPath.open(Screens.next());
        StartPath.tap(share.findViewById(com.braleria.R.id.ll_share_by_account));
        Activity byAccount = StartPath.open(Screens.next());
        StartPath.type(byAccount, com.braleria.R.id.edt_contact, "friend@example.com");
        StartPath.tap(byAccount.findViewById(com.braleria.R.id.tv_sure));
        String account = LoginUtils.getUserInfo(home).getStrId();
        int shared = OperationTypeEnum.OP_DEVICE_SHARE.getValue();
        assertTrue(Screens.until(() -> CloudDevices.get().userLogs(account).stream().anyMatch(log -> log.optInt("operationType") == shared), 30000));
        assertEquals(OperationTypeEnum.OP_ADD_DEVICE.getValue(), CloudDevices.get().userLogs(account).get(0).getInt("operationType"));
    }

    @Test
    public void aClassicCameraAddedByQrCodeIsListedOnlineAndPlaysLive() {
        scan(home).onScanResultCallBack(CLASSIC);
        ADMAddDeviceActivity add = StartPath.open(Screens.next(10000));
        fill(add, null, "Front door");
        home = added(add);
        assertTrue(playsLive(onlineRow(home), CLASSIC));
    }

    @Test
    public void aClassicCameraAddedByIdIsListedOnlineAndPlaysLiveAfterAWrongIdIsRefused() {
        ADMAddDeviceActivity add = StartPath.open(byId());
        fill(add, "12345", "Front door");
        assertEquals("Enter a correct device ID", StartPath.toast());
        fill(add, CLASSIC, "Front door");
        home = added(add);
        assertTrue(playsLive(onlineRow(home), CLASSIC));
    }

    /** The add screen's password strength words, weak, medium and strong as the password is typed, read on its ground. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAddScreensPasswordStrengthWordsReadOnItsGround() {
        ADMAddDeviceActivity add = StartPath.open(byId());
        TextView level = add.findViewById(com.zalrevio.R.id.txt_password_lv);
        List<String> words = new ArrayList<>();
        for (String password : new String[]{"abcdefg1", "abcdefg!", "Abcdefg1"}) {
            StartPath.type(add, com.zalrevio.R.id.edittxt_device_add_password, password);
            assertTrue(Screens.until(level::isShown, 5000));
            words.add(level.getText().toString());
            assertTrue(words.toString(), ColorUtils.calculateContrast(level.getCurrentTextColor(), Screens.ground(level)) >= 4.5);
        }
        assertEquals(java.util.Arrays.asList("Strength status weak", "Strength status medium", "Strength status strong"), words);
    }

    /** A plain add offers neither Request share nor Unbind; a classic camera that another account holds, off the phone's
     *  network: the cloud refuses it with a tip that reads on the screen's ground, and a finger on Unbind brings the
     *  offline dialog, which its worded button closes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraHeldElsewhereAndOfflineIsOfferedUnbindWhoseDialogAFingerOnItsWordedButtonCloses() {
        CloudState.get().register("other@example.com", "Other123", true, "1");
        CloudState.get().login("other@example.com", "Other123");
        com.mobile.tddatasdk.bean.Host theirs = new com.mobile.tddatasdk.bean.Host();
        theirs.setStrId(CLASSIC);
        theirs.setiConnType(Enum.ConnType.P2P.getValue());
        CloudState.get().bindHost(theirs);
        CloudState.get().login(StartPath.ACCOUNT, StartPath.PASSWORD);
        ADMAddDeviceActivity add = StartPath.open(byId());
        View unbind = add.findViewById(com.zalrevio.R.id.tv_unbind);
        assertFalse(unbind.isShown() || add.findViewById(com.zalrevio.R.id.tv_request_share).isShown());
        fill(add, CLASSIC, "Front door");
        assertTrue(Screens.until(unbind::isShown, 30000));
        TextView tip = add.findViewById(com.zalrevio.R.id.txt_bind_tip);
        assertTrue(ColorUtils.calculateContrast(tip.getCurrentTextColor(), Screens.ground(tip)) >= 4.5);
        StartPath.touch(unbind);
        // not found on the phone's network within the search's time
        String offline = add.getString(com.zalrevio.R.string.adm_device_notonline);
        assertTrue(Screens.until(() -> StartPath.dialogOf(add) != null
                && StartPath.texts(StartPath.dialogOf(add).getWindow().getDecorView()).contains(offline), 30000));
        TextView ok = StartPath.dialogOf(add).findViewById(com.mobile.commonlibrary.R.id.ok);
        assertEquals(add.getString(com.mobile.commonlibrary.R.string.cl_sure), ok.getText().toString());
        assertEquals(Screens.place(ok), Screens.shown(ok));
        StartPath.touch(ok);
        assertEquals(null, StartPath.dialogOf(add));
    }

    /** Names with a quote, which the add screens double for the device store, are listed and shown in the settings with one. */
    @Test
    public void aP2PV3AndAClassicCameraNamedWithAQuoteAreListedAndShownInTheirSettingsWithOne() {
        addScanned(PORCH, "Cooper's yard");
        ADMAddDeviceActivity add = StartPath.open(byId());
        fill(add, CLASSIC, "Cooper's gate");
        home = added(add);
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).containsAll(java.util.Arrays.asList("Cooper's yard", "Cooper's gate")), 30000));
        // the last added, the list's first row
        StartPath.touch(onlineRow(home).itemView.findViewById(com.belrotor.R.id.ll_dev_config));
        Activity settings = StartPath.open(Screens.next());
        assertTrue(StartPath.texts(settings.getWindow().getDecorView()).contains("Cooper's gate"));
    }

    @Test
    public void aFourChannelRecorderAddedByIdOpensItsSettingsAndPlaysItsChannels() {
        // the recorder reports four channels
        DeviceBackend.putConfig(RECORDER, 15, 0, "{\"num\":4}");
        ADMAddDeviceActivity add = StartPath.open(byId());
        fill(add, RECORDER, "Shop");
        home = added(add);
        DeviceManagerViewHolder row = onlineRow(home);
        StartPath.tap(row.itemView.findViewById(com.belrotor.R.id.ll_dev_config));
        DCMNVRConfig settings = StartPath.open(Screens.next());
        assertEquals("Shop", ((TextView) settings.findViewById(com.torreZa.R.id.tv_nvr_device_name)).getText().toString());
        StartPath.tap(row.itemView.findViewById(com.belrotor.R.id.ll_dev_more));
        RPMRealPlayView live = (RPMRealPlayView) row.getRpmRealPlayView();
        assertTrue(Screens.until(() -> java.util.stream.IntStream.rangeClosed(0, 4)
                .filter(channel -> live.getCurrentPlayer(RECORDER, channel) != null).count() == 4, 30000));
    }

    @Test
    public void fourChannelP2PV3RecordersAddedByQrCodeAndBySerialOpenTheirSettingsAndPlayTheirChannels() {
        // the recorders report four channels
        DeviceBackend.putConfig(SHOP.substring(0, 22), 15, 0, "{\"num\":4}");
        DeviceBackend.putConfig(STORE.substring(0, 22), 15, 0, "{\"num\":4}");
        addScanned(SHOP, "Shop");
        home = add(bySerial(STORE), "Store");
        // the last added is the list's first row
        playsItsChannels("Store", STORE.substring(0, 22));
        // the first recorder, the list's second row, once the list is dragged to it (the first row's video stops)
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        for (int drags = 0; drags < 12 && rows.findFirstVisibleItemPosition() < 1; drags++) {
            drag(list);
        }
        playsItsChannels("Shop", SHOP.substring(0, 22));
        assertEquals(0, DeviceBackend.streams(STORE.substring(0, 22)));
    }

    /** A P2P-V3 recorder added by its serial shares a channel by account: a finger on its share screen's worded Share
     *  opens the account screen with the channel it chose. */
    @Test
    public void aP2PV3RecordersChosenChannelIsSharedByAFingerOnItsShareScreensShare() {
        // the recorder reports two channels
        DeviceBackend.putConfig(STORE.substring(0, 22), 15, 0, "{\"num\":2}");
        home = add(bySerial(STORE), "Store");
        Activity channels = firstChannelChosen("Store");
        TextView share = channels.findViewById(com.braleria.R.id.tv_share);
        assertEquals(channels.getString(com.braleria.R.string.share), share.getText().toString());
        assertEquals(Screens.place(share), Screens.shown(share));
        StartPath.touch(share);
        Intent phone = Screens.next();
        assertEquals(SMShareDevicePhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertTrue(((com.mobile.tddatasdk.bean.Host) phone.getSerializableExtra("host")).getChannels().get(0).isSelect());
    }

    /** The Wi-Fi screen's password typed and Next touched: the search screen, searching. */
    private void searchWith(String wifiPassword) {
        MfrmNewSmartWIFISelectController wifi = newSmartWifi();
        TextView name = wifi.findViewById(com.belrotor.R.id.accountEdtText);
        assertTrue(Screens.until(() -> "HomeNet".equals(name.getText().toString()), 10000));
        StartPath.type(wifi, com.belrotor.R.id.passwordEdt, wifiPassword);
        StartPath.touch(wifi.findViewById(com.belrotor.R.id.txt_smart_next));
        StartPath.open(Screens.next());
    }

    /** New smart: a smart camera waiting for the home Wi-Fi joins it with the typed password, is found, named and
     *  given its password on the program's screens, and home lists it under its name; no "Not Found" on the way. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newSmartAddsTheSmartCameraThatJoinsTheTypedWifiAndHomeListsItUnderItsName() {
        addSmart();
    }

    /** The smart camera's recorder, from its speech upload, opens the synchronize window on Sync once a speech is
     *  recorded: each of the window's words reads on its own ground, with nothing of the screen behind under it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSmartCamerasRecorderSyncOpensTheSynchronizeWindowWhoseWordsReadOnItsOwnGround() {
        // the camera takes uploaded speeches and holds a custom one; the user lets the program use the microphone
        DeviceBackend.putConfig(SMART.substring(0, 22), 0x91, 0, "{\"voice_upload\":[1],\"audio_format\":[3],\"package_format\":[1]}");
        DeviceBackend.speeches(SMART.substring(0, 22), 1, "custom0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        addSmart();
        StartPath.touch(onlineRow(home).itemView.findViewById(com.belrotor.R.id.ll_dev_config));
        StartPath.touch(StartPath.open(Screens.next()).findViewById(com.torreZa.R.id.rl_advanced_configuration));
        View upload = StartPath.open(Screens.next()).findViewById(com.torreZa.R.id.rl_speech_upload);
        assertTrue(Screens.until(upload::isShown, 30000));
        StartPath.touch(upload);
        android.widget.ListView rows = StartPath.open(Screens.next()).findViewById(com.torreZa.R.id.lv_remotesetting_speech_list);
        assertTrue(Screens.until(() -> rows.getChildCount() == 1, 30000));
        StartPath.touch(rows.getChildAt(0).findViewById(com.torreZa.R.id.img_speech_talk));
        // two seconds recorded
        Activity recorder = StartPath.open(Screens.next());
        TextView time = recorder.findViewById(com.torreZa.R.id.text_recorder_time);
        StartPath.touch(recorder.findViewById(com.torreZa.R.id.img_recorder_recorder));
        assertTrue(Screens.until(() -> "00:02".equals(time.getText().toString()), 30000));
        StartPath.touch(recorder.findViewById(com.torreZa.R.id.img_recorder_recorder));
        StartPath.touch(recorder.findViewById(com.torreZa.R.id.img_recorder_sync));
        Activity window = StartPath.open(Screens.next());
        assertEquals(com.torreZa.remotesetting.alertball.RsMfrmSynchronizeController.class, window.getClass());
        ProAreaCamerasTest.readOnTheirOwnGround(window);
    }

    /** The smart camera's settings scroll under a finger's drag to Device share and Device transfer, which open. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSmartCamerasSettingsScrollByAFingerToDeviceShareAndDeviceTransferWhichOpen() {
        addSmart();
        StartPath.touch(onlineRow(home).itemView.findViewById(com.belrotor.R.id.ll_dev_config));
        Activity settings = StartPath.open(Screens.next());
        assertEquals(DCMSmartCameraConfig.class, settings.getClass());
        View transfer = settings.findViewById(com.torreZa.R.id.rl_device_transfer);
        assertTrue(Screens.until(transfer::isShown, 30000));
        StartPath.drag(settings.findViewById(com.torreZa.R.id.rl_system_configuration), 0, -600);
        assertTrue(Screens.place(transfer) + "", !Screens.shown(transfer).isEmpty() && Screens.place(transfer).equals(Screens.shown(transfer)));
        StartPath.touch(settings.findViewById(com.torreZa.R.id.rl_device_share));
        assertEquals(SMShareDeviceController.class.getName(), Screens.next().getComponent().getClassName());
        StartPath.touch(transfer);
        assertEquals(DCMDeviceTransferAccountActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    /** The smart camera's record mode copies to the days a finger ticks in the copy-to dialog, which stands on its own
     *  ground with each day's word in its box; Monday and Thursday ticked and saved, the mode screen names them
     *  within the row, apart from its name "Copy to". */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSmartCamerasRecordModeNamesTheDaysAFingerTicksInItsCopyToDialog() {
        addSmart();
        StartPath.touch(onlineRow(home).itemView.findViewById(com.belrotor.R.id.ll_dev_config));
        Activity settings = StartPath.open(Screens.next());
        View record = settings.findViewById(com.torreZa.R.id.rl_record_configuration);
        assertTrue(Screens.until(record::isShown, 30000));
        StartPath.touch(record);
        Activity records = StartPath.open(Screens.next());
        StartPath.touch(records.findViewById(com.torreZa.R.id.rl_modeconfiguration));
        Activity mode = StartPath.open(Screens.next());
        View copyTo = mode.findViewById(com.torreZa.R.id.rl_copy_to);
        assertTrue(Screens.until(copyTo::isShown, 30000));
        StartPath.touch(copyTo);
        Activity days = StartPath.open(Screens.next());
        CheckBox monday = days.findViewById(com.torreZa.R.id.cb_remote_setting_record_mode_copyto_monday);
        CheckBox thursday = days.findViewById(com.torreZa.R.id.cb_remote_setting_record_mode_copyto_thursday);
        for (CheckBox day : new CheckBox[]{monday, thursday}) {
            int ground = Screens.ground(day);
            assertEquals(255, Color.alpha(ground));
            assertTrue(ColorUtils.calculateContrast(day.getCurrentTextColor(), ground) >= 4.5);
        }
        StartPath.touch(monday);
        StartPath.touch(thursday);
        StartPath.touch(days.findViewById(com.torreZa.R.id.btn_remote_setting_record_mode_save));
        shadowOf(mode).receiveResult(days.getIntent(), shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        assertEquals(mode.getString(com.torreZa.R.string.remote_setting_record_mode_copyto_monday)
                        + mode.getString(com.torreZa.R.string.remote_setting_record_mode_copyto_thursday),
                ((TextView) mode.findViewById(com.torreZa.R.id.tv_copy_to)).getText().toString());
        // the long value stands apart from the row's name "Copy to", within its row
        View value = mode.findViewById(com.torreZa.R.id.tv_copy_to);
        Screens.until(() -> !value.isLayoutRequested(), 1000);
        Rect name = Screens.place(mode.findViewById(com.torreZa.R.id.tv_copy_to_name));
        assertFalse(name + " " + Screens.place(value), Rect.intersects(name, Screens.place(value)));
        assertTrue(Screens.place(copyTo).contains(Screens.place(value)));
    }

    /** New smart: the smart camera found, named "Front door" and given its password; home lists it. */
    private void addSmart() {
        SmartCamera.waiting(SMART, "HomeNet", "wifipass1", "192.168.1.64");
        searchWith("wifipass1");
        Activity named = StartPath.open(Screens.nextPastPermissions(30000));
        assertEquals(MfrmNewSmartSearchDevGuideController.class, named.getClass());
        // the search said no "Not Found" on the way
        assertNotEquals("Not Found", StartPath.toast());
        StartPath.type(named, com.belrotor.R.id.edit_smart_camera_name, "Front door");
        StartPath.touch(named.findViewById(com.belrotor.R.id.txt_save));
        Activity password = StartPath.open(Screens.next());
        assertEquals(MfrmNewSmarModifyPwdViewController.class, password.getClass());
        StartPath.type(password, com.belrotor.R.id.edit_presious_userpassword, "Door2024pw");
        StartPath.type(password, com.belrotor.R.id.edit_presious_userpassword_again, "Door2024pw");
        StartPath.touch(password.findViewById(com.belrotor.R.id.txt_save));
        home = StartPath.open(Screens.next(30000));
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).contains("Front door"), 30000));
    }

    /** New smart with a wrong Wi-Fi password: the camera joins nothing, and the search ends on the search-failed screen
     *  when its 60 s are up (the screen counts them with a java.util.Timer, on the host's clock, not the looper's). */
    @Test
    public void newSmartWithAWrongWifiPasswordEndsOnTheSearchFailedScreen() {
        SmartCamera camera = SmartCamera.waiting(SMART, "HomeNet", "wifipass1", "192.168.1.64");
        searchWith("wifipass2");
        Intent failed = Screens.nextPastPermissions(75000);
        assertEquals(MfrmNewSmartSearchDevFailViewController.class.getName(), failed.getComponent().getClassName());
        assertFalse(camera.joined);
        assertNotEquals("Not Found", StartPath.toast());
    }

    @Test
    public void theNewSmartAddsWifiScreenIsLaidOutDrawnAndItsNextTakesTheTypedPasswordOn() {
        MfrmNewSmartWIFISelectController wifi = newSmartWifi();
        View screen = wifi.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        TextView name = wifi.findViewById(com.belrotor.R.id.accountEdtText);
        assertTrue(Screens.until(() -> "HomeNet".equals(name.getText().toString()), 10000));
        // the Wi-Fi name, the password and Next shown whole on the phone, none over another
        List<Rect> places = new ArrayList<>();
        for (int id : new int[]{com.belrotor.R.id.accountEdtText, com.belrotor.R.id.passwordEdt, com.belrotor.R.id.txt_smart_next}) {
            Rect at = Screens.place(wifi.findViewById(id));
            assertTrue(at + "", !at.isEmpty() && at.equals(Screens.shown(wifi.findViewById(id))));
            for (Rect other : places) assertFalse(at + " " + other, Rect.intersects(at, other));
            places.add(at);
        }
        StartPath.type(wifi, com.belrotor.R.id.passwordEdt, "wifipass1");
        StartPath.touch(wifi.findViewById(com.belrotor.R.id.txt_smart_next));
        Intent on = Screens.next();
        assertEquals(MfrmNewSmartConCloudSuccGuideController.class.getName(), on.getComponent().getClassName());
        assertEquals("wifipass1", on.getStringExtra("wlanPassword"));
    }

    /** New smart's Wi-Fi screen on the home Wi-Fi "HomeNet", with a network "Home" also in sight: it names HomeNet. */
    @Test
    public void theNewSmartWifiScreenNamesTheJoinedWifiAndNotAnotherWhoseNameItHolds() {
        PhoneWifi.sees("Home", "HomeNet");
        PhoneWifi.join("HomeNet");
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        StartPath.tap(scan(home).findViewById(com.zalrevio.R.id.rl_add_device));
        StartPath.touch(StartPath.open(Screens.next()).findViewById(com.zalrevio.R.id.rl_new_smart));
        StartPath.touch(StartPath.open(Screens.next()).findViewById(com.belrotor.R.id.txt_voice_prompt_heard));
        TextView name = StartPath.open(Screens.next()).findViewById(com.belrotor.R.id.accountEdtText);
        assertTrue(Screens.until(() -> name.getText().toString().startsWith("Home"), 10000));
        assertEquals("HomeNet", name.getText().toString());
    }

    /** New smart's Wi-Fi screen, reached through the add-select screen and the voice prompt, on the home Wi-Fi. */
    private MfrmNewSmartWIFISelectController newSmartWifi() {
        StartPath.touch(addByHandOnHomeWifi().findViewById(com.zalrevio.R.id.rl_new_smart));
        StartPath.touch(StartPath.open(Screens.next()).findViewById(com.belrotor.R.id.txt_voice_prompt_heard));
        return StartPath.open(Screens.next());
    }

    /** The add-select screen (the scanner's add by hand), the phone on the home Wi-Fi, its Internet through it. */
    private Activity addByHandOnHomeWifi() {
        PhoneWifi.sees("HomeNet");
        PhoneWifi.join("HomeNet");
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        StartPath.tap(scan(home).findViewById(com.zalrevio.R.id.rl_add_device));
        return StartPath.open(Screens.next());
    }

    /** The old smart add (add by hand, Smart): Next on its Wi-Fi screen takes a finger; the smart camera joins the
     *  typed Wi-Fi and is found, the LAN search adds it, and home lists it under the name that add gives (its id). */
    @Test
    public void theOldSmartAddGoesFromItsWifiScreensNextToHomeWithTheSmartCameraListed() {
        SmartCamera.waiting(SMART, "HomeNet", "wifipass1", "192.168.1.64");
        Activity search = oldSmartSearchWith("wifipass1");
        TextView found = search.findViewById(com.belrotor.R.id.findTextView);
        assertTrue(Screens.until(() -> found.getText().toString().contains(" 1 "), 30000));
        StartPath.touch(search.findViewById(com.belrotor.R.id.connectionBtn));
        Activity lan = StartPath.open(Screens.next());
        android.widget.ListView cameras = lan.findViewById(com.belrotor.R.id.list_search_device);
        assertTrue(Screens.until(() -> cameras.getChildCount() == 1, 30000));
        StartPath.touch(cameras.getChildAt(0));
        StartPath.touch(lan.findViewById(com.belrotor.R.id.rl_auto_search_add_all));
        assertTrue(Screens.until(() -> StartPath.dialogOf(lan) != null, 30000));
        StartPath.touch(StartPath.dialogOf(lan).findViewById(com.belrotor.R.id.txt_share_to_public_sure));
        home = StartPath.open(Screens.next(30000));
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).contains(SMART.substring(0, 22)), 30000));
    }

    /** The old smart add with a wrong Wi-Fi password: the camera joins nothing, the search's 60 s end on its failure
     *  screen, whose tip names the failure, and a finger on its Retry goes back to the Wi-Fi screen. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOldSmartAddWithAWrongWifiPasswordEndsOnItsFailureScreenWhoseRetryGoesBack() {
        SmartCamera camera = SmartCamera.waiting(SMART, "HomeNet", "wifipass1", "192.168.1.64");
        oldSmartSearchWith("wifipass2");
        Activity failed = StartPath.open(Screens.nextPastPermissions(75000));
        assertEquals(MfrmSmartSearchDevFailGuideController.class, failed.getClass());
        assertFalse(camera.joined);
        TextView tip = failed.findViewById(com.belrotor.R.id.tipString);
        assertEquals("No camera found", seen(tip));
        assertTrue(!Screens.place(tip).isEmpty() && Screens.place(tip).equals(Screens.shown(tip)));
        StartPath.touch(failed.findViewById(com.belrotor.R.id.retryBtn));
        assertEquals(MfrmSmartWIFISelectGuideController.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(failed.isFinishing());
    }

    /** The old smart add (add by hand, Smart): the Wi-Fi password typed and Next touched: the search screen. */
    private Activity oldSmartSearchWith(String wifiPassword) {
        StartPath.touch(addByHandOnHomeWifi().findViewById(com.zalrevio.R.id.rl_smart));
        Activity wifi = StartPath.open(Screens.next());
        TextView name = wifi.findViewById(com.belrotor.R.id.accountEdtText);
        assertTrue(Screens.until(() -> "HomeNet".equals(name.getText().toString()), 10000));
        StartPath.type(wifi, com.belrotor.R.id.passwordEdt, wifiPassword);
        StartPath.touch(wifi.findViewById(com.belrotor.R.id.rl_smart_next));
        return StartPath.open(Screens.next());
    }

    /** What a text field shows of its text (a password's dots, or its letters). */
    private static String seen(TextView field) {
        return field.getLayout().getText().toString();
    }

    /** The Wi-Fi password is hidden as typed; its eye shows before any touch; a finger on "Password show" shows it. */
    @Test
    public void theNewSmartWifiPasswordIsHiddenAsTypedAndAFingerOnPasswordShowShowsIt() {
        MfrmNewSmartWIFISelectController wifi = newSmartWifi();
        TextView password = wifi.findViewById(com.belrotor.R.id.passwordEdt);
        StartPath.touch(password);
        StartPath.type(wifi, com.belrotor.R.id.passwordEdt, "wifipass1");
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022", seen(password));
        View eye = wifi.findViewById(com.belrotor.R.id.password_img_btn);
        assertTrue(eye.getHeight() > 0 && Screens.place(eye).equals(Screens.shown(eye)));
        StartPath.touch(wifi.findViewById(com.belrotor.R.id.ll_password_show));
        assertEquals("wifipass1", seen(password));
    }

    /** A classic camera's add screen hides its device password as typed; a finger on the field's eye shows it. */
    @Test
    public void theAddScreensPasswordIsHiddenAsTypedAndAFingerOnItsEyeShowsIt() {
        ADMAddDeviceActivity add = StartPath.open(byId());
        TextView password = add.findViewById(com.zalrevio.R.id.edittxt_device_add_password);
        StartPath.touch(password);
        StartPath.type(add, com.zalrevio.R.id.edittxt_device_add_password, "Cam12345");
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022", seen(password));
        StartPath.touch(add.findViewById(com.zalrevio.R.id.img_password));
        assertEquals("Cam12345", seen(password));
    }

    /** The recorder's channels to share by account, from its row's share screen, with a finger on its first channel. */
    private Activity firstChannelChosen(String caption) {
        StartPath.tap(row(caption, "Device state online").itemView.findViewById(com.belrotor.R.id.ll_dev_share));
        StartPath.tap(StartPath.open(Screens.next()).findViewById(com.braleria.R.id.ll_share_by_account));
        Activity channels = StartPath.open(Screens.next());
        RecyclerView list = channels.findViewById(com.braleria.R.id.rv_share);
        assertTrue(Screens.until(() -> list.getChildCount() > 0, 30000));
        StartPath.touch(list.getChildAt(0).findViewById(com.braleria.R.id.tv_channel_name));
        return channels;
    }

    /** A four-channel P2P-V3 recorder shared with a friend's account with channels 1 and 3, chosen by finger: the
     *  friend's home lists it with those two channels only. */
    @Test
    public void aRecorderSharedWithTwoChosenChannelsIsListedOnTheFriendsHomeWithThoseTwo() {
        DeviceBackend.putConfig(STORE.substring(0, 22), 15, 0, "{\"num\":4}");
        CloudState.get().register("ann@example.com", StartPath.PASSWORD, true, "1");
        home = add(bySerial(STORE), "Store");
        Activity channels = firstChannelChosen("Store");
        RecyclerView list = channels.findViewById(com.braleria.R.id.rv_share);
        // the third channel's row, once the list is dragged to it
        for (int drags = 0; drags < 12 && list.findViewHolderForAdapterPosition(2) == null; drags++) {
            drag(list);
        }
        StartPath.touch(list.findViewHolderForAdapterPosition(2).itemView.findViewById(com.braleria.R.id.tv_channel_name));
        StartPath.touch(channels.findViewById(com.braleria.R.id.tv_share));
        Activity phone = StartPath.open(Screens.next());
        StartPath.type(phone, com.braleria.R.id.edt_contact, "ann@example.com");
        StartPath.touch(phone.findViewById(com.braleria.R.id.tv_sure));
        assertTrue(Screens.until(phone::isFinishing, 30000));
        ProAreaCamerasTest.signOutAndIn(home, "ann@example.com");
        // the friend's next start (the home's rows made anew, none still playing the owner's view), which logs in by itself
        StartPath.restart();
        home = StartPath.open(Screens.nextPastPermissions(30000));
        // the friend's row plays in the list; the channel list under its video, dragged through, names the two
        StartPath.tap(row("Store", "Device state online").itemView.findViewById(com.belrotor.R.id.ll_dev_more));
        RecyclerView names = row("Store").getRpmRealPlayView().findViewById(com.pellarel.R.id.drag_recycle_view);
        assertTrue(Screens.until(() -> names.getChildCount() > 0, 30000));
        java.util.Set<String> named = new java.util.TreeSet<>();
        for (int drags = 0; drags < 4; drags++) {
            for (int i = 0; i < names.getChildCount(); i++) {
                named.add(((TextView) names.getChildAt(i).findViewById(com.pellarel.R.id.cw_name_txt)).getText().toString());
            }
            drag(names);
        }
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("Channel1", "Channel3")), named);
    }

    /**
     * Each screen from the start, at the phone's size, shows the controls that the program shows where a finger can tap
     * them: the area page, the log-in, home with a camera and a recorder, the new live view and its card playback, the
     * alarm and mine tabs, a row's live view with its menus and split popup, and a recorder's streams that fail.
     */
    @Test
    public void eachScreenFromTheStartShowsItsControlsWhereAFingerCanTapThem() throws Exception {
        StartPath.beginOnCloud();
        ADMScanQRCodeActivityTest.backCamera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        CloudState.get().register(StartPath.ACCOUNT, StartPath.PASSWORD, true, "1");
        StartPath.launch();
        MMAreaSelectionActivity area = StartPath.open(StartPath.agree());
        tappable(area.getWindow().getDecorView());
        UMUserLoginActivity login = StartPath.open(StartPath.chooseArea(area, "United States"));
        login.findViewById(com.brirevio.login.R.id.rl_register_select).performClick();
        tappable(login.getWindow().getDecorView());
        StartPath.logIn(login, StartPath.ACCOUNT, StartPath.PASSWORD);
        home = StartPath.open(Screens.next());
        DeviceBackend.putConfig(SHOP.substring(0, 22), 15, 0, "{\"num\":4}");
        addScanned(SHOP, "Shop");
        addScanned(PORCH, "Porch");
        View screen = home.getWindow().getDecorView();
        row("Porch", "Device state online");
        tappable(screen);
        RPMNewRealPlayActivity live = newLiveView(row("Porch"), PORCH.substring(0, 22));
        tappable(live.getWindow().getDecorView());
        StartPath.leave(live);
        StartPath.tap(row("Porch").itemView.findViewById(com.belrotor.R.id.ll_dev_play_back));
        Activity playback = StartPath.open(Screens.next());
        // the playback tab and its time line come in
        Screens.until(() -> false, 2000);
        tappable(playback.getWindow().getDecorView());
        StartPath.leave(playback);
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_alarm));
        tappable(screen);
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_my));
        tappable(screen);
        oldLiveView(home);
        DeviceManagerViewHolder porch = row("Porch");
        assertTrue(playsLive(porch, PORCH.substring(0, 22)));
        tappable(screen);
        closeGuide(screen);
        StartPath.tap(porch.getRpmRealPlayView().findViewById(com.garsavia.R.id.iv_screens));
        android.widget.PopupWindow split = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // laid out once shown
        Screens.until(() -> false, 500);
        tappable(split.getContentView().getRootView());
        split.dismiss();
        StartPath.tap(home.findViewById(com.belrotor.R.id.btn_video_top_left));
        // the recorder refuses streams: its row's panes tell the failure and offer a retry
        DeviceBackend.refuseStreams(SHOP.substring(0, 22));
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        for (int drags = 0; drags < 12 && ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() < 1; drags++) {
            drag(list);
        }
        StartPath.tap(row("Shop").itemView.findViewById(com.belrotor.R.id.ll_dev_more));
        String failed = home.getString(com.garsavia.R.string.rpm_device_videoplay_play_video_failed);
        assertTrue(Screens.until(() -> StartPath.texts(screen).contains(failed), 30000));
        tappable(screen);
    }

    /** No control that the screen shows has no size, is cut off or is drawn over another. */
    private static void tappable(View screen) {
        assertEquals(java.util.Collections.emptyList(), Screens.untappable(screen));
    }

    /** The recorder's row opens its recorder settings, and plays its four channels in the list, which the video bar's
     *  back takes back into the row, where they go on playing, and no others. */
    private void playsItsChannels(String caption, String id) {
        DeviceManagerViewHolder row = row(caption, "Device state online");
        StartPath.tap(row.itemView.findViewById(com.belrotor.R.id.ll_dev_config));
        P2PV3DCMNVRConfig settings = StartPath.open(Screens.next());
        assertEquals(caption, ((TextView) settings.findViewById(com.LorsaLix.R.id.tv_nvr_device_name)).getText().toString());
        plays(row, id);
        StartPath.tap(home.findViewById(com.belrotor.R.id.btn_video_top_left));
        assertEquals(4, DeviceBackend.streams(id));
    }

    /** A finger drags the list up by its height, as a user scrolls it. */
    private static void drag(RecyclerView list) {
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float bottom = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 50, MotionEvent.ACTION_MOVE, x, bottom - step * (bottom - 5) / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, 5, 0));
        Screens.until(() -> false, 700);
    }

    /** The row plays the recorder's four channels in the list ("more"). */
    private static void plays(DeviceManagerViewHolder row, String id) {
        StartPath.tap(row.itemView.findViewById(com.belrotor.R.id.ll_dev_more));
        RPMRealPlayView live = (RPMRealPlayView) row.getRpmRealPlayView();
        assertTrue(Screens.until(() -> java.util.stream.IntStream.rangeClosed(0, 4)
                .filter(channel -> live.getCurrentPlayer(id, channel) != null).count() == 4, 30000));
    }

    /** The device list's row that shows these texts, once it shows them. */
    private DeviceManagerViewHolder row(String... texts) {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        DeviceManagerViewHolder[] row = {null};
        assertTrue(Screens.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (StartPath.texts(item).containsAll(java.util.Arrays.asList(texts))) {
                    row[0] = (DeviceManagerViewHolder) list.getChildViewHolder(item);
                }
            }
            return row[0] != null;
        }, 10000));
        return row[0];
    }

    /** The code scanner, as the device list's add button opens it. */
    static ADMScanQRCodeActivity scan(HMHomeActivity home) {
        StartPath.tap(home.findViewById(com.belrotor.R.id.btn_tb_right));
        return StartPath.open(Screens.next());
    }

    /** The scanner's manual add: the serial number screen, where the camera's code is typed; the add screen it opens. */
    private Intent bySerial(String code) {
        StartPath.tap(scan(home).findViewById(com.zalrevio.R.id.rl_add_device));
        Activity select = StartPath.open(Screens.next());
        StartPath.tap(select.findViewById(com.zalrevio.R.id.rl_serialnumber));
        Activity serial = StartPath.open(Screens.next());
        StartPath.type(serial, com.zalrevio.R.id.et_serialnum, code);
        TextView next = serial.findViewById(com.zalrevio.R.id.tv_next);
        assertEquals(serial.getString(com.zalrevio.R.string.next), next.getText().toString());
        assertEquals(Screens.place(next), Screens.shown(next));
        StartPath.touch(next);
        return Screens.next();
    }

    /** The scanner's manual add by id: the add screen that the add-select screen opens for it. */
    private Intent byId() {
        StartPath.tap(scan(home).findViewById(com.zalrevio.R.id.rl_add_device));
        StartPath.tap(StartPath.open(Screens.next()).findViewById(com.zalrevio.R.id.rl_p2p));
        return Screens.next();
    }

    /** Fills a classic camera's add screen (its id where it is typed, else null, a name and its account) and adds it. */
    static void fill(ADMAddDeviceActivity add, String id, String caption) {
        if (id != null) StartPath.type(add, com.zalrevio.R.id.edittxt_device_add_productid, id);
        StartPath.type(add, com.zalrevio.R.id.edittxt_device_add_username, "admin");
        StartPath.type(add, com.zalrevio.R.id.edittxt_device_add_password, "Cam12345");
        StartPath.type(add, com.zalrevio.R.id.edittxt_device_add_caption, caption);
        // the page settles where the typing scrolled it before the finger comes
        Screens.until(() -> false, 1000);
        StartPath.touch(add.findViewById(com.zalrevio.R.id.text_sure));
    }

    /** The home screen that opens once the add screen has added its camera. */
    static HMHomeActivity added(ADMAddDeviceActivity add) {
        assertTrue(Screens.until(add::isFinishing, 30000));
        return StartPath.open(Screens.next());
    }

    /** Adds the camera whose code the scanner read. */
    private void addScanned(String code, String caption) {
        home = addScanned(home, code, caption);
    }

    /** Adds the camera whose code the scanner that home opens read; the home screen that opens then. */
    static HMHomeActivity addScanned(HMHomeActivity home, String code, String caption) {
        scan(home).onScanResultCallBack(code);
        return add(Screens.next(10000), caption);
    }

    /** Names the camera on the add screen and adds it; the home screen that opens then. */
    private static HMHomeActivity add(Intent addScreen, String caption) {
        ADMAddDeviceActivity add = StartPath.open(addScreen);
        StartPath.type(add, com.zalrevio.R.id.edittxt_device_add_caption, caption);
        StartPath.touch(add.findViewById(com.zalrevio.R.id.text_sure));
        return added(add);
    }

    /** The first row of the device list, once its camera is online. */
    static DeviceManagerViewHolder onlineRow(HMHomeActivity home) {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        // the window's own layout again (shown lays the list out 720 px wide, and a row that comes online sizes its
        // video by the width it was last laid out at), and the first row itself online
        list.requestLayout();
        assertTrue(Screens.until(() -> !list.isLayoutRequested()
                && StartPath.texts(list.getChildAt(0)).contains("Device state online"), 30000));
        return (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(0));
    }

    /** The new live view that the list's play ("more") opens for a P2P-V3 camera, once it plays the camera. */
    static RPMNewRealPlayActivity newLiveView(DeviceManagerViewHolder row, String id) {
        StartPath.tap(row.itemView.findViewById(com.belrotor.R.id.ll_dev_more));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        RPMNewRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        assertTrue(Screens.until(() -> view.getCurrentPlayer(id, 0) != null || view.getCurrentPlayer(id, 1) != null, 30000));
        return live;
    }

    /** The old live view chosen again: the local settings' new play mode row (the mine tab's local settings) off. */
    static void oldLiveView(HMHomeActivity home) {
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_my));
        StartPath.tap(home.findViewById(com.bravobex.R.id.ll_local_config));
        Activity settings = StartPath.open(Screens.next());
        assertEquals(View.VISIBLE, settings.findViewById(com.bravobex.R.id.ll_video_new_play_mode).getVisibility());
        StartPath.tap(settings.findViewById(com.bravobex.R.id.rl_video_new_play_visible));
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_device));
    }

    /** Whether live view, which the list plays in the row ("more"), starts a stream of the camera. */
    static boolean playsLive(DeviceManagerViewHolder row, String id) {
        StartPath.tap(row.itemView.findViewById(com.belrotor.R.id.ll_dev_more));
        RPMRealPlayView live = (RPMRealPlayView) row.getRpmRealPlayView();
        return Screens.until(() -> live.getCurrentPlayer(id, 0) != null || live.getCurrentPlayer(id, 1) != null, 30000);
    }

    /** The porch camera's row, in the old live view, and the live view that the list opens over it once it plays. */
    private RPMRealPlayView rowsLiveView() {
        addScanned(PORCH, "Porch");
        oldLiveView(home);
        DeviceManagerViewHolder porch = row("Porch", "Device state online");
        assertTrue(playsLive(porch, PORCH.substring(0, 22)));
        return (RPMRealPlayView) porch.getRpmRealPlayView();
    }

    /** A row's live view, opened in the list, draws nothing over the row's name before its full screen. */
    @Test
    public void aRowsLiveViewDrawsNothingOverTheRowsName() {
        RPMRealPlayView live = rowsLiveView();
        View name = row("Porch").itemView.findViewById(com.belrotor.R.id.txt_dev_name);
        java.util.List<String> over = new java.util.ArrayList<>();
        NewLiveViewPortraitTest.drawnOver(live, Screens.shown(name), over);
        assertEquals(Screens.place(name).toShortString(), "[]", over.toString());
    }

    /** A row's live view's menu shows each cell's icon apart from its words. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aRowsLiveViewMenuShowsEachIconApartFromItsWords() {
        RecyclerView cells = rowsLiveView().findViewById(com.garsavia.R.id.rpm_realply_moddlemenu).findViewById(com.garsavia.R.id.rv_list);
        assertTrue(cells.getChildCount() > 1);
        for (int i = 0; i < cells.getChildCount(); i++) {
            View icon = cells.getChildAt(i).findViewById(com.garsavia.R.id.iv_icon);
            TextView words = cells.getChildAt(i).findViewById(com.garsavia.R.id.tv_name);
            assertTrue(words.getText() + " " + Screens.place(words) + " " + Screens.place(icon), words.isShown() && words.length() > 0
                    && icon.isShown() && icon.getHeight() > 0 && !android.graphics.Rect.intersects(Screens.shown(words), Screens.shown(icon)));
        }
    }

    /** In a row's expanded live view, a finger's touch on a failing pane's retry starts the stream once the camera takes streams. */
    @Test
    public void aFailingPanesRetryInARowsExpandedLiveViewStartsTheStreamAgain() {
        addScanned(PORCH, "Porch");
        String id = PORCH.substring(0, 22);
        oldLiveView(home);
        DeviceBackend.refuseStreams(id);
        StartPath.touch(row("Porch", "Device state online").itemView.findViewById(com.belrotor.R.id.ll_dev_more));
        String failed = home.getString(com.garsavia.R.string.rpm_device_videoplay_play_video_failed);
        View screen = home.getWindow().getDecorView();
        assertTrue(Screens.until(() -> StartPath.texts(screen).contains(failed), 30000));
        closeGuide(screen);
        DeviceBackend.takeStreams(id);
        StartPath.touch(shownView(screen, com.pellarel.R.id.videoplay_chanl_retry));
        assertTrue(Screens.until(() -> DeviceBackend.streams(id) == 1, 30000));
    }

    /** A listed P2P-V3 camera that goes off the Internet reads offline on home, and online again once it is back. */
    @Test
    public void aListedP2PV3CameraGoingOffTheInternetAndBackReadsOfflineThenOnline() {
        addScanned(PORCH, "Porch");
        row("Porch", "Device state online");
        assertTrue(Screens.until(() -> stubs.cloud.CloudBroker.subscribed("dev/stat"), 30000));
        DeviceBackend.offline(PORCH.substring(0, 22));
        row("Porch", "Device state offline");
        DeviceBackend.online(PORCH.substring(0, 22));
        row("Porch", "Device state online");
    }

    /** After a row's more panel is opened and closed, the list, pulled down, lists a camera bound on the cloud since. */
    @Test
    public void afterARowsMorePanelIsClosedAPullListsACameraBoundSince() {
        rowsLiveView();
        closeGuide(home.getWindow().getDecorView());
        StartPath.tap(home.findViewById(com.belrotor.R.id.btn_video_top_left));
        String garden = GARDEN.substring(0, 22);
        CloudState.get().bindHostBySn(garden, "", "Garden", "admin", "");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) home.findViewById(com.belrotor.R.id.bgrl_device_list_refresh)).autoRefresh();
        com.belrotor.manager.view.DMManagerDeviceAdapter listed = (com.belrotor.manager.view.DMManagerDeviceAdapter)
                ((RecyclerView) home.findViewById(com.belrotor.R.id.rv_device_list)).getAdapter();
        assertTrue(Screens.until(() -> garden.equals(listed.getHostIdByPosition(0)) || garden.equals(listed.getHostIdByPosition(1)), 30000));
    }

    /**
     * A row's live view turned to landscape, as a phone turns, stays on home with its stream and shows its landscape
     * menu, whose buttons a finger reaches; its way out and the turn back show home again with no veil over it.
     */
    @Test
    public void aRowsLiveViewTurnsToLandscapeWithItsStreamAndBackWithNoVeil() {
        addScanned(PORCH, "Porch");
        String id = PORCH.substring(0, 22);
        oldLiveView(home);
        DeviceManagerViewHolder porch = row("Porch", "Device state online");
        assertTrue(playsLive(porch, id));
        closeGuide(home.getWindow().getDecorView());
        RPMRealPlayView live = (RPMRealPlayView) porch.getRpmRealPlayView();
        StartPath.touch(live.findViewById(com.garsavia.R.id.rpm_realply_screenmenu).findViewById(com.garsavia.R.id.iv_full_screen));
        assertTrue(home == StartPath.turn(home, "land"));
        assertEquals(1, DeviceBackend.streams(id));
        assertTrue(live.getRpmRealplyHromenu().isShown() && live.getRpmRealplyHromenu().getWidth() > 0);
        assertEquals(java.util.Collections.emptyList(), Screens.untappable(live.getRpmRealplyHromenu()));
        StartPath.touch(home.findViewById(com.belrotor.R.id.rl_hide_dev_hor));
        assertTrue(home == StartPath.turn(home, "port"));
        assertEquals(1, DeviceBackend.streams(id));
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) home.findViewById(com.belrotor.R.id.rl_hor_realplay_full).getBackground()).getAlpha());
    }

    /** The gesture guide that the list's first live view lays over it, closed by a finger on its "I know". */
    static void closeGuide(View screen) {
        assertTrue(Screens.until(() -> shownView(screen, com.belrotor.R.id.tv_i_know) != null, 30000));
        StartPath.touch(shownView(screen, com.belrotor.R.id.tv_i_know));
        assertEquals(null, shownView(screen, com.belrotor.R.id.tv_i_know));
    }

    /** The first view with this id that the screen shows. */
    static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown() && view.getWidth() > 0) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shownView(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
