package com.dranonix.easylive;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradatro.R;
import com.dradatro.newplayback.view.PBMNewPlaybackActivity;
import com.dradatro.newplayback.view.PBMVerChannelListView;
import com.dradatro.playback.view.PBMPlaybackActivity;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The playback screen of the device list by a finger, after a start in a P2P-Pro area with the old play mode chosen in
 * the local settings and the camera or recorder added through the add screens: a drag on its time line seeks, its
 * channel popup lies in the window, and the mode button's other playback shows its video pane.
 */
@RunWith(RobolectricTestRunner.class)
public class PBMNewPlaybackFingerTest {

    private static final SimpleDateFormat WALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private HMHomeActivity home;

    @Before
    public void firstStart() throws Exception {
        home = ProAreaStartTest.signedIn();
        // the old live view and playback, as the user chooses them: the mine tab's local settings, the new play mode off
        StartPath.touch(home.findViewById(com.zenbeto.R.id.bv_lin_my));
        StartPath.touch(home.findViewById(com.bravobex.R.id.ll_local_config));
        Activity settings = StartPath.open(Screens.next());
        StartPath.touch(settings.findViewById(com.bravobex.R.id.rl_video_new_play_visible));
        StartPath.leave(settings);
        StartPath.touch(home.findViewById(com.zenbeto.R.id.bv_lin_device));
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void aDragOnTheTimeLineSeeksAndTheModeButtonsPlaybackShowsItsVideoPaneInTheFirstScreenWithNothingOverIt() {
        home = ProAreaStartTest.addScanned(home, ProAreaStartTest.PORCH, "Porch");
        String camera = ProAreaStartTest.PORCH.substring(0, 22);
        long start = Screens.back(300, 330).getTimeInMillis();
        long end = Screens.back(1, 330).getTimeInMillis();
        DeviceBackend.record(camera, 1, WALL.format(start), WALL.format(end));
        PBMNewPlaybackActivity playback = openPlayback();
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                && at(playback) >= start && at(playback) < end, 30000));
        dragSeeks(playback, playback.findViewById(com.pellarel.R.id.time_line_view), start, end);

        // the mode button's playback plays in a video pane with a size
        StartPath.touch(playback.findViewById(R.id.tv_mode_change));
        StartPath.touch(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        PBMPlaybackActivity standard = StartPath.open(Screens.next());
        View pane = standard.findViewById(R.id.video_screen);
        assertTrue(Screens.until(() -> pane.getWidth() > 0 && pane.getHeight() > 0, 30000));
        // its video's frame lies whole in the first screen, with nothing but its own overlays over it
        View frame = standard.findViewById(R.id.rpm_item_rl_content);
        assertEquals(Screens.place(frame), Screens.shown(frame));
        List<String> over = new ArrayList<>();
        over(standard.getWindow().getDecorView(), frame, over);
        assertEquals(new ArrayList<String>(), over);
    }

    /** The views under root, other than the frame's parents and its own views, shown over some of the frame. */
    private static void over(View view, View frame, List<String> found) {
        if (view == frame || view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean parent = false;
        for (ViewParent p = frame.getParent(); p != null; p = p.getParent()) {
            parent |= p == view;
        }
        if (!parent && Rect.intersects(Screens.shown(view), Screens.place(frame))) {
            found.add(view + " " + Screens.shown(view));
        }
        for (int i = 0; parent && i < ((ViewGroup) view).getChildCount(); i++) {
            over(((ViewGroup) view).getChildAt(i), frame, found);
        }
    }

    /** A finger drags the time line up and down: each drag moves the play time, which goes on from there. */
    private static void dragSeeks(PBMNewPlaybackActivity playback, View line, long start, long end) {
        for (int dy : new int[]{-60, 60}) {
            long was = at(playback);
            StartPath.drag(line, 0, dy);
            assertTrue(dy + " from " + WALL.format(was) + " to " + WALL.format(at(playback)),
                    Screens.until(() -> ProAreaPlaybackTabFingerTest.drawn(line) && Math.abs(at(playback) - was) > 120_000 && at(playback) >= start && at(playback) < end, 30000));
            long seeked = at(playback);
            assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                    && at(playback) > seeked + 2000 && at(playback) < seeked + 30_000, 30000));
        }
    }

    @Test
    public void theRecordersChannelPopupLiesInTheWindowWithItsCloseAndRowsAndItsRecordedChannelsListAfterAnEmptyOne() {
        // the recorder reports four channels
        String recorder = ProAreaStartTest.SHOP.substring(0, 22);
        DeviceBackend.putConfig(recorder, 15, 0, "{\"num\":4}");
        home = ProAreaStartTest.addScanned(home, ProAreaStartTest.SHOP, "Shop");
        // channels 1 and 3 recorded on the card; channel 2 has nothing
        long start = Screens.back(90, 330).getTimeInMillis();
        long end = Screens.back(20, 330).getTimeInMillis();
        DeviceBackend.record(recorder, 1, WALL.format(start), WALL.format(end));
        long third = Screens.back(150, 330).getTimeInMillis();
        DeviceBackend.record(recorder, 3, WALL.format(third), WALL.format(Screens.back(130, 330).getTime()));
        PBMNewPlaybackActivity playback = openPlayback();
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2, 30000));
        int[] picks = {1, 0, -1};
        for (int pick : picks) {
            StartPath.touch(playback.findViewById(com.pellarel.R.id.ll_open_channel_pop_btn));
            PBMVerChannelListView popup = ReflectionHelpers.getField(playback, "mPbmVerChannelView");
            assertTrue(Screens.until(() -> popup.isShowing() && popup.getContentView().getHeight() > 0, 30000));
            View content = popup.getContentView();
            View window = (View) content.getParent();
            // within the window, on a ground of its own, the close and the rows shown in it
            assertTrue(window.getHeight() <= playback.getWindow().getDecorView().getHeight());
            assertTrue(content.getTop() + ".." + content.getBottom(), content.getTop() >= 0 && content.getBottom() <= window.getHeight());
            assertEquals(255, ((ColorDrawable) content.getBackground()).getAlpha());
            View close = popup.findViewById(R.id.iv_cancel);
            assertTrue(close.isShown() && close.getHeight() > 0 && close.getBottom() <= content.getHeight());
            RecyclerView rows = popup.findViewById(R.id.recyclerView);
            assertTrue(Screens.until(() -> rows.getChildCount() > 0, 30000));
            TextView name = rows.getChildAt(0).findViewById(com.pellarel.R.id.cw_name_txt);
            assertEquals("Channel1", name.getText().toString());
            assertNotEquals(((ColorDrawable) content.getBackground()).getColor(), name.getCurrentTextColor());
            assertTrue(rows.getTop() >= close.getBottom() && rows.getTop() < content.getHeight());
            if (pick >= 0) {
                StartPath.touch(rows.findViewHolderForAdapterPosition(pick).itemView);
                Screens.until(() -> false, 2000);
            } else {
                StartPath.touch(close);
                assertTrue(Screens.until(() -> !popup.isShowing(), 30000));
            }
        }
        assertFalse(((PBMVerChannelListView) ReflectionHelpers.getField(playback, "mPbmVerChannelView")).isShowing());
        // channel 1, picked after the empty channel 2, lists its recording on the time line, whose drags seek
        View line = playback.findViewById(com.pellarel.R.id.time_line_view);
        assertTrue(Screens.until(() -> listsOne(playback) && at(playback) >= start && at(playback) < end, 30000));
        dragSeeks(playback, line, start, end);
        // channel 3, searched afresh after the empty channel 2 (a finger scrolls the popup's list to its row), lists its recording
        for (int pick : new int[]{1, 2}) {
            StartPath.touch(playback.findViewById(com.pellarel.R.id.ll_open_channel_pop_btn));
            PBMVerChannelListView popup = ReflectionHelpers.getField(playback, "mPbmVerChannelView");
            RecyclerView rows = popup.findViewById(R.id.recyclerView);
            assertTrue(Screens.until(() -> popup.isShowing() && rows.getChildCount() > 0, 30000));
            for (int i = 0; i < 4 && rows.findViewHolderForAdapterPosition(pick) == null; i++) {
                StartPath.drag(rows, 0, -rows.getHeight() / 2);
                Screens.until(() -> false, 1000);
            }
            StartPath.touch(rows.findViewHolderForAdapterPosition(pick).itemView);
            Screens.until(() -> false, 2000);
        }
        assertTrue(Screens.until(() -> listsOne(playback) && at(playback) >= third && at(playback) < third + 1_200_000, 30000));
    }

    /** The time line lists one recording, with its no-data view hidden. */
    private static boolean listsOne(PBMNewPlaybackActivity playback) {
        return !playback.findViewById(com.pellarel.R.id.cl_nodata_layout).isShown()
                && ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(playback, "playBackTimeLineView"), "sourceHardPlayFiles")).size() == 1;
    }

    private static long at(PBMNewPlaybackActivity playback) {
        return playback.getCurrentCalendar().getTimeInMillis();
    }

    /** The playback that the finger opens from the device list's row, once its camera is online. */
    private PBMNewPlaybackActivity openPlayback() {
        StartPath.touch(ProAreaStartTest.onlineRow(home).itemView.findViewById(com.belrotor.R.id.ll_dev_play_back));
        return StartPath.open(Screens.next());
    }
}
