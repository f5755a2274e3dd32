/*
 * Walks both live views through a turn to landscape and back under Robolectric. Each test starts
 * from a signed-in home screen given by ProAreaStartTest and closes its screen path with
 * StartPath.end. Cameras are added by scanning their codes. The new live view is reached from a
 * P2P-V3 camera's row or its event tab, and the classic one from a row on home or from home's
 * search. Assertions read window geometry, text colour and contrast, and popups held in private
 * fields read by reflection. They also check the stream counts and PTZ commands that DeviceBackend
 * recorded. Shared flows such as eventClipInLandscape and liesWhereItWasWhenTurnedBack build the
 * state that several tests check.
 */
package com.dranonix.easylive;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.realplay.RPMNewRealPlayActivity;
import com.garsavia.realplay.RPMNewRealPlayView;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.garsavia.realply.view.RPMRealPlayView;
import com.pellarel.videoscreen.view.VideoPanel;
import com.zenbeto.main.HMHomeActivity;
import com.zalrevio.add.view.ADMAddDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Both live views turned to landscape, as a phone turns, after a start in an area of the P2P-Pro server: the new live
 * view of a P2P-V3 camera, and a classic camera's row and its own live view that home's search opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewLandscapeTest {

    /** A classic P2P camera's id, which the scanner reads. */
    private static final String CLASSIC = "1234567890123456789012";

    /**
     * Reassigned whenever adding a camera hands back a home activity, so later steps work on the
     * home that is current.
     */
    private HMHomeActivity home;

    /** The times of the event clip's two alarms, the older first. */
    private java.util.Calendar[] alarms;

    @Before
    public void firstStart() throws Exception {
        // Every test starts on a signed-in home screen of the P2P-Pro area.
        home = ProAreaStartTest.signedIn();
    }

    @After
    public void close() {
        // Runs after each test, failed or passed, so one test's open screens do not carry into the
        // next.
        StartPath.end();
    }

    /** Adds the classic camera by its code, named "Front door"; its row once it is online. */
    private DeviceManagerViewHolder classicCamera() {
        // The camera's code goes straight into the scanner's result callback. The add-device
        // screen it starts is then opened from the next started intent.
        ProAreaStartTest.scan(home).onScanResultCallBack(CLASSIC);
        ADMAddDeviceActivity add = StartPath.open(Screens.next(10000));
        ProAreaStartTest.fill(add, null, "Front door");
        home = ProAreaStartTest.added(add);
        // The row comes from the home that added hands back, not from the home the scan began on.
        return ProAreaStartTest.onlineRow(home);
    }

    /** Light words, readable over the black video. */
    private static void readable(View text) {
        // isShown looks only at the visibility of the view and its parents, so a view of zero size
        // could pass it; width and height must also be positive.
        assertTrue(text + " is shown", text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
        // Luminance runs from 0 to 1, so white at 1.0 passes and a mid grey such as 0xFF808080, at
        // about 0.22, fails.
        assertTrue(text + " is light", Color.luminance(((TextView) text).getCurrentTextColor()) > 0.5f);
    }

    /** The words are shown whole under the button's image: each line broken between words, all lines within its height. */
    static void wordsShown(TextView button) {
        // getLayout is null until the text has been laid out, so a button that was never drawn
        // fails this first check.
        android.text.Layout words = button.getLayout();
        String text = button.getText().toString();
        assertTrue(button + " has words", words != null && !text.isEmpty());
        // The top compound padding includes the image drawn above the words. For example, a 120 px
        // button with 60 px top and 10 px bottom padding leaves 50 px that every line together
        // must fit in.
        assertTrue(text + " fits: " + words.getHeight() + " in " + button.getHeight() + " - " + button.getCompoundPaddingTop(), words.getHeight() <= button.getHeight() - button.getCompoundPaddingTop() - button.getCompoundPaddingBottom());
        // Every line but the last is checked. getLineEnd is one past a line's last character, so
        // the character before it must be whitespace, which means the break fell between two
        // words.
        for (int i = 0; i + 1 < words.getLineCount(); i++) {
            assertTrue(text + " broken within a word", Character.isWhitespace(text.charAt(words.getLineEnd(i) - 1)));
        }
    }

    /** The first video pane in the tree. */
    private static View panel(View view) {
        // Depth-first, children in order. A VideoPanel is not searched inside, so the outermost
        // pane on a path is returned, and a non-group that is not a pane gives null.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof VideoPanel) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = panel(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof VideoPanel ? view : null;
    }

    /**
     * The view's top-left corner on screen as {x, y}. Tests subtract a root view's position from
     * it to turn screen points into the root's own coordinates for dispatched touches.
     */
    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }

    @Test
    public void theNewLiveViewTurnedToLandscapeShowsItsVideoOverTheScreenAndItsMenuReadableWithTalk() throws Exception {
        home = ProAreaStartTest.addScanned(home, ProAreaStartTest.PORCH, "Porch");
        // The new live view plays this camera under the first 22 characters of its scanned code.
        String id = ProAreaStartTest.PORCH.substring(0, 22);
        RPMNewRealPlayActivity live = ProAreaStartTest.newLiveView(ProAreaStartTest.onlineRow(home), id);
        RPMNewRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        // The full-screen button is touched before the turn, as a user would do first.
        StartPath.touch(view.getRpmNewVerMenu().findViewById(com.garsavia.R.id.iv_full_screen));
        // turn returns the activity showing after the rotation. The identity check means the live
        // view was kept across the turn, not created again.
        assertTrue(live == StartPath.turn(live, "land"));
        View window = live.getWindow().getDecorView();
        View video = panel(window);
        // Both sizes go into one string so that a failure prints them; the video must fill the
        // whole window.
        assertEquals(window.getWidth() + " x " + window.getHeight(), video.getWidth() + " x " + video.getHeight());
        View menu = view.findViewById(com.garsavia.R.id.rpm_hor_menu_container);
        ImageView talk = menu.findViewById(com.garsavia.R.id.iv_rm_hor_talk);
        assertTrue(talk.isShown() && talk.getDrawable() != null && talk.getHeight() > 0);
        // Each word of the landscape menu must be shown, have a size and be light over the video.
        for (int word : new int[]{com.garsavia.R.id.tv_rm_save_stream, com.garsavia.R.id.tv_rm_play_back, com.garsavia.R.id.tv_rm_alarm}) {
            readable(menu.findViewById(word));
        }
    }

    /**
     * The event tab's clip in landscape: its menu's stream row and sound button show their word and image, and its times,
     * the played/total time too while a finger drags the seek bar, stand readable on the black video apart from the back
     * mark and the seek bar.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theEventTabsClipInLandscapeShowsItsTimesReadableApartFromTheBackMarkAndTheSeekBar() {
        // The shared flow leaves the event clip playing with its landscape menu up.
        com.ixmedex.alarmtab.view.AMAlarmTabView events = eventClipInLandscape();
        RPMNewRealPlayView view = events.getRootView().findViewById(com.garsavia.R.id.rpl_realplay_view);
        TextView played = view.findViewById(com.garsavia.R.id.tv_seekbar_progress);
        // The landscape menu lives in a private field of the tab view, so renaming that field
        // breaks these tests.
        com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorMidMenu menu = ReflectionHelpers.getField(events, "mAlarmHorMidMenu");
        assertTrue(((TextView) menu.findViewById(com.ixmedex.R.id.tv_save_stream)).length() > 0);
        ImageView sound = menu.findViewById(com.ixmedex.R.id.iv_hor_open_sound);
        assertTrue(sound.isShown() && sound.getDrawable() != null && sound.getHeight() > 0);
        // a finger down on the seek bar and moving along it
        View bar = menu.findViewById(com.ixmedex.R.id.seekBar_alarm_remote);
        // The bar's centre in root coordinates: the root's screen offset is subtracted from the
        // bar's screen centre. For example, a bar centred at (700, 400) on a root at (0, 24) gives
        // (700, 376).
        float[] middle = {Screens.place(bar).centerX() - at(bar.getRootView())[0], Screens.place(bar).centerY() - at(bar.getRootView())[1]};
        long now = android.os.SystemClock.uptimeMillis();
        // A down and a 40 px move with no up yet, so the finger is still on the bar while the
        // times are checked. The up is sent only after the loop.
        bar.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, middle[0], middle[1], 0));
        bar.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, middle[0] + 40, middle[1], 0));
        // The condition never holds, so this waits out the whole timeout, giving the drag time to
        // show the played/total time.
        Screens.until(() -> false, 300);
        View back = view.findViewById(com.garsavia.R.id.rpm_hor_realply_back);
        for (View time : new View[]{menu.findViewById(com.ixmedex.R.id.text_alarm_video_start_time), menu.findViewById(com.ixmedex.R.id.text_alarm_video_end_time), played}) {
            String where = ((TextView) time).getText() + " at " + Screens.place(time) + ", back " + Screens.place(back) + ", bar " + Screens.place(bar);
            assertTrue(where, time.isShown() && ((TextView) time).length() > 0 && time.getHeight() > 0);
            // A contrast of 4.5 against black is the WCAG level for normal text; black is used
            // because the clip's video is black.
            assertTrue(where, androidx.core.graphics.ColorUtils.calculateContrast(((TextView) time).getCurrentTextColor(), Color.BLACK) >= 4.5);
            // Screens.shown is the part of each view visible on screen. Each time must overlap
            // neither the back mark nor the seek bar.
            assertTrue(where, !android.graphics.Rect.intersects(Screens.shown(time), Screens.shown(back)) && !android.graphics.Rect.intersects(Screens.shown(time), Screens.shown(bar)));
        }
        // The finger is let go where it last moved, which ends the drag.
        bar.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, middle[0] + 40, middle[1], 0));
    }

    /** The event tab of the Porch camera's live view, its clip played, then full screen touched and turned: its landscape menu shows. */
    private com.ixmedex.alarmtab.view.AMAlarmTabView eventClipInLandscape() {
        home = ProAreaStartTest.addScanned(home, ProAreaStartTest.PORCH, "Porch");
        // Keeps the two alarms' times so that a test can later find the older alarm's row.
        alarms = NewLiveViewPortraitTest.twoAlarmsWithTheirClips();
        // The row's AI-event area opens the new live view on its event tab.
        StartPath.touch(ProAreaStartTest.onlineRow(home).itemView.findViewById(com.belrotor.R.id.ll_dev_ai_event));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        com.ixmedex.alarmtab.view.AMAlarmTabView events = NewLiveViewPortraitTest.alarmsInSight(live);
        RPMNewRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        TextView played = view.findViewById(com.garsavia.R.id.tv_seekbar_progress);
        // Text in the played time is taken as the clip playing.
        assertTrue(Screens.until(() -> played.length() > 0, 30000));
        // Touching the play container brings up the portrait menu, which holds the full-screen
        // button.
        StartPath.touch(live.findViewById(com.garsavia.R.id.rl_play_container));
        assertTrue(Screens.until(() -> view.getRpmNewVerMenu().isShown(), 30000));
        StartPath.touch(view.getRpmNewVerMenu().findViewById(com.garsavia.R.id.iv_full_screen));
        assertTrue(live == StartPath.turn(live, "land"));
        com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorMidMenu menu = ReflectionHelpers.getField(events, "mAlarmHorMidMenu");
        // The landscape menu shows itself only after the turn, so the flow waits for it before
        // handing the view back.
        assertTrue(Screens.until(menu::isShow, 30000));
        return events;
    }

    /** The event clip switched to SD in portrait, then turned: its landscape menu's stream row names SD. */
    @Test
    public void theEventTabsClipSwitchedToSdInPortraitNamesSdInLandscape() {
        home = ProAreaStartTest.addScanned(home, ProAreaStartTest.PORCH, "Porch");
        alarms = NewLiveViewPortraitTest.twoAlarmsWithTheirClips();
        StartPath.touch(ProAreaStartTest.onlineRow(home).itemView.findViewById(com.belrotor.R.id.ll_dev_ai_event));
        RPMNewRealPlayActivity live = StartPath.open(Screens.next());
        com.ixmedex.alarmtab.view.AMAlarmTabView events = NewLiveViewPortraitTest.alarmsInSight(live);
        RPMNewRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        TextView played = view.findViewById(com.garsavia.R.id.tv_seekbar_progress);
        assertTrue(Screens.until(() -> played.length() > 0, 30000));
        StartPath.touch(live.findViewById(com.garsavia.R.id.rl_play_container));
        assertTrue(Screens.until(() -> view.getRpmNewVerMenu().isShown(), 30000));
        // The stream button opens a popup kept in a private field; its tv_save_stream entry is the
        // choice the stream row is expected to name next.
        StartPath.touch(view.getRpmNewVerMenu().findViewById(com.garsavia.R.id.fl_stream));
        View popup = ReflectionHelpers.getField(view, "mRpmStreamTypeView");
        StartPath.touch(popup.findViewById(com.garsavia.R.id.tv_save_stream));
        TextView stream = view.getRpmNewVerMenu().getTvStream();
        // Waits for the stream row to read SD and the played time to show again, so the turn
        // happens while the clip plays in SD.
        assertTrue(stream.getText().toString(), Screens.until(() -> "Device remoteplay sd".contentEquals(stream.getText()) && played.length() > 0, 30000));
        // The portrait menu may have hidden itself during the switch. Touching the container
        // brings it back so that the full-screen button can be reached.
        if (!view.getRpmNewVerMenu().isShown()) {
            StartPath.touch(live.findViewById(com.garsavia.R.id.rl_play_container));
            assertTrue(Screens.until(() -> view.getRpmNewVerMenu().isShown(), 30000));
        }
        StartPath.touch(view.getRpmNewVerMenu().findViewById(com.garsavia.R.id.iv_full_screen));
        assertTrue(live == StartPath.turn(live, "land"));
        com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorMidMenu menu = ReflectionHelpers.getField(events, "mAlarmHorMidMenu");
        assertTrue(Screens.until(menu::isShow, 30000));
        // The landscape row must carry the stream that was picked in portrait.
        assertEquals("Device remoteplay sd", ((TextView) menu.findViewById(com.ixmedex.R.id.tv_save_stream)).getText().toString());
    }

    /** The event clip's landscape sound button first shows whether the clip's sound is on, and each touch turns it and its image. */
    @Test
    public void theEventTabsClipInLandscapeShowsItsSoundAsItIsAndEachTouchTurnsIt() {
        com.ixmedex.alarmtab.view.AMAlarmTabView events = eventClipInLandscape();
        // The player is read through two private fields, the tab view's presenter and then its
        // player.
        com.mobile.opensdk.sdk.TDPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(events, "presenter"), "player");
        ImageView sound = ((View) ReflectionHelpers.getField(events, "mAlarmHorMidMenu")).findViewById(com.ixmedex.R.id.iv_hor_open_sound);
        assertTrue("the clip plays with its sound on", player.getOpenSoundStatus());
        // The image is checked after 0, 1 and 2 touches, and the loop breaks at 2, so three checks
        // and two touches. With the sound starting on, the images run open, off, open.
        for (int touches = 0; ; touches++) {
            // The expected image follows the player's state at each step, so the test holds
            // whichever way a touch turns it.
            int image = player.getOpenSoundStatus() ? com.ixmedex.R.drawable.am_hor_open_sound : com.ixmedex.R.drawable.am_hor_no_sound;
            // getCreatedFromResId gives the drawable resource the image was loaded from.
            assertEquals("after " + touches + " touches", image, org.robolectric.Shadows.shadowOf(sound.getDrawable()).getCreatedFromResId());
            if (touches == 2) break;
            boolean on = player.getOpenSoundStatus();
            StartPath.touch(sound);
            assertTrue("a touch turns the sound", on != player.getOpenSoundStatus());
        }
    }

    /** The event clip's landscape menu's "Alarm": the event list's rows stand on the list's own ground, readable, with no word of the menu under them. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theEventTabsClipInLandscapeListsItsEventsOnTheirOwnGroundWithNoWordOfTheMenuUnderThem() {
        com.ixmedex.alarmtab.view.AMAlarmTabView events = eventClipInLandscape();
        View menu = ReflectionHelpers.getField(events, "mAlarmHorMidMenu");
        // The menu's "Alarm" word opens the event list popup.
        StartPath.touch(menu.findViewById(com.ixmedex.R.id.tv_alarm));
        RecyclerView rows = ((View) ReflectionHelpers.getField(events, "mAlarmHorListView")).findViewById(com.ixmedex.R.id.rv_alarm_list);
        // More than two rows must be laid out before their colours and places mean anything.
        assertTrue(Screens.until(() -> rows.isShown() && rows.getChildCount() > 2, 10000));
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView word = rows.getChildAt(i).findViewById(com.ixmedex.R.id.tv_title);
            // A row without a title is checked by its time text, and a row with neither is
            // skipped.
            word = word != null ? word : rows.getChildAt(i).findViewById(com.ixmedex.R.id.tv_time);
            if (word == null) continue;
            // whatever lies under the list, at worst white, shows through its ground no more than this
            int ground = androidx.core.graphics.ColorUtils.compositeColors(Screens.ground(word), Color.WHITE);
            // The row's ground is composited over white, the worst case for light words, and the
            // words must still reach 4.5 contrast on it.
            assertTrue(word.getText() + " on " + Integer.toHexString(ground), androidx.core.graphics.ColorUtils.calculateContrast(word.getCurrentTextColor(), ground) >= 4.5);
            // Each menu word must either be hidden or not overlap this row on screen.
            for (int id : new int[]{com.ixmedex.R.id.tv_alarm, com.ixmedex.R.id.tv_hor_download, com.ixmedex.R.id.tv_play_back, com.ixmedex.R.id.tv_real_play, com.ixmedex.R.id.tv_save_stream}) {
                View under = menu.findViewById(id);
                assertTrue(word.getText() + " over " + ((TextView) under).getText(), !under.isShown() || !android.graphics.Rect.intersects(Screens.shown(under), Screens.shown(rows.getChildAt(i))));
            }
        }
    }

    /**
     * The event clip's landscape event list stands at the side with the video in sight beside it: the older event picked
     * in it plays there, its arrows show and change the day and back, and a touch on the video beside it closes it.
     */
    @Test
    public void theEventTabsClipInLandscapeListsItsEventsBesideTheClipWithArrowsThatChangeTheDayAndATouchBesideClosesIt() {
        com.ixmedex.alarmtab.view.AMAlarmTabView events = eventClipInLandscape();
        StartPath.touch(((View) ReflectionHelpers.getField(events, "mAlarmHorMidMenu")).findViewById(com.ixmedex.R.id.tv_alarm));
        com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorListPopupView popup = ReflectionHelpers.getField(events, "mAlarmHorListView");
        RecyclerView rows = popup.findViewById(com.ixmedex.R.id.rv_alarm_list);
        assertTrue(Screens.until(() -> rows.isShown() && rows.getChildCount() > 2, 10000));
        // Formatted as the rows show it, for example 14:03:07; the US locale keeps the digits
        // Latin.
        String older = new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US).format(alarms[0].getTime());
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The last row holding the older time wins; if no row holds it, row stays null for the
            // touch.
            row = StartPath.texts(rows.getChildAt(i)).contains(older) ? rows.getChildAt(i) : row;
        }
        StartPath.touch(row);
        Object presenter = ReflectionHelpers.getField(events, "presenter");
        // Playing is taken as the presenter's play time coming within 30 of the older alarm's wall
        // time, both read through NewLiveViewPortraitTest.
        assertTrue(Screens.until(() -> Math.abs(NewLiveViewPortraitTest.playTime(presenter) - NewLiveViewPortraitTest.wall(alarms[0])) <= 30, 30000));
        // the clip plays in sight: a third of its video at least lies beside the list
        android.graphics.Rect list = Screens.place(popup.getPopupContentView()), video = Screens.place(panel(events.getRootView()));
        // The list's left edge must lie at least a third of the video's width right of the video's
        // left. For example, a 1920-wide video at 0 needs the list to start at 640 or later.
        assertTrue(list + " beside " + video, popup.isShow() && list.left - video.left >= video.width() / 3);
        TextView day = popup.findViewById(com.ixmedex.R.id.v_date);
        String today = day.getText().toString();
        StartPath.touch(popup.findViewById(com.ixmedex.R.id.iv_left_arrow));
        // The left arrow must give a non-empty day other than today, and the right arrow must
        // bring today back.
        assertTrue(today + " to the day before", Screens.until(() -> day.length() > 0 && !today.contentEquals(day.getText()), 10000));
        StartPath.touch(popup.findViewById(com.ixmedex.R.id.iv_right_arrow));
        assertTrue(day.getText() + " back to " + today, Screens.until(() -> today.contentEquals(day.getText()), 10000));
        // a finger on the video beside the list
        View window = popup.getRootView();
        // Halfway between the video's left edge and the list's, in window coordinates. For
        // example, a list at 1200 over a video at 0 gives x = 600, inside the strip of video left
        // in sight.
        float x = (list.left + video.left) / 2f - at(window)[0], y = video.centerY() - at(window)[1];
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // A down and up there, a tap outside the list, must close the popup.
        assertTrue(Screens.until(() -> !popup.isShow(), 10000));
    }

    @Test
    public void aRowsLiveViewInLandscapeShowsItsWordsReadableItsPTZButtonsReachTheCameraAndTurnedBackLiesWhereItWas() {
        DeviceManagerViewHolder row = classicCamera();
        // The row must play the classic camera live before anything is turned.
        assertTrue(ProAreaStartTest.playsLive(row, CLASSIC));
        View screen = home.getWindow().getDecorView();
        // the gesture guide's words over the row's video
        assertTrue(Screens.until(() -> ProAreaStartTest.shownView(screen, com.belrotor.R.id.tv_slide_bottom_to_top) != null, 30000));
        readable(ProAreaStartTest.shownView(screen, com.belrotor.R.id.tv_slide_bottom_to_top));
        ProAreaStartTest.closeGuide(screen);
        RPMRealPlayView live = (RPMRealPlayView) row.getRpmRealPlayView();
        View bar = home.findViewById(com.belrotor.R.id.ll_video_top_btn);
        // The top bar's, the video's and the row's positions joined into one string, to be
        // compared whole after the turn back.
        String before = Arrays.toString(at(bar)) + Arrays.toString(at(live)) + Arrays.toString(at(row.itemView));
        StartPath.touch(live.findViewById(com.garsavia.R.id.rpm_realply_screenmenu).findViewById(com.garsavia.R.id.iv_full_screen));
        assertTrue(home == StartPath.turn(home, "land"));
        // The backend still counts one stream after the turn, so turning does not open a second
        // one.
        assertEquals(1, DeviceBackend.streams(CLASSIC));
        View window = home.getWindow().getDecorView();
        // Searched only under the landscape container, so the pane found is the landscape one.
        View video = panel(home.findViewById(com.belrotor.R.id.rl_hor_realplay));
        assertEquals(window.getWidth() + " x " + window.getHeight(), video.getWidth() + " x " + video.getHeight());
        readable(live.getRpmRealplyHromenu().findViewById(com.garsavia.R.id.tv_rm_save_stream));
        View hide = home.findViewById(com.belrotor.R.id.rl_hide_dev_hor);
        // The way-out area's first child is the word that must read light over the video.
        readable(((ViewGroup) hide).getChildAt(0));
        // the landscape PTZ popup: each button shows its image and its words, and the zoom buttons touched reach the camera
        StartPath.touch(live.getRpmRealplyHromenu().findViewById(com.garsavia.R.id.iv_rm_horizental_cloud_platform));
        // The landscape PTZ popup lives in a private field of the live view.
        RPMPTZView ptz = ReflectionHelpers.getField(live, "mRpmHorptzView");
        assertTrue(Screens.until(ptz::isShowing, 30000));
        int[] buttons = {com.garsavia.R.id.iv_zoom_in, com.garsavia.R.id.iv_zoom_out, com.garsavia.R.id.iv_focus_in, com.garsavia.R.id.iv_focus_out,
                com.garsavia.R.id.tv_pre_location, com.garsavia.R.id.tv_d_location, com.garsavia.R.id.tv_navigation, com.garsavia.R.id.tv_reset, com.garsavia.R.id.tv_ptz_wiper};
        for (int id : buttons) {
            TextView button = ptz.getContentView().findViewById(id);
            // Index 1 of getCompoundDrawables is the top drawable, the image above the words.
            assertTrue(button + " shows", button.isShown() && button.getWidth() > 0 && button.getHeight() > 0 && button.getCompoundDrawables()[1] != null);
            wordsShown(button);
        }
        assertEquals("Video block", ((TextView) ptz.getContentView().findViewById(com.garsavia.R.id.tv_video_block)).getText().toString());
        StartPath.touch(ptz.getContentView().findViewById(com.garsavia.R.id.iv_zoom_in));
        StartPath.touch(ptz.getContentView().findViewById(com.garsavia.R.id.iv_zoom_out));
        StartPath.touch(ptz.getContentView().findViewById(com.garsavia.R.id.iv_focus_in));
        StartPath.touch(ptz.getContentView().findViewById(com.garsavia.R.id.iv_focus_out));
        StringBuilder sent = new StringBuilder();
        // The commands the backend received for this camera; the first value of each is its code,
        // joined with spaces for the pattern below.
        for (int[] command : DeviceBackend.ptzCommands(CLASSIC, 1)) {
            sent.append(command[0]).append(' ');
        }
        // zoom in (113), then stop (100) when the finger lets go, zoom out (114), focus far (112) and near (111), each with its stop
        assertTrue(sent.toString(), sent.toString().matches("113 (100 )+114 (100 )+112 (100 )+111 (100 )+"));
        // Cancel closes the popup and the way-out area leaves landscape before the turn back.
        StartPath.touch(ptz.getContentView().findViewById(com.garsavia.R.id.iv_cancel));
        StartPath.touch(hide);
        assertTrue(home == StartPath.turn(home, "port"));
        assertEquals(1, DeviceBackend.streams(CLASSIC));
        // After the turn back, the same three positions must be exactly where they were before the
        // turn.
        assertEquals(before, Arrays.toString(at(bar)) + Arrays.toString(at(live)) + Arrays.toString(at(row.itemView)));
        // The top-left button must be shown again on home after the turn back.
        assertNotNull(ProAreaStartTest.shownView(screen, com.belrotor.R.id.btn_video_top_left));
    }

    /** The classic camera picked in home's search: its live view, once it plays. */
    private RPMRealPlayActivity searched() {
        classicCamera();
        StartPath.touch(home.findViewById(com.belrotor.R.id.btn_search_right));
        Activity search = StartPath.open(Screens.next());
        // "Front" matches only the "Front door" camera, so exactly one result is expected.
        StartPath.type(search, com.belrotor.R.id.edt_search_input, "Front");
        RecyclerView found = search.findViewById(com.belrotor.R.id.rv_search_device);
        assertTrue(Screens.until(() -> found.getChildCount() == 1, 30000));
        StartPath.touch(found.getChildAt(0).findViewById(com.belrotor.R.id.ll_item));
        RPMRealPlayActivity live = StartPath.open(Screens.next());
        RPMRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        // Playing means a player exists for the camera on channel 1 and reports play status.
        assertTrue(Screens.until(() -> view.getCurrentPlayer(CLASSIC, 1) != null && view.getCurrentPlayer(CLASSIC, 1).getPlayStatus(), 30000));
        return live;
    }

    /** A capture by a finger on the landscape menu: its notice about the permission agreed to, the permission allowed. */
    private static void capture(Activity screen, View menu) {
        StartPath.touch(menu.findViewById(com.garsavia.R.id.iv_rm_hor_catch_picture));
        // The notice appears only while storage is not allowed; with no notice, the touch has
        // already started the capture.
        android.app.Dialog notice = StartPath.dialogOf(screen);
        if (notice != null) {
            StartPath.touch(ProAreaNewLiveViewTest.option(notice.getWindow().getDecorView(), "Sure"));
            // Agreeing may start a permission screen; if one starts within the wait, it is acted
            // on as a user would, and null means none started.
            android.content.Intent prompt = Screens.next(5000);
            if (prompt != null) {
                StartPath.actAsUser(StartPath.open(prompt), null, null);
            }
        }
    }

    @Test
    public void aCameraPickedInHomesSearchInLandscapeCapturesAndChangesItsStreamByFingerAndItsWayOutShowsItsRowAndBack() {
        // a phone that a finger has touched is in touch mode, where a list takes the focus of the window it opens in
        ReflectionHelpers.callStaticMethod(org.robolectric.shadows.ShadowWindowManagerGlobal.class, "setInTouchMode", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        RPMRealPlayActivity live = searched();
        RPMRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        View window = live.getWindow().getDecorView();
        // The record-file count before the capture; exactly one more must appear.
        int pictures = com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getAllRecordFiles().size();
        StartPath.touch(view.findViewById(com.garsavia.R.id.rpm_realply_screenmenu).findViewById(com.garsavia.R.id.iv_full_screen));
        assertTrue(live == StartPath.turn(live, "land"));
        View menu = view.getRpmRealplyHromenu();
        // Every control in the landscape window must be tappable before anything is touched.
        assertEquals(java.util.Collections.emptyList(), Screens.untappable(window));
        capture(live, menu);
        // The latest toast is the failure message, in case the capture reported an error.
        assertTrue(StartPath.toast(), Screens.until(() -> com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getAllRecordFiles().size() == pictures + 1, 30000));
        // the stream popup: HD picked, the menu names HD
        StartPath.touch(menu.findViewById(com.garsavia.R.id.tv_rm_save_stream));
        // The landscape stream popup is a private field, separate from the portrait one.
        com.garsavia.menu.vermenu.popup.RPMStreamTypeView popup = ReflectionHelpers.getField(view, "mRpmHorStreamTypeView");
        TextView hd = popup.getContentView().findViewById(com.garsavia.R.id.tv_high_quality);
        StartPath.touch(hd);
        TextView stream = menu.findViewById(com.garsavia.R.id.tv_rm_save_stream);
        // The row must end up with the HD entry's own text.
        assertTrue(stream.getText().toString(), Screens.until(() -> hd.getText().toString().equals(stream.getText().toString()), 30000));
        // the way out: portrait again, with the row of play, stream, split and full screen and the way back in sight
        StartPath.touch(live.findViewById(com.belrotor.R.id.rl_hide_dev_hor));
        // The window is drawn before and after the turn, so the checks below read positions of a
        // drawn window.
        ProAreaPlaybackTabFingerTest.drawn(window);
        assertTrue(live == StartPath.turn(live, "port"));
        ProAreaPlaybackTabFingerTest.drawn(window);
        for (View seen : new View[]{view.findViewById(com.garsavia.R.id.rpm_realply_screenmenu).findViewById(com.garsavia.R.id.iv_full_screen),
                view.findViewById(com.garsavia.R.id.rpm_realply_screenmenu).findViewById(com.garsavia.R.id.fl_stream), live.findViewById(com.belrotor.R.id.btn_video_top_left)}) {
            android.graphics.Rect shown = Screens.shown(seen);
            // A view counts as seen only if its visible rect is its full width and height, so even
            // a partly covered button fails.
            assertTrue(seen + " " + Screens.place(seen) + " seen " + shown, seen.isShown() && shown.width() == seen.getWidth() && shown.height() == seen.getHeight());
        }
        // Every control must still be tappable in portrait after the way back.
        assertEquals(java.util.Collections.emptyList(), Screens.untappable(window));
    }

    /** The phone's back key, pressed and let go, on the window of that view. */
    private static void back(View window) {
        // Key events go to the root of the window the given view is in, so a popup's content view
        // reaches the popup's own window.
        window.getRootView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        window.getRootView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        // Waits out 500 so the popup has time to close before the caller checks it.
        Screens.until(() -> false, 500);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aRowsLiveViewAfterItsLandscapeCaptureStreamAndPTZPopupsLiesWhereItWasWhenTurnedBack() {
        // Four cameras, with the classic row dragged until its top is out of sight.
        liesWhereItWasWhenTurnedBack(4, false);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aRowsLiveViewOpenedInPlaceUnderARowOfTwoCamerasLiesWhereItWasWhenTurnedBack() {
        // Two cameras, with the Porch row opened in place under the classic row.
        liesWhereItWasWhenTurnedBack(2, true);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aRowsLiveViewOpenedInPlaceUnderARowOfFourCamerasLiesWhereItWasWhenTurnedBack() {
        // Four cameras, with the Porch row opened in place under the classic row.
        liesWhereItWasWhenTurnedBack(4, true);
    }

    /** Among that many cameras, the classic camera's row, its top dragged out of sight or in sight under a row: its live view after its landscape popups. */
    private void liesWhereItWasWhenTurnedBack(int cameras, boolean topInSight) {
        // the classic camera added first, and the list dragged until its row's top is out of sight, with a row above it; or
        // added last, on top, and a P2P-V3 camera's row under it opened by a finger in the old live view, its top in sight
        if (!topInSight) classicCamera();
        // The cameras added besides the classic one; the loop takes the last cameras - 1 of them.
        String[][] more = {{ProAreaStartTest.SHOP, "Shop"}, {ProAreaStartTest.GARDEN, "Garden"}, {ProAreaStartTest.PORCH, "Porch"}};
        // Starting at 4 - cameras: four cameras add all three (i = 0 to 2), and two add only Porch
        // (i = 2), so the list holds that many cameras with the classic one.
        for (int i = 4 - cameras; i < 3; i++) home = ProAreaStartTest.addScanned(home, more[i][0], more[i][1]);
        if (topInSight) {
            classicCamera();
            // The old live view makes a touch on a row open its live view in place, under that
            // row.
            ProAreaStartTest.oldLiveView(home);
        }
        String name = topInSight ? "Porch" : "Front door", id = topInSight ? ProAreaStartTest.PORCH.substring(0, 22) : CLASSIC;
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        DeviceManagerViewHolder row = null;
        // Up to 60 drags of 60 px upward; if no row ever matches, row stays null.
        for (int n = 0; n < 60 && row == null; n++) {
            StartPath.drag(list, 0, -60);
            Screens.until(() -> false, 300);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The row's top measured from the list's top, so a negative value means its top is
                // dragged out of sight.
                int top = at(list.getChildAt(i))[1] - at(list)[1];
                // With topInSight the row must not be first and its top must lie within the list,
                // so a row stands above it; otherwise its top must be above the list.
                if (StartPath.texts(list.getChildAt(i)).contains(name) && (topInSight ? i > 0 && top >= 0 && top < list.getHeight() : top < 0)) row = (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(i));
            }
        }
        if (topInSight) {
            // A touch on the row's more area opens its live view in place; it is taken as open
            // once a player exists for the camera on channel 0 or 1.
            StartPath.touch(row.itemView.findViewById(com.belrotor.R.id.ll_dev_more));
            RPMRealPlayView playing = (RPMRealPlayView) row.getRpmRealPlayView();
            assertTrue(Screens.until(() -> playing.getCurrentPlayer(id, 0) != null || playing.getCurrentPlayer(id, 1) != null, 30000));
        } else assertTrue(ProAreaStartTest.playsLive(row, CLASSIC));
        View screen = home.getWindow().getDecorView();
        // The gesture guide may or may not appear, so it is closed only if it shows within the
        // wait.
        if (Screens.until(() -> ProAreaStartTest.shownView(screen, com.belrotor.R.id.tv_i_know) != null, 5000)) ProAreaStartTest.closeGuide(screen);
        RPMRealPlayView live = (RPMRealPlayView) row.getRpmRealPlayView();
        View bar = home.findViewById(com.belrotor.R.id.ll_video_top_btn);
        String before = Arrays.toString(at(bar)) + Arrays.toString(at(live)) + Arrays.toString(at(row.itemView));
        // a phone that has not allowed storage yet: the capture's notice comes first
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        StartPath.touch(live.findViewById(com.garsavia.R.id.rpm_realply_screenmenu).findViewById(com.garsavia.R.id.iv_full_screen));
        assertTrue(home == StartPath.turn(home, "land"));
        View menu = live.getRpmRealplyHromenu();
        int pictures = com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getAllRecordFiles().size();
        capture(home, menu);
        assertTrue(Screens.until(() -> com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getAllRecordFiles().size() == pictures + 1, 30000));
        StartPath.touch(menu.findViewById(com.garsavia.R.id.tv_rm_save_stream));
        com.garsavia.menu.vermenu.popup.RPMStreamTypeView stream = ReflectionHelpers.getField(live, "mRpmHorStreamTypeView");
        // The back key must close the stream popup.
        back(stream.getPopupWindow().getContentView());
        assertTrue(!stream.getPopupWindow().isShowing());
        StartPath.touch(menu.findViewById(com.garsavia.R.id.iv_rm_horizental_cloud_platform));
        RPMPTZView ptz = ReflectionHelpers.getField(live, "mRpmHorptzView");
        assertTrue(Screens.until(ptz::isShowing, 30000));
        // The back key must close the PTZ popup too.
        back(ptz.getContentView());
        assertTrue(!ptz.isShowing());
        // The PTZ button is touched once more just before the way out, so the turn back starts
        // right after that touch.
        StartPath.touch(menu.findViewById(com.garsavia.R.id.iv_rm_horizental_cloud_platform));
        StartPath.touch(home.findViewById(com.belrotor.R.id.rl_hide_dev_hor));
        assertTrue(home == StartPath.turn(home, "port"));
        // The bar, the video and the row must lie exactly where they were before landscape.
        assertEquals(before, Arrays.toString(at(bar)) + Arrays.toString(at(live)) + Arrays.toString(at(row.itemView)));
    }

    @Test
    public void aCameraPickedInHomesSearchTurnsToLandscapeAndBackWithItsStream() {
        RPMRealPlayActivity live = searched();
        RPMRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        // The player kept before the turns must still be the camera's channel-1 player afterwards.
        com.mobile.opensdk.sdk.TDPlayer player = view.getCurrentPlayer(CLASSIC, 1);
        int streams = DeviceBackend.streams(CLASSIC);
        assertTrue(live == StartPath.turn(live, "land"));
        assertTrue(live == StartPath.turn(live, "port"));
        // The same player, still playing after both turns, means the turns did not restart
        // playback.
        assertTrue(player == view.getCurrentPlayer(CLASSIC, 1) && player.getPlayStatus());
        // The unchanged count means no new stream was opened by the turns.
        assertEquals(streams, DeviceBackend.streams(CLASSIC));
        assertTrue(!live.isFinishing());
    }
}
