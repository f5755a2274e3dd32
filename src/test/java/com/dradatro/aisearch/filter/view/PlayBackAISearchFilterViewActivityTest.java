/*
 * Exercises the AI picture search of a recorder added with ProCamera.add. The DeviceBackend stub
 * is seeded with snapshots, and the playback page is opened by resolving its ARouter path into an
 * Intent. The first test seeds two faces and one vehicle and expects the search panel to list the
 * two faces. It then picks "Gender male" on the filter page, hands the filter's result back to the
 * playback page by hand, and expects one face. The second test opens the filter page directly with
 * a stored condition and checks that saving returns its start and end times unchanged, seconds
 * included.
 */
package com.dradatro.aisearch.filter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dradatro.R;
import com.dradatro.playback.view.PBMPlaybackActivity;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.Enum;
import com.mobile.easysdk.sdk.LocalCamera;
import com.mobile.easysdk.sdk.ProCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI search of a P2P-V3 recorder from its playback page: the search panel lists the day's
 * faces the recorder found, and the filter page narrows them down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class PlayBackAISearchFilterViewActivityTest {

    /**
     * Wall-clock text in the form DeviceBackend.snap receives, such as "2020-01-01 10:00:00".
     */
    private static final SimpleDateFormat WALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @After
    public void clear() {
        // Clears the "PlayBackStyleMode" sandbox and removes the camera so the next test starts
        // without them.
        TDLocalSandboxManage.getInstance("PlayBackStyleMode").clear(true);
        ProCamera.remove();
    }

    /** The faces the search panel lists (its grid of pictures). */
    private static int listed(Dialog panel) {
        RecyclerView grid = panel.findViewById(R.id.recyclerView);
        return grid == null || grid.getVisibility() != View.VISIBLE || grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void theFacesOfTheDayAreListedAndFilteredBySex() throws Exception {
        ProCamera.add(1, Enum.DevType.NetVideoServer.getValue());
        Calendar now = Screens.back(30, 30);
        DeviceBackend.snap(ProCamera.ID, 1, "Face", WALL.format(now.getTime()), "sex=male");
        now = Screens.back(25, 30);
        DeviceBackend.snap(ProCamera.ID, 1, "Face", WALL.format(now.getTime()), "sex=female");
        // The vehicle snapshot shares the second face's time but must not count among the panel's
        // faces.
        DeviceBackend.snap(ProCamera.ID, 1, "Vehicle", WALL.format(now.getTime()), "carColor=red");

        Postcard postcard = ARouter.getInstance().build("/dradatro/playback/view/PlaybackActivity")
                .withString("hostId", ProCamera.ID).withInt("channelNumber", 1);
        // Resolves the route path to its destination class and extras, so the page can be built
        // with Robolectric from a plain Intent.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
        PBMPlaybackActivity playback = Robolectric.buildActivity(PBMPlaybackActivity.class, intent).setup().get();

        // the recorder can search faces: the search button opens the panel with the day's faces
        LocalCamera.await(() -> playback.findViewById(R.id.cl_search).getVisibility() == View.VISIBLE);
        playback.findViewById(R.id.cl_search).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        LocalCamera.await(() -> listed(panel) == 2);

        // the filter page, opened from the panel, asks for men only
        panel.findViewById(R.id.ll_search).performClick();
        // The filter page is only requested, not launched, so the test builds it from the captured
        // Intent.
        Intent filter = shadowOf(playback).getNextStartedActivity();
        PlayBackAISearchFilterViewActivity filterPage = Robolectric.buildActivity(PlayBackAISearchFilterViewActivity.class, filter).setup().get();
        RecyclerView sexes = filterPage.findViewById(R.id.rv_gender_list);
        // Measuring and laying out gives the list a size so that it creates its rows; with no
        // rows, male would stay null.
        sexes.measure(0, 0);
        sexes.layout(0, 0, 1000, 1000);
        View male = null;
        for (int i = 0; i < sexes.getChildCount(); i++) {
            TextView item = sexes.getChildAt(i).findViewById(R.id.tv_search_filter_type);
            // Rows are matched by their shown English text.
            if ("Gender male".equals(item.getText().toString())) {
                male = item;
            }
        }
        male.performClick();
        filterPage.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filterPage).getResultCode());
        // Hands the filter page's result back to the playback page, as the system would once that
        // page finished, keyed by the Intent that started it.
        shadowOf(playback).receiveResult(filter, Activity.RESULT_OK, shadowOf(filterPage).getResultIntent());
        // Of the two faces, only the male one remains.
        LocalCamera.await(() -> listed(panel) == 1);
    }

    @Test
    public void aCustomTimeIsSavedAgainWithItsSeconds() throws Exception {
        ProCamera.add(1, Enum.DevType.NetVideoServer.getValue());
        // the filter page reopened after a search of yesterday 10:00 to 11:00, as the playback page opens it
        SmartPicQueryCondition searched = new SmartPicQueryCondition();
        searched.setChnList("1");
        // The end time's 59 seconds matter here, because saving must return 11:00:59 unchanged.
        searched.setStartTime("2020-01-01 10:00:00");
        searched.setEndTime("2020-01-01 11:00:59");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayBackAISearchFilterViewActivity.class)
                .putExtra("searchType", "Face").putExtra("hostId", ProCamera.ID).putExtra("smartPicQueryCondition", searched);
        PlayBackAISearchFilterViewActivity filterPage = Robolectric.buildActivity(PlayBackAISearchFilterViewActivity.class, intent).setup().get();

        filterPage.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filterPage).getResultCode());
        // The condition comes back serialized, under the same key it was passed in with.
        SmartPicQueryCondition saved = (SmartPicQueryCondition) shadowOf(filterPage).getResultIntent().getSerializableExtra("smartPicQueryCondition");
        assertEquals("2020-01-01 10:00:00", saved.getStartTime());
        assertEquals("2020-01-01 11:00:59", saved.getEndTime());
    }
}
