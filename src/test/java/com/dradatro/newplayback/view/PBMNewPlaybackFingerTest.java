package com.dradatro.newplayback.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.dradatro.R;
import com.dradatro.playback.view.PBMPlaybackActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.mobile.basesdk.bean.TDEnumeration;
import com.belrotor.manager.view.DMManagerDeviceAdapter;
import com.zalrevio.ProArea;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
 * The playback screen of the device list (the old play mode chosen) by a finger, in a P2P-Pro area: a drag on its
 * time line seeks, its channel popup lies in the window, and the mode button's other playback shows its video pane.
 */
@RunWith(RobolectricTestRunner.class)
public class PBMNewPlaybackFingerTest {

    private static final SimpleDateFormat WALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void init() throws Exception {
        ProArea.start();
        ProArea.oldPlayMode();
    }

    @After
    public void clear() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        ProArea.stop();
    }

    @Test
    public void aDragOnTheTimeLineSeeksAndTheModeButtonsPlaybackShowsItsVideoPane() {
        String camera = "P2PV3CAMERA0000000058";
        SettingsFixture.addHost(camera, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(camera);
        long start = Screens.back(300, 330).getTimeInMillis();
        long end = Screens.back(1, 330).getTimeInMillis();
        DeviceBackend.record(camera, 1, WALL.format(start), WALL.format(end));
        PBMNewPlaybackActivity playback = openPlayback(camera);
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                && at(playback) >= start && at(playback) < end, 30000));
        View line = playback.findViewById(com.pellarel.R.id.time_line_view);
        for (int dy : new int[]{-60, 60}) {
            long was = at(playback);
            StartPath.drag(line, 0, dy);
            assertTrue(dy + " from " + WALL.format(was) + " to " + WALL.format(at(playback)),
                    Screens.until(() -> com.dranonix.easylive.ProAreaPlaybackTabFingerTest.drawn(line) && Math.abs(at(playback) - was) > 120_000 && at(playback) >= start && at(playback) < end, 30000));
            long seeked = at(playback);
            assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                    && at(playback) > seeked + 2000 && at(playback) < seeked + 30_000, 30000));
        }

        // the mode button's playback plays in a video pane with a size
        StartPath.touch(playback.findViewById(R.id.tv_mode_change));
        StartPath.touch(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        PBMPlaybackActivity standard = open(Screens.next());
        View pane = standard.findViewById(R.id.video_screen);
        assertTrue(Screens.until(() -> pane.getWidth() > 0 && pane.getHeight() > 0, 30000));
    }

    @Test
    public void theRecordersChannelPopupLiesInTheWindowWithItsCloseAndRowsOpenedThreeTimesWithAnEmptyChannelBetween() {
        String recorder = "P2PV3RECORDER000000062";
        SettingsFixture.addHost(recorder, "Shop", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.NetVideoServer.getValue(), 4);
        DeviceBackend.putConfig(recorder, 15, 0, "{\"num\":4}");
        SettingsFixture.proOnline(recorder);
        // channels 1 and 3 recorded on the card; channel 2 has nothing
        DeviceBackend.record(recorder, 1, WALL.format(Screens.back(90, 330).getTime()), WALL.format(Screens.back(20, 330).getTime()));
        DeviceBackend.record(recorder, 3, WALL.format(Screens.back(150, 330).getTime()), WALL.format(Screens.back(130, 330).getTime()));
        PBMNewPlaybackActivity playback = openPlayback(recorder);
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
    }

    private static long at(PBMNewPlaybackActivity playback) {
        return playback.getCurrentCalendar().getTimeInMillis();
    }

    /** The camera's playback, as its row on the home screen's device list opens it. */
    private PBMNewPlaybackActivity openPlayback(String id) {
        HMHomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HMHomeActivity.class));
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getChildCount() > 0, 30000));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (id.equals(((DMManagerDeviceAdapter) list.getAdapter()).getHostByPosition(list.getChildAdapterPosition(row)).getStrId())) {
                row.findViewById(com.belrotor.R.id.ll_dev_play_back).performClick();
            }
        }
        return open(Screens.next());
    }

    private <T extends Activity> T open(Intent intent) {
        return Screens.build(intent, screens);
    }
}
