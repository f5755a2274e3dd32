/*
 * Registers one picture for a host's channel in TDDataSDK and opens the album by route, waiting
 * until its static list holds that picture. Opening it must start MMImageDetailsActivity for
 * result with index 0. Then select-all, delete and the dialog's OK must leave both the album list
 * and the SDK's records empty. The static MMAlbumActivity.list and selectPagePosition are reset in
 * init, and list again in clear, because statics outlive each activity.
 */
package com.bravobex.album.album.view;

import android.content.Intent;
import android.view.View;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.album.img.view.MMImageDetailsActivity;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album lists the snapshot that live view saved, opens it and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MMAlbumActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        MMAlbumActivity.list = new ArrayList<>();
        MMAlbumActivity.selectPagePosition = 0;
    }

    @After
    public void clear() {
        MMAlbumActivity.list = new ArrayList<>();
        SettingsFixture.stop();
    }

    @Test
    public void aSnapshotIsListedOpenedAndDeleted() throws Exception {
        // a snapshot as live view saves and registers it
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "porch-1.jpg");
        // A four-byte file, so its length, passed below as the record's size, is 4.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.year = 2024;
        time.month = 5;
        time.day = 4;
        time.hour = 10;
        time.minute = 30;
        // Start and end times are the same moment. The channel id is the host id plus "0", and the
        // 1 is the type that the player test later finds pictures by.
        TDDataSDK.getInstance().addRecordFile("Porch-Channel1", picture.getPath(), time, time, (int) picture.length(),
                "1000000000000000000006" + "0", 1, picture.getPath());

        MMAlbumActivity album = Screens.open(ARouter.getInstance().build("/minemodule/album/MMAlbumActivity"));
        assertTrue(Screens.until(() -> MMAlbumActivity.list.size() == 1, 30000));

        // The row handler is called directly with position 0 instead of tapping a list row.
        album.onClickRecodeFileDetails(0);
        Intent details = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MMImageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(0, details.getIntExtra("index", -1));

        // The order matters: enter selection mode, select all, then delete, which raises the
        // confirm dialog awaited below.
        album.findViewById(R.id.tv_filemanage_select_all).performClick();
        album.findViewById(R.id.ll_file_select_all).performClick();
        album.findViewById(R.id.img_file_select_del).performClick();
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null, 30000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        assertTrue(Screens.until(() -> MMAlbumActivity.list.isEmpty(), 30000));
        // The delete must reach the SDK's records too, not only the album's list.
        assertEquals(0, TDDataSDK.getInstance().getAllRecordFiles().size());
    }
}
