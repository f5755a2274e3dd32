/*
 * Robolectric tests that sign in, add two cameras through the scan screens and then drive the live
 * view's playback tab by touch. The @Before step builds the home screen with both cameras, and
 * StartPath.end runs after each test. Each test seeds recordings or cloud plans in the stub
 * backends, taps a camera row's playback button, finds the tab in the opened activity and waits
 * for play state 2 with a play time inside the recording. Two tests finish in dragSeeks. All
 * waiting is polling through Screens.until with a timeout in milliseconds.
 */
package com.dranonix.easylive;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.dradatro.playbacktab.profession.view.PBMPlaybackTabProfessionalModeView;
import com.garsavia.realplay.RPMNewRealPlayActivity;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import stubs.cloud.CloudPlans;
import stubs.cloud.CloudRecords;
import stubs.device.DeviceBackend;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new live view's playback tab by a finger, after a start in a P2P-Pro area with two P2P-V3 cameras added through
 * the add screens: a drag on the time line seeks, the card play's speed goes back to 1x, a one-channel camera offers
 * no channel list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaPlaybackTabFingerTest {

    /**
     * DeviceBackend.record and the SDK's getHostById are given these 22-character prefixes, while
     * addScanned gets the full ProAreaStartTest strings.
     */
    private static final String PORCH = ProAreaStartTest.PORCH.substring(0, 22);
    private static final String GARDEN = ProAreaStartTest.GARDEN.substring(0, 22);

    /**
     * Formats times as text for DeviceBackend.record and for failure messages; no zone is set, so
     * it uses the default time zone.
     */
    private static final SimpleDateFormat WALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private HMHomeActivity home;

    @Before
    public void firstStart() throws Exception {
        // Each step returns the home activity to use next, so home is reassigned in order: sign
        // in, then Porch, then Garden.
        home = ProAreaStartTest.signedIn();
        home = ProAreaStartTest.addScanned(home, ProAreaStartTest.PORCH, "Porch");
        home = ProAreaStartTest.addScanned(home, ProAreaStartTest.GARDEN, "Garden");
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void aDragOnTheTimeLineSeeksTheCardPlayAndTheOneChannelCameraOffersNoChannelList() {
        // The recording runs from back(300, 330) to back(1, 330), and the waits below accept only
        // play times inside that window.
        long start = Screens.back(300, 330).getTimeInMillis();
        long end = Screens.back(1, 330).getTimeInMillis();
        // Seeds a card recording on channel 1 of the porch camera, with its bounds as wall-clock
        // text.
        DeviceBackend.record(PORCH, 1, WALL.format(start), WALL.format(end));
        StartPath.tap(row("Porch").itemView.findViewById(com.belrotor.R.id.ll_dev_play_back));
        // Screens.next gives the activity that the tap started, which StartPath.open brings up.
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        PBMPlaybackTabProfessionalModeView playback = shownIn(live);
        // The end bound is inclusive here, while the cloud and rate tests use a strict end.
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                && at(playback) >= start && at(playback) <= end, 30000));
        // the camera has one channel: no channel button, whose list would be empty
        assertFalse(playback.findViewById(com.pellarel.R.id.ll_open_channel_pop_btn).isShown());
        dragSeeks(playback, start, end);
    }

    @Test
    public void aDragOnTheTimeLineSeeksTheCloudPlay() throws Exception {
        // The host lookup supplies the id of the garden camera's first channel, to which the paid
        // order is bound.
        Host host = TDDataSDK.getInstance().getHostById(GARDEN);
        CloudPlans.get().addPackage("month", "CLOUD_DISK", "One month", 10, 10, 1, 7);
        CloudPlans.get().addPaidOrder(LoginUtils.getUserId(RuntimeEnvironment.getApplication()), "month", GARDEN,
                host.getChannels().get(0).getStrId(), WALL.format(Screens.back(330, 330).getTime()));
        long start = Screens.back(300, 330).getTimeInMillis();
        long end = Screens.back(1, 330).getTimeInMillis();
        // Unlike the card recording, the cloud recording takes its bounds in milliseconds.
        CloudRecords.record(GARDEN, 1, start, end, false);
        StartPath.tap(row("Garden").itemView.findViewById(com.belrotor.R.id.ll_dev_play_back));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        PBMPlaybackTabProfessionalModeView playback = shownIn(live);
        // in portrait: no landscape spacer's word, no word of no control, nothing over the Cloud play / Device play row
        assertFalse(StartPath.texts(playback).toString(), StartPath.texts(playback).contains("Hor left empty") || StartPath.texts(playback).contains("Root"));
        // Screens.untappable must report an empty list, printed as "[]", for the Cloud play /
        // Device play row.
        assertEquals("[]", Screens.untappable(playback.findViewById(com.pellarel.R.id.rl_change_play_type)).toString());
        // The tab does not start cloud play by itself; this touch switches to it before the wait.
        StartPath.touch(playback.findViewById(com.pellarel.R.id.rl_cloud_play));
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                && at(playback) >= start && at(playback) < end, 30000));
        dragSeeks(playback, start, end);
    }

    @Test
    public void theCardPlayAtFourTimesGoesBackToNormalSpeed() {
        long start = Screens.back(60, 60).getTimeInMillis();
        long end = Screens.back(5, 60).getTimeInMillis();
        DeviceBackend.record(PORCH, 1, WALL.format(start), WALL.format(end));
        StartPath.tap(row("Porch").itemView.findViewById(com.belrotor.R.id.ll_dev_play_back));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        PBMPlaybackTabProfessionalModeView playback = shownIn(live);
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                && at(playback) >= start && at(playback) < end, 30000));
        // The rate control lives in the real play view's vertical menu, not in the playback tab.
        com.garsavia.menu.vermenu.RPMNewVerMenu menu = ((com.garsavia.realplay.RPMNewRealPlayView) live.findViewById(com.garsavia.R.id.rpl_realplay_view)).getRpmNewVerMenu();
        // The second pass, at 1x, checks that the speed comes back down after 4x.
        for (int rate : new int[]{4, 1}) {
            // The menu can be hidden, and touching the play container shows it again.
            if (!menu.isShown()) {
                StartPath.touch(live.findViewById(com.garsavia.R.id.rl_play_container));
                assertTrue(Screens.until(menu::isShown, 30000));
            }
            StartPath.touch(menu.findViewById(com.garsavia.R.id.fl_play_rate));
            // The rate button opens a popup, and the application shadow's latest popup window is
            // that list of rates.
            android.widget.PopupWindow rates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            StartPath.touch(option(rates.getContentView(), rate + "x"));
            assertEquals(rate + "x", ((android.widget.TextView) menu.findViewById(com.garsavia.R.id.tv_play_rate)).getText().toString());
            // 20 s on, the card's play has gone that many times 20 s along the recording
            long[] from = played(playback);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            long[] to = played(playback);
            // Example: if the time line moves after 20000 ms of uptime and the play time moves
            // 80000 ms, the speed is 4.0. With a tolerance of 0.3, any speed from 3.7 to 4.3
            // passes at 4x.
            double speed = (double) (to[1] - from[1]) / (to[0] - from[0]);
            assertTrue(rate + "x played at " + speed, Math.abs(speed - rate) < 0.3);
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theCloudsFreePlanIsOfferedInADialogWhoseControlsLieApartOnThePhone() {
        // the cloud sells a free plan: the playback tab of a camera added through the add screens offers it (the free
        // trial dialog, dialog_free_trial)
        CloudPlans.get().addPackage("free-7", "CLOUD_DISK", "7-day trial", 30f, 0f, 0.25f, 3);
        // The finally block removes the added free package even when an assertion fails.
        try {
            StartPath.tap(row("Porch").itemView.findViewById(com.belrotor.R.id.ll_dev_play_back));
            StartPath.open(Screens.next());
            // A one-element array lets the lambda store the dialog it found, since a lambda can
            // capture only effectively final locals.
            android.app.Dialog[] free = new android.app.Dialog[1];
            assertTrue(Screens.until(() -> (free[0] = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d instanceof com.renvoro.buy.view.VSMFreePackageDialog && d.isShowing())
                    .findFirst().orElse(null)) != null, 30000));
            View root = free[0].getWindow().getDecorView();
            assertTrue(free[0].findViewById(com.renvoro.R.id.ll_not_ptompt).isShown());
            assertEquals("[]", Screens.untappable(root).toString());
            // its words whole and its controls inside its own window, which lies inside the phone's
            android.graphics.Rect window = Screens.place(root);
            assertTrue(window.toString(), Screens.place(home.getWindow().getDecorView()).contains(window));
            for (int id : new int[]{com.renvoro.R.id.tv_dialog_title, com.renvoro.R.id.tv_free_available,
                    com.renvoro.R.id.btn_free_trial, com.renvoro.R.id.res_tv_dont_remind}) {
                // LiveViewLandscapeTest.wordsShown checks each of these word views.
                LiveViewLandscapeTest.wordsShown(free[0].findViewById(id));
            }
            // The trial button, the don't-remind row and the close button must each lie inside the
            // dialog's rectangle.
            for (int id : new int[]{com.renvoro.R.id.btn_free_trial, com.renvoro.R.id.ll_not_ptompt, com.renvoro.R.id.rl_close}) {
                assertTrue(window + " " + Screens.place(free[0].findViewById(id)), window.contains(Screens.place(free[0].findViewById(id))));
            }
            StartPath.touch(free[0].findViewById(com.renvoro.R.id.rl_close));
            // isShowing is checked straight after the touch, so closing has to take effect at
            // once.
            assertFalse(free[0].isShowing());
        } finally {
            CloudPlans.reset();
        }
    }

    /**
     * A finger drags the time line up, down, and up again while the play is paused by its button: each drag moves
     * the play time, which goes on from there.
     */
    private static void dragSeeks(PBMPlaybackTabProfessionalModeView playback, long start, long end) {
        View line = playback.findViewById(com.pellarel.R.id.time_line_view);
        // the line takes a finger: at least 48 dp high
        assertTrue(line.getHeight() + " px", line.getHeight() >= 48 * line.getResources().getDisplayMetrics().density);
        android.widget.TextView pause = playback.findViewById(com.dradatro.R.id.tv_play_pause);
        // The drags are vertical pixel offsets (up, down, up) because the time line scrolls
        // vertically.
        int[] drags = {-60, 60, -60};
        for (int i = 0; i < drags.length; i++) {
            int dy = drags[i];
            // Only the third drag is made while paused.
            if (i == 2) {
                assertTrue(Screens.until(pause::isEnabled, 30000));
                // paused by a finger, the play stands
                StartPath.touch(pause);
                assertTrue(Screens.until(() -> "Play".contentEquals(pause.getText()), 30000));
                // The predicate is never true, so this call just waits the full 1500 ms and its
                // result is ignored.
                Screens.until(() -> false, 1500);
                long stood = at(playback);
                // until returning false means the play time stayed the same for the whole 4000 ms.
                assertFalse(Screens.until(() -> at(playback) != stood, 4000));
            }
            long was = at(playback);
            StartPath.drag(line, 0, dy);
            // the screen draws its frames meanwhile, as the time line's scroll goes on to its end
            assertTrue(dy + " from " + WALL.format(was) + " to " + WALL.format(at(playback)),
                    Screens.until(() -> drawn(line) && Math.abs(at(playback) - was) > 120_000 && at(playback) >= start && at(playback) < end, 30000));
            long seeked = at(playback);
            // After the seek, play must run again with the button reading "Play pause", including
            // after the paused third drag. The time must then move on by 2 to 30 seconds from
            // where the seek put it.
            assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2 && "Play pause".contentEquals(pause.getText())
                    && at(playback) > seeked + 2000 && at(playback) < seeked + 30_000, 30000));
        }
    }

    private static long at(PBMPlaybackTabProfessionalModeView playback) {
        // The tab's current calendar, in milliseconds, is the play time that every wait here
        // compares.
        return playback.getCurrentCalendar().getTimeInMillis();
    }

    /** Draws the window of the view, as the screen does each frame. */
    public static boolean drawn(View view) {
        // Draws the root view, so the whole window is drawn and not just this view.
        View window = view.getRootView();
        // createBitmap throws when the window has zero width or height, so this works only once
        // the window has been laid out.
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // Always true, so it can be chained with && inside a polling predicate.
        return true;
    }

    /** The view of the popup's option with that word. */
    private static View option(View view, String word) {
        // Depth-first search: the first TextView whose text equals the word wins, and the result
        // is null if none does.
        if (view instanceof android.widget.TextView && word.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = option(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The looper's time and the play's time, when the time line next moves on. */
    private static long[] played(PBMPlaybackTabProfessionalModeView playback) {
        long was = at(playback);
        // Sampling at a change of the play time, not at once, puts both samples of the rate test
        // on a step of the time line.
        assertTrue(Screens.until(() -> at(playback) != was, 30000));
        // uptimeMillis follows the main looper's clock, which idleFor moves forward.
        return new long[]{android.os.SystemClock.uptimeMillis(), at(playback)};
    }

    private static PBMPlaybackTabProfessionalModeView shownIn(RPMNewRealPlayActivity live) {
        PBMPlaybackTabProfessionalModeView[] tab = new PBMPlaybackTabProfessionalModeView[1];
        // The tab is built after the activity opens, so the decor view is searched again on each
        // poll for up to 30 s.
        assertTrue(Screens.until(() -> (tab[0] = find(live.getWindow().getDecorView())) != null, 30000));
        return tab[0];
    }

    private static PBMPlaybackTabProfessionalModeView find(View view) {
        // Depth-first, returning the first match, or null if the tree has no playback tab.
        if (view instanceof PBMPlaybackTabProfessionalModeView) {
            return (PBMPlaybackTabProfessionalModeView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PBMPlaybackTabProfessionalModeView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The camera's row of the device list, once the cameras are online. */
    private DeviceManagerViewHolder row(String caption) {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        // Waits until at least two rows show "Device state online", so both cameras are online
        // before a row is chosen.
        assertTrue(Screens.until(() -> shown(list).stream().filter("Device state online"::equals).count() >= 2, 30000));
        // Only rows the RecyclerView has attached as children are searched, and the first whose
        // texts contain the caption is taken.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartPath.texts(list.getChildAt(i)).contains(caption)) {
                return (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(i));
            }
        }
        // Fails the test when no attached row has that caption.
        throw new AssertionError(caption + " is not listed");
    }
}
