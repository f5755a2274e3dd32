/*
 * Plays a recording through MfrmLocalPlayController. recording() writes a file at a fixed path
 * under AppMacro.RECORDFILE_PATH and registers it in TDDataSDK. play() opens it from
 * MMImageDetailsActivity, optionally after deleting the file. The first test checks the 20-second
 * length, pause, resume, a seek to 15 and that a snapshot adds a picture record; the second
 * expects the not-playing toast for a deleted file. init mounts external storage with registered
 * stats, sets the screenshot count and creates the record and picture directories.
 */
package com.bravobex.album.video;

import android.content.Intent;
import android.os.Environment;
import android.widget.SeekBar;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.bravobex.R;
import com.bravobex.album.album.view.MMAlbumActivity;
import com.bravobex.album.img.view.MMImageDetailsActivity;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album plays a recording that live view saved, through the local player, on the device stand-in's file player. */
@RunWith(RobolectricTestRunner.class)
public class MfrmLocalPlayControllerTest {

    /**
     * A single fixed file name, deleted in clear after each test.
     */
    private static final File RECORDING = new File(AppMacro.RECORDFILE_PATH + "1000000000000000000006-10000000000000000000060-20240504103000.sdv");

    private MfrmLocalPlayController player;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1 << 20 = 1048576 blocks total, free and available for the external storage directory,
        // so free-space queries there report room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // The config is read, changed and written back through setSystemConfig.
        SystemConfig config = TDDataSDK.getInstance().getSystemConfig();
        config.setScreenshots_number(1);
        TDDataSDK.getInstance().setSystemConfig(config);
        new File(AppMacro.RECORDFILE_PATH).mkdirs();
        new File(AppMacro.PICTURE_PATH).mkdirs();
    }

    @After
    public void clear() {
        // If the player is still open, clear taps its filemanage_localplay_img view.
        if (player != null && !player.isFinishing()) {
            player.findViewById(R.id.filemanage_localplay_img).performClick();
        }
        MMAlbumActivity.list = new ArrayList<>();
        RECORDING.delete();
        SettingsFixture.stop();
    }

    /** A recording of this many seconds as live view saves it (the device stand-in's mark and 4096 bytes of frames a second), in the album. */
    private static RecodeFile recording(int seconds) throws Exception {
        // The first write creates or truncates the file with five ASCII bytes. The append adds
        // seconds * 4096 zero bytes, so 20 seconds gives 81920 + 5 = 81925 bytes, while the size
        // registered is 81920.
        Files.write(RECORDING.toPath(), "TDREC".getBytes(StandardCharsets.US_ASCII));
        Files.write(RECORDING.toPath(), new byte[seconds * 4096], java.nio.file.StandardOpenOption.APPEND);
        Client_DVR_TIME start = new Client_DVR_TIME();
        start.year = 2024;
        start.month = 5;
        start.day = 4;
        start.hour = 10;
        start.minute = 30;
        // Type 0 here, against the 1 that marks pictures in the snapshot lookup below.
        TDDataSDK.getInstance().addRecordFile("Porch-Channel1", RECORDING.getPath(), start, start, seconds * 4096,
                "1000000000000000000006" + "0", 0, RECORDING.getPath());
        // Each test registers only this record before calling, so it is the first in the list.
        return TDDataSDK.getInstance().getAllRecordFiles().get(0);
    }

    /** Taps the recording in the album's picture viewer, which opens the local player. */
    private MfrmLocalPlayController play(RecodeFile recording, boolean deletedMeanwhile) {
        // The album's static list is filled from the SDK records before the details screen is
        // built with index 0, as the album would leave it.
        MMAlbumActivity.list = new ArrayList<>(TDDataSDK.getInstance().getAllRecordFiles());
        MMImageDetailsActivity details = Screens.build(new Intent(RuntimeEnvironment.getApplication(), MMImageDetailsActivity.class).putExtra("index", 0));
        if (deletedMeanwhile) {
            // Deleted after the details screen is built but before the tap, so the player gets a
            // path that no longer exists.
            RECORDING.delete();
        }
        details.onClickPhotoView(recording);
        // The player is built from the intent the tap started; only then is the details screen
        // finished.
        player = Screens.build(Screens.next());
        details.finish();
        return player;
    }

    private int played() {
        // The bar's max is 20 for a 20-second file, so progress counts seconds.
        return ((SeekBar) player.findViewById(R.id.seekBar)).getProgress();
    }

    @Test
    public void aRecordingPlaysPausesResumesSeeksAndGivesASnapshot() throws Exception {
        play(recording(20), false);
        SeekBar bar = player.findViewById(R.id.seekBar);
        // the file's length gives its time, and the time shaft shows it
        assertTrue(Screens.until(() -> bar.getMax() == 20, 30000));
        assertEquals("00:00:20", ((TextView) player.findViewById(R.id.tv_right)).getText().toString());
        assertTrue(Screens.until(() -> played() >= 2, 30000));

        // paused, the time stands; resumed, it goes on from there
        player.findViewById(R.id.img_remoteplay_videoplay).performClick();
        int paused = played();
        // The condition never holds, so until simply waits the full 2500 ms while paused.
        Screens.until(() -> false, 2500);
        player.findViewById(R.id.img_remoteplay_videoplay).performClick();
        Screens.until(() -> false, 1200);
        // After about 1.2 s of play the position may move up to 2 seconds. If time had run on
        // during the 2.5 s pause it would reach about paused + 3.7 and fail.
        assertTrue(played() + " after a pause at " + paused, played() >= paused && played() <= paused + 2);

        // dragging the time shaft to 15 s plays from there
        bar.setProgress(15);
        // setProgress alone is not a drag, so the listener's onStopTrackingTouch is called by hand
        // to make the player seek.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(Screens.until(() -> played() >= 15, 30000));

        // a snapshot of the playing file lands in the album as a picture
        player.findViewById(R.id.img_bottom_localplay_partscreen).performClick();
        RecodeFile picture = null;
        for (RecodeFile file : TDDataSDK.getInstance().getAllRecordFiles()) {
            // Type 1 marks a picture; the loop keeps the last one found.
            if (file.getiFileType() == 1) {
                picture = file;
            }
        }
        assertTrue(picture != null && new File(picture.getStrSavePath()).length() > 0);
    }

    @Test
    public void aDeletedRecordingGivesTheNotPlayingMessage() throws Exception {
        play(recording(20), true);
        // The toast must match the player's not-playing string within 30000 ms.
        assertTrue(Screens.until(() -> player.getString(R.string.mm_device_videoplay_nostartplay).equals(SettingsFixture.latestToast()), 30000));
    }
}
