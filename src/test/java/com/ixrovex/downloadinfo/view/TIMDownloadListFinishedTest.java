package com.ixrovex.downloadinfo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.album.album.view.MMAlbumActivity;
import com.bravobex.album.img.view.MMImageDetailsActivity;
import com.bravobex.album.video.MfrmLocalPlayController;
import com.dranonix.easylive.Screens;
import com.ixmedex.alarmdetail.view.AMAlarmDetailListActivity;
import com.ixrovex.R;
import com.ixrovex.downloadvideo.view.TIMDownloadDiskVideoActivity;
import com.ixrovex.downselect.view.TIMDownloadSelectActivity;
import com.ixrovex.downselect.view.TIMDownloadSelectActivityTest;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.WeakDataHolder;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.timeshaft.CWTimeShaft;
import com.zalrevio.ProArea;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.cloud.CloudFiles;
import stubs.cloud.CloudRecords;
import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download list, as the mine tab opens it, after three downloads of a P2P-V3 camera in a P2P-Pro area finished,
 * each started where the program starts it: a cloud recording chosen on playback's download select screen, an
 * alarm's clip on the alarm playback screen, and part of the card's recording on the card download screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TIMDownloadListFinishedTest {

    private static final String DEVICE = "P2PV3CAMERA0000000041";
    private static final SimpleDateFormat WALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The finished downloads: from playback, from the alarm's clip (cloud), from the card (local). */
    private DownloadRecordInfo playback, clip, card;

    @Before
    public void downloadThree() throws Exception {
        ProArea.start();
        // the cloud has released the new live view: the old playback screens, chosen in the local settings
        ProArea.oldPlayMode();
        Host host = SettingsFixture.addHost(DEVICE, "Garden", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
        // the system configuration, as the welcome screen asks for it at each start: the camera is sold cloud storage here
        new LMWelcomePresenter(RuntimeEnvironment.getApplication(), null).getServerSysConfigWithResourcesType();
        assertTrue(Screens.until(() -> PayCloudUtils.isDeviceSupportCloud(host), 30000));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // each download waits for its thumbnail, which the phone's one thumbnail player takes, before the next starts
        playback = fromPlayback(host);
        clip = fromAlarmClip(host);
        card = fromCard();
    }

    @After
    public void clear() {
        // closed, the screens stop listening to the download managers, which outlive the test
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        MMAlbumActivity.list = new ArrayList<>();
        PayCloudUtils.configBean = null;
        CloudRecords.reset();
        CloudFiles.reset();
        ProArea.stop();
    }

    @Test
    public void eachDownloadIsListedOnceOnItsTab() throws Exception {
        TIMDownloadListActivity list = openList();
        assertEquals(Collections.singletonList(card.getVideoFileName()), names(rows(list, R.id.rv_local_download)));
        list.findViewById(R.id.tv_cloud_download).performClick();
        List<String> cloud = names(rows(list, R.id.rv_my_download));
        Collections.sort(cloud);
        List<String> downloaded = new ArrayList<>(Arrays.asList(clip.getVideoFileName(), playback.getVideoFileName()));
        Collections.sort(downloaded);
        assertEquals(downloaded, cloud);
    }

    @Test
    public void eachRowOpensTheViewerWithItsThumbnailThatPlaysItsVideo() throws Exception {
        TIMDownloadListActivity list = openList();
        opensAndPlays(rows(list, R.id.rv_local_download).get(0));
        list.findViewById(R.id.tv_cloud_download).performClick();
        List<View> cloud = rows(list, R.id.rv_my_download);
        assertEquals(2, cloud.size());
        for (View row : cloud) {
            opensAndPlays(row);
        }
    }

    @Test
    public void aRowWhoseVideoWasDeletedSaysSo() throws Exception {
        assertTrue(new File(card.getVideoFileDir()).delete());
        assertTrue(new File(playback.getVideoFileDir(), playback.getVideoFileName()).delete());
        TIMDownloadListActivity list = openList();
        String message = list.getString(R.string.dvm_download_record_no_video_file);
        tap(rows(list, R.id.rv_local_download).get(0));
        assertEquals(message, SettingsFixture.latestToast());
        ShadowToast.reset();
        list.findViewById(R.id.tv_cloud_download).performClick();
        for (View row : rows(list, R.id.rv_my_download)) {
            if (name(row).equals(playback.getVideoFileName())) {
                tap(row);
            }
        }
        assertEquals(message, SettingsFixture.latestToast());
        assertEquals(null, Screens.next(0));
    }

    @Test
    public void theCardRowsDeleteDialogShowsItsWordsAndItsButtonsDoWhatTheySay() throws Exception {
        TIMDownloadListActivity list = openList();
        String user = LoginUtils.getUserInfo(list).getStrId();
        Dialog dialog = deleteDialog(rows(list, R.id.rv_local_download).get(0));
        List<String> words = new ArrayList<>();
        for (int id : new int[]{R.id.tv_title_info, R.id.tv_delete_file_notice, R.id.tv_cancel, R.id.tv_ok}) {
            words.add(((TextView) dialog.findViewById(id)).getText().toString());
        }
        assertEquals(Arrays.asList("Delete download record", "Delete download record file notice", "Cancel", "OK"), words);

        // cancelled, the download stays
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList(card.getVideoFileName()), names(rows(list, R.id.rv_local_download)));

        // confirmed with its file (the notice ticks the box), the download and its video are gone
        dialog = deleteDialog(rows(list, R.id.rv_local_download).get(0));
        dialog.findViewById(R.id.tv_delete_file_notice).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(names(rows(list, R.id.rv_local_download)).isEmpty());
        assertTrue(TDDataSDK.getInstance().getDownRecordById(user, 0).isEmpty());
        assertFalse(new File(card.getVideoFileDir()).exists());
    }

    /** The delete dialog of a row, from its delete button (past the list's guard against taps within 0.5 s). */
    private static Dialog deleteDialog(View row) {
        Screens.until(() -> false, 510);
        row.findViewById(R.id.tv_delete).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** A cloud recording of the last hour, listed as cloud playback lists it and chosen on the download select screen. */
    private DownloadRecordInfo fromPlayback(Host host) throws Exception {
        List<TDHardPlayFile> files = TIMDownloadSelectActivityTest.cloudRecording(DEVICE);
        WeakDataHolder.getInstance().saveData("playBackHardPlayFiles", files);
        TIMDownloadSelectActivity select = open(ARouter.getInstance().build("/ixrovex/downselect/view/TIMDownloadSelectActivity")
                .withString("downType", "").withSerializable("mHost", host).withSerializable("mChannel", host.getChannels().get(0)));
        rows(select, R.id.rv_download).get(0).performClick();
        return finished(1, 1);
    }

    /** An alarm of the camera, whose 40 s around it the camera uploaded, downloaded from its clip's playback screen. */
    private DownloadRecordInfo fromAlarmClip(Host host) throws Exception {
        JSONObject alarm = CloudState.get().raiseAlarm(DEVICE, host.getChannels().get(0).getStrId(), 1, "", "");
        alarm.put("cloudVideoStatus", 1);
        long at = WALL.parse(alarm.getString("dtTime")).getTime();
        CloudRecords.record(DEVICE, 1, at - 20_000, at + 20_000, true);
        // its detail, as a tapped alarm notification opens it, plays its clip
        AMAlarmDetailListActivity detail = open(ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                .withString("id", alarm.getString("id")).withString("hostId", DEVICE)
                .withInt("alarmTypeId", 1).withLong("alarmUtcTime", 0).withInt("beforeAlarm", 0).withInt("afterAlarm", 0)
                .withInt("alarmSubTypeId", 0).withInt("fromType", 2).withBoolean("isFaceAlarm", false));
        TextView device = detail.findViewById(com.ixmedex.R.id.tv_alarmpicture_bottom_devicename);
        assertTrue(Screens.until(() -> "Garden".contentEquals(device.getText()), 30000));
        detail.findViewById(com.ixmedex.R.id.rl_palyback).performClick();
        Activity player = open(Screens.next());
        // the clip found in the cloud is taken up to play (a cloud file's stream can't be switched), and is downloaded
        View download = player.findViewById(com.ixmedex.R.id.alarm_remote_download_video);
        assertTrue(Screens.until(() -> download.getVisibility() == View.VISIBLE
                && !player.findViewById(com.ixmedex.R.id.ll_bottom_alarm_play_stream).isEnabled(), 30000));
        download.performClick();
        return finished(1, 2);
    }

    /** Five minutes of the card's recording, chosen on the card download screen as the playback page opens it. */
    private DownloadRecordInfo fromCard() throws Exception {
        DeviceBackend.record(DEVICE, 1, WALL.format(Screens.back(40, 40).getTime()), WALL.format(Screens.back(20, 40).getTime()));
        Calendar start = Screens.back(30, 40);
        TIMDownloadDiskVideoActivity screen = open(ARouter.getInstance().build("/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity")
                .withString("downType", "").withInt("streamType", 0).withLong("time", start.getTimeInMillis())
                .withString("hostId", DEVICE).withInt("channelNumber", 1)
                .withInt("recordType", TDEnumeration.RecordType.RecordAll.getValue()).withBoolean("isSmartChannel", false));
        CWTimeShaft shaft = screen.findViewById(R.id.time_shaft);
        assertTrue(Screens.until(() -> shaft.getData() != null && !shaft.getData().isEmpty(), 30000));
        shaft.draw(new Canvas(Bitmap.createBitmap(Math.max(1, shaft.getWidth()), Math.max(1, shaft.getHeight()), Bitmap.Config.ARGB_8888)));
        screen.findViewById(R.id.tv_download).performClick();
        return finished(0, 1);
    }

    /** The newest download of the storage type, once that many of it have finished and its thumbnail is written. */
    public static DownloadRecordInfo finished(int storageType, int count) {
        String user = LoginUtils.getUserInfo(RuntimeEnvironment.getApplication()).getStrId();
        DownloadRecordInfo[] done = {null};
        boolean finished = Screens.until(() -> {
            List<DownloadRecordInfo> records = TDDataSDK.getInstance().getDownRecordById(user, storageType);
            for (DownloadRecordInfo record : records) {
                if (record.getSuccessStatus() != TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue()) {
                    return false;
                }
            }
            done[0] = records.size() == count ? records.get(count - 1) : null;
            return done[0] != null;
        }, 30000);
        // failing, it names each download of the type with its status, and the thumbnail that the finished one lacks
        StringBuilder downloads = new StringBuilder();
        for (DownloadRecordInfo record : TDDataSDK.getInstance().getDownRecordById(user, storageType)) {
            downloads.append(record.getVideoFileName()).append(" status ").append(record.getSuccessStatus()).append("; ");
        }
        assertTrue(downloads.toString(), finished);
        String video = storageType == 0 ? done[0].getVideoFileDir() : new File(done[0].getVideoFileDir(), done[0].getVideoFileName()).getPath();
        boolean shown = Screens.until(() -> thumbnail(video).length() > 0, 30000);
        assertTrue(video + " has no thumbnail at '" + thumbnail(video) + "'", shown);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return done[0];
    }

    /** The thumbnail the download put in the album with its video. */
    private static File thumbnail(String video) {
        for (RecodeFile file : TDDataSDK.getInstance().getAllRecordFiles()) {
            if (new File(file.getStrSavePath()).equals(new File(video))) {
                return new File(file.getStrImage());
            }
        }
        return new File("");
    }

    /** Taps a row, sees the viewer it opens show the row's video with the thumbnail its download wrote, and plays it. */
    private void opensAndPlays(View row) {
        tap(row);
        MMImageDetailsActivity viewer = open(Screens.next());
        RecodeFile shown = MMAlbumActivity.list.get(0);
        assertEquals(name(row), shown.getStrFileName());
        File thumbnail = thumbnail(shown.getStrSavePath());
        assertTrue(thumbnail.length() > 0);
        assertEquals(thumbnail.getPath(), shown.getStrImage());
        // the picture loaded from it, not the player's default picture that the viewer shows when it can't
        ImageView picture = viewer.findViewById(com.bravobex.R.id.img_fragment_item_video_bg);
        assertTrue(Screens.until(() -> picture.getDrawable() != null, 30000));
        assertTrue(shadowOf(picture.getDrawable()).getCreatedFromResId() != com.bravobex.R.mipmap.img_default_player_default_bg);
        viewer.findViewById(com.bravobex.R.id.img_fragment_item_video).performClick();
        MfrmLocalPlayController player = open(Screens.next());
        SeekBar played = player.findViewById(com.bravobex.R.id.seekBar);
        assertTrue(Screens.until(() -> played.getMax() > 0 && played.getProgress() >= 1, 30000));
        player.findViewById(com.bravobex.R.id.filemanage_localplay_img).performClick();
        viewer.finish();
    }

    private TIMDownloadListActivity openList() {
        return open(ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity"));
    }

    private <T extends Activity> T open(Postcard postcard) {
        return Screens.build(postcard, screens);
    }

    private <T extends Activity> T open(Intent intent) {
        return Screens.build(intent, screens);
    }

    /** The rows of one tab's list, laid out as the screen shows them. */
    public static List<View> rows(Activity list, int id) {
        RecyclerView rows = list.findViewById(id);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(rows.getChildAt(i));
        }
        return shown;
    }

    public static List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            names.add(name(row));
        }
        return names;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_video_name)).getText().toString();
    }

    /** Taps a row (its whole area), past the list's guard against taps within 0.5 s. */
    public static void tap(View row) {
        Screens.until(() -> false, 510);
        row.findViewById(R.id.ll_root).performClick();
    }
}
