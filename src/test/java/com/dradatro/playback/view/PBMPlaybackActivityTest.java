/*
 * Drives the playback screen under Robolectric, opened the way the router opens it. Each test
 * first adds the camera and calls record to register recordings on it. It then calls open, which
 * builds the route's intent for channel 1 and runs the activity through setup. After that it
 * advances the main looper with pass and reads the time line view to check the listed files or the
 * play position. The controller field keeps the last opened activity, and clear runs after each
 * test to wipe the saved playback mode and remove the camera.
 */
package com.dradatro.playback.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dradatro.R;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.easysdk.sdk.LocalCamera;
import com.dradatro.newplayback.view.PBMNewPlaybackActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeshaft.CWTimeShaft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubs.device.DeviceBackend;

import static com.mobile.easysdk.sdk.LocalCamera.ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback of a camera's recordings, opened as the device list opens it, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class PBMPlaybackActivityTest {

    /**
     * Matches the way the time line's files print their start and stop times; the tests compare
     * record's strings with listed's output, so both sides must use this pattern.
     */
    private static final SimpleDateFormat WALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ActivityController<PBMPlaybackActivity> controller;

    @After
    public void clear() {
        // the playback mode the mode button saves
        TDLocalSandboxManage.getInstance("PlayBackStyleMode").clear(true);
        LocalCamera.remove();
    }

    /**
     * completion resolves the route path so the postcard knows its destination class and carries
     * the hostId and channel extras; setup then runs create, start and resume, and five looper
     * seconds let the screen load the day's files before the caller reads them.
     */
    private PBMPlaybackActivity open() {
        Postcard postcard = ARouter.getInstance().build("/dradatro/playback/view/PlaybackActivity")
                .withString("hostId", ID).withInt("channelNumber", 1);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
        controller = Robolectric.buildActivity(PBMPlaybackActivity.class, intent).setup();
        pass(5);
        return controller.get();
    }

    /** Lets the camera's and the program's clock run on. */
    private static void pass(int seconds) {
        // Advances the paused main looper's clock one second per round, running each task that
        // falls due within that second.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The camera records from some minutes back to some back (Screens.back's scale of a span): "start - end", as the time line lists it. */
    private static String record(int from, int to, int span) {
        // Screens.back gives a calendar 'from' steps back on the span's scale, so the larger
        // argument is the earlier end; record(50, 20, 50) yields a start before its end.
        String start = WALL.format(Screens.back(from, span).getTime());
        String end = WALL.format(Screens.back(to, span).getTime());
        // Registers the recording on channel 1 of camera ID, the same channel open requests.
        DeviceBackend.record(ID, 1, start, end);
        return start + " - " + end;
    }

    /**
     * Gives an empty list while the time line has no data yet, so callers can poll it before the
     * screen has loaded anything.
     */
    private static List<String> listed(CWTimeShaft shaft) {
        List<String> files = new ArrayList<>();
        if (shaft.getData() != null) {
            for (TDHardPlayFile file : shaft.getData()) {
                files.add(file.getStrStartTime() + " - " + file.getStrStopTime());
            }
        }
        return files;
    }

    /** Waits until the time line shows the play time (the screen asks the camera for it each second). */
    private static void playTimeIs(CWTimeShaft shaft, long time) throws Exception {
        // Compares whole seconds only: 12 345 ms and 12 999 ms both divide to 12 and match.
        LocalCamera.await(() -> shaft.getCurTimeShaftTime().getTimeInMillis() / 1000 == time / 1000);
    }

    @Test
    public void theDaysRecordingsAreListedAndADayWithoutShowsTheEmptyView() throws Exception {
        LocalCamera.add(1);
        // Two recordings that don't overlap, 50 to 20 and 10 to -5 on the same scale; both must
        // appear.
        String earlier = record(50, 20, 50);
        String later = record(10, -5, 50);
        PBMPlaybackActivity playback = open();
        CWTimeShaft shaft = playback.findViewById(R.id.time_shaft);
        View empty = playback.findViewById(R.id.ll_no_record_hint);
        List<String> files = listed(shaft);
        assertTrue(files.toString(), files.contains(earlier));
        assertTrue(files.toString(), files.contains(later));
        // The no-record hint stays hidden while the day has files.
        assertEquals(View.GONE, empty.getVisibility());

        // the time line, as the screen draws it, shows its time; the calendar then picks the day before yesterday
        // (shortly after midnight, yesterday's playback from the time line's time of day reaches today's first recordings)
        shaft.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
        Calendar dayBefore = Calendar.getInstance();
        dayBefore.add(Calendar.DAY_OF_MONTH, -2);
        // Hands the screen the chosen day in yyyy-MM-dd form, as the date picker would; the wait
        // below then expects the time line to empty.
        playback.onSubmit(0, "", new SimpleDateFormat("yyyy-MM-dd").format(dayBefore.getTime()));
        // Gives the reload a looper second before each check, since the screen does its work on
        // the looper.
        LocalCamera.await(() -> {
            pass(1);
            return listed(shaft).isEmpty();
        });
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no files for that day, the hint shows this fixed message.
        assertEquals("No play back video notice", ((TextView) playback.findViewById(R.id.tv_no_record_msg)).getText().toString());
    }

    @Test
    public void playPauseSeekAlongTheTimeLineAndFastForward() throws Exception {
        LocalCamera.add(1);
        record(100, 40, 100);
        PBMPlaybackActivity playback = open();
        CWTimeShaft shaft = playback.findViewById(R.id.time_shaft);

        // the time line let go at 90 minutes ago: playback starts there and runs
        Calendar seek = Screens.back(90, 100);
        // Tells the screen the finger left the time line at this moment; 90 back lies inside the
        // recording from 100 to 40 back.
        playback.onMoveTimeShaftChangeUp(seek, false);
        pass(1);
        long start = seek.getTimeInMillis();
        // Playback may start up to two seconds from the asked time, so the actual start becomes
        // the baseline instead of seek.
        LocalCamera.await(() -> Math.abs(shaft.getCurTimeShaftTime().getTimeInMillis() - start) < 2000);
        long played = shaft.getCurTimeShaftTime().getTimeInMillis();
        pass(10);
        playTimeIs(shaft, played + 10_000);

        // paused for 10 s, then played on for 10 s
        playback.findViewById(R.id.tv_play_pause).performClick();
        pass(10);
        playback.findViewById(R.id.tv_play_pause).performClick();
        pass(10);
        playTimeIs(shaft, played + 20_000);

        // twice as fast
        playback.findViewById(R.id.tv_fast_forward).performClick();
        pass(10);
        playTimeIs(shaft, played + 40_000);
    }

    @Test
    public void aFingersDragAlongTheScreensTimeLineSeeksThere() throws Exception {
        LocalCamera.add(1);
        // The recording's bounds in milliseconds, taken before recording so positions can be
        // checked against them.
        long start = Screens.back(100, 100).getTimeInMillis();
        long end = Screens.back(40, 100).getTimeInMillis();
        record(100, 40, 100);
        PBMPlaybackActivity playback = open();
        CWTimeShaft shaft = playback.findViewById(R.id.time_shaft);
        // Waits for playback to settle somewhere inside the recording, advancing a looper second
        // before each check.
        LocalCamera.await(() -> {
            pass(1);
            long at = shaft.getCurTimeShaftTime().getTimeInMillis();
            return at >= start && at < end;
        });
        // ten minutes (100 px at the screen's 600 px an hour) back, or on where the play is early in the recording
        long at = shaft.getCurTimeShaftTime().getTimeInMillis();
        // Chooses the direction that keeps the target inside the 60-minute recording: past its
        // midpoint, ten minutes back; before it, ten minutes on.
        StartPath.drag(shaft, at - start > (end - start) / 2 ? 100 : -100);
        long aimed = shaft.getCurTimeShaftTime().getTimeInMillis();
        // Accepts a jump of ten minutes (600 000 ms) give or take one minute; for example 9.5
        // minutes passes and 11.2 fails.
        assertTrue(Math.abs(Math.abs(aimed - at) - 600_000) < 60_000);
        // the play goes on from there
        pass(12);
        // At least five seconds of play must follow the drag, but no more than the twelve looper
        // seconds that passed.
        LocalCamera.await(() -> shaft.getCurTimeShaftTime().getTimeInMillis() - aimed >= 5_000);
        assertTrue(shaft.getCurTimeShaftTime().getTimeInMillis() - aimed <= 12_000);
    }

    @Test
    public void theModeButtonSwitchesToTheProfessionalPageAndBack() throws Exception {
        LocalCamera.add(1);
        String recorded = record(50, 20, 50);
        PBMPlaybackActivity standard = open();
        // The mode switch is offered on the standard page.
        assertEquals(View.VISIBLE, standard.findViewById(R.id.fl_mode_change).getVisibility());
        standard.findViewById(R.id.tv_mode_change).performClick();
        // Confirming the dialog makes the standard page start the professional page and finish
        // itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent next = shadowOf(standard).getNextStartedActivity();
        assertEquals(PBMNewPlaybackActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(standard.isFinishing());

        // The started intent isn't launched by Robolectric on its own, so the professional page is
        // built from it here.
        PBMNewPlaybackActivity professional = Robolectric.buildActivity(PBMNewPlaybackActivity.class, next).setup().get();
        pass(5);
        // the professional page lists the recording on its own time line
        List<String> files = new ArrayList<>();
        for (TimeLineFileBean file : professional.getTimeLineFileList()) {
            files.add(WALL.format(file.getStartTime()) + " - " + WALL.format(file.getEndTime()));
        }
        // Exactly the one recording, formatted as record formats it.
        assertEquals(Arrays.asList(recorded), files);
        // The saved style reads true on the professional page and false after switching back;
        // clear wipes it.
        assertTrue(CWLocalConfigUtil.getPlayBackStyle(professional));
        professional.findViewById(R.id.tv_mode_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        next = shadowOf(professional).getNextStartedActivity();
        assertEquals(PBMPlaybackActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(CWLocalConfigUtil.getPlayBackStyle(professional));
    }
}
