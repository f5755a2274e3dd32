/*
 * Robolectric tests that reach a P2P-V3 camera's and a four-channel P2P-V3 recorder's settings
 * screens by finger touches. They check what those screens show, where their parts lie, and what
 * they send back to the device stubs. firstStart seeds the cloud with an account holding both
 * devices, logs out there, and signs in through the app, keeping home for each test. fromRow waits
 * for both rows to be online before opening a row's screen, and the two next overloads touch a
 * view and open the screen it started. Helpers for record modes, the weekly schedule, time
 * picking, alarm rows and layout checks build on these. Screen results are passed back with
 * receiveResult.
 */
package com.dranonix.easylive;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A P2P-V3 camera's and a 4-channel P2P-V3 recorder's alarm settings and the screens beside them, by a finger, from
 * the start in the P2P-Pro area with an account that holds both.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaAlarmSettingsFingerTest {

    private static final String PORCH = "N1234567890123456" + "12345";
    private static final String SHOP = "N2233445566778899" + "24680";

    /**
     * Set in firstStart before each test; fromRow reads its device list.
     */
    private HMHomeActivity home;

    @Before
    public void firstStart() throws Exception {
        StartPath.beginOnCloud();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // The shop recorder's config answer reports 4 channels, the count recorderAlarms waits
        // for.
        DeviceBackend.putConfig(SHOP, 15, 0, "{\"num\":4}");
        CloudState cloud = CloudState.get();
        cloud.register(StartPath.ACCOUNT, StartPath.PASSWORD, true, "1");
        cloud.login(StartPath.ACCOUNT, StartPath.PASSWORD);
        // Both devices are bound by serial on the cloud itself, before the app signs in.
        cloud.bindHostBySn(PORCH, "", "Porch", "admin", "");
        cloud.bindHostBySn(SHOP, "", "Shop", "admin", "");
        // The cloud session ends here, so the app's sign-in below opens its own.
        cloud.logout();
        home = StartPath.open(StartPath.signIn());
    }

    @After
    public void close() {
        StartPath.end();
    }

    /** The screen a touch on the device's row's button opens, once both devices are online. */
    private Activity fromRow(String caption, int button) {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        // Waits for both captions and for at least two rows reading the online state, so neither
        // row is touched while offline.
        assertTrue(Screens.until(() -> shown(list).containsAll(Arrays.asList("Porch", "Shop"))
                && shown(list).stream().filter("Device state online"::equals).count() >= 2, 30000));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each laid-out child is cast to DeviceManagerViewHolder, and any other row type would
            // throw.
            DeviceManagerViewHolder row = (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (StartPath.texts(row.itemView).contains(caption)) {
                StartPath.tap(row.itemView.findViewById(button));
                return StartPath.open(Screens.next());
            }
        }
        // Reached when no laid-out row carries the caption.
        throw new AssertionError(caption + " is not listed");
    }

    /** The screen a touch on the view of that id opens. */
    private static Activity next(Activity screen, int id) {
        StartPath.touch(screen.findViewById(id));
        Activity next = StartPath.open(Screens.next());
        // Fails at once if the touch started no screen.
        assertNotNull(next);
        return next;
    }

    @Test
    public void theQrCodeTheRecordersSystemConfigurationAndTheRecordScheduleOpen() {
        Activity info = next(fromRow("Porch", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_device_details);
        View code = info.findViewById(com.LorsaLix.R.id.dcm_dev_details_cl_qrcode);
        // The QR code row shows only once the details have loaded.
        assertTrue(Screens.until(code::isShown, 30000));
        StartPath.touch(code);
        // Touching the code opens a dialog that holds the share code image.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.LorsaLix.R.id.dcm_config_iv_share_code));
        // the serial number reads on one line under its title
        TextView serial = ShadowDialog.getLatestDialog().findViewById(com.LorsaLix.R.id.dcm_device_serial_number);
        // Waits until the serial is laid out and filled, since before that its line count would
        // tell nothing.
        assertTrue(Screens.until(() -> serial.getWidth() > 0 && serial.getText().length() > 0, 30000));
        assertEquals(1, serial.getLineCount());
        // The serial's top lies at or below its title's bottom.
        assertTrue(Screens.place(serial).top >= Screens.place(ShadowDialog.getLatestDialog().findViewById(com.LorsaLix.R.id.tv_serial_number_title)).bottom);
        StartPath.leave(info);

        Activity system = next(fromRow("Shop", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_system_configuration);
        // The recorder's system configuration is identified by its class's simple name.
        assertEquals("P2PV3DCMRemoteSettingSystemConfigurationController", system.getClass().getSimpleName());
        StartPath.leave(system);

        Activity week = next(recordModes(), com.LorsaLix.R.id.ll_schedule_video);
        assertEquals("P2PV3DCMScheduleVideoActivity", week.getClass().getSimpleName());
        // This condition never holds and its result is ignored, so only the 2 seconds it waits
        // matter before the check that the schedule is still open.
        Screens.until(() -> false, 2000);
        assertTrue(!week.isFinishing());
    }

    /** The camera's record modes, opened from its record settings, once its schedule's row shows. */
    private Activity recordModes() {
        // the camera has a formatted card and offers its record modes (its SD ability 20/101, bits 0 and 1)
        DeviceBackend.putProConfig(PORCH, "sys_DeviceAbility/20/101", 0, "{\"Param\":[3]}");
        // One disk, whose free 20000 and used 10000 add up to its size of 30000.
        DeviceBackend.putProConfig(PORCH, "sys_DiskInfo", 0, "{\"sys_diskcnt\":1,\"sys_diskinfo\":[{\"DiskId\":1,\"DiskState\":2,"
                + "\"DiskSize\":30000,\"DiskFree\":20000,\"DiskUsed\":10000}]}");
        Activity record = next(fromRow("Porch", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_record_configuration);
        View modes = record.findViewById(com.LorsaLix.R.id.rl_modeconfiguration);
        // Whichever of the two mode rows shows at this moment is touched, without waiting.
        Activity mode = next(record, modes.isShown() ? com.LorsaLix.R.id.rl_modeconfiguration : com.LorsaLix.R.id.rl_modeconfiguration_child);
        View schedule = mode.findViewById(com.LorsaLix.R.id.ll_schedule_video);
        // The mode screen is returned only once its schedule row shows.
        assertTrue(Screens.until(schedule::isShown, 30000));
        return mode;
    }

    /** The record schedule's weekday of that index touched by a finger, once the camera's schedule came: its second period's state. */
    private static TextView secondPeriodOf(Activity week, int day) {
        RecyclerView days = week.findViewById(com.LorsaLix.R.id.week_recyclerView);
        // All seven weekday rows must be laid out before one is touched.
        assertTrue(Screens.until(() -> days.getChildCount() == 7, 30000));
        // A fixed 2-second wait before the touch, with its result ignored.
        Screens.until(() -> false, 2000);
        StartPath.touch(days.getChildAt(day));
        TextView state = week.findViewById(com.LorsaLix.R.id.tv_chose_date_switch_tow);
        // The second period's state word must be shown and not empty.
        assertTrue(Screens.until(() -> state.isShown() && state.getText().length() > 0, 30000));
        return state;
    }

    /** A time screen's start: the time picker's hour wheel turned to 9 and its OK touched; saved for every day by the
     *  week dialog's select all and save: the screen closes. */
    private static void startAtNineEveryDay(Activity period) {
        StartPath.touch(period.findViewById(com.LorsaLix.R.id.rl_chose_date_start));
        // The dialog's whole view tree is gathered breadth first. The list grows while it is
        // walked, so every descendant is reached.
        List<View> wheels = new java.util.ArrayList<>(Collections.singleton(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        for (int i = 0; i < wheels.size(); i++) {
            View v = wheels.get(i);
            for (int c = 0; v instanceof android.view.ViewGroup && c < ((android.view.ViewGroup) v).getChildCount(); c++) wheels.add(((android.view.ViewGroup) v).getChildAt(c));
        }
        // The first NumberPicker met is taken as the hour wheel and set to 9, and get() throws if
        // the dialog holds none.
        wheels.stream().filter(android.widget.NumberPicker.class::isInstance).map(android.widget.NumberPicker.class::cast).findFirst().get().setValue(9);
        // The OK button is found by its text, "OK".
        StartPath.touch(wheels.stream().filter(v -> v instanceof android.widget.Button && "OK".contentEquals(((TextView) v).getText())).findFirst().get());
        assertEquals("09:00", ((TextView) period.findViewById(com.LorsaLix.R.id.tv_chose_date_start)).getText().toString());
        StartPath.touch(period.findViewById(com.LorsaLix.R.id.ll_alarm_set_save));
        // Save raises a week dialog, where select all and its save apply the time to every day.
        View days = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StartPath.touch(days.findViewById(com.mobile.commonlibrary.R.id.mode_select_all));
        StartPath.touch(days.findViewById(com.mobile.commonlibrary.R.id.tv_save));
        assertTrue(Screens.until(period::isFinishing, 30000));
    }

    @Test
    public void theRecordSchedulesWeekdaysSecondPeriodIsSetAndSavedByAFingerAndReadsBack() {
        Activity mode = recordModes();
        Activity week = next(mode, com.LorsaLix.R.id.ll_schedule_video);
        // Screens.untappable must report nothing on the week screen.
        assertEquals(Collections.emptyList(), Screens.untappable(week.getWindow().getDecorView()));
        // Weekday index 2 starts with its second period closed.
        assertEquals("Video chose switch close", secondPeriodOf(week, 2).getText().toString());
        Activity period = next(week, week.findViewById(com.LorsaLix.R.id.ll_chose_date_tow));
        assertEquals("P2PV3DCMScheduleVideoSettingActivity", period.getClass().getSimpleName());
        startAtNineEveryDay(period);
        // The period screen's result goes back to the week by hand. The week's own result goes to
        // the mode screen after the week is saved.
        shadowOf(week).receiveResult(period.getIntent(), shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
        StartPath.touch(week.findViewById(com.LorsaLix.R.id.ll_fullday_video_set_save));
        assertTrue(Screens.until(week::isFinishing, 30000));
        shadowOf(mode).receiveResult(week.getIntent(), shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
        // opened again, the schedule reads the camera's: the weekday's second period on, from 09:00
        Activity again = next(mode, com.LorsaLix.R.id.ll_schedule_video);
        // The read-back comes from a new schedule screen, so it reflects what the camera holds,
        // not the old screen's fields.
        assertEquals("Video chose switch open", secondPeriodOf(again, 2).getText().toString());
        assertEquals("09:00", ((TextView) again.findViewById(com.LorsaLix.R.id.tv_chose_date_tow_start)).getText().toString());
        // The end was not set by the test, and it reads 22:00.
        assertEquals("22:00", ((TextView) again.findViewById(com.LorsaLix.R.id.tv_chose_date_tow_end)).getText().toString());
    }

    @Test
    public void networkDetectionsRefreshAndTheTimeZonesCancelAreTouched() {
        Activity detection = next(fromRow("Porch", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_device_network_state);
        android.widget.TextView model = detection.findViewById(com.LorsaLix.R.id.tv_phone_model);
        assertTrue(Screens.until(() -> model.getText().length() > 0, 30000));
        // Clearing the model text means only the refresh's own fill can pass the next wait.
        model.setText("");
        StartPath.touch(detection.findViewById(com.LorsaLix.R.id.tv_refresh_local_info));
        assertTrue(Screens.until(() -> model.getText().length() > 0, 30000));
        StartPath.leave(detection);

        Activity system = next(fromRow("Porch", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_system_configuration);
        View zone = system.findViewById(com.LorsaLix.R.id.rl_remote_setting_time_zone);
        assertTrue(Screens.until(zone::isShown, 30000));
        StartPath.touch(zone);
        android.app.Dialog zones = ShadowDialog.getLatestDialog();
        assertTrue(zones.isShowing());
        View cancel = zones.findViewById(com.mobile.commonlibrary.R.id.tv_cancel);
        // The cancel button's label must read "Cancel".
        assertEquals("Cancel", ((android.widget.TextView) cancel).getText().toString());
        StartPath.touch(cancel);
        // Cancel closes the time zone dialog without a pick.
        assertTrue(Screens.until(() -> !zones.isShowing(), 30000));
    }

    /** The alarm type's row of this type (0: motion) on a camera's alarm screen, once its open state shows, touched by a finger: the screen it opens. */
    private static Activity alarmRow(Activity alarms, int type) {
        RecyclerView rows = alarms.findViewById(com.LorsaLix.R.id.rv_alarm_setting);
        // Waits until a shown row of that type exists and its open state has text.
        assertTrue(Screens.until(() -> rowOf(rows, type) != null
                && ((android.widget.TextView) rowOf(rows, type).findViewById(com.LorsaLix.R.id.tv_open_state)).getText().length() > 0, 30000));
        // A one-second wait before the touch, with its result ignored.
        Screens.until(() -> false, 1000);
        View row = rowOf(rows, type).findViewById(com.LorsaLix.R.id.rl_channel_alarm_setting);
        return next(alarms, row);
    }

    private static View rowOf(RecyclerView rows, int type) {
        // The adapter's data, indexed by each child's adapter position, gives the row's alarm
        // type.
        List<?> data = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        for (int i = 0; i < rows.getChildCount(); i++) {
            int at = rows.getChildAdapterPosition(rows.getChildAt(i));
            // Positions outside the data, such as -1 for a child bound to no item, are skipped.
            // The first shown child of the type is returned, and null if there is none.
            if (at >= 0 && at < data.size() && ((AlarmEnable) data.get(at)).getType() == type && rows.getChildAt(i).isShown()) return rows.getChildAt(i);
        }
        return null;
    }

    private static Activity next(Activity screen, View view) {
        StartPath.touch(view);
        Activity next = StartPath.open(Screens.next());
        assertNotNull(next);
        return next;
    }

    /** The motion alarm's switch, once the camera's answer has set it. */
    private static AssSwitchButton motionSwitch(Activity motion) {
        View row = motion.findViewById(com.LorsaLix.R.id.rl_open_state);
        // The row is enabled and shown only once the camera's answer has set the switch.
        assertTrue(Screens.until(() -> row.isEnabled() && row.isShown(), 30000));
        return motion.findViewById(com.LorsaLix.R.id.st_open_state);
    }

    @Test
    public void theCamerasMotionRowOpensAndItsSwitchTouchedReadsBack() {
        Activity alarms = next(fromRow("Porch", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_alarm_and_message);
        Activity motion = alarmRow(alarms, 0);
        AssSwitchButton state = motionSwitch(motion);
        // The prior state is kept, so the check holds whichever way the camera starts.
        boolean was = state.isChecked();
        StartPath.touch(state);
        assertTrue(Screens.until(() -> state.isChecked() != was, 30000));
        StartPath.leave(motion);
        // Opened anew from the alarm list, the motion screen must show the flipped state, read
        // from the camera.
        AssSwitchButton again = motionSwitch(alarmRow(alarms, 0));
        assertTrue(Screens.until(() -> again.isChecked() != was, 30000));
    }

    @Test
    public void theMessageReminderOpensFromTheMotionRowShowingItsPlan() {
        Activity motion = alarmRow(next(fromRow("Porch", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_alarm_and_message), 0);
        android.widget.TextView interval = motion.findViewById(com.LorsaLix.R.id.tv_message_interval);
        // The interval text fills once the motion screen has its data.
        assertTrue(Screens.until(() -> interval.getText().length() > 0, 30000));
        // the screen's back lies in its title bar, above its first row
        assertTrue(Screens.place(motion.findViewById(com.LorsaLix.R.id.btn_tb_left)).bottom <= Screens.place(motion.findViewById(com.LorsaLix.R.id.rl_open_state)).top);
        Activity reminder = next(motion, motion.findViewById(com.LorsaLix.R.id.ll_message_minder));
        assertEquals("P2PV3DCMMessageReminderPlanActivity", reminder.getClass().getSimpleName());
        RecyclerView plan = reminder.findViewById(com.LorsaLix.R.id.rv_alarm_plan);
        assertTrue(Screens.until(() -> plan.getChildCount() == 1, 30000));
        // the camera's plan holds no section: reminders all week long, the plan's switch off
        assertEquals(Arrays.asList("00:00 - 23:59", "Alarm message everyday"), StartPath.texts(plan.getChildAt(0)));
        assertTrue(!((AssSwitchButton) reminder.findViewById(com.LorsaLix.R.id.asb_alarm_plan_enable)).isChecked());
        // the week chart, then the plan's switch in its row, then the plan's row
        Rect chart = Screens.place(reminder.findViewById(com.LorsaLix.R.id.bar_char_view));
        Rect enable = Screens.place(reminder.findViewById(com.LorsaLix.R.id.rl_alarm_plan_enable));
        // Top to bottom: the chart ends at or above the enable row, which ends at or above the
        // plan list.
        assertTrue(chart.bottom <= enable.top && enable.bottom <= Screens.place(plan).top);
        // The switch lies wholly inside its row.
        assertTrue(enable.contains(Screens.place(reminder.findViewById(com.LorsaLix.R.id.asb_alarm_plan_enable))));
        assertEquals(Collections.emptyList(), Screens.untappable(reminder.getWindow().getDecorView()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReminderPlansAddTimeOpensByAFingerWithItsTitleApartFromItsBackAndTheChosenTimeIsBackOnThePlan() {
        Activity motion = alarmRow(next(fromRow("Porch", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_alarm_and_message), 0);
        assertTrue(Screens.until(() -> ((TextView) motion.findViewById(com.LorsaLix.R.id.tv_message_interval)).getText().length() > 0, 30000));
        Activity reminder = next(motion, motion.findViewById(com.LorsaLix.R.id.ll_message_minder));
        RecyclerView plan = reminder.findViewById(com.LorsaLix.R.id.rv_alarm_plan);
        assertTrue(Screens.until(() -> plan.getChildCount() == 1, 30000));
        // the plan's switch turned on shows its add time
        StartPath.touch(reminder.findViewById(com.LorsaLix.R.id.rl_alarm_plan_enable));
        View add = reminder.findViewById(com.LorsaLix.R.id.rl_alarm_plan_add_time);
        assertTrue(Screens.until(add::isShown, 30000));
        Activity time = next(reminder, add);
        assertEquals("P2PV3DCMMessageReminderPlanSelectTimeActivity", time.getClass().getSimpleName());
        Rect back = Screens.place(time.findViewById(com.LorsaLix.R.id.btn_tb_left)), title = Screens.place(time.findViewById(com.LorsaLix.R.id.tv_tb_title));
        // The title has width and does not overlap the back button, and both rects go into the
        // failure message.
        assertTrue(back + " " + title, title.width() > 0 && !Rect.intersects(back, title));
        // The same helper as for the record schedule: start at 09:00, saved for every day.
        startAtNineEveryDay(time);
        shadowOf(reminder).receiveResult(time.getIntent(), shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        // The plan keeps a single row, which now reads 09:00 to 22:00.
        assertTrue(Screens.until(() -> plan.getChildCount() == 1 && StartPath.texts(plan.getChildAt(0)).contains("09:00 - 22:00"), 30000));
    }

    @Test
    public void theMessageProtectionOpensWithTheStepsOfTheCloudsList() {
        Activity motion = alarmRow(next(fromRow("Porch", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_alarm_and_message), 0);
        Activity protect = next(motion, motion.findViewById(com.LorsaLix.R.id.tv_no_receive_reminder));
        RecyclerView steps = protect.findViewById(com.ixmedex.R.id.rv_brand_oper_list);
        // Three seconds pass first, so that a failed load would have shown its toast by now.
        Screens.until(() -> false, 3000);
        // The load must not have ended in the failed-data toast.
        assertFalse(protect.getString(com.ixmedex.R.string.am_msg_prot_set_get_data_failed).equals(StartPath.toast()));
        // a phone of none of the listed brands: the other phones' four steps, the last one's page the cloud's
        assertTrue(Screens.until(() -> steps.getAdapter().getItemCount() == 4, 30000));
        // The fourth step starts a web screen, whose WEB_URL extra must be the cloud's message
        // protection page for other phones.
        StartPath.touch(steps.getChildAt(3));
        assertEquals(CloudServer.baseUrl() + CloudServer.PAGES + "msgprotect/other_lockBackTask.html?softType=1",
                Screens.next().getStringExtra("WEB_URL"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLinkForMessagesNotReceivedReadsOnTheGroundDrawnUnderIt() {
        Activity motion = alarmRow(next(fromRow("Porch", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_alarm_and_message), 0);
        TextView link = motion.findViewById(com.LorsaLix.R.id.tv_no_receive_reminder);
        Spanned words = (Spanned) link.getText();
        ForegroundColorSpan[] colours = words.getSpans(0, words.length(), ForegroundColorSpan.class);
        // The link text holds exactly one coloured span.
        assertEquals(1, colours.length);
        assertTrue(ColorUtils.calculateContrast(colours[0].getForegroundColor(), Screens.ground(link)) >= 4.5);
    }

    @Test
    public void theBrandPickersConfirmClosesIt() {
        Activity motion = alarmRow(next(fromRow("Porch", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_alarm_and_message), 0);
        Activity protect = next(motion, motion.findViewById(com.LorsaLix.R.id.tv_no_receive_reminder));
        StartPath.touch(protect.findViewById(com.ixmedex.R.id.tv_phone_brand_edit));
        // A one-slot array lets the lambda store the confirm view it finds, since a lambda may
        // only read effectively final locals.
        View[] confirm = {null};
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null
                && (confirm[0] = ShadowDialog.getLatestDialog().findViewById(com.ixmedex.R.id.tv_confirm)) != null && confirm[0].isShown(), 30000));
        assertEquals("Confirm", ((android.widget.TextView) confirm[0]).getText().toString());
        StartPath.touch(confirm[0]);
        // Confirm hides the picker within 30 seconds.
        assertTrue(Screens.until(() -> !confirm[0].isShown(), 30000));
    }

    /** The recorder's alarm screen, its message push on, once it lists its four channels. */
    private Activity recorderAlarms() {
        Activity alarms = next(fromRow("Shop", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_alarm_and_message);
        RecyclerView channels = alarms.findViewById(com.LorsaLix.R.id.rv_channel_setting);
        AssSwitchButton push = alarms.findViewById(com.LorsaLix.R.id.asb_device_message_push);
        // Up to 5 seconds for the push switch to come on by itself, with the result ignored.
        Screens.until(push::isChecked, 5000);
        // If the switch is still off, the push row is touched to turn it on.
        if (!push.isChecked()) StartPath.touch(alarms.findViewById(com.LorsaLix.R.id.rl_device_message_push));
        // Four channel rows, each with its channel name view bound.
        assertTrue(Screens.until(() -> channels.isShown() && channels.getChildCount() == 4
                && channels.getChildAt(0).findViewById(com.LorsaLix.R.id.tv_channel) != null, 30000));
        return alarms;
    }

    @Test
    public void theRecordersAlarmScreenListsItsFourChannels() {
        // All the checks live in recorderAlarms.
        recorderAlarms();
    }

    /** Each alarm row of the list, once the states show: its words, each its own, and its state side by side within the row. */
    private static void wordsBesideStates(RecyclerView rows) {
        // Waits until the first row's state has text.
        assertTrue(Screens.until(() -> rows.getChildCount() > 0
                && ((TextView) rows.getChildAt(0).findViewById(com.LorsaLix.R.id.tv_open_state)).getText().length() > 0, 30000));
        Set<String> words = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView word = rows.getChildAt(i).findViewById(com.LorsaLix.R.id.tv_channel_alarm_setting);
            Rect w = Screens.place(word), state = Screens.place(rows.getChildAt(i).findViewById(com.LorsaLix.R.id.tv_open_state));
            Rect row = Screens.place(rows.getChildAt(i));
            // The word starts within the row and ends at or before the state's left edge, and the
            // state ends within the row: a row of 0..1080, a word of 40..600 and a state of
            // 620..1040 pass.
            assertTrue(word.getText() + " " + w + " " + state + " " + row, w.width() > 0 && w.left >= row.left && w.right <= state.left
                    && state.width() > 0 && state.right <= row.right);
            // Set.add returns false for a repeat, so each row's word must differ from all the
            // others.
            assertTrue(word.getText().length() > 0 && words.add(word.getText().toString()));
        }
    }

    @Test
    public void theCamerasAndARecorderChannelsAlarmRowsShowTheirWordsBesideTheirStates() {
        Activity alarms = next(fromRow("Porch", com.belrotor.R.id.ll_dev_config), com.LorsaLix.R.id.rl_alarm_and_message);
        wordsBesideStates(alarms.findViewById(com.LorsaLix.R.id.rv_alarm_setting));
        Activity motion = alarmRow(alarms, 0);
        // The camera's motion screen must show its switch.
        assertTrue(motionSwitch(motion).isShown());
        StartPath.leave(motion);
        StartPath.leave(alarms);

        Activity recorder = recorderAlarms();
        RecyclerView channels = recorder.findViewById(com.LorsaLix.R.id.rv_channel_setting);
        // The first channel's setting row opens that channel's alarm list, which gets the same
        // check as the camera's.
        Activity channel = next(recorder, channels.getChildAt(0).findViewById(com.LorsaLix.R.id.rl_host_setting));
        wordsBesideStates(channel.findViewById(com.LorsaLix.R.id.rv_ap_universal));
    }

    @Test
    public void theMoreSettingsBackIsInItsTitleBarAndTheAlarmOutputsListUnderTheOutputsBack() {
        // the recorder's two alarm outputs
        DeviceBackend.putProConfig(SHOP, "alarm_OutPort", 0, "{\"count\":2,\"alarmoutchn\":[1,2],\"stat\":[2,1]}");
        Activity settings = fromRow("Shop", com.belrotor.R.id.ll_dev_config);
        assertTrue(Screens.until(() -> settings.findViewById(com.LorsaLix.R.id.rl_plan_management).getVisibility() == View.VISIBLE, 30000));
        Activity more = next(settings, com.LorsaLix.R.id.rl_advanced_configuration);
        // The more settings back button ends at or above the first row, the video parameters.
        assertTrue(Screens.place(more.findViewById(com.LorsaLix.R.id.btn_tb_left)).bottom
                <= Screens.place(more.findViewById(com.LorsaLix.R.id.rl_dev_video_param_setting)).top);
        View out = more.findViewById(com.LorsaLix.R.id.rl_alarm_out);
        assertTrue(Screens.until(() -> out.getVisibility() == View.VISIBLE, 30000));
        Activity outputs = next(more, out);
        ListView list = outputs.findViewById(com.LorsaLix.R.id.lv_alarm_output);
        // Two output rows, as the config counts.
        assertTrue(Screens.until(() -> list.getChildCount() == 2, 30000));
        // The outputs list starts below the back button.
        assertTrue(Screens.place(outputs.findViewById(com.LorsaLix.R.id.btn_tb_left)).bottom <= Screens.place(list.getChildAt(0)).top);
        assertEquals(Collections.emptyList(), Screens.untappable(outputs.getWindow().getDecorView()));
        switchesBesideNames(list);
        // a finger on output 2's switch turns output 2 off
        StartPath.touch(list.getChildAt(1).findViewById(com.LorsaLix.R.id.asb_alarm_output_enable));
        // Exactly one set is sent: output 2 to 2, the same stat value the config gives output 1.
        assertTrue(Screens.until(() -> DeviceBackend.alarmOutputSets(SHOP).equals(Collections.singletonList("2=2")), 30000));
    }

    /** Each alarm output's switch lies within its own row, beside (or below) its own name, not above it. */
    static void switchesBesideNames(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView word = row.findViewById(com.LorsaLix.R.id.txt_alarm_output_name);
            Rect r = Screens.place(row), name = Screens.place(word), on = Screens.place(row.findViewById(com.LorsaLix.R.id.asb_alarm_output_enable));
            // A switch passes beside its name (its left at or past the name's right) or below it
            // (its top at or past the name's bottom), and it must reach below the name's top: a
            // name at 40..500 and a switch at 900..1040 on the same band pass.
            assertTrue(word.getText() + " " + name + " " + on + " " + r, word.getText().length() > 0 && name.width() > 0 && on.width() > 0
                    && r.contains(name) && r.contains(on) && on.bottom > name.top && (on.left >= name.right || on.top >= name.bottom));
        }
    }
}
