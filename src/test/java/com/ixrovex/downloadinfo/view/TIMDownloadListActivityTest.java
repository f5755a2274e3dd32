/*
 * Seeds one finished download record for the logged-in user and camera, opens the download list
 * through its router path, and checks that the row shows the video name and finished state. It
 * then deletes the row through its confirm dialog. It waits until both the stored records of
 * storage type 0 and the row are gone, leaving the empty view visible. The ActivityController is
 * kept in a field so that clear can close the screen.
 */
package com.ixrovex.downloadinfo.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.brirevio.login.util.LoginUtils;
import com.dranonix.easylive.Screens;
import com.ixrovex.R;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.easysdk.sdk.LocalCamera;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The download list, opened as the mine tab opens it, with a download that has finished. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class TIMDownloadListActivityTest {

    /**
     * Held so that clear can take the screen through pause, stop and destroy; it stays null if the
     * test failed before building it.
     */
    private ActivityController<TIMDownloadListActivity> screen;

    @After
    public void clear() {
        // closed, the list stops listening to the disk download manager, which outlives the test
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        // Clears the user_login sandbox that the login saved in the test was written to, then
        // removes the camera.
        TDLocalSandboxManage.getInstance("user_login").clear(true);
        LocalCamera.remove();
    }

    @Test
    public void aFinishedDownloadIsListedAndDeleted() throws Exception {
        LocalCamera.add(1);
        User user = new User();
        user.setStrId("user-1");
        // The record below carries the same user id, and getDownRecordById later looks records up
        // by that id.
        LoginUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        // what the download manager writes when a recording has been downloaded
        DownloadRecordInfo done = new DownloadRecordInfo();
        done.setUserId("user-1");
        done.setFileId("file-1");
        done.setTransIotId(LocalCamera.ID);
        done.setTransFileName("record-1");
        // With this status, the list is expected to show "Download state over" for the row.
        done.setSuccessStatus(1);
        done.setCreateTime("2026-12-15 08:00:00");
        done.setVideoFileName("Front door 08-00.mp4");
        done.setVideoFileDir(RuntimeEnvironment.getApplication().getFilesDir() + "/record-1.mp4");
        done.setBeginTime("2026-12-15 08:00:00");
        done.setEndTime("2026-12-15 08:01:00");
        // The list reads this stored record when the screen is set up below.
        TDDataSDK.getInstance().updateDownRecordCfg(done);

        Postcard postcard = ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity");
        LogisticsCenter.completion(postcard);
        screen = Robolectric.buildActivity(TIMDownloadListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()));
        // setup runs the activity through create, start and resume, so the row is bound by the
        // time the asserts run.
        TIMDownloadListActivity list = screen.setup().get();
        assertEquals("Front door 08-00.mp4", ((TextView) list.findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals("Download state over", ((TextView) list.findViewById(R.id.tv_download_state)).getText().toString());

        // past the list's guard against taps within 0.5 s of the last one (an earlier test's may be that recent)
        Screens.until(() -> false, 510);
        list.findViewById(R.id.tv_delete).performClick();
        // The confirm dialog is the latest one shown, and its tv_ok confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        // Waits rather than asserting at once, until both the stored records and the row view are
        // gone.
        LocalCamera.await(() -> TDDataSDK.getInstance().getDownRecordById("user-1", 0).isEmpty()
                && list.findViewById(R.id.tv_video_name) == null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_local_download_empty).getVisibility());
    }
}
