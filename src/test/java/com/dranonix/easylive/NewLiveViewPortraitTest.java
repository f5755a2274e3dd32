/*
 * Robolectric tests that sign in, add the porch camera through the scan path and then drive the
 * new live view in portrait by touches, checking what is in sight on screen rather than only what
 * exists in the view tree. Each test gets a fresh home screen from the @Before step, reaches the
 * camera's device-list row through row(), opens the live view or event tab, and polls with
 * Screens.until until the condition holds or 30 seconds pass. Alarms and recordings are planted in
 * the cloud and device stubs before the screens that read them open. The static helpers inSight,
 * where, drawnOver, twoAlarmsWithTheirClips, alarmsInSight, playTime and wall are shared by the
 * tests, and StartPath.end closes each test.
 */
package com.dranonix.easylive;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.garsavia.realplay.RPMNewRealPlayActivity;
import com.garsavia.menu.ptzpreset.RPMPTZPresetControlView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.realplay.RPMNewRealPlayView;
import com.garsavia.realplay.view.RPMRealPlayTabView;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.google.android.material.tabs.TabLayout;
import com.ixmedex.alarmtab.view.AMAlarmTabView;
import com.mobile.opensdk.sdk.TDPlayer;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The new live view in portrait on the tests' phone, as a finger reaches it after a start in an area of the P2P-Pro
 * server with a P2P-V3 camera added through the add screens: its tabs' words, its event tab, its PTZ presets and its
 * stream popup.
 */
@RunWith(RobolectricTestRunner.class)
public class NewLiveViewPortraitTest {

    /**
     * The scanned string is longer; its first 22 characters are the key that the cloud stub, the
     * device stub and the live view all use for the camera.
     */
    private static final String PORCH = ProAreaStartTest.PORCH.substring(0, 22);
    /**
     * Formats alarm times and recording bounds in the default time zone, so the stubs' wall times
     * match the times the screens show.
     */
    private static final SimpleDateFormat WALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Replaced by the home screen that addScanned returns; row() reads the device list from it.
     */
    private HMHomeActivity home;

    @Before
    public void firstStart() throws Exception {
        home = ProAreaStartTest.signedIn();
        // The returned activity is kept because later lookups must go to the home screen that
        // shows the added camera.
        home = ProAreaStartTest.addScanned(home, ProAreaStartTest.PORCH, "Porch");
    }

    @After
    public void close() {
        // An @After method runs even when the test fails, so StartPath.end is reached on every
        // test's way out.
        StartPath.end();
    }

    @Test
    public void theTabsShowTheirWordsAndTheEventTabTouchedShowsItsAlarmsInSight() {
        // The alarms are planted before the live view opens, so they are already in the cloud when
        // the event tab first loads.
        twoAlarmsWithTheirClips();
        RPMNewRealPlayActivity live = ProAreaStartTest.newLiveView(row(), PORCH);
        TabLayout tabs = live.findViewById(com.garsavia.R.id.tab_layout);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(com.garsavia.R.id.tab_title);
            assertTrue(title.getText() + " " + title.getHeight(), inSight(title));
            words.add(title.getText().toString());
        }
        // This order fixes the indexes used below: tab 1 is playback and tab 2 is the alarm tab
        // touched next.
        assertEquals(Arrays.asList("Tab realplay", "Tab playback", "Tab alarm"), words);
        StartPath.touch(tabs.getTabAt(2).getCustomView());
        alarmsInSight(live);
    }

    @Test
    public void thePlaybackTabTouchedShowsDevicePlayWithNothingDrawnOverIt() {
        RPMNewRealPlayActivity live = ProAreaStartTest.newLiveView(row(), PORCH);
        StartPath.touch(((TabLayout) live.findViewById(com.garsavia.R.id.tab_layout)).getTabAt(1).getCustomView());
        List<View> device = new ArrayList<>();
        // A lambda cannot assign a local, so each lookup is appended and the last entry is the
        // latest result; the pane is searched from the decor view, not only the content view.
        assertTrue(Screens.until(() -> device.add(live.getWindow().getDecorView().findViewById(com.pellarel.R.id.rl_device_play))
                && device.get(device.size() - 1) != null && device.get(device.size() - 1).isShown(), 30000));
        View play = device.get(device.size() - 1);
        assertTrue(StartPath.texts(play).contains("Device play"));
        List<String> over = new ArrayList<>();
        // Walks from the pane up to the root; at each level, the siblings after the child are
        // drawn later, so on top of it. With children [a, play, b, c], only b and c are checked.
        for (View child = play; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) drawnOver(parent.getChildAt(i), Screens.shown(play), over);
        }
        // The expected value is the string of an empty list, and where(play) is the failure
        // message.
        assertEquals(where(play), "[]", over.toString());
    }

    /** Each view under this one (or itself) shown over that part of the screen that draws something there. */
    static void drawnOver(View view, Rect part, List<String> over) {
        // An invisible view, or one outside the part, is skipped together with all of its
        // children.
        if (view.getVisibility() != View.VISIBLE || !Rect.intersects(Screens.shown(view), part)) return;
        // A view counts as drawing only with a background, an image drawable or non-empty text; a
        // bare layout is not reported, but its children are still checked.
        if (view.getBackground() != null || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof TextView && ((TextView) view).length() > 0) over.add(view + " " + Screens.place(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) drawnOver(((ViewGroup) view).getChildAt(i), part, over);
    }

    @Test
    public void theRowsEventButtonOpensTheEventTabWithItsAlarmsInSight() {
        twoAlarmsWithTheirClips();
        StartPath.touch(row().itemView.findViewById(com.belrotor.R.id.ll_dev_ai_event));
        alarmsInSight(StartPath.open(Screens.next()));
    }

    @Test
    public void twoPresetsSavedInThePTZPanelAreEachCalledFromTheirCards() {
        // PTZ abilities are given before the live view opens, so the camera offers its PTZ panel.
        DeviceBackend.givesPtzAbilities(PORCH);
        RPMNewRealPlayActivity live = ProAreaStartTest.newLiveView(row(), PORCH);
        RPMNewRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        View window = live.getWindow().getDecorView();
        // the camera turns and keeps presets: the live tab's PTZ panel offers them once it plays
        List<RPMVerPTZListView> ptz = new ArrayList<>();
        // Waits for three things together: the PTZ list is found, its preset entry is shown, and a
        // player on index 0 or 1 plays.
        assertTrue(Screens.until(() -> ptz.add(ProAreaNewLiveViewTest.find(window, RPMVerPTZListView.class)) && ptz.get(ptz.size() - 1) != null
                && ptz.get(ptz.size() - 1).mTvPreLocation.isShown()
                && (playing(view.getCurrentPlayer(PORCH, 0)) || playing(view.getCurrentPlayer(PORCH, 1))), 30000));
        StartPath.touch(ptz.get(ptz.size() - 1).mTvPreLocation);
        // The preset panel is only reachable through the tab view's private field once the preset
        // entry has been touched.
        RPMPTZPresetView panel = ReflectionHelpers.getField(ProAreaNewLiveViewTest.find(window, RPMRealPlayTabView.class), "mRpmPTZPresetView");
        assertNotNull(panel);
        RecyclerView presets = panel.findViewById(com.garsavia.R.id.rv_ptz_preset);
        // none kept yet: the card offers to add one; each added keeps the camera's place under a number
        for (int kept = 0; kept < 2; kept++) {
            int count = kept + 1;
            assertTrue(Screens.until(() -> presets.getChildCount() == count, 30000));
            View add = presets.getChildAt(kept);
            assertTrue(where(add), inSight(add));
            StartPath.touch(add);
            RPMPTZPresetControlView control = ReflectionHelpers.getField(panel, "rpmptzPresetControlView");
            StartPath.touch(control.findViewById(com.garsavia.R.id.tv_save));
            assertTrue(Screens.until(() -> DeviceBackend.presets(PORCH, 1).size() == count, 30000));
        }
        // Two saved cards and the add card make 3.
        assertTrue(Screens.until(() -> presets.getChildCount() == 3, 30000));
        // each saved preset's picture, touched, turns the camera to it
        TreeSet<Integer> called = new TreeSet<>();
        // Each cover touched must change the camera's current preset; the set ignores order, and
        // two touches that reach the same preset would leave it smaller than the stub's list.
        for (int i = 0; i < 2; i++) {
            View cover = presets.getChildAt(i).findViewById(com.garsavia.R.id.iv_preset_video_cover);
            assertTrue(where(cover), inSight(cover));
            int before = DeviceBackend.presetAt(PORCH, 1);
            StartPath.touch(cover);
            assertTrue(Screens.until(() -> DeviceBackend.presetAt(PORCH, 1) != before, 30000));
            called.add(DeviceBackend.presetAt(PORCH, 1));
        }
        assertEquals(new TreeSet<>(DeviceBackend.presets(PORCH, 1)), called);
    }

    private static boolean playing(TDPlayer player) {
        // A missing player counts as not playing.
        return player != null && player.getPlayStatus();
    }

    @Test
    public void theStreamPopupNamesSdAndMarksThePlayingStreamAlsoAfterASwitchToHdAndBack() {
        RPMNewRealPlayActivity live = ProAreaStartTest.newLiveView(row(), PORCH);
        RPMNewRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        TextView stream = view.getRpmNewVerMenu().getTvStream();
        assertTrue(Screens.until(() -> view.getRpmNewVerMenu().isShown(), 30000));
        StartPath.touch(view.getRpmNewVerMenu().findViewById(com.garsavia.R.id.fl_stream));
        // The popup is read from a private field; it exists once fl_stream has been touched.
        RPMNewStreamTypeView popup = ReflectionHelpers.getField(view, "mRpmStreamTypeView");
        TextView sd = popup.findViewById(com.garsavia.R.id.tv_save_stream);
        TextView hd = popup.findViewById(com.garsavia.R.id.tv_high_quality);
        assertEquals("Device remoteplay sd", sd.getText().toString());
        assertTrue(inSight(sd) && inSight(hd));
        // the menu names the stream that plays; its line in the popup is the one marked
        TextView playing = stream.getText().toString().equals(sd.getText().toString()) ? sd : hd;
        TextView other = playing == sd ? hd : sd;
        assertEquals(stream.getText().toString(), playing.getText().toString());
        assertNotEquals(other.getCurrentTextColor(), playing.getCurrentTextColor());
        // HD picked, the stream restarts as HD and the popup opened again marks HD; SD picked, SD again
        int marked = playing.getCurrentTextColor();
        for (TextView pick : new TextView[]{hd, sd}) {
            TextView left = pick == sd ? hd : sd;
            StartPath.touch(pick);
            // A pick counts as done only when the menu names it and the popup has closed.
            assertTrue(stream.getText().toString(), Screens.until(() -> stream.getText().toString().equals(pick.getText().toString()) && !popup.isShow(), 30000));
            // The menu can be hidden after the switch; touching the play area brings it back
            // before the popup is reopened.
            if (!view.getRpmNewVerMenu().isShown()) {
                StartPath.touch(live.findViewById(com.garsavia.R.id.rl_play_container));
                assertTrue(Screens.until(() -> view.getRpmNewVerMenu().isShown(), 30000));
            }
            StartPath.touch(view.getRpmNewVerMenu().findViewById(com.garsavia.R.id.fl_stream));
            assertTrue(pick.getText() + " marked", Screens.until(() -> popup.isShow() && pick.getCurrentTextColor() == marked && left.getCurrentTextColor() != marked, 30000));
        }
    }

    /** The porch camera's alarms, an older one and then the newest, each with its clip on the card; their times. */
    static Calendar[] twoAlarmsWithTheirClips() {
        // The first time is the older one and the second the newest; the tests rely on that order
        // through times[0] and times[1].
        Calendar[] times = {Screens.back(30, 40), Screens.back(10, 40)};
        for (Calendar time : times) {
            try {
                // The same wall time goes into both time fields of the alarm.
                CloudState.get().raiseAlarm(PORCH, PORCH + 0, 1, 6).put("dtTime", WALL.format(time.getTime()))
                        .put("dtTimeUTC", WALL.format(time.getTime()));
            } catch (org.json.JSONException e) {
                // Rethrown unchecked so callers need no throws clause, and the test fails on it.
                throw new AssertionError(e);
            }
            // Records a clip on channel 1 from 30 s before to 30 s after the alarm. An alarm at
            // 10:00:00 gets 09:59:30 to 10:00:30.
            DeviceBackend.record(PORCH, 1, WALL.format(time.getTimeInMillis() - 30_000), WALL.format(time.getTimeInMillis() + 30_000));
        }
        return times;
    }

    /** The event tab, once it lists both alarms, shown with its scroller whole inside the window. */
    static AMAlarmTabView alarmsInSight(RPMNewRealPlayActivity live) {
        List<AMAlarmTabView> tab = new ArrayList<>();
        // Polls until the tab is found, shown and holding exactly the two planted alarms.
        assertTrue(Screens.until(() -> tab.add(ProAreaNewLiveViewTest.find(live.getWindow().getDecorView(), AMAlarmTabView.class)) && tab.get(tab.size() - 1) != null
                && tab.get(tab.size() - 1).isShown() && tab.get(tab.size() - 1).getDataList().size() == 2, 30000));
        AMAlarmTabView events = tab.get(tab.size() - 1);
        View scroller = events.findViewById(com.ixmedex.R.id.scrollView);
        assertTrue(where(scroller), inSight(scroller));
        return events;
    }

    /** The view is shown whole, with a height, inside the window. */
    private static boolean inSight(View view) {
        Rect seen = Screens.shown(view);
        // A shown height equal to the view's height means it is not clipped, and the bottom bound
        // keeps it inside the window.
        return view.isShown() && view.getHeight() > 0 && seen.height() == view.getHeight() && seen.bottom <= view.getRootView().getHeight();
    }

    /** Where the view lies, for a failure's message. */
    private static String where(View view) {
        return view.isShown() + " at " + Screens.place(view) + " seen " + Screens.shown(view) + " in " + view.getRootView().getHeight();
    }

    @Test
    public void anOlderEventScrolledToAndTouchedPlaysItsClipInARowWithinTheTab() {
        Calendar[] times = twoAlarmsWithTheirClips();
        StartPath.touch(row().itemView.findViewById(com.belrotor.R.id.ll_dev_ai_event));
        AMAlarmTabView events = alarmsInSight(StartPath.open(Screens.next()));
        // The presenter is private; playTime reads its player.
        Object presenter = ReflectionHelpers.getField(events, "presenter");
        // the newest alarm's clip plays by itself
        assertTrue(playTime(presenter) + " for " + wall(times[1]), Screens.until(() -> Math.abs(playTime(presenter) - wall(times[1])) <= 30, 30000));
        // the older alarm's row, scrolled to, lies whole within the tab; touched, it plays its own clip
        String older = new SimpleDateFormat("HH:mm:ss", Locale.US).format(times[0].getTime());
        RecyclerView rows = events.findViewById(com.ixmedex.R.id.rv_alarm_list);
        List<View> row = new ArrayList<>();
        assertTrue(Screens.until(() -> {
            // Stops at the first match, so row never holds more than one view.
            for (int i = 0; i < rows.getChildCount() && row.isEmpty(); i++) {
                if (StartPath.texts(rows.getChildAt(i)).contains(older)) {
                    row.add(rows.getChildAt(i));
                }
            }
            return !row.isEmpty();
        }, 30000));
        // With immediate set to true, the parents scroll the whole row into view at once.
        row.get(0).requestRectangleOnScreen(new Rect(0, 0, row.get(0).getWidth(), row.get(0).getHeight()), true);
        // The condition is never true, so this only lets 500 ms pass for the scroll to settle.
        Screens.until(() -> false, 500);
        assertTrue(where(row.get(0)) + " in " + where(events.findViewById(com.ixmedex.R.id.scrollView)), inSight(row.get(0)));
        StartPath.touch(row.get(0));
        assertTrue(playTime(presenter) + " for " + wall(times[0]), Screens.until(() -> Math.abs(playTime(presenter) - wall(times[0])) <= 30, 30000));
    }

    /** The time that the event tab's player plays (device-local seconds), 0 while it plays none. */
    static long playTime(Object presenter) {
        TDPlayer player = ReflectionHelpers.getField(presenter, "player");
        int[] at = new int[1];
        // updateHardPlay writes the time into at[0] and returns 0 on success; any other result
        // gives 0.
        return player != null && player.updateHardPlay(at) == 0 ? at[0] : 0;
    }

    /** A time as the camera's clock shows it (device-local seconds). */
    static long wall(Calendar time) {
        // Adds the default zone's offset at that instant, then converts to seconds. In GMT+02:00,
        // 1,000,000 ms UTC gives (1,000,000 + 7,200,000) / 1000 = 8,200.
        return (time.getTimeInMillis() + java.util.TimeZone.getDefault().getOffset(time.getTimeInMillis())) / 1000;
    }

    /** The porch camera's row of the device list, once it is online. */
    private DeviceManagerViewHolder row() {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        // Waits until the list shows the camera online; the first child is taken as the porch
        // camera's row.
        assertTrue(Screens.until(() -> shown(list).contains("Device state online"), 30000));
        return (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(0));
    }

    /** The first view of that kind in the tree. */}
