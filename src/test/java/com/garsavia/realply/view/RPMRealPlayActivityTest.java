/*
 * Opens the live-view screen from its ARouter route under a Robolectric ActivityController, then
 * works its RPMRealPlayView as a user would, through taps, touches, drags and EventBus messages.
 * It checks the SDK players, saved album files, popups and the PTZ or preset commands that
 * DeviceBackend records. Cameras come from LocalCamera or ProCamera, and each test's After removes
 * both and clears the "user_login" sandbox so no device or saved state reaches the next test.
 * settle advances the main looper's clock, which lets the screen's delayed posts run; tapMenu,
 * drag and open all rely on it.
 */
package com.garsavia.realply.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.garsavia.menu.ptzpreset.RPMPTZPresetControlView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.R;
import com.garsavia.realplay.presenter.RPMRealPlayBasePresenterImpl;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.LocalCamera;
import com.mobile.easysdk.sdk.ProCamera;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.videoscreen.view.VideoSufaceView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.device.DeviceBackend;

import static com.mobile.easysdk.sdk.LocalCamera.ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view of a camera, opened as the device list opens it, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class RPMRealPlayActivityTest {

    /**
     * Holds the screen opened last; open replaces it, so a test that reopens destroys the old one
     * first.
     */
    private ActivityController<RPMRealPlayActivity> controller;

    @After
    public void clear() {
        LocalCamera.remove();
        ProCamera.remove();
        TDLocalSandboxManage.getInstance("user_login").clear(true);
    }

    private RPMRealPlayView open(Host host) {
        Postcard postcard = ARouter.getInstance().build("/garsavia/RPMRealPlayActivity").withSerializable("host", host);
        // completion resolves the route to its destination class and extras without navigating, so
        // the test can build the Intent itself and drive the lifecycle through the controller.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
        controller = Robolectric.buildActivity(RPMRealPlayActivity.class, intent).setup();
        // setup() runs create, start and resume; settle then gives the delayed stream starts
        // looper time to run.
        settle();
        return controller.get().findViewById(R.id.rpl_realplay_view);
    }

    private static void settle() {
        // Moves the main looper's clock 5 s in all, in 1 s steps, running each task that falls
        // due. Work on other threads is not waited for here.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static List<TDPlayer> players(RPMRealPlayView view, int channels) {
        List<TDPlayer> players = new ArrayList<>();
        // Channels 0 through channels inclusive are probed, and a channel with no player is
        // skipped. For a 4-channel camera that is five lookups, of which four must find a player.
        for (int channel = 0; channel <= channels; channel++) {
            TDPlayer player = view.getCurrentPlayer(ID, channel);
            if (player != null) {
                players.add(player);
            }
        }
        return players;
    }

    @Test
    public void aFourChannelCameraOpensWithAWindowAndAStartedStreamPerChannel() throws Exception {
        RPMRealPlayView view = open(LocalCamera.add(4));
        assertEquals(4, view.getRpmRealplyScreen().getScreenNum());
        List<TDPlayer> players = players(view, 4);
        assertEquals(4, players.size());
        for (TDPlayer player : players) {
            // the stream started and its player reported the first frame
            assertTrue(player.getPlayStatus());
        }
        // The expected title is the host name that LocalCamera.add gives its camera.
        assertEquals("Front door", ((TextView) controller.get().findViewById(R.id.txt_video_top_dev_name)).getText().toString());
    }

    @Test
    public void theSplitMenuSwitchesFourWindowsToOne() throws Exception {
        RPMRealPlayView view = open(LocalCamera.add(4));
        view.findViewById(R.id.iv_screens).performClick();
        // The split menu is found as the latest popup window the application has shown, so no
        // other popup may open between the tap and this read.
        PopupWindow split = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(split);
        split.getContentView().findViewById(R.id.iv_one_screen).performClick();
        settle();
        assertEquals(1, view.getRpmRealplyScreen().getScreenNum());
    }

    @Test
    public void streamsStopOnTheStopSignalAndStartAgainOnResume() throws Exception {
        RPMRealPlayView view = open(LocalCamera.add(1));
        assertEquals(1, view.getRpmRealplyScreen().getScreenNum());
        assertEquals(1, players(view, 1).size());
        TDPlayer player = players(view, 1).get(0);
        assertTrue(player.getPlayStatus());
        // what another screen posts before it takes over the device (playback, settings)
        EventBus.getDefault().post(new CLStopPlayMessage());
        settle();
        // After the stop message the view must count as paused and hold no player for the channel.
        // The old player object must also report it no longer plays.
        assertTrue(view.isPause());
        assertTrue(players(view, 1).isEmpty());
        assertFalse(player.getPlayStatus());

        // the screen restarts its streams 200 ms after it comes back
        controller.pause().resume();
        // await keeps checking until a new player exists for channel 1 and reports playing.
        LocalCamera.await(() -> players(view, 1).size() == 1 && players(view, 1).get(0).getPlayStatus());
    }

    /**
     * What the program's start leaves for saving pictures and recordings: its folders (the welcome screen's
     * InitApplication.doInit), one picture a snapshot (the home screen's setting), room on the phone's storage,
     * and the manifest's target SDK (34; Robolectric gives 24 from the built resources).
     */
    public static void readyToSave() {
        InitApplication.getInstance().doInit();
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1 << 20 (1,048,576) blocks are registered as total, free and available, so a free-space
        // check on external storage sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        SystemConfig config = TDDataSDK.getInstance().getSystemConfig();
        config.setScreenshots_number(1);
        TDDataSDK.getInstance().setSystemConfig(config);
    }

    /** Taps the bottom menu's item with this title. */
    public static void tapMenu(View view, int title) {
        // Only the list's attached children are searched, so an item scrolled out of the
        // RecyclerView cannot be tapped through this method.
        RecyclerView items = view.findViewById(R.id.rpm_realply_moddlemenu).findViewById(com.dranonix.bcweditablemenu.R.id.rv_list);
        String text = RuntimeEnvironment.getApplication().getString(title);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            shown.add(((TextView) item.findViewById(com.dranonix.bcweditablemenu.R.id.tv_name)).getText().toString());
            // shown gets exactly one entry per child, so shown.get(i) is the title of child i.
            if (text.equals(shown.get(i))) {
                item.performClick();
                settle();
                return;
            }
        }
        // The failure lists every title seen, which shows at once whether the menu changed or its
        // text did.
        throw new AssertionError("no menu item " + text + " in " + shown);
    }

    private static List<RecodeFile> album() {
        // The album is the data SDK's list of every record file, which both snapshot and recording
        // tests read.
        return TDDataSDK.getInstance().getAllRecordFiles();
    }

    @Test
    public void aSnapshotIsSavedWhereTheAlbumLooks() throws Exception {
        Host host = LocalCamera.add(1);
        readyToSave();
        RPMRealPlayView view = open(host);

        tapMenu(view, R.string.rpm_device_remoteplay_capture);

        assertEquals(1, album().size());
        RecodeFile picture = album().get(0);
        // File type 1 is what a snapshot records here; the recording test expects 0.
        assertEquals(1, picture.getiFileType());
        File file = new File(picture.getStrSavePath());
        // getParent() drops the trailing slash that AppMacro.PICTURE_PATH ends with, hence the
        // added "/".
        assertEquals(AppMacro.PICTURE_PATH, file.getParent() + "/");
        assertTrue(file.length() > 0);
    }

    @Test
    public void aSecondSnapshotWithinThreeSecondsClosesThePictureOfTheFirst() throws Exception {
        Host host = LocalCamera.add(1);
        readyToSave();
        RPMRealPlayView view = open(host);

        tapMenu(view, R.string.rpm_device_remoteplay_capture);
        // captureView is read by reflection, and each snapshot is expected to put a new popup
        // object in it.
        ShowCapturePopupWindow first = ReflectionHelpers.getField(view, "captureView");
        assertTrue(first.isShowing());
        // the second tap, before the first picture closes by itself (after 3 s)
        Thread.sleep(600);
        tapMenu(view, R.string.rpm_device_remoteplay_capture);
        ShowCapturePopupWindow second = ReflectionHelpers.getField(view, "captureView");
        // The second snapshot must show a new popup and close the first one's, not reuse it.
        assertNotEquals(first, second);
        assertTrue(second.isShowing());
        assertFalse(first.isShowing());
    }

    @Test
    public void aRecordingRunsUntilStoppedAndIsSavedWhereTheAlbumLooks() throws Exception {
        Host host = LocalCamera.add(1);
        readyToSave();
        RPMRealPlayView view = open(host);
        TDPlayer player = players(view, 1).get(0);

        tapMenu(view, R.string.rpm_device_remoteplay_record);
        // Recording starts on the player, but nothing reaches the album until it stops.
        assertTrue(player.getRecordStatus());
        assertTrue(album().isEmpty());

        // the item now reads "recording"; tapping it stops
        tapMenu(view, R.string.rpm_device_remoteplay_recording);
        assertFalse(player.getRecordStatus());
        assertEquals(1, album().size());
        RecodeFile recording = album().get(0);
        assertEquals(0, recording.getiFileType());
        File file = new File(recording.getStrSavePath());
        assertEquals(AppMacro.RECORDFILE_PATH, file.getParent() + "/");
        // More than 20 bytes means the player wrote stream data into the file, not just an empty
        // file.
        assertTrue(file.length() > 20);
    }

    @Test
    public void talkAndListenTurnOnAndOff() throws Exception {
        Host host = LocalCamera.add(1, Enum.DevType.IpCamera.getValue());
        // RECORD_AUDIO is granted up front so that talking starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RPMRealPlayView view = open(host);
        TDPlayer player = players(view, 1).get(0);

        // the sound button turns listening on and off (the screen starts with the user's last choice)
        boolean listening = player.getOpenSoundStatus();
        view.findViewById(R.id.iv_play).performClick();
        settle();
        // Each tap is checked against the starting state, so the test holds whichever choice the
        // screen begins with.
        assertEquals(!listening, player.getOpenSoundStatus());
        view.findViewById(R.id.iv_play).performClick();
        settle();
        assertEquals(listening, player.getOpenSoundStatus());

        // the talk item takes a tap only 1.5 s after the last one (so that a double tap opens one talk)
        Thread.sleep(1600);
        tapMenu(view, R.string.rpm_device_video_play_talk);
        assertTrue(player.getTalkStatus());
        // the item now reads "talking"; tapping it ends the talk
        Thread.sleep(1600);
        tapMenu(view, R.string.rpm_videoplay_talking);
        assertFalse(player.getTalkStatus());
    }

    @Test
    public void theStickAndTheZoomButtonReachTheCamera() throws Exception {
        RPMRealPlayView view = open(LocalCamera.add(1));
        tapMenu(view, R.string.rpm_device_video_play_ptz);
        View stick = view.findViewById(R.id.joystick);
        // the panel shows 200 ms after the tap
        LocalCamera.await(stick::isShown);

        // the screen draws the stick (which places its centre); the finger pushes it up and lets go
        stick.draw(new Canvas(Bitmap.createBitmap(stick.getWidth(), stick.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // obtain takes (downTime, eventTime, action, x, y, metaState). A press at x = width/2, y =
        // 1 is at the top centre of the stick, which pushes it straight up.
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stick.getWidth() / 2f, 1, 0));
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, stick.getWidth() / 2f, 1, 0));
        // StartPath.touch presses and releases the zoom button, and the two presses give the two
        // stop commands checked below.
        StartPath.touch(view.findViewById(R.id.iv_zoom_in));
        settle();

        List<Integer> received = new ArrayList<>();
        for (int[] command : DeviceBackend.ptzCommands(ID, 1)) {
            received.add(command[0]);
        }
        // up (101), then stop (100) when the finger lets go, then zoom in (113) while the finger is down and stop (100) when it lets go
        assertEquals(101, (int) received.get(0));
        // indexOf finds the first zoom-in, so the command just before it must be the stop that
        // followed the stick's release.
        assertEquals(100, (int) received.get(received.indexOf(113) - 1));
        assertEquals(100, (int) received.get(received.size() - 1));
    }

    @Test
    public void theStickTurnedToAnotherWayAndHeldThereMovesTheCameraThatWay() throws Exception {
        RPMRealPlayView view = open(LocalCamera.add(1));
        tapMenu(view, R.string.rpm_device_video_play_ptz);
        View stick = view.findViewById(R.id.joystick);
        LocalCamera.await(stick::isShown);

        // the finger pushes the stick up, then to the left, and holds it there
        stick.draw(new Canvas(Bitmap.createBitmap(stick.getWidth(), stick.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stick.getWidth() / 2f, 1, 0));
        // The move to x = 1, y = height/2 puts the finger at the stick's left edge, halfway down.
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 1, stick.getHeight() / 2f, 0));
        settle();

        List<Integer> received = new ArrayList<>();
        for (int[] command : DeviceBackend.ptzCommands(ID, 1)) {
            received.add(command[0]);
        }
        // while the finger holds it to the left, the last command is left (103)
        assertEquals(103, (int) received.get(received.size() - 1));
        // The finger is lifted only after the check, so the last command read is the one sent
        // while the stick was held.
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, stick.getHeight() / 2f, 0));
    }

    /** The titles of the bottom menu's items, as shown. */
    public static List<String> menu(View view) {
        RecyclerView items = view.findViewById(R.id.rpm_realply_moddlemenu).findViewById(com.dranonix.bcweditablemenu.R.id.rv_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            shown.add(((TextView) items.getChildAt(i).findViewById(com.dranonix.bcweditablemenu.R.id.tv_name)).getText().toString());
        }
        return shown;
    }

    /** A finger presses an item, holds it until the drag starts, and moves it by dx before letting go. */
    private static void drag(RecyclerView list, View item, int dx) {
        // The centre of the item in the list's own coordinates, where the events are dispatched.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of looper time is longer than the long-press timeout, so the press becomes a
        // drag before the first move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step = 1; step <= 4; step++) {
            long now = SystemClock.uptimeMillis();
            // Four moves of a quarter of dx each, with the looper idled between them, so the list
            // handles each move before the next arrives.
            list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x + dx * step / 4f, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }

    @Test
    public void aMenuItemMovedInTheSortPanelKeepsItsPlaceWhenLiveViewReopens() throws Exception {
        Host host = ProCamera.add(1);
        // the camera takes audio alerts, as the device list keeps it: with its video block item the menu holds 7
        ProCamera.ability("audioAlertEnable", 1);
        RPMRealPlayView view = open(host);
        String more = RuntimeEnvironment.getApplication().getString(com.dranonix.bcweditablemenu.R.string.em_more);
        // five items, and "more" for the rest, once the camera's abilities (video block) have come
        assertTrue(Screens.until(() -> menu(view).size() == 6 && more.equals(menu(view).get(5)), 30000));
        List<String> before = menu(view);

        tapMenu(view, com.dranonix.bcweditablemenu.R.string.em_more);
        View panel = controller.get().findViewById(com.dranonix.bcweditablemenu.R.id.bcw_editable_menu_id_more_view);
        panel.findViewById(com.dranonix.bcweditablemenu.R.id.ll_sort).performClick();
        settle();
        View sort = controller.get().findViewById(com.dranonix.bcweditablemenu.R.id.bcw_editable_menu_id_sort_view);
        RecyclerView grid = sort.findViewById(com.dranonix.bcweditablemenu.R.id.bcw_editable_menu_rv_sort);
        // The sort grid holds all 7 items, including those hidden behind "more".
        assertEquals(7, grid.getAdapter().getItemCount());
        // the third item (the first two stay in place) is dragged onto the fourth, to its right
        View third = grid.getChildAt(2);
        // Moving the third item's centre three quarters of its width to the right puts it over the
        // fourth item, which should swap the two.
        drag(grid, third, third.getWidth() * 3 / 4);
        sort.findViewById(com.dranonix.bcweditablemenu.R.id.bcw_editable_menu_tv_save).performClick();
        settle();

        // The expected menu is the earlier one with the titles at indexes 2 and 3 exchanged.
        List<String> expected = new ArrayList<>(before);
        expected.set(2, before.get(3));
        expected.set(3, before.get(2));
        assertEquals(expected, menu(view));

        // The old screen is destroyed before open replaces controller, so the order must come back
        // from what was saved, not from the live view.
        controller.pause().stop().destroy();
        assertEquals(expected, menu(open(host)));
    }

    @Test
    public void aPresetSavedAndCalledFromThePTZPanelReachesTheCamera() throws Exception {
        Host host = ProCamera.add(1);
        readyToSave();
        // the presets are kept for the user who is signed in
        User me = new User();
        me.setStrId("user-1");
        LoginUtils.saveUserInfo(RuntimeEnvironment.getApplication(), me);
        RPMRealPlayView view = open(host);
        tapMenu(view, R.string.rpm_device_video_play_ptz);
        View preset = view.findViewById(R.id.tv_pre_location);
        LocalCamera.await(preset::isShown);
        StartPath.touch(preset);
        // the camera keeps no preset yet: the panel lists none and offers to add one, which saves the place as preset 1
        RPMPTZPresetView panel = ReflectionHelpers.getField(view, "mRpmPTZPresetView");
        RecyclerView presets = panel.findViewById(R.id.rv_ptz_preset);
        assertTrue(Screens.until(() -> presets.getChildCount() == 1, 30000));
        StartPath.touch(presets.getChildAt(0));
        RPMPTZPresetControlView control = ReflectionHelpers.getField(panel, "rpmptzPresetControlView");
        StartPath.touch(control.findViewById(R.id.tv_save));
        // Two children means the new preset plus the add entry, while the camera must now keep
        // preset 1.
        assertTrue(Screens.until(() -> DeviceBackend.presets(ProCamera.ID, 1).contains(1) && presets.getChildCount() == 2, 30000));
        // the saved preset's picture, touched, turns the camera to it
        StartPath.touch(presets.getChildAt(0).findViewById(R.id.iv_preset_video_cover));
        assertTrue(Screens.until(() -> DeviceBackend.presetAt(ProCamera.ID, 1) == 1, 30000));
    }

    @Test
    public void theStreamPopupMarksThePlayingStream() throws Exception {
        RPMRealPlayView view = open(LocalCamera.add(1));
        TextView stream = view.findViewById(R.id.tv_stream);
        StartPath.touch(view.findViewById(R.id.fl_stream));
        RPMStreamTypeView popup = ReflectionHelpers.getField(view, "mRpmStreamTypeView");
        TextView sd = popup.getContentView().findViewById(R.id.tv_save_stream);
        TextView hd = popup.getContentView().findViewById(R.id.tv_high_quality);
        // the menu names the stream that plays; its item in the popup is the one marked
        TextView playing = stream.getText().toString().equals(sd.getText().toString()) ? sd : hd;
        TextView other = playing == sd ? hd : sd;
        assertEquals(stream.getText().toString(), playing.getText().toString());
        // The playing item is marked only by its text colour, so the two colours must differ.
        assertNotEquals(other.getCurrentTextColor(), playing.getCurrentTextColor());
    }

    @Test
    public void aHiddenShareButtonStaysHiddenWhenFisheyeEnds() throws Exception {
        Host host = LocalCamera.add(1);
        // bound to another account: live view offers no share
        host.setBindStatus(2);
        RPMRealPlayView view = open(host);
        View share = controller.get().findViewById(R.id.ll_video_top_dev_share);
        assertEquals(View.GONE, share.getVisibility());
        // Fisheye turned on and then off must not bring back a share button that the bind status
        // hid.
        view.setPlayFishEey(true);
        view.setPlayFishEey(false);
        assertEquals(View.GONE, share.getVisibility());
    }

    @Test
    public void aChannelWhosePlayerTheSdkCannotMakeShowsThatPlayingFailed() throws Exception {
        RPMRealPlayView view = open(LocalCamera.add(1));
        VideoSufaceView window = view.getCurrentSufaceView();
        // The streams are stopped first, so the restart below goes through
        // startPlayWithHostIdAndChannelNo with no player left for the window.
        EventBus.getDefault().post(new CLStopPlayMessage());
        settle();
        // the device SDK fails to make a player for the channel when it starts again
        TDPlayerManage players = TDPlayerManage.getInstance();
        // The manager singleton is swapped through its static "instance" field for one that makes
        // no player. The finally block puts the real one back even if the start throws, so later
        // tests get it.
        ReflectionHelpers.setStaticField(TDPlayerManage.class, "instance", new TDPlayerManage() {
            @Override
            public TDBasePlayerInfo createPlayer(String deviceId, int channelNum, int nSwitchStream) {
                return null;
            }
        });
        try {
            ((RPMRealPlayBasePresenterImpl) view.presenter).startPlayWithHostIdAndChannelNo(null, ID, 1, window, 0, false);
        } finally {
            ReflectionHelpers.setStaticField(TDPlayerManage.class, "instance", players);
        }
        // Idling lets the screen's posted update run before its description for the window is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rpm_device_videoplay_play_video_failed),
                view.getRpmRealplyScreen().getPlayDescription(window));
    }
}
