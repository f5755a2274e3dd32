package com.belrotor.manager.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.ipcconfig.P2PV3DCMIPCConfig;
import com.belrotor.R;
import com.dradatro.newplayback.view.PBMNewPlaybackActivity;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.garsavia.realply.view.RPMRealPlayView;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device list on the first tab of the home screen, over the account's devices and the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DMManagerDeviceFragmentTest {

    @Before
    public void start() throws Exception {
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
    }

    private static RecyclerView openList() {
        HMHomeActivity home = Robolectric.buildActivity(HMHomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_device_list);
        Screens.until(() -> list.getAdapter() != null, 3000);
        return list;
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The texts that the device list shows, laid out on a tall screen. */
    public static List<String> shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return texts(list, new ArrayList<>());
    }

    @Test
    public void theListShowsTheAccountsDevicesWithTheirChannelsComingOnline() {
        SignedIn.addDevice("1234567890123456789012", "Front door", 2);
        RecyclerView list = openList();

        DMManagerDeviceAdapter adapter = (DMManagerDeviceAdapter) list.getAdapter();
        assertEquals("Front door", adapter.getHostByPosition(0).getStrCaption());
        assertEquals(2, adapter.getHostByPosition(0).getChannels().size());
        assertTrue(shown(list).contains("Front door"));
        // the device stand-in logs the camera on; the list follows its logon messages
        assertTrue(Screens.until(() -> shown(list).contains("Device state online"), 5000));
    }

    @Test
    public void anOnlineCameraRowOpensItsSettings() {
        SignedIn.addDevice("1234567890123456789012", "Front door", 1);
        RecyclerView list = openList();
        assertTrue(Screens.until(() -> shown(list).contains("Device state online"), 5000));

        list.getChildAt(0).findViewById(R.id.ll_dev_config).performClick();

        Intent settings = Screens.next();
        assertEquals(P2PV3DCMIPCConfig.class.getName(), settings.getComponent().getClassName());
        assertEquals("1234567890123456789012", settings.getStringExtra("StrProductId"));
    }

    @Test
    public void anOnlineCameraRowPlaysLiveViewInTheListAndOpensPlayback() throws InterruptedException {
        // notifications allowed earlier, so the home screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        SignedIn.addDevice("1234567890123456789012", "Front door", 1);
        RecyclerView list = openList();
        assertTrue(Screens.until(() -> shown(list).contains("Device state online"), 5000));
        DeviceManagerViewHolder row = (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(0));

        // "more": the app's configuration plays live view in the list (supportRealPlayInList), in the row's own view
        // the row drops a tap that comes less than 500 ms after the last one anywhere (AppUtils.isContinuousClick)
        Thread.sleep(510);
        row.itemView.findViewById(R.id.ll_dev_more).performClick();
        RPMRealPlayView live = (RPMRealPlayView) row.getRpmRealPlayView();
        assertTrue(Screens.until(() -> live.getCurrentPlayer("1234567890123456789012", 0) != null
                || live.getCurrentPlayer("1234567890123456789012", 1) != null, 5000));

        // playback: the professional playback page, as the app's playback style is set (CWLocalConfigUtil)
        row.itemView.findViewById(R.id.ll_dev_play_back).performClick();
        Intent playback = Screens.next();
        assertEquals(PBMNewPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("1234567890123456789012", playback.getStringExtra("hostId"));
    }

    @Test
    public void pullingTheListDownShowsADeviceAddedSince() {
        SignedIn.addDevice("1234567890123456789012", "Front door", 1);
        RecyclerView list = openList();
        SignedIn.addDevice("2234567890123456789012", "Garden", 1);
        assertTrue(!shown(list).contains("Garden"));

        SmartRefreshLayout refresh = list.getRootView().findViewById(R.id.bgrl_device_list_refresh);
        refresh.autoRefresh();

        assertTrue(Screens.until(() -> shown(list).contains("Garden"), 5000));
        assertTrue(shown(list).contains("Front door"));
    }
}
