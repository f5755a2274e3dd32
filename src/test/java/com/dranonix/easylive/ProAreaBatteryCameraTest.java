package com.dranonix.easylive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.ipcconfig.view.P2PV3DCMHistoricalPowerActivity;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start in the United States, whose area the P2P-Pro server serves, with an account that holds a P2P-V3 battery
 * camera, which has told the cloud its battery's levels and the time it worked over the last days: its settings'
 * power page and the historical power page it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaBatteryCameraTest {

    private static final String SHED = "N1122334455667788" + "11223";

    private HMHomeActivity home;

    @Before
    public void firstStart() throws Exception {
        StartPath.beginOnCloud();
        CloudState cloud = CloudState.get();
        cloud.register(StartPath.ACCOUNT, StartPath.PASSWORD, true, "1");
        cloud.login(StartPath.ACCOUNT, StartPath.PASSWORD);
        cloud.bindHostBySn(SHED, "", "Shed", "admin", "");
        cloud.logout();
        // two days ago at 8:00 and 8:20 and yesterday at 20:00 it measured its battery; it worked from 23:00 two days
        // ago to 1:00 yesterday and from 9:00 to 10:30 yesterday
        DeviceBackend.reportBattery(SHED, at(-2, 8, 0), 100);
        DeviceBackend.reportBattery(SHED, at(-2, 8, 20), 96);
        DeviceBackend.reportBattery(SHED, at(-1, 20, 0), 71);
        DeviceBackend.reportWorked(SHED, at(-2, 23, 0), at(-1, 1, 0));
        DeviceBackend.reportWorked(SHED, at(-1, 9, 0), at(-1, 10, 30));
        // and it is a 4G camera: it reports its SIM card
        DeviceBackend.putProperty(SHED, "SimCard", "[{\"CardNo\":1,\"CCID\":\"89860000000000000001\",\"IMEI\":\"860000000000001\","
                + "\"CardType\":2,\"OperatorID\":\"0\",\"Enable\":1}]");
        home = StartPath.open(StartPath.signIn());
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void theHistoricalPowerPageShowsTheBatterysHourlyAveragesAndTheHoursWorkedEachDay() {
        StartPath.tap(powerPage().findViewById(com.LorsaLix.R.id.cl_electricity_trend));
        P2PV3DCMHistoricalPowerActivity history = StartPath.open(Screens.next());

        // the level line: 8:00 two days ago (the average of 100 and 96) and 20:00 yesterday
        LineChart levels = history.findViewById(com.LorsaLix.R.id.lineChart);
        assertTrue(Screens.until(() -> levels.getVisibility() == View.VISIBLE && levels.getData() != null, 30000));
        ILineDataSet line = levels.getData().getDataSetByIndex(0);
        assertEquals(2, line.getEntryCount());
        assertEquals(98F, line.getEntryForIndex(0).getY(), 0F);
        assertEquals(71F, line.getEntryForIndex(1).getY(), 0F);
        // the hours worked on the week's days: one two days ago (23:00 to midnight ...), two and a half yesterday
        BarChart hours = history.findViewById(com.LorsaLix.R.id.usage_barChart);
        assertTrue(Screens.until(() -> hours.getVisibility() == View.VISIBLE && hours.getData() != null, 30000));
        assertEquals(1F, hours.getData().getDataSetByIndex(0).getEntryForIndex(4).getY(), 0F);
        assertEquals(2.5F, hours.getData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0F);
        assertEquals(0F, hours.getData().getDataSetByIndex(0).getEntryForIndex(6).getY(), 0F);
    }

    @Test
    public void thePowerPageOfThe4GCameraOpensTheSolarPanelInstallationGuide() {
        Activity powerPage = powerPage();
        View guide = powerPage.findViewById(com.LorsaLix.R.id.ll_panel_installation_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        SensorManager sensors = (SensorManager) powerPage.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        StartPath.tap(guide);
        assertEquals("com.bravobex.pannelinstall.view.PannelInstallGuideActivity", Screens.next().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePowerPagesPirCheckSettingOpensThePirSettingsWhoseSliderShowsAndPicksEachDistanceAndWhoseSaveSetsIt() {
        Activity powerPage = powerPage();
        // the camera works in smart sleep, whose PIR row the page shows once the camera has named its work modes
        assertTrue(Screens.until(() -> powerPage.findViewById(com.LorsaLix.R.id.cl_pir_check_setting) != null
                && powerPage.findViewById(com.LorsaLix.R.id.cl_pir_check_setting).isShown(), 30000));
        StartPath.touch(powerPage.findViewById(com.LorsaLix.R.id.cl_pir_check_setting));
        Activity pir = StartPath.open(Screens.next());
        Screens.until(() -> false, 1000);
        // the camera's far: the slider's thumb at its right end; each row's distance puts it at its place
        SeekBar slider = pir.findViewById(com.LorsaLix.R.id.sb_pir_setting);
        assertEquals(pir.getString(com.LorsaLix.R.string.pir_far), picked(pir));
        assertEquals(1, slider.getProgress() / (double) slider.getMax(), 0.01);
        StartPath.touch(pir.findViewById(com.LorsaLix.R.id.cl_pir_center));
        assertEquals(pir.getString(com.LorsaLix.R.string.pir_center), picked(pir));
        assertEquals(0.5, slider.getProgress() / (double) slider.getMax(), 0.01);
        StartPath.touch(pir.findViewById(com.LorsaLix.R.id.cl_pir_near));
        assertEquals(0, slider.getProgress());
        // a finger's drag to the right end picks far, to the left end near, just right of the middle center
        StartPath.drag(slider, 150);
        assertEquals(pir.getString(com.LorsaLix.R.string.pir_far), picked(pir));
        StartPath.drag(slider, -150);
        assertEquals(pir.getString(com.LorsaLix.R.string.pir_near), picked(pir));
        StartPath.drag(slider, 20);
        assertEquals(pir.getString(com.LorsaLix.R.string.pir_center), picked(pir));
        StartPath.touch(pir.findViewById(com.LorsaLix.R.id.tv_save));
        assertTrue(Screens.until(() -> String.valueOf(DeviceBackend.proConfig(SHED, "/CGI/System/PirParam/channels/1", 0))
                .contains("<distance>2</distance>"), 30000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePowerPagesMarkStandsBesideTheModeAFingerPicksLowPowerAsksFirstAndThePirRowShowsOnlyInSmartSleep() {
        Activity page = powerPage();
        View pirRow = page.findViewById(com.LorsaLix.R.id.cl_pir_check_setting);
        assertTrue(Screens.until(pirRow::isShown, 30000));
        assertEquals(com.LorsaLix.R.id.cl_smart_moder_mode, markedRow(page));
        StartPath.touch(page.findViewById(com.LorsaLix.R.id.cl_full_moder_mode));
        assertTrue(Screens.until(() -> markedRow(page) == com.LorsaLix.R.id.cl_full_moder_mode, 30000));
        assertFalse(pirRow.isShown());
        // low power asks first, its words on the popup's own ground
        StartPath.touch(page.findViewById(com.LorsaLix.R.id.cl_low_moder_mode));
        assertTrue(Screens.until(() -> StartPath.dialogOf(page) != null, 5000));
        View popup = StartPath.dialogOf(page).getWindow().getDecorView();
        List<String> words = Arrays.asList(page.getString(com.LorsaLix.R.string.p2pv3_dcm_switch_to_low_power_mode),
                page.getString(com.LorsaLix.R.string.not_prompt_again), page.getString(com.LorsaLix.R.string.cancel),
                page.getString(com.LorsaLix.R.string.confirm));
        assertEquals(words, StartPath.texts(popup));
        for (String word : words) {
            ArrayList<View> found = new ArrayList<>();
            popup.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
            int ground = Screens.ground(found.get(0));
            assertEquals(255, Color.alpha(ground));
            assertTrue(ColorUtils.calculateContrast(((TextView) found.get(0)).getCurrentTextColor(), ground) >= 4.5);
        }
        StartPath.touch(popup.findViewById(com.LorsaLix.R.id.tv_confirm));
        assertTrue(Screens.until(() -> markedRow(page) == com.LorsaLix.R.id.cl_low_moder_mode, 30000));
        assertFalse(pirRow.isShown());
    }

    /** The camera's power page, from its settings, opened from its row of the device list once it is online. */
    private Activity powerPage() {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).containsAll(Arrays.asList("Shed", "Device state online")), 30000));
        DeviceManagerViewHolder row = (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(0));
        StartPath.tap(row.itemView.findViewById(com.belrotor.R.id.ll_dev_config));
        Activity settings = StartPath.open(Screens.next());
        View power = settings.findViewById(com.LorsaLix.R.id.rl_device_power_manager);
        assertTrue(Screens.until(() -> power.getVisibility() == View.VISIBLE, 30000));
        StartPath.tap(power);
        Activity powerPage = StartPath.open(Screens.next());
        Screens.until(() -> false, 1000);
        return powerPage;
    }

    /** The distance whose mark the PIR settings show picked: the code enlarges it. */
    private static String picked(Activity pir) {
        TextView picked = null;
        for (int id : new int[]{com.LorsaLix.R.id.tv_pir_near, com.LorsaLix.R.id.tv_pir_center, com.LorsaLix.R.id.tv_pir_far}) {
            TextView mark = pir.findViewById(id);
            picked = picked == null || mark.getTextSize() > picked.getTextSize() ? mark : picked;
        }
        return picked.getText().toString();
    }

    /** The power page's mode row whose mark shows, the mark lying in its row; 0 for none. */
    private static int markedRow(Activity page) {
        int marked = 0;
        int[][] modes = {{com.LorsaLix.R.id.cl_full_moder_mode, com.LorsaLix.R.id.iv_select_full_power},
                {com.LorsaLix.R.id.cl_smart_moder_mode, com.LorsaLix.R.id.iv_select_smart_power},
                {com.LorsaLix.R.id.cl_low_moder_mode, com.LorsaLix.R.id.iv_select_low_power}};
        for (int[] mode : modes) {
            ImageView mark = page.findViewById(mode[1]);
            if (mark.isShown() && mark.getDrawable() != null && mark.getDrawable().getIntrinsicWidth() > 0) {
                assertTrue(Screens.place(page.findViewById(mode[0])).contains(Screens.place(mark)));
                marked = mode[0];
            }
        }
        return marked;
    }

    /** The time at that hour and minute, days from today. */
    private static long at(int days, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DATE, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }
}
