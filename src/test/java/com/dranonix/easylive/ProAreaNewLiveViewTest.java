package com.dranonix.easylive;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.dradatro.playbacktab.profession.view.PBMPlaybackTabProfessionalModeView;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.garsavia.realplay.RPMNewRealPlayActivity;
import com.garsavia.realplay.view.CustomTabView;
import com.garsavia.realplay.view.RPMRealPlayTabView;
import com.garsavia.realply.view.RPMRealPlayActivityTest;
import com.garsavia.realply.view.RPMRealPlayView;
import com.google.android.material.tabs.TabLayout;
import com.ixmedex.alarmtab.view.AMAlarmTabView;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.fisheyesdk.view.BaseFishEyeVideoView;
import com.mobile.fisheyesdk.view.FishEyeVideoView_2_180;
import com.mobile.fisheyesdk.view.FishEyeVideoView_Fish;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.videoscreen.view.VideoPanel;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.cloud.CloudPlans;
import stubs.cloud.CloudRecords;
import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new live view (the cloud has released it), as the device list opens it after a start in an area of the P2P-Pro
 * server with two P2P-V3 cameras added through the add screens: its live, playback and event tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaNewLiveViewTest {

    private static final String PORCH = ProAreaStartTest.PORCH.substring(0, 22);
    private static final String GARDEN = ProAreaStartTest.GARDEN.substring(0, 22);

    private static final SimpleDateFormat WALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private HMHomeActivity home;

    @Before
    public void firstStart() throws Exception {
        home = ProAreaStartTest.signedIn();
        home = ProAreaStartTest.addScanned(home, ProAreaStartTest.PORCH, "Porch");
        home = ProAreaStartTest.addScanned(home, ProAreaStartTest.GARDEN, "Garden");
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void theEventTabListsEachCamerasAlarmsTitledByTheirTypeWithTheCountsPerType() {
        // the porch camera heard a cry twice (alarm type 16, counted under 4) and saw a pet (17, counted under 7), the
        // garden camera saw a pet and a motion (1, counted under 6)
        for (String[] alarm : new String[][]{{PORCH, "16", "4"}, {PORCH, "16", "4"}, {PORCH, "17", "7"}, {GARDEN, "17", "7"}, {GARDEN, "1", "6"}}) {
            CloudState.get().raiseAlarm(alarm[0], alarm[0] + 0, Integer.parseInt(alarm[1]), Integer.parseInt(alarm[2]));
        }
        for (String[] camera : new String[][]{{"Porch", PORCH, "2", "1", "3", "0"}, {"Garden", GARDEN, "0", "1", "2", "1"}}) {
            RPMNewRealPlayActivity live = ProAreaStartTest.newLiveView(row(camera[0]), camera[1]);
            ((TabLayout) live.findViewById(com.garsavia.R.id.tab_layout)).getTabAt(2).select();
            AMAlarmTabView events = events(live, Integer.parseInt(camera[4]));
            List<String> shown = StartPath.texts(events);
            assertEquals(camera[2] + "Alarm count", shown.get(shown.indexOf("Detection cry") + 1));
            assertEquals(camera[3] + "Alarm count", shown.get(shown.indexOf("Detection pet") + 1));
            assertEquals(camera[5] + "Alarm count", shown.get(shown.indexOf("Remote setting alarm enable type adv move") + 1));
            assertEquals(camera[4], shown.get(shown.indexOf("Detection total") + 1));
            // the counts, the total and the service cards lie apart from the week strip and the AI setting
            List<Rect> apart = new ArrayList<>();
            for (int id : new int[]{com.ixmedex.R.id.calendarWeekView, com.ixmedex.R.id.recyclerView, com.ixmedex.R.id.ll_ai_setting,
                    com.ixmedex.R.id.tv_piechart_bottom, com.ixmedex.R.id.tv_piechart_top, com.ixmedex.R.id.vip_card_layout}) {
                View part = events.findViewById(id);
                Rect at = Screens.place(part);
                for (Rect other : apart) {
                    assertTrue(part.getResources().getResourceEntryName(id) + " " + at + " over " + other, !part.isShown() || at.isEmpty() || !Rect.intersects(at, other));
                }
                if (part.isShown() && !at.isEmpty()) {
                    apart.add(at);
                }
            }
            // each row is titled by its alarm's own type
            List<String> titles = new ArrayList<>();
            RecyclerView rows = events.findViewById(com.ixmedex.R.id.rv_alarm_list);
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(i));
                rows.getAdapter().bindViewHolder(row, i);
                titles.addAll(StartPath.texts(row.itemView.findViewById(com.ixmedex.R.id.tv_title)));
            }
            // (a motion alarm of a camera with intelligent detection is titled as an advanced motion one, as it is counted)
            assertEquals(titles.toString(), Integer.parseInt(camera[2]), Collections.frequency(titles, "Alarm cry"));
            assertEquals(titles.toString(), Integer.parseInt(camera[3]), Collections.frequency(titles, "Alarm pet"));
            assertEquals(titles.toString(), Integer.parseInt(camera[5]), Collections.frequency(titles, "Remote setting alarm enable type adv move"));
            live.finish();
        }
    }

    @Test
    public void theListsEventButtonOpensTheNewLiveViewOnTheEventTab() {
        CloudState.get().raiseAlarm(GARDEN, GARDEN + 0, 17, 7);
        StartPath.tap(row("Garden").itemView.findViewById(com.belrotor.R.id.ll_dev_ai_event));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        events(live, 1);
        assertEquals(2, find(live.getWindow().getDecorView(), CustomTabView.class).getCurrentPageIndex());
    }

    @Test
    public void theListsPlaybackButtonOpensThePlaybackTabWhichListsTheCardsRecordingAndGoesToIt() {
        Calendar start = Screens.back(40, 40);
        Calendar end = Screens.back(20, 40);
        DeviceBackend.record(PORCH, 1, WALL.format(start.getTime()), WALL.format(end.getTime()));
        StartPath.tap(row("Porch").itemView.findViewById(com.belrotor.R.id.ll_dev_play_back));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        PBMPlaybackTabProfessionalModeView playback = shownIn(live, PBMPlaybackTabProfessionalModeView.class);
        assertTrue(Screens.until(() -> playback.getTimeLineFileList() != null && playback.getTimeLineFileList().size() == 1
                && playback.getCurrentCalendar().getTimeInMillis() >= start.getTimeInMillis()
                && playback.getCurrentCalendar().getTimeInMillis() <= end.getTimeInMillis(), 30000));
        // and plays it: the player has the recording's first frame
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2, 30000));
    }

    @Test
    public void aPetAlarmWithNoRecordingInTheEventTabGetsTheCodesOwnAnswer() {
        CloudState.get().raiseAlarm(GARDEN, GARDEN + 0, 17, 7);
        StartPath.tap(row("Garden").itemView.findViewById(com.belrotor.R.id.ll_dev_ai_event));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        events(live, 1);
        // the first alarm plays by itself, and the camera's card holds nothing at its time
        VideoPanel panel = find(live.getWindow().getDecorView(), VideoPanel.class);
        assertTrue(Screens.until(() -> "Device alarm remote play file not exists".equals(panel.getPlayDescription()), 30000));
    }

    @Test
    public void aCameraWithACloudPlanShowsTheDayFastCardWhichPlaysTheDayFastAndSeeksAlongIt() throws Exception {
        Host host = TDDataSDK.getInstance().getHostById(GARDEN);
        CloudPlans.get().addPackage("month", "CLOUD_DISK", "One month", 10, 10, 1, 7);
        CloudPlans.get().addPaidOrder(LoginUtils.getUserId(RuntimeEnvironment.getApplication()), "month", GARDEN,
                host.getChannels().get(0).getStrId(), WALL.format(Screens.back(60, 60).getTime()));
        // three recordings of the day: 40 s, 40 s and 30 s, a while apart
        long first = Screens.back(45, 60).getTimeInMillis();
        long second = Screens.back(30, 60).getTimeInMillis();
        long third = Screens.back(15, 60).getTimeInMillis();
        CloudRecords.record(GARDEN, 1, first, first + 40_000, true);
        CloudRecords.record(GARDEN, 1, second, second + 40_000, false);
        CloudRecords.record(GARDEN, 1, third, third + 30_000, false);
        RPMNewRealPlayActivity live = ProAreaStartTest.newLiveView(row("Garden"), GARDEN);
        ((TabLayout) live.findViewById(com.garsavia.R.id.tab_layout)).getTabAt(1).select();
        PBMPlaybackTabProfessionalModeView playback = shownIn(live, PBMPlaybackTabProfessionalModeView.class);
        // its cloud recordings, as the time line's cloud button shows them, offer the day-fast card, which plays the day
        StartPath.tap(playback.findViewById(com.pellarel.R.id.rl_cloud_play));
        View card = playback.findViewById(com.pellarel.R.id.cl_day_fast_playback);
        assertTrue(Screens.until(() -> card.getVisibility() == View.VISIBLE, 30000));
        StartPath.tap(card);
        View playing = playback.findViewById(com.pellarel.R.id.ll_day_fast_playing);
        // it plays from the first recording
        assertTrue(Screens.until(() -> playing.getVisibility() == View.VISIBLE
                && playback.getPlayState(playback.getCurSelectedImageView()) == 2
                && playback.getCurrentCalendar().getTimeInMillis() >= first
                && playback.getCurrentCalendar().getTimeInMillis() < first + 40_000, 30000));
        // its seek bar, the day's 110 s of recordings, dragged to 5 s into the third recording (farther than the play gets
        // by itself in the 5 s waited), and back to 5 s into the second (where it never goes back by itself), plays there
        SeekBar bar = live.findViewById(com.dradatro.R.id.sb_playback_progress);
        assertTrue(Screens.until(() -> bar.getMax() == 110, 30000));
        for (long[] to : new long[][]{{85, third + 5_000, third + 30_000}, {45, second + 5_000, second + 40_000}}) {
            shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, (int) to[0], true);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            assertTrue(Screens.until(() -> playback.getCurrentCalendar().getTimeInMillis() >= to[1]
                    && playback.getCurrentCalendar().getTimeInMillis() < to[2], 30000));
        }
        // at 4x, 10 s on it has gone on from the second recording into the third
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(Screens.until(() -> playback.getCurrentCalendar().getTimeInMillis() >= third
                && playback.getCurrentCalendar().getTimeInMillis() < third + 30_000, 30000));
    }

    @Test
    public void thePlaybackTabsSpeedPlaysTheCloudRecordingTwiceAndFourTimesAsFastAndBackAtNormalSpeed() throws Exception {
        Host host = TDDataSDK.getInstance().getHostById(GARDEN);
        CloudPlans.get().addPackage("month", "CLOUD_DISK", "One month", 10, 10, 1, 7);
        CloudPlans.get().addPaidOrder(LoginUtils.getUserId(RuntimeEnvironment.getApplication()), "month", GARDEN,
                host.getChannels().get(0).getStrId(), WALL.format(Screens.back(60, 60).getTime()));
        long start = Screens.back(40, 60).getTimeInMillis();
        long end = Screens.back(5, 60).getTimeInMillis();
        CloudRecords.record(GARDEN, 1, start, end, false);
        StartPath.tap(row("Garden").itemView.findViewById(com.belrotor.R.id.ll_dev_play_back));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        PBMPlaybackTabProfessionalModeView playback = shownIn(live, PBMPlaybackTabProfessionalModeView.class);
        // the time line's cloud button plays the cloud's recording
        StartPath.touch(playback.findViewById(com.pellarel.R.id.rl_cloud_play));
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                && playback.getCurrentCalendar().getTimeInMillis() >= start && playback.getCurrentCalendar().getTimeInMillis() < end, 30000));
        com.garsavia.menu.vermenu.RPMNewVerMenu menu = ((com.garsavia.realplay.RPMNewRealPlayView) live.findViewById(com.garsavia.R.id.rpl_realplay_view)).getRpmNewVerMenu();
        for (int rate : new int[]{2, 4, 1}) {
            // the menu hides a while after it shows, and a touch on the picture brings it back
            if (!menu.isShown()) {
                StartPath.touch(live.findViewById(com.garsavia.R.id.rl_play_container));
                assertTrue(Screens.until(menu::isShown, 30000));
            }
            StartPath.touch(menu.findViewById(com.garsavia.R.id.fl_play_rate));
            android.widget.PopupWindow rates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(rates.isShowing());
            List<String> offered = StartPath.texts(rates.getContentView());
            assertTrue(offered.toString(), offered.contains("16x"));
            StartPath.touch(option(rates.getContentView(), rate + "x"));
            assertEquals(rate + "x", ((android.widget.TextView) menu.findViewById(com.garsavia.R.id.tv_play_rate)).getText().toString());
            // 20 s on, the play has gone that many times 20 s along the recording
            long[] from = played(playback);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            long[] to = played(playback);
            double speed = (double) (to[1] - from[1]) / (to[0] - from[0]);
            assertTrue(rate + "x played at " + speed, Math.abs(speed - rate) < 0.3);
        }
    }

    /** The view of the popup's option with that word. */
    static View option(View view, String word) {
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
        long was = playback.getCurrentCalendar().getTimeInMillis();
        assertTrue(Screens.until(() -> playback.getCurrentCalendar().getTimeInMillis() != was, 30000));
        return new long[]{android.os.SystemClock.uptimeMillis(), playback.getCurrentCalendar().getTimeInMillis()};
    }

    @Test
    public void aRowPlayingInTheListKeepsItsCloudBadge() {
        DeviceManagerViewHolder row = row("Porch");
        StartPath.tap(row.itemView.findViewById(com.belrotor.R.id.rl_start_play));
        RPMRealPlayView live = (RPMRealPlayView) row.getRpmRealPlayView();
        assertTrue(Screens.until(() -> live.getCurrentPlayer(PORCH, 0) != null || live.getCurrentPlayer(PORCH, 1) != null, 30000));
        assertEquals(View.VISIBLE, row.itemView.findViewById(com.belrotor.R.id.rl_device_cloud_state).getVisibility());
    }

    @Test
    public void aFisheyeCamerasLiveViewOffersItsModesAndShowsTheModePicked() {
        String hall = fisheyeCamera();
        RPMNewRealPlayActivity live = ProAreaStartTest.newLiveView(row("Hall"), hall);
        RPMRealPlayTabView tab = shownIn(live, RPMRealPlayTabView.class);
        String fisheye = live.getString(com.garsavia.R.string.rpm_device_video_play_fisheye);
        assertTrue(Screens.until(() -> RPMRealPlayActivityTest.menu(tab).contains(fisheye), 30000));
        RPMRealPlayActivityTest.tapMenu(tab, com.garsavia.R.string.rpm_device_video_play_fisheye);
        showsTheModePicked(live, tab.mRPMVerFishEyeView);
    }

    @Test
    public void aFisheyeCamerasPlaybackOffersItsModesAndShowsTheModePicked() {
        String hall = fisheyeCamera();
        DeviceBackend.record(hall, 1, WALL.format(Screens.back(40, 40).getTime()), WALL.format(Screens.back(20, 40).getTime()));
        StartPath.tap(row("Hall").itemView.findViewById(com.belrotor.R.id.ll_dev_play_back));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        PBMPlaybackTabProfessionalModeView playback = shownIn(live, PBMPlaybackTabProfessionalModeView.class);
        View fisheye = playback.findViewById(com.dradatro.R.id.fl_fisheye);
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                && fisheye.isShown(), 30000));
        StartPath.tap(fisheye.findViewById(com.dradatro.R.id.tv_fisheye));
        showsTheModePicked(live, playback.mRpmVarFishEyeView);
    }

    @Test
    public void theLiveTabOfTheCloudsAiCameraOffersItsAiCardWhichOpensItsAiPlansAndAPlainCamerasDoesNot() {
        RPMNewRealPlayActivity porch = ProAreaStartTest.newLiveView(row("Porch"), PORCH);
        assertNull(aiCard(shownIn(porch, RPMRealPlayTabView.class)));
        porch.finish();
        String nursery = aiCamera();
        RPMNewRealPlayActivity live = ProAreaStartTest.newLiveView(row("Nursery"), nursery);
        opensTheAiPlans(aiCard(shownIn(live, RPMRealPlayTabView.class)), nursery);
    }

    @Test
    public void theEventTabOfTheCloudsAiCameraOffersItsAiCardWhichOpensItsAiPlans() {
        String nursery = aiCamera();
        StartPath.tap(row("Nursery").itemView.findViewById(com.belrotor.R.id.ll_dev_ai_event));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        opensTheAiPlans(aiCard(shownIn(live, AMAlarmTabView.class)), nursery);
    }

    /** The cloud's AI camera (a serial of its model), added by its code like the fisheye camera below. */
    private String aiCamera() {
        String nursery = CloudState.AI_CAMERA_MODEL + "13579246801" + "35791" + "01" + "001" + "000" + "03" + "000";
        home = ProAreaStartTest.addScanned(home, nursery, "Nursery");
        return nursery.substring(0, 22);
    }

    /** The AI-event card among the service cards of a tab of the new live view, once it shows them; null where none. */
    private static View aiCard(View tab) {
        ViewGroup cards = tab.findViewById(com.pellarel.R.id.vip_card_layout);
        assertTrue(Screens.until(() -> cards.getChildCount() > 0, 30000));
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (StartPath.texts(cards.getChildAt(i)).contains("Ai event")) {
                return cards.getChildAt(i);
            }
        }
        return null;
    }

    /** The card opens the camera's plans page on its AI plans. */
    private static void opensTheAiPlans(View card, String camera) {
        StartPath.tap(card);
        String page = Screens.next().getStringExtra("url");
        assertTrue(page, page.contains("&hostId=" + camera + "&") && page.contains("&pageType=1&"));
    }

    /** A fisheye camera, added by its code: it reports the fisheye ability (bit 4 of its ability 8/0) on its one channel, 1. */
    private String fisheyeCamera() {
        String hall = "N1357913579135791" + "97531" + "01" + "001" + "000" + "03" + "000";
        DeviceBackend.putProConfig(hall.substring(0, 22), "sys_AbilityAssemble/8/0", 1, "{\"Param\":[16]}");
        home = ProAreaStartTest.addScanned(home, hall, "Hall");
        return hall.substring(0, 22);
    }

    /** The fisheye panel offers the ceiling's modes; each mode picked shows its picture in place of the last one. */
    private static void showsTheModePicked(RPMNewRealPlayActivity live, RPMFishEyeHorView panel) {
        View screen = live.getWindow().getDecorView();
        RecyclerView modes = panel.findViewById(com.garsavia.R.id.rv_fisheye_show);
        assertTrue(Screens.until(() -> find(screen, BaseFishEyeVideoView.class) != null
                && StartPath.texts(modes).contains(live.getString(com.garsavia.R.string.rpm_fisheye_2180)), 30000));
        StartPath.tap(modes.getChildAt(2));
        assertTrue(Screens.until(() -> find(screen, BaseFishEyeVideoView.class) instanceof FishEyeVideoView_2_180, 30000));
        StartPath.tap(modes.getChildAt(0));
        assertTrue(Screens.until(() -> find(screen, BaseFishEyeVideoView.class) instanceof FishEyeVideoView_Fish, 30000));
    }

    /** The event tab of the new live view, once it lists this many alarms. */
    private static AMAlarmTabView events(RPMNewRealPlayActivity live, int count) {
        AMAlarmTabView events = shownIn(live, AMAlarmTabView.class);
        assertTrue(Screens.until(() -> events.getDataList().size() == count, 30000));
        return events;
    }

    /** The new live view's tab of that kind, once its pages show it. */
    private static <T extends View> T shownIn(RPMNewRealPlayActivity live, Class<T> kind) {
        List<T> tab = new ArrayList<>();
        assertTrue(Screens.until(() -> tab.add(find(live.getWindow().getDecorView(), kind)) && tab.get(tab.size() - 1) != null, 30000));
        return tab.get(tab.size() - 1);
    }

    /** The camera's row of the device list, once the cameras are online. */
    private DeviceManagerViewHolder row(String caption) {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> shown(list).stream().filter("Device state online"::equals).count() >= 2, 30000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartPath.texts(list.getChildAt(i)).contains(caption)) {
                return (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(i));
            }
        }
        throw new AssertionError(caption + " is not listed");
    }

    /** The first view of that kind in the view or below it. */
    static <T> T find(View view, Class<T> kind) {
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void thePlaybackTabsCalendarMarksTheCardsDaysAndOpensAgainInPlaceAndTheDayArrowsShowEachDaysRecordingsAndADayOfTheMonthBeforePlays() {
        // the porch camera's card holds a recording today, one yesterday and, an hour long, one on the first of the month before
        Calendar today = Screens.back(40, 40);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar monthBack = (Calendar) today.clone();
        monthBack.add(Calendar.MONTH, -1);
        monthBack.set(Calendar.DAY_OF_MONTH, 1);
        for (Calendar start : new Calendar[]{today, yesterday, monthBack}) {
            DeviceBackend.record(PORCH, 1, WALL.format(start.getTime()), WALL.format(start.getTimeInMillis() + (start == monthBack ? 3_600_000 : 600_000)));
        }
        StartPath.tap(row("Porch").itemView.findViewById(com.belrotor.R.id.ll_dev_play_back));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        PBMPlaybackTabProfessionalModeView playback = shownIn(live, PBMPlaybackTabProfessionalModeView.class);
        assertTrue(Screens.until(() -> showsRecordingFrom(playback, today), 30000));
        // the date opens the calendar, which marks the days of the month with recordings, and its arrow the month before
        StartPath.touch(playback.findViewById(com.pellarel.R.id.v_date));
        assertTrue(Screens.until(() -> StartPath.dialogOf(live) != null, 30000));
        android.app.Dialog calendar = StartPath.dialogOf(live);
        java.util.Map<String, ?> marks = org.robolectric.util.ReflectionHelpers.getField(calendar.findViewById(com.pellarel.R.id.playback_calendar), "schemeDate");
        assertTrue(Screens.until(() -> marks.containsKey(day(today)) && marks.containsKey(day(yesterday)) == sameMonth(today, yesterday), 30000));
        View close = calendar.findViewById(com.pellarel.R.id.iv_time_close);
        int[] first = new int[2];
        ((View) close.getParent().getParent()).getLocationOnScreen(first);
        // at its first opening today's row and the confirm lie in the window, where a finger picks today and confirms
        pick(calendar, today);
        View confirm = calendar.findViewById(com.pellarel.R.id.tv_select_time_confirm);
        assertTrue(Screens.place(confirm).toShortString(), Screens.place(confirm).equals(Screens.shown(confirm)) && Screens.shown(confirm).bottom <= 470);
        StartPath.touch(confirm);
        assertTrue(Screens.until(() -> StartPath.dialogOf(live) == null, 30000));
        // the day before shows yesterday's recording, the next day today's again
        StartPath.touch(playback.findViewById(com.pellarel.R.id.iv_left_arrow));
        assertTrue(Screens.until(() -> showsRecordingFrom(playback, yesterday), 30000));
        StartPath.touch(playback.findViewById(com.pellarel.R.id.iv_right_arrow));
        assertTrue(Screens.until(() -> showsRecordingFrom(playback, today), 30000));
        // opened again, it stands where it stood; its arrow shows the month before, where a finger picks its day, which plays
        StartPath.touch(playback.findViewById(com.pellarel.R.id.v_date));
        assertTrue(Screens.until(() -> StartPath.dialogOf(live) != null, 30000));
        Screens.until(() -> false, 1000);
        int[] again = new int[2];
        ((View) StartPath.dialogOf(live).findViewById(com.pellarel.R.id.iv_time_close).getParent().getParent()).getLocationOnScreen(again);
        assertEquals(first[0] + "," + first[1], again[0] + "," + again[1]);
        StartPath.touch(calendar.findViewById(com.pellarel.R.id.iv_left_arrow));
        assertTrue(Screens.until(() -> marks.containsKey(day(monthBack)) && !marks.containsKey(day(today)), 30000));
        // a frame drawn, the month before shows on a ground of its own; a finger picks its first, whose recording the tab shows
        ProAreaPlaybackTabFingerTest.drawn(confirm);
        View ground = (View) confirm.getParent();
        assertTrue(ground.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE && Screens.place(ground).contains(Screens.shown(calendar.findViewById(com.pellarel.R.id.playback_calendar))));
        pick(calendar, monthBack);
        StartPath.touch(confirm);
        assertTrue(Screens.until(() -> showsRecordingFrom(playback, monthBack), 30000));
        // it plays there, at the time of day played before, which its recording holds
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                && playback.getCurrentCalendar().getTimeInMillis() >= monthBack.getTimeInMillis()
                && playback.getCurrentCalendar().getTimeInMillis() < monthBack.getTimeInMillis() + 3_600_000, 30000));
    }

    /** A finger on the day at its place in the calendar's month on show, which the calendar then holds as chosen. */
    private static void pick(android.app.Dialog calendar, Calendar day) {
        com.pellarel.calendarviewpager.CalendarView grid = calendar.findViewById(com.pellarel.R.id.playback_calendar);
        Rect month = Screens.shown(grid.getMonthViewPager());
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int top = Screens.place(grid.getMonthViewPager()).top + (first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1) / 7 * 40;
        int x = (day.get(Calendar.DAY_OF_WEEK) - 1) * 320 / 7 + 20;
        assertTrue(month + " holds the row at " + top, month.top <= top && month.bottom >= top + 40 && month.bottom <= 470);
        View window = calendar.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, top + 20, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, top + 20, 0));
        assertEquals(day(day), String.format(Locale.US, "%d%02d%02d", grid.getSelectedCalendar().getYear(), grid.getSelectedCalendar().getMonth(), grid.getSelectedCalendar().getDay()));
    }

    @Test
    public void theEventTabScrollsToItsAlarmListWhereARowTouchedPlaysItsClip() {
        // the porch camera's newest alarm has nothing on its card; an older one has its clip there
        Calendar older = Screens.back(30, 40);
        CloudState.get().raiseAlarm(PORCH, PORCH + 0, 1, 6);
        try {
            CloudState.get().raiseAlarm(PORCH, PORCH + 0, 1, 6).put("dtTime", WALL.format(older.getTime()))
                    .put("dtTimeUTC", WALL.format(older.getTime()));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        DeviceBackend.record(PORCH, 1, WALL.format(older.getTimeInMillis() - 30_000), WALL.format(older.getTimeInMillis() + 30_000));
        StartPath.tap(row("Porch").itemView.findViewById(com.belrotor.R.id.ll_dev_ai_event));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        AMAlarmTabView events = events(live, 2);
        VideoPanel panel = find(live.getWindow().getDecorView(), VideoPanel.class);
        RecyclerView rows = events.findViewById(com.ixmedex.R.id.rv_alarm_list);
        List<View> alarms = new ArrayList<>();
        assertTrue(Screens.until(() -> {
            alarms.clear();
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i).findViewById(com.ixmedex.R.id.cl_layout) != null) {
                    alarms.add(rows.getChildAt(i).findViewById(com.ixmedex.R.id.cl_layout));
                }
            }
            return alarms.size() == 2;
        }, 10000));
        StartPath.touch(alarms.get(1));
        assertTrue(events.findViewById(com.ixmedex.R.id.scrollView).getScrollY() > 0);
        assertTrue(Screens.until(() -> panel.getPlayStatus() == 2, 30000));
    }

    /** The time line holds one recording, the one that starts at that time. */
    private static boolean showsRecordingFrom(PBMPlaybackTabProfessionalModeView playback, Calendar start) {
        List<com.pellarel.timeline.bean.TimeLineFileBean> files = playback.getTimeLineFileList();
        return files != null && files.size() == 1 && Math.abs(files.get(0).getStartTime() - start.getTimeInMillis()) < 2000;
    }

    /** A day as the calendar keys its marks. */
    private static String day(Calendar c) {
        return String.format(Locale.US, "%d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    /**
     * The new live view turned to landscape, as a phone turns, stays the same screen with its stream and shows its
     * landscape menu, whose buttons a finger reaches; a finger's touch on its back leaves full screen, and the turn back
     * shows it upright.
     */
    @Test
    public void theNewLiveViewTurnsToLandscapeWithItsStreamAndBackLeavesFullScreen() {
        RPMNewRealPlayActivity live = ProAreaStartTest.newLiveView(row("Porch"), PORCH);
        com.garsavia.realplay.RPMNewRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        StartPath.touch(view.getRpmNewVerMenu().findViewById(com.garsavia.R.id.iv_full_screen));
        assertTrue(live == StartPath.turn(live, "land"));
        assertEquals(1, DeviceBackend.streams(PORCH));
        View menu = live.findViewById(com.garsavia.R.id.rpm_hor_menu_container);
        assertTrue(menu.isShown() && menu.getWidth() > 0);
        assertEquals(Collections.emptyList(), Screens.untappable(menu));
        StartPath.touch(live.findViewById(com.garsavia.R.id.rpm_hor_realply_back));
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertTrue(live == StartPath.turn(live, "port"));
        assertEquals(1, DeviceBackend.streams(PORCH));
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(!live.isFinishing());
    }
}
