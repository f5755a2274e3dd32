package com.dranonix.easylive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.ipcconfig.P2PV3DCMDeviceUpdateCheckDialog;
import com.LorsaLix.ipcconfig.P2PV3DCMModifyChannelName;
import com.LorsaLix.ipcconfig.P2PV3DCMModifyDeviceName;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingRecordModeConfigurationView;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.belrotor.manager.weight.DMCloudExpireOneDeviceDialog;
import com.braleria.sharedevice.view.SMPublicVisionActivity;
import com.branevio.deviceupdate.DUMDeviceUpdate;
import com.brirevio.login.view.UMUserLoginActivity;
import com.elsazo.view.VFWVisionForWorldFragment;
import com.ixmedex.alarmlist.view.AMAlarmManagerFragment;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivity;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.cloud.CloudDevices;
import stubs.cloud.CloudPlans;
import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start in the United States, whose area the P2P-Pro server serves, with an account that holds two P2P-V3 cameras
 * and a favourite group on the cloud (set up on another phone): home, the cameras' settings and the alarm tab, which
 * ask the P2P-Pro web server, and the public square.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaCamerasTest {

    /** The cameras' ids: serial number (17) and random code (5). */
    static final String PORCH = "N1234567890123456" + "12345";
    private static final String GARDEN = "N7654321098765432" + "54321";

    private HMHomeActivity home;

    @Before
    public void firstStart() throws Exception {
        home = signedIn("Yard");
    }

    /**
     * The first start with an account that holds Porch and Garden (and a favourite group of that name, where one is
     * given) on the cloud; the home screen after the log-in.
     */
    static HMHomeActivity signedIn(String group) throws Exception {
        StartPath.beginOnCloud();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        CloudState cloud = CloudState.get();
        cloud.register(StartPath.ACCOUNT, StartPath.PASSWORD, true, "1");
        cloud.login(StartPath.ACCOUNT, StartPath.PASSWORD);
        cloud.bindHostBySn(PORCH, "", "Porch", "admin", "");
        cloud.bindHostBySn(GARDEN, "", "Garden", "admin", "");
        if (group != null) cloud.webAddGroup(cloud.accountIdOf(StartPath.ACCOUNT), group, "[]");
        cloud.logout();
        return StartPath.open(StartPath.signIn());
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeListsTheCamerasUnderATitleBarOfControlsApartAndTakesTheFavouriteGroupsFromTheCloud() {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).containsAll(Arrays.asList("Porch", "Garden")), 30000));
        // the title bar: each control apart from the others and whole in the window as it first shows, its word whole on
        // one line, none that belongs to no control
        View bar = home.findViewById(com.belrotor.R.id.rl_tb);
        assertEquals(Collections.emptyList(), Screens.untappable(bar));
        Rect window = Screens.place(home.getWindow().getDecorView());
        List<Rect> places = new ArrayList<>();
        for (int id : new int[]{com.belrotor.R.id.ll_tb_title, com.belrotor.R.id.rl_manual_sort, com.belrotor.R.id.rl_model_select,
                com.belrotor.R.id.btn_search_right, com.belrotor.R.id.btn_tb_right}) {
            View control = home.findViewById(id);
            TextView word = words(control);
            assertTrue(word.getLineCount() == 1 && word.getLayout().getLineWidth(0) <= word.getWidth());
            Rect at = Screens.place(control);
            assertTrue(at + " " + Screens.place(word) + " in " + window, window.contains(at) && window.contains(Screens.place(word)));
            for (Rect other : places) assertFalse(Rect.intersects(at, other));
            places.add(at);
        }
        assertFalse(StartPath.texts(bar).contains("Tb") || StartPath.texts(bar).contains("Layout"));
        // a finger on "+" opens the add screen
        StartPath.touch(home.findViewById(com.belrotor.R.id.btn_tb_right));
        assertEquals(ADMScanQRCodeActivity.class.getName(), Screens.nextPastPermissions(5000).getComponent().getClassName());
        assertTrue(Screens.until(() -> {
            List<String> names = new ArrayList<>();
            for (GroupInfo group : TDDataSDK.getInstance().getFavouriteGroupListFromDB(0)) {
                names.add(group.getGroup_name());
            }
            return names.contains("Yard");
        }, 10000));
    }

    @Test
    public void homesSearchWithNoMatchShowsItsNoDataWord() {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).containsAll(Arrays.asList("Porch", "Garden")), 30000));
        StartPath.touch(home.findViewById(com.belrotor.R.id.btn_search_right));
        Activity search = StartPath.open(Screens.next());
        StartPath.type(search, com.belrotor.R.id.edt_search_input, "Zebra");
        ViewGroup none = search.findViewById(com.belrotor.R.id.ll_file_no_data);
        assertTrue(Screens.until(none::isShown, 5000));
        assertEquals(Collections.singletonList("No data"), StartPath.texts(none));
        Rect word = Screens.place(none.getChildAt(0));
        assertTrue(word + "", !word.isEmpty() && Screens.place(search.getWindow().getDecorView()).contains(word));
    }

    @Test
    public void aCameraRenamedTwiceShowsEachNameOnHomeInItsSettingsAndInTheProgramsHost() {
        String id = null;
        for (Host host : TDDataSDK.getInstance().getHosts()) if ("Porch".equals(host.getStrCaption())) id = host.getStrId();
        String porch = id;
        Activity settings = settingsOf("Porch");
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        for (String name : new String[]{"Front porch", "Back porch"}) {
            StartPath.tap(settings.findViewById(com.LorsaLix.R.id.iv_edit_device_name));
            Intent opened = Screens.next();
            P2PV3DCMModifyDeviceName rename = StartPath.open(opened);
            StartPath.type(rename, com.LorsaLix.R.id.edt_modify_user_name_before, name);
            StartPath.tap(rename.findViewById(com.LorsaLix.R.id.ll_sure));
            assertTrue(Screens.until(rename::isFinishing, 30000));
            shadowOf(settings).receiveResult(opened, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
            assertEquals(name, CloudState.get().hostJson(PORCH).optString("caption"));
            assertTrue(Screens.until(() -> shown(list).contains(name) && name.equals(TDDataSDK.getInstance().getHostById(porch).getStrCaption()), 30000));
            assertTrue(StartPath.texts(settings.getWindow().getDecorView()).contains(name));
        }
    }

    /** A name with a quote, which the rename screen doubles for the device store, shows with one on its settings and the list. */
    @Test
    public void aCameraRenamedWithAQuoteIsListedWithOne() {
        Activity settings = settingsOf("Garden");
        StartPath.touch(settings.findViewById(com.LorsaLix.R.id.iv_edit_device_name));
        P2PV3DCMModifyDeviceName rename = StartPath.open(Screens.next());
        StartPath.type(rename, com.LorsaLix.R.id.edt_modify_user_name_before, "Cooper's yard");
        StartPath.touch(rename.findViewById(com.LorsaLix.R.id.ll_sure));
        assertTrue(Screens.until(rename::isFinishing, 30000));
        shadowOf(settings).receiveResult(rename.getIntent(), shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("Cooper's yard", ((TextView) settings.findViewById(com.LorsaLix.R.id.tv_ipc_device_name)).getText().toString());
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).contains("Cooper's yard"), 30000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChannelNameScreenShowsNoRootAndItsTitleWordApartFromTheNameFieldWithItsHint() {
        StartPath.touch(settingsOf("Porch").findViewById(com.LorsaLix.R.id.rl_modify_channel_name));
        P2PV3DCMModifyChannelName rename = StartPath.open(Screens.next());
        assertFalse(StartPath.texts(rename.getWindow().getDecorView()).toString(), StartPath.texts(rename.getWindow().getDecorView()).contains("Root"));
        assertEquals("Modify channel name", ((TextView) rename.findViewById(com.LorsaLix.R.id.text_title)).getText().toString());
        assertEquals("Please enter channel name", String.valueOf(((TextView) rename.findViewById(com.LorsaLix.R.id.edt_modify_user_name_before)).getHint()));
        Rect title = Screens.place(rename.findViewById(com.LorsaLix.R.id.text_title));
        Rect field = Screens.place(rename.findViewById(com.LorsaLix.R.id.edt_modify_user_name_before));
        assertTrue(title + " " + field, title.height() > 0 && field.height() > 0 && !Rect.intersects(title, field));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSettingsNameEditMarkLiesApartFromTheLogsField() {
        Activity settings = settingsOf("Porch");
        Rect mark = Screens.place(settings.findViewById(com.LorsaLix.R.id.iv_edit_device_name));
        Rect logs = Screens.place(settings.findViewById(com.LorsaLix.R.id.et_devicelogs_record));
        assertTrue(mark + " " + logs, mark.height() > 0 && logs.height() > 0 && !Rect.intersects(mark, logs));
    }

    @Test
    public void anotherAccountLoggedInAfterASignOutListsNoneOfTheEarlierAccountsCameras() {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).containsAll(Arrays.asList("Porch", "Garden")), 30000));
        CloudState.get().register("ann@example.com", StartPath.PASSWORD, true, "1");
        HMHomeActivity anns = signOutAndIn(home, "ann@example.com");
        RecyclerView annsList = anns.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> TDDataSDK.getInstance().getHosts() != null
                && TDDataSDK.getInstance().getHosts().stream().noneMatch(host -> "Porch".equals(host.getStrCaption())), 30000));
        Screens.until(() -> false, 2000);
        assertFalse(shown(annsList).contains("Porch") || shown(annsList).contains("Garden"));
    }

    /** Signs out from the mine tab's account page and logs the account in on the log-in screen the program opens; its home. */
    public static HMHomeActivity signOutAndIn(HMHomeActivity home, String account) {
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_my));
        StartPath.tap(home.findViewById(com.bravobex.R.id.ll_account_manage));
        Activity manager = StartPath.open(Screens.next());
        StartPath.tap(manager.findViewById(com.brirevio.login.R.id.txt_user_logout));
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        // the log-in screen, past the program's starts of the home, which is open already
        Intent next = Screens.nextPastPermissions(10000);
        while (HMHomeActivity.class.getName().equals(next.getComponent().getClassName())) next = Screens.nextPastPermissions(10000);
        UMUserLoginActivity login = StartPath.open(next);
        login.findViewById(com.brirevio.login.R.id.rl_register_select).performClick();
        StartPath.logIn(login, account, StartPath.PASSWORD);
        HMHomeActivity signedIn = StartPath.open(Screens.nextPastPermissions(10000));
        StartPath.tap(signedIn.findViewById(com.zenbeto.R.id.bv_lin_device));
        return signedIn;
    }

    /** The text view among the view and its children. */
    private static TextView words(View view) {
        if (view instanceof TextView) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = words(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aCameraDeletedFromItsSettingsIsGoneFromTheListAndTheCloud() {
        Activity settings = settingsOf("Garden");
        StartPath.tap(settings.findViewById(com.LorsaLix.R.id.rl_delete_dev));
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        assertTrue(Screens.until(() -> CloudState.get().hostJson(GARDEN) == null, 30000));
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        ((SmartRefreshLayout) home.findViewById(com.belrotor.R.id.bgrl_device_list_refresh)).autoRefresh();
        assertTrue(Screens.until(() -> shown(list).contains("Porch") && !shown(list).contains("Garden"), 30000));
    }

    @Test
    public void theAlarmTabListsTheCamerasAlarmsAndFiltersThemByTheCloudsTypes() throws Exception {
        // each camera raises a cover alarm, with the picture it took and put in the cloud, and an alarm input's alarm;
        // the tab lists those of the camera it picks; the phone has room to keep pictures
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        for (String camera : new String[]{PORCH, GARDEN}) {
            CloudState.get().raiseAlarmWithPicture(camera, camera + 0, 3, picture.toByteArray());
            CloudState.get().raiseAlarm(camera, camera + 0, 5, "", "");
        }
        // the tab asks the camera it picks for its alarm types: opened once the cameras are online
        bothOnline();
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_alarm));
        AMAlarmManagerFragment alarms = homeTab(AMAlarmManagerFragment.class);
        // the tab lists them once it has the types its camera reports
        assertTrue(Screens.until(() -> alarms.getDataList().size() == 2, 30000));
        // the cover alarm's row shows its picture, fetched from the address the cloud gives for it
        assertTrue(Screens.until(() -> alarms.getDataList().stream().anyMatch(alarm -> alarm.getiAlarmTypeId() == 3
                && alarm.getStrImage() != null && new File(alarm.getStrImage()).length() > 0), 30000));

        // the filter offers the types that the cloud offers and the camera has (not the program's own list of types),
        // once the camera's types have come
        assertTrue(Screens.until(() -> org.robolectric.util.ReflectionHelpers.<List<?>>getField(alarms, "amAlarmTypeList").size() == 3, 30000));
        alarms.getView().findViewById(com.ixmedex.R.id.rl_alarm_select_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cover = null;
        List<String> offered = new ArrayList<>();
        for (Dialog popup : ShadowDialog.getShownDialogs()) {
            RecyclerView types = popup.isShowing() ? popup.findViewById(com.ixmedex.R.id.rv_alarm_select) : null;
            for (int i = 0; types != null && i < types.getChildCount(); i++) {
                TextView name = types.getChildAt(i).findViewById(com.ixmedex.R.id.tv_alarm_type_name);
                offered.add(name.getText().toString());
                if ("Type cover alarm".contentEquals(name.getText())) {
                    cover = types.getChildAt(i);
                }
            }
        }
        assertEquals(Arrays.asList("Pt remoteplay storagetype default", "Type cover alarm", "Type alarmport alarm"), offered);
        cover.findViewById(com.ixmedex.R.id.ll_select_alarm).performClick();
        assertTrue(Screens.until(() -> alarms.getDataList().size() == 1 && alarms.getDataList().get(0).getiAlarmTypeId() == 3, 30000));
    }

    @Test
    public void theRecordConfigurationsFrameSwitchAsksItsDialogOnlyWhenTheUserTurnsItOn() {
        // the camera has a formatted card and offers its record modes (its SD ability 20/101, bits 0 and 1), and extracts frames
        DeviceBackend.putProConfig(PORCH, "sys_DeviceAbility/20/101", 0, "{\"Param\":[3]}");
        DeviceBackend.putProConfig(PORCH, "sys_DiskInfo", 0, "{\"sys_diskcnt\":1,\"sys_diskinfo\":[{\"DiskId\":1,\"DiskState\":2,"
                + "\"DiskSize\":30000,\"DiskFree\":20000,\"DiskUsed\":10000}]}");
        DeviceBackend.putProConfig(PORCH, "playback_TakeFrameTemplate", 0, "{\"Chn\":1,\"TakeIFrame\":1}");
        StartPath.tap(settingsOf("Porch").findViewById(com.LorsaLix.R.id.rl_record_configuration));
        Activity record = StartPath.open(Screens.next());
        View modes = record.findViewById(com.LorsaLix.R.id.rl_modeconfiguration);
        StartPath.tap(modes.isShown() ? modes : record.findViewById(com.LorsaLix.R.id.rl_modeconfiguration_child));
        Activity mode = StartPath.open(Screens.next());
        AssSwitchButton frame = mode.findViewById(com.LorsaLix.R.id.asb_take_frame);
        assertTrue(Screens.until(frame::isChecked, 30000));
        assertNull(frameDialog(mode));
        // turned off, it is sent at once
        StartPath.tap(frame);
        assertTrue(Screens.until(() -> DeviceBackend.proConfig(PORCH, "playback_TakeFrameTemplate", 0).contains("\"TakeIFrame\":0"), 30000));
        assertNull(frameDialog(mode));
        // turned on, the dialog asks first
        StartPath.tap(frame);
        StartPath.tap(frameDialog(mode).findViewById(com.mobile.commonlibrary.R.id.dialog_ok));
        assertTrue(Screens.until(() -> DeviceBackend.proConfig(PORCH, "playback_TakeFrameTemplate", 0).contains("\"TakeIFrame\":1"), 30000));
    }

    @Test
    public void aRecordDayCopiedToAnotherDayIsTheScheduleTheScheduleScreenGets() {
        // the camera offers its record modes (as above) and records on Mondays (its second day) from 01:00 to 01:59
        DeviceBackend.putProConfig(PORCH, "sys_DeviceAbility/20/101", 0, "{\"Param\":[3]}");
        DeviceBackend.putProConfig(PORCH, "sys_DiskInfo", 0, "{\"sys_diskcnt\":1,\"sys_diskinfo\":[{\"DiskId\":1,\"DiskState\":2,"
                + "\"DiskSize\":30000,\"DiskFree\":20000,\"DiskUsed\":10000}]}");
        String off = "{\"StartTm\":0,\"EndTm\":0,\"Enable\":0,\"Type\":3}";
        com.google.gson.JsonObject template = new com.google.gson.JsonObject();
        template.add("RecDay", new com.google.gson.JsonArray());
        for (int day = 0; day < 7; day++) {
            template.getAsJsonArray("RecDay").add("[" + (day == 1 ? "{\"StartTm\":3600,\"EndTm\":7140,\"Enable\":1,\"Type\":3}" : off)
                    + "," + off + "," + off + "," + off + "]");
        }
        DeviceBackend.putProConfig(PORCH, "sys_RecordTemplate", 1, template.toString());
        StartPath.tap(settingsOf("Porch").findViewById(com.LorsaLix.R.id.rl_record_configuration));
        Activity record = StartPath.open(Screens.next());
        View modes = record.findViewById(com.LorsaLix.R.id.rl_modeconfiguration);
        StartPath.tap(modes.isShown() ? modes : record.findViewById(com.LorsaLix.R.id.rl_modeconfiguration_child));
        Activity mode = StartPath.open(Screens.next());
        TextView state = mode.findViewById(com.LorsaLix.R.id.tv_schedule_video_time_state);
        assertTrue(Screens.until(() -> mode.getString(com.LorsaLix.R.string.p2pv3_dcm_time_state_part).contentEquals(state.getText()), 30000));
        // Monday copied to Wednesday (day 2)
        ((P2PV3DCMRemoteSettingRecordModeConfigurationView) mode.findViewById(com.LorsaLix.R.id.rs_remote_setting_record_mode_configration_view))
                .setCopyToNum(Collections.singletonList(2));
        StartPath.tap(mode.findViewById(com.LorsaLix.R.id.ll_schedule_video));
        ServerTimeRecordEnable sent = (ServerTimeRecordEnable) Screens.next().getSerializableExtra("smartAlarmEnable");
        assertEquals(3600, sent.getTime_record()[2].getRec_rule()[0].getStart_time());
        assertEquals(7140, sent.getTime_record()[2].getRec_rule()[0].getEnd_time());
    }

    /** The record configuration's frame extraction dialog showing over it, or null. */
    private static Dialog frameDialog(Activity mode) {
        String asked = mode.getString(com.LorsaLix.R.string.p2pv3_dcm_record_config_frame_dialog_message);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && StartPath.texts(dialog.getWindow().getDecorView()).contains(asked)) return dialog;
        }
        return null;
    }

    @Test
    public void theVisionTabListsTheCameraSharedToThePublicSquareAndTheCloudCountsItsPlay() {
        // the porch camera, shared to the public square from its share screen
        shareToTheSquare("Porch");
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_vision));
        VFWVisionForWorldFragment square = homeTab(VFWVisionForWorldFragment.class);
        // the square's list, pulled down, shows it, never played
        ((SmartRefreshLayout) square.getView().findViewById(com.elsazo.R.id.stl_vision_list_refresh)).autoRefresh();
        RecyclerView hosts = square.getView().findViewById(com.elsazo.R.id.rv_vision_list);
        assertTrue(Screens.until(() -> shown(hosts).containsAll(Arrays.asList("Porch", "0")), 30000));
        // played from its row, the cloud counts the play
        StartPath.tap(hosts.getChildAt(0).findViewById(com.elsazo.R.id.rl_start_play));
        assertTrue(Screens.until(() -> CloudState.get().visionHosts(1, 1).optJSONObject("content").optJSONArray("visionList")
                .optJSONObject(0).optInt("viewCount") == 1, 30000));
    }

    @Test
    public void aSquarePlayKeepsPlayingAfterItsFirstFrameWhenTheCloudSetsNoPlayLimit() {
        shareToTheSquare("Porch");
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_vision));
        VFWVisionForWorldFragment square = homeTab(VFWVisionForWorldFragment.class);
        ((SmartRefreshLayout) square.getView().findViewById(com.elsazo.R.id.stl_vision_list_refresh)).autoRefresh();
        RecyclerView hosts = square.getView().findViewById(com.elsazo.R.id.rv_vision_list);
        assertTrue(Screens.until(() -> shown(hosts).contains("Porch"), 30000));
        StartPath.tap(hosts.getChildAt(0).findViewById(com.elsazo.R.id.rl_start_play));
        assertTrue(Screens.until(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(square, "isPlaying"), 30000));
        // the cloud's configuration names no limit: the play goes on
        assertFalse(Screens.until(() -> !org.robolectric.util.ReflectionHelpers.<Boolean>getField(square, "isPlaying"), 3000));
    }

    @Test
    public void aCameraNoLongerSharedFromItsShareScreenIsGoneFromThePublicSquare() {
        SMPublicVisionActivity share = shareToTheSquare("Porch");
        // the switch of a shared camera asks to stop once the screen has the square's tip that it fetched on opening
        assertTrue(Screens.until(() -> !org.robolectric.util.ReflectionHelpers.<String>getField(share, "publicVisionTipUrl").isEmpty(), 30000));
        StartPath.tap(share.findViewById(com.braleria.R.id.rl_public_vision));
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        assertTrue(Screens.until(() -> CloudState.get().visionHosts(1, 10).optJSONObject("content")
                .optJSONArray("visionList").length() == 0, 30000));
        AssSwitchButton shared = share.findViewById(com.braleria.R.id.asb_public_vision);
        assertTrue(Screens.until(() -> !shared.isChecked(), 30000));
    }

    @Test
    public void aSharedCameraTappedBeforeTheSquaresTipHasComeAsksToStopToo() {
        SMPublicVisionActivity share = shareToTheSquare("Porch");
        // the tap comes before the tip: the screen fetches it, then asks to stop
        org.robolectric.util.ReflectionHelpers.setField(share, "publicVisionTipUrl", "");
        StartPath.tap(share.findViewById(com.braleria.R.id.rl_public_vision));
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok) != null, 30000));
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        assertTrue(Screens.until(() -> CloudState.get().visionHosts(1, 10).optJSONObject("content")
                .optJSONArray("visionList").length() == 0, 30000));
    }

    /**
     * The camera's public square screen, opened from its share screen (its row's share button) once the cloud offers
     * the square, after it shared the camera there with the square's terms agreed.
     */
    private SMPublicVisionActivity shareToTheSquare(String caption) {
        DialogFragment terms = squareTerms(fromRow(caption, com.belrotor.R.id.ll_dev_share));
        SMPublicVisionActivity vision = (SMPublicVisionActivity) terms.getActivity();
        StartPath.tap(terms.getView().findViewById(com.mobile.commonlibrary.R.id.iv_select));
        StartPath.tap(terms.getView().findViewById(com.mobile.commonlibrary.R.id.st_pay));
        AssSwitchButton shared = vision.findViewById(com.braleria.R.id.asb_public_vision);
        assertTrue(Screens.until(shared::isChecked, 30000));
        return vision;
    }

    /** The public square's terms, from the camera's share screen once the cloud offers the square. */
    static DialogFragment squareTerms(Activity share) {
        View square = share.findViewById(com.braleria.R.id.cl_share_public_vision);
        assertTrue(Screens.until(() -> square.getVisibility() == View.VISIBLE, 30000));
        StartPath.tap(square);
        SMPublicVisionActivity vision = StartPath.open(Screens.next());
        assertTrue(Screens.until(() -> vision.findViewById(com.braleria.R.id.cl_share_public_vision).getVisibility() == View.VISIBLE, 30000));
        StartPath.tap(vision.findViewById(com.braleria.R.id.rl_public_vision));
        DialogFragment[] terms = new DialogFragment[1];
        assertTrue(Screens.until(() -> (terms[0] = (DialogFragment) vision.getSupportFragmentManager()
                .findFragmentByTag("DIALOG_CLOUD_PROVISION")) != null && terms[0].getView() != null, 30000));
        return terms[0];
    }

    @Test
    public void aCameraIsUpgradedToTheFirmwareTheCloudPublishesForItsModel() {
        CloudState.get().publishFirmware(CloudState.modelOf(PORCH), "V1.1.0");
        Activity settings = settingsOf("Porch");
        View check = settings.findViewById(com.LorsaLix.R.id.rl_manual_check_update);
        assertTrue(Screens.until(() -> check.getVisibility() == View.VISIBLE, 30000));
        // the upgrade page offers the new firmware, and the update screen installs it on the camera
        checkUpdate(check);
        assertTrue(notice().contains("V1.1.0"));
        StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.LorsaLix.R.id.tv_sure));
        DUMDeviceUpdate update = StartPath.open(Screens.next());
        StartPath.tap(update.findViewById(com.branevio.R.id.txt_update_start));
        TextView state = update.findViewById(com.branevio.R.id.tv_current_state);
        assertTrue(Screens.until(() -> update.getString(com.branevio.R.string.dum_update_update_success).contentEquals(state.getText()), 30000));
        // the cloud keeps the upgrade's start and, under the sid it gave, its result (1: done)
        assertTrue(Screens.until(() -> CloudDevices.get().upgrades(PORCH).size() == 1
                && "1".equals(CloudDevices.get().upgrades(PORCH).get(0).optString("result")), 30000));
        // the camera now runs it: its upgrade page finds no newer one
        checkUpdate(check);
        assertEquals(settings.getString(com.LorsaLix.R.string.p2pv3_dcm_newest_version_notice), notice());
    }

    @Test
    public void aCameraSharedToTwoAccountsByAccountRefusesAThirdPastTheCloudsLimit() {
        for (String friend : new String[]{"ann@example.com", "bob@example.com"}) {
            CloudState.get().register(friend, StartPath.PASSWORD, true, "1");
            Activity phone = shareByAccount("Porch");
            StartPath.type(phone, com.braleria.R.id.edt_contact, friend);
            StartPath.tap(phone.findViewById(com.braleria.R.id.tv_sure));
            assertTrue(Screens.until(phone::isFinishing, 30000));
        }
        // the share screen, opened again, counts the two shares against the limit the cloud set and refuses one more
        Activity share = fromRow("Porch", com.belrotor.R.id.ll_dev_share);
        TextView shared = share.findViewById(com.braleria.R.id.tv_share_users1);
        String full = share.getString(com.braleria.R.string.sm_have_share_account) + "(2/2)";
        assertTrue(Screens.until(() -> full.contentEquals(shared.getText()), 30000));
        StartPath.tap(share.findViewById(com.braleria.R.id.ll_share_by_account));
        assertEquals(share.getString(com.braleria.R.string.sm_device_share_maxlimit_tips), StartPath.toast());
    }

    /** The camera's share-to-an-account screen, opened from its share screen, once its rights are loaded. */
    private Activity shareByAccount(String caption) {
        Activity share = fromRow(caption, com.belrotor.R.id.ll_dev_share);
        StartPath.tap(share.findViewById(com.braleria.R.id.ll_share_by_account));
        Activity phone = StartPath.open(Screens.next());
        RecyclerView rights = phone.findViewById(com.braleria.R.id.recyclerView);
        assertTrue(Screens.until(() -> rights.getAdapter().getItemCount() > 0, 30000));
        return phone;
    }

    @Test
    public void theSettingsOfTheCloudsAiCameraOfferItsAiPlansAndAPlainCamerasDoNot() {
        String nursery = aiCamera("Nursery", "13579246801" + "35791");
        listed("Nursery");
        assertEquals(View.GONE, settingsOf("Porch").findViewById(com.LorsaLix.R.id.rl_ai_event).getVisibility());
        View aiEvent = settingsOf("Nursery").findViewById(com.LorsaLix.R.id.rl_ai_event);
        assertEquals(View.VISIBLE, aiEvent.getVisibility());
        StartPath.tap(aiEvent);
        String page = Screens.next().getStringExtra("url");
        assertTrue(page, page.contains("DevicePlanManage") && page.contains("hostId=" + nursery + "&") && page.contains("&pageType=1&"));
    }

    @Test
    public void theListTellsOfAnAiPlanThatEndedAndThenOfOneAboutToEnd() throws Exception {
        String nursery = aiCamera("Nursery", "13579246801" + "35791");
        String attic = aiCamera("Attic", "24681357902" + "46802");
        // the account's AI-event plans of a month of their channels: the nursery camera's ended three days ago, the attic
        // camera's ends in three; the list, pulled down, shows both cameras
        aiPlanBought(nursery, -3);
        aiPlanBought(attic, 3);
        listed("Attic");
        Dialog ended = expiryGuide(com.belrotor.R.string.dm_ai_cloud_service_expired, "Nursery");
        StartPath.tap(ended.findViewById(com.belrotor.R.id.rl_close));
        // whose renewal opens the attic camera's AI plans
        StartPath.tap(expiryGuide(com.belrotor.R.string.dm_ai_cloud_service_expiring, "Attic").findViewById(com.belrotor.R.id.tv_buy));
        String page = Screens.next().getStringExtra("url");
        assertTrue(page, page.contains("hostId=" + attic + "&") && page.contains("&pageType=1&"));
    }

    /** The cloud's AI camera (a serial of its model), bound to the account on the cloud; its id. */
    private static String aiCamera(String caption, String serial) {
        String id = CloudState.AI_CAMERA_MODEL + serial;
        CloudState.get().bindHostBySn(id, "", caption, "admin", "");
        return id;
    }

    /** The device list, pulled down, shows the camera. */
    private void listed(String caption) {
        ((SmartRefreshLayout) home.findViewById(com.belrotor.R.id.bgrl_device_list_refresh)).autoRefresh();
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).contains(caption), 30000));
    }

    /** The account's paid AI-event plan of a month for the camera's channel (its id and 0), ending that many days from today. */
    private static void aiPlanBought(String camera, int endsIn) throws Exception {
        Calendar bought = Calendar.getInstance();
        bought.add(Calendar.MONTH, -1);
        bought.add(Calendar.DAY_OF_MONTH, endsIn);
        CloudPlans.get().addPaidOrder(LoginUtils.getUserId(RuntimeEnvironment.getApplication()), "pku-ai-30", camera, camera + 0,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(bought.getTime()));
    }

    /** The device list's guide of one camera's plan, once it shows with that title. */
    private Dialog expiryGuide(int title, String caption) {
        String titled = home.getString(title);
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() instanceof DMCloudExpireOneDeviceDialog
                && ShadowDialog.getLatestDialog().isShowing() && StartPath.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).containsAll(Arrays.asList(titled, caption)), 30000));
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the camera's upgrade page from its settings and checks for new firmware. */
    private void checkUpdate(View checkRow) {
        StartPath.tap(checkRow);
        Activity page = StartPath.open(Screens.next());
        StartPath.tap(page.findViewById(com.LorsaLix.R.id.tv_check_new_version));
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() instanceof P2PV3DCMDeviceUpdateCheckDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30000));
    }

    /** The notice of the upgrade page's dialog. */
    private static String notice() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.LorsaLix.R.id.tv_notice)).getText().toString();
    }

    /** The device list, once it shows both cameras online. */
    private RecyclerView bothOnline() {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).containsAll(Arrays.asList("Porch", "Garden"))
                && shown(list).stream().filter("Device state online"::equals).count() >= 2, 30000));
        return list;
    }

    /** The camera's settings, opened from its row of the device list once it is online. */
    private Activity settingsOf(String caption) {
        return fromRow(caption, com.belrotor.R.id.ll_dev_config);
    }

    /** Home's tab of that kind, as the tab bar shows it. */
    private <T extends Fragment> T homeTab(Class<T> kind) {
        T tab = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(page)) {
                tab = kind.cast(page);
            }
        }
        assertNotNull(tab);
        return tab;
    }

    /** The screen that a button of the camera's row of the device list opens, once the camera is online. */
    private Activity fromRow(String caption, int button) {
        RecyclerView list = bothOnline();
        for (int i = 0; i < list.getChildCount(); i++) {
            DeviceManagerViewHolder row = (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (StartPath.texts(row.itemView).contains(caption)) {
                StartPath.tap(row.itemView.findViewById(button));
                return StartPath.open(Screens.next());
            }
        }
        throw new AssertionError(caption + " is not listed");
    }

    @Test
    public void aCamerasWifiLightSwitchTouchedIsSetAndTheNextVisitReadsItBack() {
        AssSwitchButton light = advancedOf("Porch").findViewById(com.LorsaLix.R.id.st_wifi_light);
        assertTrue(Screens.until(light::isShown, 30000));
        assertFalse(light.isChecked());
        StartPath.touch(light);
        assertTrue(Screens.until(light::isChecked, 30000));
        StartPath.leave((Activity) light.getContext());
        AssSwitchButton again = advancedOf("Porch").findViewById(com.LorsaLix.R.id.st_wifi_light);
        assertTrue(Screens.until(again::isChecked, 30000));
    }

    /** The camera's advanced settings, from its settings. */
    private Activity advancedOf(String caption) {
        StartPath.tap(settingsOf(caption).findViewById(com.LorsaLix.R.id.rl_advanced_configuration));
        return StartPath.open(Screens.next());
    }

    @Test
    public void aShareCancelledOnMySharesLeavesTheOtherAccountWithoutTheCameraAndTheRefreshedListWithoutIt() {
        sharePorchWithAnn();
        cancelAllShares(fromRow("Porch", com.belrotor.R.id.ll_dev_share), "ann@example.com");
        assertEquals(0, CloudState.get().shareChannelUsers(PORCH).optJSONArray("content").length());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShareUsersCancelShareIsConfirmedOnTheDialogsOwnGroundApartFromTheScreensWords() {
        sharePorchWithAnn();
        // the share screen lists the account: a finger on it opens its share, and on its Cancel share the confirmation
        RecyclerView users = fromRow("Porch", com.belrotor.R.id.ll_dev_share).findViewById(com.braleria.R.id.rv_share_user_list1);
        assertTrue(Screens.until(() -> users.getChildCount() > 0, 30000));
        StartPath.touch(users.getChildAt(0));
        Activity user = StartPath.open(Screens.next());
        StartPath.touch(user.findViewById(com.braleria.R.id.tv_cancel_share));
        Dialog sure = StartPath.dialogOf(user);
        // the dialog's window draws a ground behind each of its words that lets nothing through and that it reads on
        View window = sure.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        for (int id : new int[]{com.mobile.commonlibrary.R.id.title_info, com.mobile.commonlibrary.R.id.title,
                com.mobile.commonlibrary.R.id.cancel, com.mobile.commonlibrary.R.id.dialog_ok}) {
            TextView word = sure.findViewById(id);
            int[] at = new int[2];
            word.getLocationInWindow(at);
            int ground = drawn.getPixel(at[0] + word.getWidth() - 1, at[1]);
            assertEquals(word.getText() + " stands on " + Integer.toHexString(ground), 255, Color.alpha(ground));
            assertTrue(word.getText().toString(), ColorUtils.calculateContrast(word.getCurrentTextColor(), ground) >= 4.5);
        }
    }

    /** Porch's text to speech, from its speech upload, opens the synchronize window on Sync: each of the window's
     *  words reads on its own ground, with nothing of the screen behind under it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textToSpeechsSyncOpensTheSynchronizeWindowWhoseWordsReadOnItsOwnGround() {
        // Porch takes uploaded speeches and holds a custom one, not yet recorded
        DeviceBackend.putProConfig(PORCH, "alert_AudioAttribute", 0, "{\"voice_upload\":[1],\"audio_format\":[3],\"package_format\":[0]}");
        DeviceBackend.putProConfig(PORCH, "alert_AudioNameList", 0, "{\"audio_name\":[\"custom0\"]}");
        assertTrue(Screens.until(com.mobile.commonlibrary.common.utils.AppUtils::isSupportTTS, 30000));
        View upload = advancedOf("Porch").findViewById(com.LorsaLix.R.id.rl_speech_upload);
        assertTrue(Screens.until(upload::isShown, 30000));
        StartPath.touch(upload);
        Activity speeches = StartPath.open(Screens.next());
        android.widget.ListView rows = speeches.findViewById(com.LorsaLix.R.id.lv_remotesetting_speech_list);
        assertTrue(Screens.until(() -> rows.getChildCount() == 1, 30000));
        StartPath.touch(rows.getChildAt(0).findViewById(com.LorsaLix.R.id.img_speech_talk));
        android.widget.PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StartPath.touch(choice.getContentView().findViewById(com.LorsaLix.R.id.ll_text_to_speech));
        Activity tts = StartPath.open(Screens.next());
        StartPath.type(tts, com.LorsaLix.R.id.et_content, "Please leave");
        StartPath.touch(tts.findViewById(com.LorsaLix.R.id.ll_sync));
        Activity window = StartPath.open(Screens.next());
        assertEquals(com.LorsaLix.remotesetting.alertball.P2PV3DCMSynchronizeController.class, window.getClass());
        readOnTheirOwnGround(window);
    }

    /**
     * Each word of the window lies on the window's own ground, which lets nothing of the screen behind through, and
     * reads on it.
     */
    static void readOnTheirOwnGround(Activity window) {
        View decor = window.getWindow().getDecorView();
        Screens.until(() -> false, 500);
        Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(drawn));
        List<TextView> words = new ArrayList<>();
        wordsOf(decor, words);
        assertFalse(words.isEmpty());
        for (TextView word : words) {
            Rect at = Screens.place(word);
            if (!at.intersect(0, 0, drawn.getWidth(), drawn.getHeight())) continue;
            for (int x = at.left; x < at.right; x++) {
                for (int y = at.top; y < at.bottom; y++) {
                    assertEquals(word.getText() + " at " + x + "," + y, 255, Color.alpha(drawn.getPixel(x, y)));
                }
            }
            int ground = drawn.getPixel(at.left, at.top);
            assertTrue(word.getText().toString(), ColorUtils.calculateContrast(word.getCurrentTextColor(), ground) >= 4.5);
        }
    }

    private static void wordsOf(View view, List<TextView> words) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) words.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wordsOf(((ViewGroup) view).getChildAt(i), words);
        }
    }

    /** Porch shared to ann@example.com, an account on the cloud, from its share-to-an-account screen. */
    private void sharePorchWithAnn() {
        CloudState.get().register("ann@example.com", StartPath.PASSWORD, true, "1");
        Activity phone = shareByAccount("Porch");
        StartPath.type(phone, com.braleria.R.id.edt_contact, "ann@example.com");
        StartPath.tap(phone.findViewById(com.braleria.R.id.tv_sure));
        assertTrue(Screens.until(phone::isFinishing, 30000));
    }

    /**
     * My shares, opened from a camera's share screen, lists the account; all its shares are cancelled there, and the
     * list, as the program refreshes it, no longer shows the account.
     */
    public static void cancelAllShares(Activity share, String account) {
        StartPath.tap(share.findViewById(com.braleria.R.id.tv_share_edit1));
        Activity mine = StartPath.open(Screens.next());
        View list = mine.findViewById(com.braleria.R.id.rv);
        assertTrue(Screens.until(() -> StartPath.texts(list).contains(account), 30000));
        StartPath.tap(mine.findViewById(com.braleria.R.id.ll_select_all));
        assertTrue(Screens.until(() -> mine.findViewById(com.braleria.R.id.tv_set_share_auth).isEnabled(), 30000));
        StartPath.tap(mine.findViewById(com.braleria.R.id.tv_cancel_share));
        StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.braleria.R.id.dialog_ok));
        String canceled = mine.getString(com.braleria.R.string.sm_device_share_canceled);
        assertTrue(Screens.until(() -> canceled.equals(StartPath.toast()), 30000));
        // ... its rows under the empty list's notice, which the program shows over them
        View empty = mine.findViewById(com.braleria.R.id.layoutEmpty);
        assertTrue(StartPath.texts(list).toString(), Screens.until(() -> !StartPath.texts(list).contains(account)
                || empty.getVisibility() == View.VISIBLE && empty.getBackground() != null
                && empty.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE && Screens.shown(empty).contains(Screens.shown(list)), 30000));
    }
}
