/*
 * Opens the card download screen through its router path, with the extras the playback page
 * passes, after DeviceBackend has been given a recording on channel 1. The first test waits for
 * that recording on the time line, draws the time line and taps download. It then checks that the
 * list screen is started and that the stored record finishes with the expected begin time and
 * length. It also checks that a thumbnail is written and recorded for the album. The second test
 * turns on Wi-Fi-only downloads, leaves the phone 1 MB, confirms the mobile-data dialog, and
 * expects a no-space toast with nothing started or stored.
 */
package com.ixrovex.downloadvideo.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.brirevio.login.util.LoginUtils;
import com.dranonix.easylive.Screens;
import com.ixrovex.R;
import com.ixrovex.downloadinfo.view.TIMDownloadListActivity;
import com.ixrovex.taskmanager.TIMDownloadDiskManager;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.easysdk.sdk.LocalCamera;
import com.mobile.easysdk.sdk.ProCamera;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.timeshaft.CWTimeShaft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download of a P2P-V3 camera's recording from its card, on the screen the playback page opens
 * for it (its download button, with the extras the playback presenter passes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class TIMDownloadDiskVideoActivityTest {

    /**
     * Formats and parses times in the same pattern, so the strings handed to DeviceBackend and
     * those read from records compare and round-trip.
     */
    private static final SimpleDateFormat WALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @After
    public void clear() {
        // Clears the saved login of user-1 and removes the camera that each test adds.
        TDLocalSandboxManage.getInstance("user_login").clear(true);
        ProCamera.remove();
    }

    @Test
    public void theRecordingIsListedAndTheChosenPartDownloaded() throws Exception {
        ProCamera.add(1);
        User user = new User();
        user.setStrId("user-1");
        LoginUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        // start and end bound the recording handed to DeviceBackend, and are compared with the
        // first file on the time line below.
        Calendar start = Screens.back(40, 40);
        Calendar end = Screens.back(20, 40);
        DeviceBackend.record(ProCamera.ID, 1, WALL.format(start.getTime()), WALL.format(end.getTime()));

        Calendar middle = Screens.back(30, 40);
        // time is the point the chosen five minutes are taken around; the other extras name the
        // camera, its channel 1, the main stream and all record types.
        Postcard postcard = ARouter.getInstance().build("/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity")
                .withString("downType", "")
                .withInt("streamType", 0)
                .withLong("time", middle.getTimeInMillis())
                .withString("hostId", ProCamera.ID)
                .withInt("channelNumber", 1)
                .withInt("recordType", TDEnumeration.RecordType.RecordAll.getValue())
                .withBoolean("isSmartChannel", false);
        // Fills in the destination class so the Intent can be built from it; putExtras then
        // carries the postcard's extras over to that Intent.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
        TIMDownloadDiskVideoActivity screen = Robolectric.buildActivity(TIMDownloadDiskVideoActivity.class, intent).setup().get();

        // the camera's recording, found through the cloud, stands on the time line
        CWTimeShaft shaft = screen.findViewById(R.id.time_shaft);
        // getData stays null or empty until the recording list arrives, so the wait checks both.
        LocalCamera.await(() -> shaft.getData() != null && !shaft.getData().isEmpty());
        List<String> files = new ArrayList<>();
        for (TDHardPlayFile file : shaft.getData()) {
            files.add(file.getStrStartTime() + " - " + file.getStrStopTime());
        }
        // Only the first file is checked, and it must span exactly the seeded start and end.
        assertEquals(WALL.format(start.getTime()) + " - " + WALL.format(end.getTime()), files.get(0));

        // the chosen five minutes around the time are downloaded, the phone having room for them
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1<<19 free and available blocks, far more room than the download needs, so the
        // space check passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // the time line, as the screen draws it, gives the part the crop bar marks on it
        shaft.draw(new Canvas(Bitmap.createBitmap(Math.max(1, shaft.getWidth()), Math.max(1, shaft.getHeight()), Bitmap.Config.ARGB_8888)));
        // Tapping download starts the list screen at once, while the download itself finishes
        // later, which the wait below covers.
        screen.findViewById(R.id.tv_download).performClick();
        // The Intent the screen started must name the download list.
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(TIMDownloadListActivity.class.getName(), list.getComponent().getClassName());
        // Polls user-1's records of storage type 0 until the first one reports the success status;
        // an empty list keeps the wait going.
        LocalCamera.await(() -> {
            List<DownloadRecordInfo> records = TDDataSDK.getInstance().getDownRecordById("user-1", 0);
            return !records.isEmpty() && records.get(0).getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue();
        });
        // Read again outside the lambda, because the wait only reports whether the condition held.
        DownloadRecordInfo done = TDDataSDK.getInstance().getDownRecordById("user-1", 0).get(0);
        // from two and a half minutes before the time (give or take the crop bar's pixel)
        long from = middle.getTimeInMillis() - 150_000;
        // With middle at T, from is T minus 150000 ms, so a begin time of T minus 151 s still
        // passes the 2000 ms check. The begin time string is the failure message. The length check
        // below needs 300 * 1024 = 307200 bytes, that is 300 s at 1 kB a second.
        assertTrue(done.getBeginTime(), Math.abs(WALL.parse(done.getBeginTime()).getTime() - from) <= 2000);
        // five minutes and the few seconds the download adds on either side, at 1 kB a second
        assertTrue(new File(done.getVideoFileDir()).length() >= 300 * 1024);
        // the downloaded recording is played on the phone for a picture, the thumbnail its album entry shows
        File thumbnail = new File(TIMDownloadDiskManager.getInstance().getRecordFileImageName(done.getVideoFileDir()));
        // The thumbnail path is derived from the video path, and a non-empty file shows it was
        // written; the album's first record must then point at that same path.
        LocalCamera.await(() -> thumbnail.length() > 0);
        assertEquals(thumbnail.getPath(), TDDataSDK.getInstance().getAllRecordFiles().get(0).getStrImage());
    }

    /**
     * Same camera and recording as the first test, but with the Wi-Fi-only setting on; the
     * confirmed download must be refused for lack of room.
     */
    @Test
    public void offWifiWithWifiOnlyDownloadsAConfirmedDownloadStillNeedsRoom() throws Exception {
        ProCamera.add(1);
        User user = new User();
        user.setStrId("user-1");
        LoginUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        DeviceBackend.record(ProCamera.ID, 1, WALL.format(Screens.back(40, 40).getTime()), WALL.format(Screens.back(20, 40).getTime()));
        // the user's local setting: download videos on Wi-Fi only (the phone is on mobile data)
        SystemConfig config = TDDataSDK.getInstance().getSystemConfig();
        // 1 turns Wi-Fi-only downloading on; the finally block sets it back to 0 so that later
        // tests download without the dialog.
        config.setOnlyWifiDownloadVideo(1);
        // Written back so the screen reads the changed setting.
        TDDataSDK.getInstance().setSystemConfig(config);
        // The try spans the whole screen flow, so the setting is restored even when an assertion
        // fails.
        try {
            Postcard postcard = ARouter.getInstance().build("/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity")
                    .withString("downType", "")
                    .withInt("streamType", 0)
                    .withLong("time", Screens.back(30, 40).getTimeInMillis())
                    .withString("hostId", ProCamera.ID)
                    .withInt("channelNumber", 1)
                    .withInt("recordType", TDEnumeration.RecordType.RecordAll.getValue())
                    .withBoolean("isSmartChannel", false);
            LogisticsCenter.completion(postcard);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
            TIMDownloadDiskVideoActivity screen = Robolectric.buildActivity(TIMDownloadDiskVideoActivity.class, intent).setup().get();
            CWTimeShaft shaft = screen.findViewById(R.id.time_shaft);
            LocalCamera.await(() -> shaft.getData() != null && !shaft.getData().isEmpty());

            // the phone has 1 MB free; the download is confirmed in the mobile-data dialog
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Only 256 blocks are free and available, little enough that the confirmed download is
            // refused for space.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 10, 1 << 8, 1 << 8);
            shaft.draw(new Canvas(Bitmap.createBitmap(Math.max(1, shaft.getWidth()), Math.max(1, shaft.getHeight()), Bitmap.Config.ARGB_8888)));
            screen.findViewById(R.id.tv_download).performClick();
            // Wi-Fi-only shows a dialog first, and dialog_ok confirms the download over mobile
            // data, which leads on to the space check.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

            // The refusal shows as the no-space toast.
            assertEquals(screen.getString(R.string.dvm_downloadlist_text_downloadfailed_nospace), SettingsFixture.latestToast());
            // No list screen is started and no record is stored for user-1, so the refusal comes
            // before any download record is written.
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertTrue(TDDataSDK.getInstance().getDownRecordById("user-1", 0).isEmpty());
        } finally {
            // Restores the setting on the same config object, so later tests are not asked to
            // confirm.
            config.setOnlyWifiDownloadVideo(0);
            TDDataSDK.getInstance().setSystemConfig(config);
        }
    }
}
