package com.dradatro.newplayback.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.album.album.view.MMAlbumActivity;
import com.bravobex.album.img.view.MMImageDetailsActivity;
import com.dradatro.R;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.ixmedex.playback.MfrmAlarmRemotePlayController;
import com.ixrovex.downloadinfo.view.TIMDownloadListActivity;
import com.ixrovex.downloadvideo.view.TIMDownloadDiskVideoActivity;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.PickerView;
import com.pellarel.timeshaft.CWTimeShaft;
import com.belrotor.manager.view.DMManagerDeviceAdapter;
import com.zalrevio.ProArea;
import com.zenbeto.main.HMHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static com.ixrovex.downloadinfo.view.TIMDownloadListFinishedTest.finished;
import static com.ixrovex.downloadinfo.view.TIMDownloadListFinishedTest.names;
import static com.ixrovex.downloadinfo.view.TIMDownloadListFinishedTest.rows;
import static com.ixrovex.downloadinfo.view.TIMDownloadListFinishedTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recordings on a P2P-V3 camera's card, in a P2P-Pro area, from the home screen: its playback plays them on
 * the device tab and downloads them, a camera that can't read its card says so, and an alarm's clip plays from the card.
 */
@RunWith(RobolectricTestRunner.class)
public class PBMNewPlaybackCardTest {

    private static final SimpleDateFormat WALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void init() throws Exception {
        ProArea.start();
        // the cloud has released the new live view: the old playback screens, chosen in the local settings
        ProArea.oldPlayMode();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void clear() {
        // closed, the screens stop listening to the download managers, which outlive the test
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        MMAlbumActivity.list = new ArrayList<>();
        ProArea.stop();
    }

    @Test
    public void twoCamerasCardRecordingsPlayAndDownloadAndOpenFromTheDownloadList() throws Exception {
        List<String> downloaded = new ArrayList<>();
        for (String camera : Arrays.asList("P2PV3CAMERA0000000051", "P2PV3CAMERA0000000052")) {
            camera(camera);
            String recorded = record(camera, Screens.back(40, 330), Screens.back(20, 330));
            PBMNewPlaybackActivity playback = openPlayback(camera);
            // playing (state 2) the recording that its time line lists
            assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                    && playback.getTimeLineFileList() != null, 30000));
            List<String> files = new ArrayList<>();
            for (TimeLineFileBean file : playback.getTimeLineFileList()) {
                files.add(WALL.format(file.getStartTime()) + " - " + WALL.format(file.getEndTime()));
            }
            assertEquals(Arrays.asList(recorded), files);

            // its download button opens the card download screen, where the part the crop bar marks is downloaded
            playback.findViewById(R.id.pbm_mid_menu).findViewById(R.id.tv_download).performClick();
            TIMDownloadDiskVideoActivity download = open(Screens.next());
            CWTimeShaft shaft = download.findViewById(com.ixrovex.R.id.time_shaft);
            assertTrue(Screens.until(() -> shaft.getData() != null && !shaft.getData().isEmpty(), 30000));
            shaft.draw(new Canvas(Bitmap.createBitmap(Math.max(1, shaft.getWidth()), Math.max(1, shaft.getHeight()), Bitmap.Config.ARGB_8888)));
            download.findViewById(com.ixrovex.R.id.tv_download).performClick();
            downloaded.add(finished(0, downloaded.size() + 1).getVideoFileName());
            if (downloaded.size() == 2) {
                // its time setting, touched, shows the dialog's six wheels apart, none over another control
                StartPath.touch(download.findViewById(com.ixrovex.R.id.tv_time_setting));
                View time = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                List<Rect> wheels = new ArrayList<>();
                for (int id : new int[]{com.ixrovex.R.id.pv_start_hour, com.ixrovex.R.id.pv_start_minute, com.ixrovex.R.id.pv_start_second,
                        com.ixrovex.R.id.pv_end_hour, com.ixrovex.R.id.pv_end_minute, com.ixrovex.R.id.pv_end_second}) {
                    Rect wheel = Screens.place(time.findViewById(id));
                    assertTrue(wheel.toShortString(), wheel.height() > 0 && wheels.stream().noneMatch(other -> Rect.intersects(other, wheel)));
                    wheels.add(wheel);
                }
                assertEquals(new ArrayList<>(), Screens.untappable(time));
                ShadowDialog.getLatestDialog().dismiss();
            }
        }

        // the download list, as the mine tab opens it, shows both on its local tab, and each opens in the viewer
        TIMDownloadListActivity list = open(ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity"));
        List<String> listed = names(rows(list, com.ixrovex.R.id.rv_local_download));
        assertTrue(listed.toString(), listed.size() == 2 && listed.containsAll(downloaded));
        for (View row : rows(list, com.ixrovex.R.id.rv_local_download)) {
            tap(row);
            MMImageDetailsActivity viewer = open(Screens.next());
            assertEquals(((TextView) row.findViewById(com.ixrovex.R.id.tv_video_name)).getText().toString(),
                    MMAlbumActivity.list.get(0).getStrFileName());
            viewer.finish();
        }
    }

    @Test
    public void twoCamerasListTheDaysRecordingsAndPlayFromATimeChosenOnTheTimeLine() throws Exception {
        for (String camera : Arrays.asList("P2PV3CAMERA0000000055", "P2PV3CAMERA0000000056")) {
            camera(camera);
            // a recording 5½ hours back (where today is that old) and one 40 minutes back, each 20 minutes
            String earlier = record(camera, Screens.back(330, 330), Screens.back(310, 330));
            String later = record(camera, Screens.back(40, 330), Screens.back(20, 330));
            PBMNewPlaybackActivity playback = openPlayback(camera);
            // the device tab lists both on opening
            assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                    && playback.getTimeLineFileList() != null && playback.getTimeLineFileList().size() == 2, 30000));
            List<String> files = new ArrayList<>();
            for (TimeLineFileBean file : playback.getTimeLineFileList()) {
                files.add(WALL.format(file.getStartTime()) + " - " + WALL.format(file.getEndTime()));
            }
            assertEquals(new HashSet<>(Arrays.asList(earlier, later)), new HashSet<>(files));

            // ten minutes into the earlier recording, chosen on the time line, plays from there
            Calendar chosen = Screens.back(320, 330);
            choose(playback, chosen);
            long from = chosen.getTimeInMillis() / 1000 * 1000;
            long shown = System.currentTimeMillis();
            // the play time that the camera reports a few seconds on, gone on from there
            assertTrue(Screens.until(() -> System.currentTimeMillis() - shown > 3000
                    && playback.getCurrentCalendar().getTimeInMillis() > from
                    && playback.getCurrentCalendar().getTimeInMillis() <= from + 15000, 30000));
            assertEquals(2, playback.getPlayState(playback.getCurSelectedImageView()));
        }
    }

    @Test
    public void aTimeWithoutRecordingsSaysThereIsNone() throws Exception {
        String camera = "P2PV3CAMERA0000000057";
        camera(camera);
        record(camera, Screens.back(40, 330), Screens.back(20, 330));
        PBMNewPlaybackActivity playback = openPlayback(camera);
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2, 30000));
        // ten minutes back, after the last recording: the camera has nothing from there on, and the window says so (state 3)
        choose(playback, Screens.back(10, 330));
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 3, 30000));
        assertTrue(texts(playback.getWindow().getDecorView(), new ArrayList<>()).contains("Device videoplay no video on time"));
    }

    @Test
    public void aCameraThatCantReadItsCardSaysSo() throws Exception {
        String camera = "P2PV3CAMERA0000000053";
        // asked whether it can read its card (MajorType 20, MinorType 101), the camera answers bit 1 clear
        DeviceBackend.putProConfig(camera, "sys_AbilityAssemble/20/101", 0, "{\"Param\":[1]}");
        camera(camera);
        // opened once the camera has answered after coming online
        assertTrue(Screens.until(() -> TDEasySDK.getInstance().getEasyDevice(camera).getRecordConfigEnable() == 0, 30000));
        PBMNewPlaybackActivity playback = openPlayback(camera);
        // its window says so (state 5) and plays nothing
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 5, 30000));
        assertTrue(texts(playback.getWindow().getDecorView(), new ArrayList<>()).contains("Not support sd card"));
    }

    @Test
    public void anAlarmsClipPlaysFromTheCard() throws Exception {
        String camera = "P2PV3CAMERA0000000054";
        Host host = camera(camera);
        JSONObject alarm = CloudState.get().raiseAlarm(camera, host.getChannels().get(0).getStrId(), 1, "", "");
        // the camera recorded the two minutes around the alarm on its card (no clip went to the cloud)
        Calendar at = Calendar.getInstance();
        at.setTime(WALL.parse(alarm.getString("dtTime")));
        at.add(Calendar.MINUTE, -1);
        record(camera, at, 2);
        // its detail, as a tapped alarm notification opens it, plays its clip
        Activity detail = open(ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                .withString("id", alarm.getString("id")).withString("hostId", camera)
                .withInt("alarmTypeId", 1).withLong("alarmUtcTime", 0).withInt("beforeAlarm", 0).withInt("afterAlarm", 0)
                .withInt("alarmSubTypeId", 0).withInt("fromType", 2).withBoolean("isFaceAlarm", false));
        TextView device = detail.findViewById(com.ixmedex.R.id.tv_alarmpicture_bottom_devicename);
        assertTrue(Screens.until(() -> "Porch".contentEquals(device.getText()), 30000));
        detail.findViewById(com.ixmedex.R.id.rl_palyback).performClick();
        MfrmAlarmRemotePlayController clip = open(Screens.next());
        SeekBar progress = clip.findViewById(com.ixmedex.R.id.seekBar_alarm_remote);
        TextView state = clip.findViewById(com.ixmedex.R.id.text_alarm_play_status);
        assertTrue(Screens.until(() -> progress.isEnabled() && state.getText().length() == 0, 30000));
    }

    @Test
    public void aFourChannelRecordersPlaybackOnThePhoneShowsItsControlsPausesSeeksAndSwitchesToChannelsTwoAndFour() throws Exception {
        String recorder = "P2PV3RECORDER000000061";
        SettingsFixture.addHost(recorder, "Shop", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.NetVideoServer.getValue(), 4);
        DeviceBackend.putConfig(recorder, 15, 0, "{\"num\":4}");
        SettingsFixture.proOnline(recorder);
        // channels 1, 2 and 4 recorded on the card, each at its own time
        String first = record(recorder, 1, Screens.back(90, 330), Screens.back(20, 330));
        String second = record(recorder, 2, Screens.back(150, 330), Screens.back(130, 330));
        String fourth = record(recorder, 4, Screens.back(210, 330), Screens.back(190, 330));
        PBMNewPlaybackActivity playback = openPlayback(recorder);
        assertTrue(Screens.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2
                && files(playback).equals(Arrays.asList(first)), 30000));

        // the pane, 16:9 across the phone, and under it the controls, each where a finger reaches it
        View pane = playback.findViewById(R.id.rpm_item_rl_content);
        assertEquals(pane.getWidth() * 9 / 16, pane.getHeight());
        // (a card on the time line goes by with the time line's own scroll; the time line's cards and its time come
        // after the play starts, so they are read once they stand)
        View screen = playback.getWindow().getDecorView();
        Screens.until(() -> Screens.untappable(screen).stream().allMatch(u -> u.startsWith("cardmode_view_cover ")), 30000);
        for (String untappable : Screens.untappable(screen)) {
            assertTrue(untappable, untappable.startsWith("cardmode_view_cover "));
        }

        // paused, the play time stands; played on, it goes on
        StartPath.touch(playback.findViewById(R.id.tv_play_pause));
        Screens.until(() -> false, 1000);
        long paused = playback.getCurrentCalendar().getTimeInMillis();
        Screens.until(() -> false, 3000);
        assertEquals(paused, playback.getCurrentCalendar().getTimeInMillis());
        StartPath.touch(playback.findViewById(R.id.tv_play_pause));
        assertTrue(Screens.until(() -> playback.getCurrentCalendar().getTimeInMillis() > paused + 1000, 30000));

        // a time chosen on the time line plays from there
        Calendar chosen = Screens.back(60, 330);
        choose(playback, chosen);
        long from = chosen.getTimeInMillis() / 1000 * 1000;
        assertTrue(Screens.until(() -> playback.getCurrentCalendar().getTimeInMillis() > from
                && playback.getCurrentCalendar().getTimeInMillis() <= from + 15000, 30000));

        // the channel popup, opened from the time line, lists the channels by name; a row plays its channel
        RecyclerView channels = openChannels(playback);
        assertEquals("Channel1", name(channels, 0));
        assertEquals("Channel2", name(channels, 1));
        StartPath.touch(channels.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(Screens.until(() -> files(playback).equals(Arrays.asList(second)), 30000));
        RecyclerView again = openChannels(playback);
        swipe(again, -again.getHeight());
        swipe(again, -again.getHeight());
        assertEquals("Channel4", name(again, 3));
        StartPath.touch(again.findViewHolderForAdapterPosition(3).itemView);
        assertTrue(Screens.until(() -> files(playback).equals(Arrays.asList(fourth)), 30000));
    }

    /** The channel popup, as its button on the time line opens it: it opens with a height, its list in it. */
    private static RecyclerView openChannels(PBMNewPlaybackActivity playback) {
        StartPath.touch(playback.findViewById(com.pellarel.R.id.ll_open_channel_pop_btn));
        PBMVerChannelListView popup = org.robolectric.util.ReflectionHelpers.getField(playback, "mPbmVerChannelView");
        assertTrue(Screens.until(() -> popup.isShowing() && popup.getContentView().getHeight() > 0, 30000));
        RecyclerView list = popup.findViewById(R.id.recyclerView);
        return list;
    }

    /** The name that the popup's row of that position shows. */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(com.pellarel.R.id.cw_name_txt)).getText().toString();
    }

    /** A finger's swipe up (dy < 0) or down over the list, through its window. */
    private static void swipe(View list, int dy) {
        View window = list.getRootView();
        int[] at = new int[2];
        int[] origin = new int[2];
        list.getLocationOnScreen(at);
        window.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + list.getWidth() / 2f;
        float y = at[1] - origin[1] + list.getHeight() - 2;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 30, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
        Screens.until(() -> false, 1000);
    }

    /** The recordings that the time line lists: "start - end". */
    private static List<String> files(PBMNewPlaybackActivity playback) {
        List<String> files = new ArrayList<>();
        for (TimeLineFileBean file : playback.getTimeLineFileList() == null ? new ArrayList<TimeLineFileBean>() : playback.getTimeLineFileList()) {
            files.add(WALL.format(file.getStartTime()) + " - " + WALL.format(file.getEndTime()));
        }
        return files;
    }

    /** A P2P-V3 camera "Porch" on the phone, online. */
    private static Host camera(String id) {
        Host host = SettingsFixture.addHost(id, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(id);
        return host;
    }

    /** The camera records this many minutes on its card from a time: "start - end", as the time line shows it. */
    private static String record(String id, Calendar start, int minutes) {
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, minutes);
        return record(id, start, end);
    }

    /** The camera records on its card from start to end: "start - end", as the time line shows it. */
    private static String record(String id, Calendar start, Calendar end) {
        return record(id, 1, start, end);
    }

    /** The same on a channel of a recorder. */
    private static String record(String id, int channel, Calendar start, Calendar end) {
        DeviceBackend.record(id, channel, WALL.format(start.getTime()), WALL.format(end.getTime()));
        return WALL.format(start.getTime()) + " - " + WALL.format(end.getTime());
    }

    /** Chooses a time of the shown day on the time line: its time label opens the time wheels, turned to it and confirmed. */
    private static void choose(PBMNewPlaybackActivity playback, Calendar time) {
        StartPath.touch(playback.findViewById(com.pellarel.R.id.timeline_osd_text));
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.pellarel.R.id.pv_hour) != null, 2000));
        View wheels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        turn(wheels.findViewById(com.pellarel.R.id.pv_hour), time.get(Calendar.HOUR_OF_DAY));
        turn(wheels.findViewById(com.pellarel.R.id.pv_minute), time.get(Calendar.MINUTE));
        turn(wheels.findViewById(com.pellarel.R.id.pv_second), time.get(Calendar.SECOND));
        StartPath.touch(wheels.findViewById(com.pellarel.R.id.tv_select_time_confirm));
    }

    /** A finger turns a time wheel (rows of 40 sp) to the row of index. */
    private static void turn(PickerView wheel, int index) {
        float rows = (wheel.mCurrentSelected - index) * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, wheel.getResources().getDisplayMetrics());
        long at = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_MOVE, 0, rows, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(at, at + 100, MotionEvent.ACTION_UP, 0, rows, 0));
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

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private <T extends Activity> T open(Postcard postcard) {
        return Screens.build(postcard, screens);
    }

    private <T extends Activity> T open(Intent intent) {
        return Screens.build(intent, screens);
    }
}
