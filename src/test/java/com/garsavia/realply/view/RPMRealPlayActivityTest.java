package com.garsavia.realply.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.garsavia.R;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.easysdk.sdk.LocalCamera;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.mobile.easysdk.sdk.LocalCamera.ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view of a camera, opened as the device list opens it, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class RPMRealPlayActivityTest {

    private ActivityController<RPMRealPlayActivity> controller;

    @After
    public void clear() {
        LocalCamera.remove();
    }

    private RPMRealPlayView open(Host host) {
        Postcard postcard = ARouter.getInstance().build("/garsavia/RPMRealPlayActivity").withSerializable("host", host);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
        controller = Robolectric.buildActivity(RPMRealPlayActivity.class, intent).setup();
        settle();
        return controller.get().findViewById(R.id.rpl_realplay_view);
    }

    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static List<TDPlayer> players(RPMRealPlayView view, int channels) {
        List<TDPlayer> players = new ArrayList<>();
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
            assertTrue(player.getPlayFd() >= 0);
        }
        assertEquals("Front door", ((TextView) controller.get().findViewById(R.id.txt_video_top_dev_name)).getText().toString());
    }

    @Test
    public void theSplitMenuSwitchesFourWindowsToOne() throws Exception {
        RPMRealPlayView view = open(LocalCamera.add(4));
        view.findViewById(R.id.iv_screens).performClick();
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
        // what another screen posts before it takes over the device (playback, settings)
        EventBus.getDefault().post(new CLStopPlayMessage());
        settle();
        assertTrue(view.isPause());
        assertTrue(players(view, 1).isEmpty());

        // the screen restarts its streams 200 ms after it comes back
        controller.pause().resume();
        LocalCamera.await(() -> players(view, 1).size() == 1);
    }
}
