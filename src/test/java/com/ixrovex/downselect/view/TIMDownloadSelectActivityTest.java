/*
 * Runs one cloud recording of a P2P-Pro camera through the download select screen and then the
 * download list, from the finished download to its deletion. init adds and brings online the host,
 * then waits for the system configuration to report cloud support. The test lists the last hour's
 * cloud files with cloudRecording and passes them to the select screen through WeakDataHolder,
 * outside the route's extras. Clicking the first row must produce a successful download record, a
 * file and a thumbnail. The intent the select screen started then opens the list screen, where the
 * row is multi-selected and deleted. Each screen goes into the screens list, which clear() tears
 * down before it resets the shared static state.
 */
package com.ixrovex.downselect.view;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.ixrovex.R;
import com.ixrovex.downloadinfo.view.TIMDownloadInfoFragment;
import com.ixrovex.downloadinfo.view.TIMDownloadListActivity;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.WeakDataHolder;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.ProArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import stubs.cloud.CloudFiles;
import stubs.cloud.CloudRecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud recordings of a P2P-V3 camera in a P2P-Pro area, chosen on the download select screen that the
 * playback page opens with the day's cloud files: one is downloaded, listed and, finished, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TIMDownloadSelectActivityTest {

    /**
     * The same id is used to add the host, to mark it online and to record its cloud file, and the
     * test later fetches the host again by this id through TDDataSDK.
     */
    private static final String DEVICE = "P2PV3CAMERA0000000041";

    /**
     * Each controller is added here as soon as it is built, so clear() can still destroy it when
     * an assertion fails partway through the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void init() throws Exception {
        // ProArea is started before the host is added and stopped last in clear(), after the
        // screens are destroyed.
        ProArea.start();
        // The returned host is only used for the cloud-support wait below; the test body fetches
        // it again from TDDataSDK.
        Host host = SettingsFixture.addHost(DEVICE, "Garden", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
        // the system configuration, as the welcome screen asks for it at each start: the camera is sold cloud storage
        // here, so the download list has a cloud tab
        new LMWelcomePresenter(RuntimeEnvironment.getApplication(), null).getServerSysConfigWithResourcesType();
        // The test stops here unless cloud support turns true within the wait given to
        // Screens.until, so the later steps never run without the cloud tab.
        assertTrue(Screens.until(() -> PayCloudUtils.isDeviceSupportCloud(host), 30000));
    }

    @After
    public void clear() {
        // closed, the screens stop listening to the download managers, which outlive the test
        for (ActivityController<?> screen : screens) {
            // Each controller goes through pause, stop and destroy in lifecycle order, the select
            // screen first because it was added first.
            screen.pause().stop().destroy();
        }
        // The static configuration filled in by init is cleared, so the next test has to fetch it
        // again.
        PayCloudUtils.configBean = null;
        CloudFiles.reset();
        ProArea.stop();
    }

    @Test
    public void aChosenRecordingIsDownloadedListedAndDeleted() throws Exception {
        // One one-minute recording was made, so exactly one file must be listed.
        List<TDHardPlayFile> files = cloudRecording(DEVICE);
        assertEquals(1, files.size());
        // The key must match the one the select screen reads, because the intent carries only the
        // host, the channel and downType.
        WeakDataHolder.getInstance().saveData("playBackHardPlayFiles", files);
        Host host = TDDataSDK.getInstance().getHostById(DEVICE);
        Postcard postcard = ARouter.getInstance().build("/ixrovex/downselect/view/TIMDownloadSelectActivity")
                .withString("downType", "").withSerializable("mHost", host).withSerializable("mChannel", host.getChannels().get(0));
        // completion resolves the route to its activity class and fills in the postcard's extras,
        // so getDestination and getExtras below work without calling navigation.
        LogisticsCenter.completion(postcard);
        // The screen is built from a plain intent instead of through ARouter, so the test holds
        // the controller and drives its lifecycle.
        ActivityController<TIMDownloadSelectActivity> selectScreen = Robolectric.buildActivity(TIMDownloadSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras()));
        screens.add(selectScreen);
        TIMDownloadSelectActivity select = selectScreen.setup().get();

        // the phone has room; the alarm recording, on the first tab, is chosen
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The arguments are the block count, the free blocks and the available blocks: 1 << 20 =
        // 1048576 blocks in all, with 1 << 19 = 524288 free and available, so half the storage is
        // free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        RecyclerView rows = select.findViewById(R.id.rv_download);
        // firstRow lays the list out first, because the RecyclerView has no child views until it
        // has been measured and laid out.
        String name = ((TextView) firstRow(rows).findViewById(R.id.tv_video_name)).getText().toString();
        assertTrue(name, name.startsWith("playback-Garden-"));
        // The waits below expect this click to start the download and, once it finishes, to open
        // the download list.
        rows.getChildAt(0).performClick();

        // The download records are looked up by this user id.
        String user = LoginUtils.getUserInfo(select).getStrId();
        // The wait goes on while the list is empty and ends once the first record reports
        // TASK_SUCCESS.
        assertTrue(Screens.until(() -> {
            List<DownloadRecordInfo> records = TDDataSDK.getInstance().getDownRecordById(user, 1);
            return !records.isEmpty() && records.get(0).getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue();
        }, 20000));
        DownloadRecordInfo done = TDDataSDK.getInstance().getDownRecordById(user, 1).get(0);
        // The saved file must be exactly 60 * 1024 = 61440 bytes.
        assertEquals(60 * 1024, new File(done.getVideoFileDir(), done.getVideoFileName()).length());
        // played on the phone, the downloaded recording gives the thumbnail the download list shows
        File thumbnail = new File(AppMacro.IMAGE_PATH, done.getVideoFileName().replace(".sdv", ".jpg"));
        assertTrue(Screens.until(() -> thumbnail.length() > 0, 30000));

        // the download list shows it finished on its cloud tab, and it is chosen and deleted there
        Intent toList = shadowOf(select).getNextStartedActivity();
        assertEquals(TIMDownloadListActivity.class.getName(), toList.getComponent().getClassName());
        ActivityController<TIMDownloadListActivity> listScreen = Robolectric.buildActivity(TIMDownloadListActivity.class, toList);
        screens.add(listScreen);
        TIMDownloadListActivity list = listScreen.setup().get();
        RecyclerView cloudRows = list.findViewById(R.id.rv_my_download);
        View row = firstRow(cloudRows);
        assertEquals(done.getVideoFileName(), ((TextView) row.findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals("Info download success", ((TextView) row.findViewById(R.id.tv_download_state)).getText().toString());
        // Multi-select is switched on before the row is clicked, and firstRow lays the list out
        // again so the click reaches the row that is currently bound.
        list.findViewById(R.id.tv_multi_select).performClick();
        firstRow(cloudRows).performClick();
        // The delete button lies inside the fragment's own view, so each TIMDownloadInfoFragment
        // among the list's fragments gets the click.
        for (Fragment tab : list.getSupportFragmentManager().getFragments()) {
            if (tab instanceof TIMDownloadInfoFragment) {
                tab.getView().findViewById(R.id.tv_delete_multi).performClick();
            }
        }
        // The deletion counts as done only when the stored record is gone and the first row no
        // longer shows a video name.
        assertTrue(Screens.until(() -> TDDataSDK.getInstance().getDownRecordById(user, 1).isEmpty()
                && firstRow(cloudRows).findViewById(R.id.tv_video_name) == null, 30000));
    }

    /** The first row of a list, laid out (again) as the screen shows it. */
    private static View firstRow(RecyclerView rows) {
        // The list is measured exactly at 1080 x 1920 and laid out at that size, so the
        // RecyclerView binds its rows before child 0 is read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildAt(0);
    }

    /** A cloud recording of the device's last hour, and the cloud files of that hour as the cloud playback lists them. */
    public static List<TDHardPlayFile> cloudRecording(String device) {
        // now closes the listing window, which covers now - 3_600_000 ms up to now, that is the
        // last hour.
        long now = System.currentTimeMillis();
        // The recording runs for 60_000 ms, one minute, from start, and it has to fall inside the
        // last hour that is listed below.
        long start = Screens.back(40, 40).getTimeInMillis();
        CloudRecords.record(device, 1, start, start + 60_000, true);
        List<TDHardPlayFile> files = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag, because a captured local
        // variable has to be effectively final.
        boolean[] listed = {false};
        // The search uses the app's time zone from TimeZomeUtil, and the results arrive through
        // the callback and not as the return value.
        TDDataSDK.getInstance().findProCloudFileListByid(device, 1, 0, now - 3_600_000, now,
                TimeZone.getTimeZone(TimeZomeUtil.getTimeZone()), 99, new TDSDKListener.TDFindPlaybackFileListCallback() {
                    @Override public void onSuccess(List<TDHardPlayFile> videoFiles, int timeZone) {
                        files.addAll(videoFiles);
                        listed[0] = true;
                    }
                    // An error also ends the wait; files then stays empty and the test's size
                    // assertion fails.
                    @Override public void onError(int error, int timeZone) { listed[0] = true; }
                });
        // The callback may come later, so the caller waits for either branch before it reads
        // files.
        assertTrue(Screens.until(() -> listed[0], 30000));
        return files;
    }
}
