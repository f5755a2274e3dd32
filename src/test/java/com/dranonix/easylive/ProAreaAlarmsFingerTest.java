/*
 * Robolectric tests that drive the alarm tab of the home screen with simulated touches, after
 * signing in through ProAreaCamerasTest.signedIn. Before each test, the code mounts external
 * storage and seeds the stubbed CloudState with two alarms per camera, both carrying a small JPEG;
 * after each test it ends StartPath. Each test first calls alarmTab, which waits for both cameras
 * to show online, touches the alarm button, finds the fragment and polls until the fragment holds
 * the expected number of alarms. The helper methods walk view trees to find rows, popup texts and
 * the calendar's month grid, and touchDay taps a grid cell by dispatching raw motion events at the
 * cell's computed centre.
 */
package com.dranonix.easylive;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.alarmlist.view.AMAlarmManagerFragment;
import com.ixmedex.alarmlist.view.AlarmListAdapter;
import com.dradatro.playbacktab.profession.view.PBMPlaybackTabProfessionalModeView;
import com.garsavia.realplay.RPMNewRealPlayActivity;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.pellarel.calendarviewpager.TDCalendar;
import com.zenbeto.main.HMHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The alarm tab by a finger, from the start in the P2P-Pro area with two P2P-V3 cameras (ProAreaCamerasTest's
 * account), each with a cover alarm that carries its picture and an alarm input's alarm: its rows, its filters and an
 * alarm's detail, on the tests' phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaAlarmsFingerTest {

    /**
     * Camera ids built by concatenation; setup and the tests pass each id with the digit 0
     * appended (camera + 0) as the second argument to the stub's alarm calls.
     */
    private static final String PORCH = "N1234567890123456" + "12345";
    private static final String GARDEN = "N7654321098765432" + "54321";
    /**
     * Formats alarm times and recording bounds as wall-clock text in the default time zone; the US
     * locale keeps the digits ASCII.
     */
    private static final SimpleDateFormat WALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private HMHomeActivity home;

    @Before
    public void firstStart() throws Exception {
        // Signs in and returns the home activity, on which every helper below searches for views.
        home = ProAreaCamerasTest.signedIn(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the storage path with 1 << 20 = 1,048,576 blocks for the total, free and
        // available counts, so any code that checks free space finds the volume mounted and not
        // full.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Builds one 8 by 8 JPEG at quality 90 and reuses its bytes for all four alarms.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        for (String camera : new String[]{PORCH, GARDEN}) {
            // Raises alarms of types 3 and 5 for each camera, so whichever camera the tab picks
            // lists two alarms; this is what the default count of alarmTab() expects.
            CloudState.get().raiseAlarmWithPicture(camera, camera + 0, 3, picture.toByteArray());
            CloudState.get().raiseAlarmWithPicture(camera, camera + 0, 5, picture.toByteArray());
        }
    }

    @After
    public void close() {
        StartPath.end();
    }

    /** The alarm tab, touched once both cameras are online, with the two alarms of the camera it picks. */
    private AMAlarmManagerFragment alarmTab() {
        return alarmTab(2);
    }

    /** The alarm tab, touched once both cameras are online, with that many alarms of the camera it picks. */
    private AMAlarmManagerFragment alarmTab(int count) {
        RecyclerView devices = home.findViewById(com.belrotor.R.id.rv_device_list);
        // Polls for up to 30000 ms until at least two device rows show the online text; only after
        // that is the alarm button touched.
        assertTrue(Screens.until(() -> shown(devices).stream().filter("Device state online"::equals).count() >= 2, 30000));
        StartPath.touch(home.findViewById(com.zenbeto.R.id.bv_lin_alarm));
        AMAlarmManagerFragment tab = null;
        // Scans every attached fragment and keeps the last alarm fragment it finds.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof AMAlarmManagerFragment) tab = (AMAlarmManagerFragment) page;
        }
        assertNotNull(tab);
        // Copies the reassigned variable into a local that the lambda below can capture.
        AMAlarmManagerFragment alarms = tab;
        // The message reports both counts on failure. The condition asks for at most two laid-out
        // rows, so with count 3 it passes once two rows are bound, even if the third is not laid
        // out.
        assertTrue(alarms.getDataList().size() + " alarms, " + rows(alarms).size() + " rows", Screens.until(() -> alarms.getDataList().size() == count
                && rows(alarms).size() >= Math.min(count, 2), 30000));
        return alarms;
    }

    /** The alarm rows the list shows. */
    private static List<View> rows(AMAlarmManagerFragment alarms) {
        RecyclerView list = alarms.getView().findViewById(com.ixmedex.R.id.alarmList);
        List<View> rows = new ArrayList<>();
        // Only laid-out children are visited, and a child counts as a row only if it contains the
        // alarm row layout.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(com.ixmedex.R.id.rl_alarm_list) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The view showing this text in a popup that shows, or null. */
    private static View inPopup(int id, String text) {
        // Checks isShowing because dismissed dialogs stay in the shown list; the first showing
        // dialog holding a shown match wins.
        for (Dialog popup : ShadowDialog.getShownDialogs()) {
            if (!popup.isShowing()) continue;
            List<View> found = new ArrayList<>();
            collect(popup.getWindow().getDecorView(), id, found);
            for (View view : found) {
                // Each view found under the id is cast to TextView, so the id must belong to a
                // text view; contentEquals compares the characters of any CharSequence.
                if (view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
            }
        }
        return null;
    }

    /**
     * Depth-first search in pre-order that adds the view itself and then each descendant whose id
     * matches.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    @Test
    public void twoRowsShowInTheFirstScreenAndARowSelectedByATouchOnItsMiddleIsDeleted() {
        AMAlarmManagerFragment alarms = alarmTab();
        int window = home.getWindow().getDecorView().getHeight();
        for (View row : rows(alarms)) {
            int[] at = new int[2];
            row.getLocationInWindow(at);
            // Each row's bottom edge, in window coordinates, must lie within the decor height, so
            // both rows fit on the first screen.
            assertTrue(at[1] + " + " + row.getHeight() + " > " + window, at[1] + row.getHeight() <= window);
        }
        // Switches the list into multiple-select mode; without this, the touch on the row below
        // would open the row instead of selecting it.
        StartPath.touch(alarms.getView().findViewById(com.ixmedex.R.id.ll_alarm_multiple_select));
        View row = rows(alarms).get(1);
        // The alarm's id is read from the tag on the row layout; the selection map uses the same
        // string as its key.
        String id = (String) row.findViewById(com.ixmedex.R.id.rl_alarm_list).getTag();
        StartPath.touch(row);
        RecyclerView list = alarms.getView().findViewById(com.ixmedex.R.id.alarmList);
        assertEquals(1, ((AlarmListAdapter) list.getAdapter()).getSelectIds().size());
        assertTrue(((AlarmListAdapter) list.getAdapter()).getSelectIds().containsKey(id));
        StartPath.touch(alarms.getView().findViewById(com.ixmedex.R.id.ll_alarm_select_del));
        // The delete button opens a confirmation dialog, and only its OK button starts the
        // deletion.
        StartPath.touch(ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok));
        // The list must shrink to one alarm that is not the deleted one.
        assertTrue(Screens.until(() -> alarms.getDataList().size() == 1 && !id.equals(alarms.getDataList().get(0).getStrId()), 30000));
        // The stub's lookup for the deleted id must answer with a nonzero ret.
        assertTrue(CloudState.get().alarmById(id).optInt("ret") != 0);
    }

    @Test
    public void theCameraAndTheTypeArePickedByATouchOnTheirNames() {
        AMAlarmManagerFragment alarms = alarmTab();
        TextView picked = alarms.getView().findViewById(com.ixmedex.R.id.txt_alarm_select_host);
        // Takes whichever camera name is not currently picked, so the test works no matter which
        // camera the tab chose first.
        String other = "Porch".contentEquals(picked.getText()) ? "Garden" : "Porch";
        String otherId = other.equals("Porch") ? PORCH : GARDEN;
        StartPath.touch(alarms.getView().findViewById(com.ixmedex.R.id.rl_alarm_select_host));
        assertTrue(Screens.until(() -> inPopup(com.ixmedex.R.id.tv_select_host, other) != null, 30000));
        View name = inPopup(com.ixmedex.R.id.tv_select_host, other);
        StartPath.touch(name);
        // Touching the name only marks it; the OK button in the same popup applies the choice.
        StartPath.touch(name.getRootView().findViewById(com.ixmedex.R.id.txt_select_host_ok));
        // Passes once the label shows the other name and both listed alarms carry the other
        // camera's id.
        assertTrue(Screens.until(() -> other.contentEquals(picked.getText()) && alarms.getDataList().size() == 2
                && alarms.getDataList().stream().allMatch(alarm -> otherId.equals(alarm.getStrHostId())), 30000));

        StartPath.touch(alarms.getView().findViewById(com.ixmedex.R.id.rl_alarm_select_type));
        assertTrue(Screens.until(() -> inPopup(com.ixmedex.R.id.tv_alarm_type_name, "Type cover alarm") != null, 30000));
        View cover = inPopup(com.ixmedex.R.id.tv_alarm_type_name, "Type cover alarm");
        StartPath.touch(cover);
        // Each camera has just one type 3 alarm, so the filter must leave exactly one row.
        assertTrue(Screens.until(() -> alarms.getDataList().size() == 1 && alarms.getDataList().get(0).getiAlarmTypeId() == 3, 30000));
        assertEquals("Type cover alarm", ((TextView) alarms.getView().findViewById(com.ixmedex.R.id.txt_alarm_select_type)).getText().toString());
        assertFalse(cover.isShown());
        // each filter's arrow lies beside its words
        for (int arrow : new int[]{com.ixmedex.R.id.img_select_time, com.ixmedex.R.id.img_select_type}) {
            View image = alarms.getView().findViewById(arrow);
            // The arrow's text is taken to be the first child of the arrow's parent; the two
            // rectangles must not overlap.
            View words = ((ViewGroup) image.getParent()).getChildAt(0);
            assertFalse(Screens.place(image) + " " + Screens.place(words), android.graphics.Rect.intersects(Screens.place(image), Screens.place(words)));
        }
        assertTrue(alarms.getView().findViewById(com.ixmedex.R.id.img_select_type).getWidth() > 0);
    }

    @Test
    public void yesterdayPickedInTheCalendarListsYesterdaysAlarmAlone() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        // Counts back one calendar day from the current moment, rolling back into the previous
        // month when today is the first.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        List<String> raised = new ArrayList<>();
        for (String camera : new String[]{PORCH, GARDEN}) {
            JSONObject alarm = CloudState.get().raiseAlarm(camera, camera + 0, 5, "", "");
            // Sets both time fields of each new alarm to yesterday, so the two alarms raised in
            // setup, timed now, fall outside the picked day.
            alarm.put("dtTime", WALL.format(yesterday.getTime())).put("dtTimeUTC", WALL.format(yesterday.getTime()));
            raised.add(alarm.getString("id"));
        }
        AMAlarmManagerFragment alarms = alarmTab();
        StartPath.touch(alarms.getView().findViewById(com.ixmedex.R.id.rl_alarm_select_time));
        // Uses a one-slot array so the polling lambda can hand back the month it found.
        View[] days = new View[1];
        assertTrue(Screens.until(() -> (days[0] = shownMonth()) != null, 30000));
        // When yesterday falls in another month (for example, today is March 1 and yesterday is
        // February 28), the left arrow is pressed and the test waits for a different month view to
        // become the shown one.
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            View month = days[0];
            StartPath.touch(month.getRootView().findViewById(com.ixmedex.R.id.iv_left_arrow));
            assertTrue(Screens.until(() -> (days[0] = shownMonth()) != null && days[0] != month, 30000));
        }
        touchDay(days[0], yesterday);
        StartPath.touch(days[0].getRootView().findViewById(com.ixmedex.R.id.tv_select_time_confirm));
        // Exactly one alarm must remain, and it must be one of the two raised for yesterday; the
        // tab shows one camera's alarms.
        assertTrue(Screens.until(() -> alarms.getDataList().size() == 1 && raised.contains(alarms.getDataList().get(0).getStrId()), 30000));
    }

    /** The calendar's month grid that the date popup shows. */
    private static View shownMonth() {
        for (Dialog popup : ShadowDialog.getShownDialogs()) {
            View calendar = popup.isShowing() ? popup.findViewById(com.ixmedex.R.id.calendar) : null;
            List<View> months = new ArrayList<>();
            if (calendar != null) months(calendar, months);
            for (View month : months) {
                int[] at = new int[2];
                month.getLocationOnScreen(at);
                int[] pane = new int[2];
                calendar.getLocationOnScreen(pane);
                // Of the pager's month views, the shown one is the view whose left edge matches
                // the calendar's left edge; neighbouring pages sit at other x positions.
                if (month.isShown() && month.getWidth() > 0 && at[0] == pane[0]) return month;
            }
        }
        return null;
    }

    private static void months(View view, List<View> found) {
        // Matches views by their simple class name, so any class named MonthView counts.
        if (view.getClass().getSimpleName().equals("MonthView")) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            months(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** A finger's tap on the day's cell of the month grid. */
    private static void touchDay(View month, Calendar day) {
        // The grid is taken as 6 rows of 7 cells, which gives 42 indices.
        for (int i = 0; i < 42; i++) {
            // Calls the grid's dayAt method by reflection to read the date in cell i.
            TDCalendar cell = ReflectionHelpers.callInstanceMethod(month, "dayAt", ReflectionHelpers.ClassParameter.from(int.class, i));
            // Skips the cells of neighbouring months that share the same day number.
            if (cell.isCurrentMonth() && cell.getDay() == day.get(Calendar.DAY_OF_MONTH)) {
                int[] at = new int[2];
                int[] origin = new int[2];
                month.getLocationOnScreen(at);
                month.getRootView().getLocationOnScreen(origin);
                // Column is i % 7 and row is i / 7. For example, i = 9 on a 700 by 600 grid gives
                // column 2 and row 1, so x = offset + 2.5 * 100 = offset + 250 and y = offset +
                // 1.5 * 100 = offset + 150, with offsets taken relative to the root view that
                // receives the events.
                float x = at[0] - origin[0] + (i % 7 + 0.5f) * month.getWidth() / 7f;
                float y = at[1] - origin[1] + (i / 7 + 0.5f) * month.getHeight() / 6f;
                long now = SystemClock.uptimeMillis();
                month.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                month.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Waits 500 ms so the queued work that follows the tap can run before the confirm
                // button is touched.
                Screens.until(() -> false, 500);
                return;
            }
        }
        // Reached only when no current-month cell carries that day.
        throw new AssertionError("no cell for " + day.getTime());
    }

    @Test
    public void theDetailOfACardsAlarmShowsItsSdSettingInTheWindow() throws Exception {
        // each camera's card fails (an SD card alarm, 8, of sub type 3)
        for (String camera : new String[]{PORCH, GARDEN}) {
            CloudState.get().raiseAlarm(camera, camera + 0, 8, "", "").put("alarmSubTypeId", 3);
        }
        // The new alarm raises the picked camera's count to three.
        AMAlarmManagerFragment alarms = alarmTab(3);
        int card = 0;
        while (alarms.getDataList().get(card).getiAlarmTypeId() != 8) card++;
        StartPath.touch(rows(alarms).get(card));
        // Opens the activity started by the touch, which is the alarm's detail screen.
        Activity detail = StartPath.open(Screens.next());
        View[] sd = new View[1];
        assertTrue(Screens.until(() -> (sd[0] = ProAreaStartTest.shownView(detail.getWindow().getDecorView(), com.ixmedex.R.id.tv_sd_setting)) != null, 30000));
        assertTrue(Screens.place(sd[0]).bottom <= detail.getWindow().getDecorView().getHeight());
        // The view's full rectangle must equal its shown rectangle as Screens gives them.
        assertEquals(Screens.place(sd[0]), Screens.shown(sd[0]));
    }

    @Test
    public void anAlarmsDetailShowsItsPictureAndPlaysItsClip() {
        // the cameras recorded the minutes around their alarms on their cards
        long now = System.currentTimeMillis();
        for (String camera : new String[]{PORCH, GARDEN}) {
            // Records from 120_000 ms, or two minutes, before now to two minutes after, which
            // covers the setup alarms raised moments earlier.
            DeviceBackend.record(camera, 1, WALL.format(now - 120_000), WALL.format(now + 120_000));
        }
        AMAlarmManagerFragment alarms = alarmTab();
        StartPath.touch(rows(alarms).get(0));
        Activity detail = StartPath.open(Screens.next());
        View[] shown = new View[2];
        // Waits until the picture is shown with a drawable set and the playback row is shown,
        // storing both views for the steps that follow.
        assertTrue(Screens.until(() -> (shown[0] = ProAreaStartTest.shownView(detail.getWindow().getDecorView(), com.ixmedex.R.id.alarm_alarmpicture)) != null
                && ((android.widget.ImageView) shown[0]).getDrawable() != null
                && (shown[1] = ProAreaStartTest.shownView(detail.getWindow().getDecorView(), com.ixmedex.R.id.rl_palyback)) != null, 30000));
        StartPath.touch(shown[1]);
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        com.pellarel.videoscreen.view.VideoPanel[] panel = new com.pellarel.videoscreen.view.VideoPanel[1];
        // Waits until a VideoPanel appears in the playback activity and reports a play status of
        // 2.
        assertTrue(Screens.until(() -> (panel[0] = ProAreaNewLiveViewTest.find(live.getWindow().getDecorView(), com.pellarel.videoscreen.view.VideoPanel.class)) != null
                && panel[0].getPlayStatus() == 2, 30000));
    }
}
