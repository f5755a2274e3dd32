/*
 * Hosts PlayBackTimeLineView in a plain AppCompatActivity and drives it with clicks and touches. A
 * java.lang.reflect.Proxy plays the playback screen's delegate and records what the timeline
 * reports. One test opens the date's calendar, goes back a month and taps the 15th; it checks the
 * day submitted and the label shown. The other test checks that a record type tapped but then
 * closed is not what the next confirm sends. The helpers settle, tap, click and text are shared:
 * settle advances the main looper a second after each step so posted and delayed work runs.
 */
package com.pellarel.timeline.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dranonix.easylive.Screens;
import com.pellarel.R;
import com.pellarel.calendarviewpager.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The playback timeline goes to the day picked in its calendar, as the playback screens host it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class PlayBackTimeLineViewTest {

    private static void settle() {
        // idleFor moves Robolectric's clock on by one second and runs every task posted or delayed
        // up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and then an up 50 ms later at the same point make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void theCalendarMovesTheTimelineToThePickedDay() {
        Screens.useThisApplication();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PlayBackTimeLineView timeline = new PlayBackTimeLineView(screen);
        Calendar[] submitted = new Calendar[1];
        // the playback screen's delegate: it searches the day the timeline submits
        timeline.setDelegate((PlayBackTimeLineView.PlayBackTimelineDelegate) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PlayBackTimeLineView.PlayBackTimelineDelegate.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onSubmitData")) {
                        submitted[0] = (Calendar) args[0];
                    }
                    Class<?> type = method.getReturnType();
                    // Each delegate method gets a value of its return type: false for boolean, 0
                    // for int and null otherwise. A null returned for a primitive return type
                    // would throw a NullPointerException when unboxed.
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : null;
                }));
        screen.setContentView(timeline);
        timeline.topViewSetDate(Calendar.getInstance());
        settle();
        TextView date = timeline.findViewById(R.id.v_date);
        // Set to today, the date label reads the "today" string rather than a date.
        assertEquals(screen.getString(R.string.am_filemanage_today), date.getText().toString());

        // the date opens the calendar; its left arrow goes to last month, where the 15th is tapped
        date.performClick();
        settle();
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        CalendarView calendar = popup.findViewById(R.id.playback_calendar);
        popup.findViewById(R.id.iv_left_arrow).performClick();
        settle();
        // the screen draws a frame: the month pager's slide to last month ends
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        View month = calendar.getMonthViewPager();
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // the month grid has six rows of seven days, its weeks starting on Sunday
        int cell = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 7) % 7 + 14;
        // Taps the centre of that cell in a 7-by-6 grid laid over the month pager, using column
        // cell % 7 and row cell / 7. Cell 17 gives x = 3.5 × width / 7 and y = 2.5 × height / 6.
        tap(month, (cell % 7 + 0.5f) * month.getWidth() / 7f, (cell / 7 + 0.5f) * month.getHeight() / 6f);
        // Confirming hands the chosen day to the delegate's onSubmitData.
        popup.findViewById(R.id.tv_select_time_confirm).performClick();
        settle();

        assertNotNull(submitted[0]);
        assertEquals(day.get(Calendar.YEAR), submitted[0].get(Calendar.YEAR));
        assertEquals(day.get(Calendar.MONTH), submitted[0].get(Calendar.MONTH));
        assertEquals(15, submitted[0].get(Calendar.DAY_OF_MONTH));
        // The label now shows the picked day as formatSimpleTimeDayStamp formats it.
        assertEquals(PlayBackTimeLineView.formatSimpleTimeDayStamp(day.getTimeInMillis()), date.getText().toString());
    }

    // the buttons ignore a tap that comes within half a second of the last one
    private static void click(View view) throws InterruptedException {
        // Sleeping 600 ms of real time puts each click past that half second.
        Thread.sleep(600);
        view.performClick();
        settle();
    }

    private static TextView text(View view, String wanted) {
        // A depth-first search for a TextView whose text equals wanted exactly. It returns the
        // first match in child order, or null.
        if (view instanceof TextView && wanted.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The loop does not run for a view that is not a ViewGroup, so a leaf that does not match
        // ends in null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aRecordTypeTappedButClosedLeavesTheNextConfirmNamedByTheShownType() throws Exception {
        Screens.useThisApplication();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PlayBackTimeLineView timeline = new PlayBackTimeLineView(screen);
        List<Object> types = new ArrayList<>();
        // the playback screen's delegate: its current record type is "all" (0)
        timeline.setDelegate((PlayBackTimeLineView.PlayBackTimelineDelegate) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PlayBackTimeLineView.PlayBackTimelineDelegate.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setRecordType")) {
                        // Records every type the delegate is told.
                        types.add(args[0]);
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : null;
                }));
        screen.setContentView(timeline);
        String all = screen.getString(R.string.cw_record_type_all);
        // The shown type starts as "all".
        timeline.setRecordType(all);
        settle();

        // the user taps "manual" in the record type sheet, then closes it
        click(timeline.findViewById(R.id.cl_record_type));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(text(sheet, screen.getString(R.string.cw_record_type_manual)));
        click(sheet.findViewById(R.id.iv_time_close));
        // opened again, it shows "all" chosen; the user confirms it
        click(timeline.findViewById(R.id.cl_record_type));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_make_sure));

        // There is a single setRecordType call, with 0. The closed "manual" choice reached the
        // delegate neither on closing nor on the later confirm.
        assertEquals(List.of(0), types);
        // The timeline still reports "all" as its type.
        assertEquals(all, timeline.getRecordType());
    }
}
