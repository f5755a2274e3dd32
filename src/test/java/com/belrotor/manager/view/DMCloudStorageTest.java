package com.belrotor.manager.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.belrotor.R;
import com.belrotor.service.CloudBuyStateServiceImpl;
import com.braleria.ShareFixture;
import com.dradatro.newplayback.view.PBMNewPlaybackActivity;
import com.ixrovex.downselect.view.TIMDownloadSelectActivity;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.timeline.widget.TimeLineView;
import com.renvoro.buy.view.VSMRechargeCardActivationActivityTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.easylive.Screens;
import com.dranonix.pluginmodule.PIMCommonCordovaActivity;
import com.dranonix.pluginmodule.PIMCommonCordovaPageTest;
import com.dranonix.easylive.SignedIn;
import com.dranonix.easylive.StartPath;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.ProArea;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.cloud.CloudFiles;
import stubs.cloud.CloudPlans;
import stubs.cloud.CloudRecords;
import stubs.cloud.CloudServer;
import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud storage as the cloud offers it, from the home screen after a start and a log-in in a P2P-Pro area: the system
 * configuration that the program fetches sells it for the account's two P2P-V3 cameras, not for a camera another
 * account shares with it.
 */
@RunWith(RobolectricTestRunner.class)
public class DMCloudStorageTest {

    private static final String GARDEN = "P2PV3CAMERA0000000051";
    private static final String PORCH = "P2PV3CAMERA0000000052";
    private static final String SHARED = "P2PV3CAMERA0000000053";

    @Before
    public void start() throws Exception {
        ProArea.start();
        // the cloud has released the new live view: the old playback screens, chosen in the local settings
        ProArea.oldPlayMode();
        CloudPlans.reset();
        int pro = TDEnumeration.ConnType.P2PPRO.getValue();
        int camera = TDEnumeration.DevType.IpCamera.getValue();
        Host garden = SettingsFixture.bindHost(GARDEN, "Garden", pro, camera, 1);
        SettingsFixture.bindHost(PORCH, "Porch", pro, camera, 1);
        SettingsFixture.proOnline(GARDEN);
        SettingsFixture.proOnline(PORCH);
        // a friend's camera, shared with the account
        CloudState.get().register(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD, false, "86");
        CloudState.get().login(ShareFixture.FRIEND, ShareFixture.FRIEND_PASSWORD);
        SettingsFixture.bindHost(SHARED, "Friend's", pro, camera, 1);
        CloudState.get().shareHost(SHARED, SignedIn.PHONE);
        CloudState.get().login(SignedIn.PHONE, SignedIn.PASSWORD);
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        // the system configuration, as the welcome screen asks for it at each start
        new LMWelcomePresenter(RuntimeEnvironment.getApplication(), null).getServerSysConfigWithResourcesType();
        assertTrue(Screens.until(() -> PayCloudUtils.isDeviceSupportCloud(garden), 30000));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void stop() {
        PayCloudUtils.configBean = null;
        CloudRecords.reset();
        CloudFiles.reset();
        CloudPlans.reset();
        ProArea.stop();
    }

    /** The device list's row of a camera. */
    private static View row(RecyclerView list, String caption) {
        DMManagerDeviceFragmentTest.shown(list);
        DMManagerDeviceAdapter adapter = (DMManagerDeviceAdapter) list.getAdapter();
        for (int i = 0; i < list.getChildCount(); i++) {
            Host host = adapter.getHostByPosition(list.getChildAdapterPosition(list.getChildAt(i)));
            if (host != null && caption.equals(host.getStrCaption())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + caption + " in " + DMManagerDeviceFragmentTest.shown(list));
    }

    @Test
    public void theListOffersCloudStorageForTheCamerasButNotForASharedOne() {
        RecyclerView list = DMManagerDeviceFragmentTest.openList();
        assertTrue(Screens.until(() -> DMManagerDeviceFragmentTest.shown(list).contains("Friend's"), 30000));
        assertEquals(View.VISIBLE, row(list, "Garden").findViewById(R.id.rl_device_cloud_state).getVisibility());
        assertEquals(View.VISIBLE, row(list, "Porch").findViewById(R.id.rl_device_cloud_state).getVisibility());
        assertEquals(View.GONE, row(list, "Friend's").findViewById(R.id.rl_device_cloud_state).getVisibility());
    }

    /** The cloud tab of a camera's playback, as its row's playback button on the device list opens it. */
    private static PBMNewPlaybackActivity cloudTab(String caption) throws Exception {
        PBMNewPlaybackActivity playback = playback(caption);
        View cloudTab = playback.findViewById(com.pellarel.R.id.rl_cloud_play);
        if (cloudTab.getBackground() == null) {
            Thread.sleep(510);
            cloudTab.performClick();
        }
        return playback;
    }

    /** A camera's playback, as its row's playback button on the device list opens it. */
    private static PBMNewPlaybackActivity playback(String caption) throws Exception {
        RecyclerView list = DMManagerDeviceFragmentTest.openList();
        assertTrue(Screens.until(() -> DMManagerDeviceFragmentTest.shown(list).contains(caption), 30000));
        Thread.sleep(510);
        row(list, caption).findViewById(R.id.ll_dev_play_back).performClick();
        PBMNewPlaybackActivity playback = Screens.build(Screens.next());
        // it opens on the camera's own recordings, or on its cloud's where it has a plan, and offers both
        View deviceTab = playback.findViewById(com.pellarel.R.id.rl_device_play);
        View cloudTab = playback.findViewById(com.pellarel.R.id.rl_cloud_play);
        assertTrue(Screens.until(() -> deviceTab.getBackground() != null || cloudTab.getBackground() != null, 30000));
        assertEquals(View.VISIBLE, playback.findViewById(com.pellarel.R.id.rl_change_play_type).getVisibility());
        return playback;
    }

    /** The playback shows neither the time line's nor the video pane's text of no video. */
    private static void assertNoTextOfNoVideo(PBMNewPlaybackActivity playback) {
        List<String> shown = StartPath.texts(playback.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains(playback.getString(com.pellarel.R.string.cw_no_play_back_video_notice)));
        assertFalse(shown.toString(), shown.contains(playback.getString(com.dradatro.R.string.pbm_device_videoplay_no_video_on_time)));
    }

    /** The time line's time, once the program has had time to read the play's time (it does each second). */
    private static long shown(PlayBackTimeLineView timeline) {
        Screens.until(() -> false, 2000);
        return timeline.getCurrentData().getTimeInMillis();
    }

    /** A plan of the camera's channel, bought at a time: the program's own account's paid order for the month's package. */
    private static void planBought(Host host, Calendar bought) throws Exception {
        CloudPlans.get().addPackage("month", "CLOUD_DISK", "One month", 10, 10, 1, 7);
        CloudPlans.get().addPaidOrder(LoginUtils.getUserId(RuntimeEnvironment.getApplication()), "month", host.getStrId(),
                host.getChannels().get(0).getStrId(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(bought.getTime()));
    }

    @Test
    public void aCamerasPlaybackListsItsCloudRecordingsPlaysPausesSeeksFastForwardsAndDownloadsOne() throws Exception {
        long start = Screens.back(40, 40).getTimeInMillis();
        CloudRecords.record(GARDEN, 1, start, start + 60_000, true);
        PBMNewPlaybackActivity playback = cloudTab("Garden");

        // the cloud tab lists the recording and plays it, and no longer says what the device tab said of no video
        assertTrue(Screens.until(() -> playback.getTimeLineFileList() != null && playback.getTimeLineFileList().size() == 1, 30000));
        PlayBackTimeLineView timeline = playback.findViewById(com.dradatro.R.id.pbm_timeline_view);
        assertTrue(Screens.until(() -> timeline.getCurrentData().getTimeInMillis() > start + 5000
                && playback.getPlayState(playback.getCurSelectedImageView()) == 2, 30000));
        assertNoTextOfNoVideo(playback);

        // the time line let go 30 s into the recording (where it stays until the play's time moves it) plays from there
        Calendar seek = Calendar.getInstance();
        seek.setTimeInMillis(start + 30_000);
        playback.onMoveTimeShaftChangeUp(seek, false, false);
        assertTrue(Screens.until(() -> timeline.getCurrentData().getTimeInMillis() >= start + 31_000
                && timeline.getCurrentData().getTimeInMillis() < start + 36_000, 30000));
        // paused for 5 s, then played on: it goes on from where it was paused
        playback.findViewById(com.dradatro.R.id.tv_play_pause).performClick();
        long paused = shown(timeline);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        playback.findViewById(com.dradatro.R.id.tv_play_pause).performClick();
        long played = shown(timeline);
        assertTrue(played - paused + " ms on", played >= paused && played < paused + 3000);
        // fast forward: twice as fast, 4 s (and the time it takes to show) play more than 7.5 s
        playback.findViewById(com.dradatro.R.id.tv_fast_forward).performClick();
        long normal = shown(timeline);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        played = shown(timeline);
        assertTrue(played - normal + " ms on", played >= normal + 7500);

        // the download button: the download select screen, where the recording is chosen and downloaded
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        playback.findViewById(com.dradatro.R.id.tv_download).performClick();
        TIMDownloadSelectActivity select = Screens.build(Screens.next());
        RecyclerView files = select.findViewById(com.ixrovex.R.id.rv_download);
        DMManagerDeviceFragmentTest.shown(files);
        files.getChildAt(0).performClick();
        String user = LoginUtils.getUserInfo(select).getStrId();
        assertTrue(Screens.until(() -> {
            List<DownloadRecordInfo> done = TDDataSDK.getInstance().getDownRecordById(user, 1);
            return done.size() == 1 && done.get(0).getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue();
        }, 20000));
        select.finish();
        playback.finish();
    }

    @Test
    public void aCameraWithAnAiPlanShowsTheWonderfulMomentsCardWhichOpensItsPage() throws Exception {
        // the cloud's gray-release configuration, which the start fetched, sells AI-event plans
        assertTrue(Screens.until(PayCloudUtils::isAppSupportAIEvent, 30000));
        long start = Screens.back(40, 40).getTimeInMillis();
        CloudRecords.record(GARDEN, 1, start, start + 60_000, true);
        // the account's own AI-event plan of the camera's channel, bought now
        CloudPlans.get().addPaidOrder(LoginUtils.getUserId(RuntimeEnvironment.getApplication()), "pku-ai-30", GARDEN,
                TDDataSDK.getInstance().getHostById(GARDEN).getChannels().get(0).getStrId(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime()));
        // the list, pulled down, fetches the camera's plans again, before its playback is opened
        Host garden = TDDataSDK.getInstance().getHostById(GARDEN);
        RecyclerView list = DMManagerDeviceFragmentTest.openList();
        ((SmartRefreshLayout) list.getRootView().findViewById(R.id.bgrl_device_list_refresh)).autoRefresh();
        assertTrue(Screens.until(() -> new CloudBuyStateServiceImpl().isHostBuyAIEventAndUsingByChannel(garden,
                garden.getChannels().get(0).getiNum()), 30000));
        PBMNewPlaybackActivity playback = cloudTab("Garden");
        View card = playback.findViewById(com.pellarel.R.id.cl_wonderful_moments);
        assertTrue(Screens.until(() -> card.getVisibility() == View.VISIBLE, 30000));
        Thread.sleep(510);
        card.performClick();
        Intent page = Screens.next();
        assertEquals(PIMCommonCordovaActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("#/wonderfulMoments?hostId=" + GARDEN));
        playback.finish();
    }

    @Test
    public void aDaySwitchedBackListsItsRecordingsAgain() throws Exception {
        CloudRecords.record(GARDEN, 1, Screens.back(40, 40).getTimeInMillis(), Screens.back(20, 40).getTimeInMillis(), true);
        long beforeEnd = Screens.back(21, 40).getTimeInMillis();
        planBought(TDDataSDK.getInstance().getHostById(GARDEN), Calendar.getInstance());
        PBMNewPlaybackActivity playback = cloudTab("Garden");
        PlayBackTimeLineView timeline = playback.findViewById(com.dradatro.R.id.pbm_timeline_view);
        // playing: the time line follows the recording's play time
        assertTrue(Screens.until(() -> playback.getTimeLineFileList() != null && playback.getTimeLineFileList().size() == 1
                && timeline.getCurrentData().getTimeInMillis() < beforeEnd, 30000));

        // the day before holds none; back on the day, its recording is listed and plays again, with no "no video" text
        Thread.sleep(510);
        playback.findViewById(com.pellarel.R.id.iv_left_arrow).performClick();
        assertTrue(Screens.until(() -> playback.getTimeLineFileList() != null && playback.getTimeLineFileList().isEmpty(), 30000));
        Thread.sleep(510);
        playback.findViewById(com.pellarel.R.id.iv_right_arrow).performClick();
        assertTrue(Screens.until(() -> playback.getTimeLineFileList() != null && playback.getTimeLineFileList().size() == 1
                && playback.getPlayState(playback.getCurSelectedImageView()) == 2, 30000));
        assertNoTextOfNoVideo(playback);
        playback.finish();
    }

    /** The grid's cards (its day headers left out), by their start times (HH:mm), as the screen lays them out. */
    private static Map<String, View> cards(PlayBackTimeLineView timeline) {
        RecyclerView grid = timeline.findViewById(com.pellarel.R.id.rc_video_list);
        DMManagerDeviceFragmentTest.shown(grid);
        Map<String, View> cards = new LinkedHashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView start = grid.getChildAt(i).findViewById(com.pellarel.R.id.card_starttime);
            if (start != null && start.length() > 0) {
                cards.put(start.getText().toString(), grid.getChildAt(i).findViewById(com.pellarel.R.id.card_cover_layout));
            }
        }
        return cards;
    }

    @Test
    public void aCardsAndACloudsRecordingsAreCardsOnTheGridThatPlayAndBackOnTheTimeLine() throws Exception {
        SimpleDateFormat wall = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat minute = new SimpleDateFormat("HH:mm", Locale.US);
        // the porch camera recorded twice on its card, the garden one twice to the cloud
        Calendar[] starts = {Screens.back(60, 60), Screens.back(25, 60)};
        Calendar[] ends = {Screens.back(50, 60), Screens.back(15, 60)};
        for (int i = 0; i < 2; i++) {
            DeviceBackend.record(PORCH, 1, wall.format(starts[i].getTime()), wall.format(ends[i].getTime()));
            CloudRecords.record(GARDEN, 1, starts[i].getTimeInMillis(), ends[i].getTimeInMillis(), true);
        }
        for (String caption : new String[]{"Porch", "Garden"}) {
            PBMNewPlaybackActivity playback = caption.equals("Porch") ? playback(caption) : cloudTab(caption);
            PlayBackTimeLineView timeline = playback.findViewById(com.dradatro.R.id.pbm_timeline_view);
            assertTrue(Screens.until(() -> playback.getTimeLineFileList() != null && playback.getTimeLineFileList().size() == 2
                    && playback.getPlayState(playback.getCurSelectedImageView()) == 2, 30000));
            // "Mode time axis": the day's recordings are cards on the grid
            Thread.sleep(510);
            timeline.findViewById(com.pellarel.R.id.ll_mode_change).performClick();
            assertTrue(Screens.until(() -> cards(timeline).size() == 2, 30000));
            // the card of the recording that isn't playing plays it
            long playing = playback.getCurrentCalendar().getTimeInMillis();
            Calendar other = playing < starts[1].getTimeInMillis() ? starts[1] : starts[0];
            Thread.sleep(510);
            cards(timeline).get(minute.format(other.getTime())).performClick();
            assertTrue(Screens.until(() -> Math.abs(playback.getCurrentCalendar().getTimeInMillis() - other.getTimeInMillis()) < 60_000
                    && playback.getPlayState(playback.getCurSelectedImageView()) == 2, 30000));

            // back on the time axis, the recordings are on the time line again
            Thread.sleep(510);
            timeline.findViewById(com.pellarel.R.id.ll_mode_change).performClick();
            // (the time line's empty state, which also stops it moving, stays hidden)
            TimeLineView line = timeline.findViewById(com.pellarel.R.id.time_line_view);
            assertTrue(Screens.until(() -> line.isShown(), 30000));
            assertEquals(View.GONE, line.cardEmptyView.getVisibility());
            assertEquals(View.GONE, timeline.findViewById(com.pellarel.R.id.sr_grid_refresh).getVisibility());
            playback.finish();
        }
    }

    @Test
    public void theGridOfADayWithoutRecordingsShowsNone() throws Exception {
        CloudRecords.record(GARDEN, 1, Screens.back(40, 40).getTimeInMillis(), Screens.back(20, 40).getTimeInMillis(), true);
        planBought(TDDataSDK.getInstance().getHostById(GARDEN), Calendar.getInstance());
        PBMNewPlaybackActivity playback = cloudTab("Garden");
        PlayBackTimeLineView timeline = playback.findViewById(com.dradatro.R.id.pbm_timeline_view);
        assertTrue(Screens.until(() -> playback.getTimeLineFileList() != null && playback.getTimeLineFileList().size() == 1, 30000));
        Thread.sleep(510);
        timeline.findViewById(com.pellarel.R.id.ll_mode_change).performClick();
        assertTrue(Screens.until(() -> cards(timeline).size() == 1, 30000));

        // the day before holds none: no cards, and the grid's text of no video
        Thread.sleep(510);
        playback.findViewById(com.pellarel.R.id.iv_left_arrow).performClick();
        assertTrue(Screens.until(() -> playback.getTimeLineFileList() != null && playback.getTimeLineFileList().isEmpty(), 30000));
        String none = playback.getString(com.pellarel.R.string.cw_no_play_back_video_notice);
        assertTrue(Screens.until(() -> StartPath.texts(playback.getWindow().getDecorView()).contains(none), 30000));
        assertEquals(0, cards(timeline).size());
        playback.finish();
    }

    @Test
    public void aCameraWithoutAPlanOffersOneOnItsCloudTab() throws Exception {
        PBMNewPlaybackActivity playback = cloudTab("Porch");
        TextView buy = playback.findViewById(com.pellarel.R.id.tv_click);
        assertTrue(Screens.until(() -> buy.isShown() && "Buy cloud storage".contentEquals(buy.getText()), 30000));
        assertTrue(StartPath.texts(playback.getWindow().getDecorView()).contains("No cloud storage"));

        Thread.sleep(510);
        buy.performClick();
        assertEquals(PIMCommonCordovaActivity.class.getName(), Screens.next().getComponent().getClassName());
        playback.finish();
    }

    @Test
    public void aCameraWhosePlanEndedSaysSoOnItsCloudTab() throws Exception {
        Calendar bought = Calendar.getInstance();
        bought.add(Calendar.MONTH, -2);
        planBought(TDDataSDK.getInstance().getHostById(PORCH), bought);
        PBMNewPlaybackActivity playback = cloudTab("Porch");
        TextView buy = playback.findViewById(com.pellarel.R.id.tv_click);
        assertTrue(Screens.until(() -> buy.isShown() && "Buy cloud storage extension".contentEquals(buy.getText()), 30000));
        assertTrue(StartPath.texts(playback.getWindow().getDecorView()).contains("Cloud storage expire"));
        playback.finish();
    }

    @Test
    public void aCameraWhosePlanEndedAndARechargeCardRenewedShowsItInUseOnItsCloudTab() throws Exception {
        Calendar bought = Calendar.getInstance();
        bought.add(Calendar.MONTH, -2);
        planBought(TDDataSDK.getInstance().getHostById(PORCH), bought);
        CloudPlans.get().addRechargeCard("RC2024000000000000000000000000000042", "5T7W3M", "pku-365");
        cardTaken("Porch", PORCH, "RC2024000000000000000000000000000042", "5T7W3M");
        assertEquals("1", Uri.parse(Screens.next(10000).getStringExtra("url").replace("#/", "")).getQueryParameter("status"));

        // the plan in use: the cloud tab says only that the day holds no recording
        PBMNewPlaybackActivity playback = cloudTab("Porch");
        String none = playback.getString(com.pellarel.R.string.cw_no_play_back_video_notice);
        assertTrue(Screens.until(() -> StartPath.texts(playback.getWindow().getDecorView()).contains(none), 30000));
        assertFalse(StartPath.texts(playback.getWindow().getDecorView()).contains("Cloud storage expire"));
        playback.finish();
    }

    /** The cloud plans page, as the device list's cloud state of a camera opens it: a plug-in page on the cloud. */
    private static WebView plansPage(String caption) throws Exception {
        RecyclerView list = DMManagerDeviceFragmentTest.openList();
        assertTrue(Screens.until(() -> DMManagerDeviceFragmentTest.shown(list).contains(caption), 30000));
        Thread.sleep(510);
        row(list, caption).findViewById(R.id.rl_device_cloud_state).performClick();
        Intent plans = Screens.next();
        assertEquals(PIMCommonCordovaActivity.class.getName(), plans.getComponent().getClassName());
        return PIMCommonCordovaPageTest.webView(Screens.build(plans));
    }

    /** A recharge card taken on a camera's plans page, whose recharge card entry opens the program's card screen as its script does; the channel. */
    private static String cardTaken(String caption, String hostId, String serial, String secret) throws Exception {
        WebView web = plansPage(caption);
        String page = shadowOf(web).getLastLoadedUrl();
        String channel = Uri.parse(page).getQueryParameter("deviceId");
        String[] opened = PIMCommonCordovaPageTest.call(web, PIMCommonCordovaPageTest.bridge(web, page), "TDEasyLivePlugin",
                "performTarget", "[{\"aRouterPath\":\"/renvoro/buy/VSMCloudRechargeCardActivation\",\"params\":{\"hostId\":\""
                        + hostId + "\",\"type\":0,\"iotId\":\"" + channel + "\"}}]");
        assertEquals("S", opened[0]);
        Activity card = Screens.build(Screens.next());
        VSMRechargeCardActivationActivityTest.activate(card, serial, secret);
        return channel;
    }

    /**
     * A plans page's script orders a package for a camera through the program's pay connection (pay/start) and hands the
     * order to the program's Alipay payment; the order made.
     */
    public static JSONObject orderedAndPaidWithAlipay(WebView web, int secret, String pkuId, String deviceId, String hostId) throws Exception {
        String[] started = PIMCommonCordovaPageTest.call(web, secret, "TDNetworkPlugin", "vasPlatformPostNetwork",
                "[{\"url\":\"/api/v1/pay/start\",\"params\":{\"pkuId\":\"" + pkuId + "\",\"payChannel\":\"ALIPAY\",\"deviceId\":\""
                        + deviceId + "\",\"deviceType\":\"TD\",\"hostId\":\"" + hostId + "\"}}]");
        assertEquals("S", started[0]);
        JSONObject order = new JSONObject(started[1]).getJSONObject("content");
        PIMCommonCordovaPageTest.exec(web, secret, "TDVideoVipPlugin", "sendPayInfo", "pay", new JSONArray().put(new JSONObject()
                .put("payType", "1").put("orderId", order.getString("id"))
                .put("payString", order.getJSONObject("payInfo").getString("orderInfo"))).toString());
        return order;
    }

    @Test
    public void thePlansPageOfACameraSellsAPlanAndItsPurchaseEndsUnpaid() throws Exception {
        WebView web = plansPage("Porch");
        String page = shadowOf(web).getLastLoadedUrl();
        Uri asked = Uri.parse(page);
        assertEquals(PORCH, asked.getQueryParameter("hostId"));
        // paid with Alipay or a recharge card, as the cloud sells it
        assertEquals("[1,3]", asked.getQueryParameter("payTypeArray"));
        assertEquals("1", asked.getQueryParameter("supportCard"));

        // the page, as its script does: it orders the plan through the program's pay connection and hands the order to
        // the program's Alipay payment
        int secret = PIMCommonCordovaPageTest.bridge(web, page);
        // the pay server's cloud-storage packages, as the page lists them
        String[] offered = PIMCommonCordovaPageTest.call(web, secret, "TDNetworkPlugin", "vasPlatformGetNetwork",
                "[{\"url\":\"/api/v1/package/list\",\"params\":{\"pkuType\":\"CLOUD_DISK\"}}]");
        assertEquals("S", offered[0]);
        assertEquals("pku-30", new JSONObject(offered[1]).getJSONArray("content").getJSONObject(0).getString("id"));
        JSONObject order = orderedAndPaidWithAlipay(web, secret, "pku-30", asked.getQueryParameter("deviceId"), PORCH);

        // Alipay answers unpaid: the result page says so, and the order waits for payment
        Intent result = Screens.next(10000);
        Uri shown = Uri.parse(result.getStringExtra("url").replace("#/", ""));
        assertEquals("0", shown.getQueryParameter("status"));
        assertEquals(order.getString("id"), shown.getQueryParameter("orderId"));
        JSONObject kept = CloudPlans.get().ordersOf(LoginUtils.getUserId(RuntimeEnvironment.getApplication())).get(0);
        assertEquals(order.getString("id"), kept.getString("orderId"));
        assertEquals(CloudPlans.WAITING_FOR_PAYMENT, kept.getInt("status"));
    }

    @Test
    public void aRechargeCardIsTakenForACameraFromItsPlansPage() throws Exception {
        CloudPlans.get().addRechargeCard("RC2024000000000000000000000000000041", "8Z4K2Q", "pku-365");
        String channel = cardTaken("Garden", GARDEN, "RC2024000000000000000000000000000041", "8Z4K2Q");

        // the card pays the year's plan of the camera's channel
        Intent result = Screens.next(10000);
        assertEquals("1", Uri.parse(result.getStringExtra("url").replace("#/", "")).getQueryParameter("status"));
        JSONObject order = CloudPlans.get().ordersOf(LoginUtils.getUserId(RuntimeEnvironment.getApplication())).get(0);
        assertEquals(CloudPlans.PAID, order.getInt("status"));
        assertEquals(channel, order.getString("deviceId"));
        // its result page, on the cloud's pay page domain, asks the pay server as its script does: the order is paid
        WebView resultPage = PIMCommonCordovaPageTest.webView(Screens.build(result));
        String shown = shadowOf(resultPage).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith(CloudServer.baseUrl() + CloudServer.PAY_PAGES + "index.html#/payResult"));
        String[] paid = PIMCommonCordovaPageTest.call(resultPage, PIMCommonCordovaPageTest.bridge(resultPage, shown),
                "TDNetworkPlugin", "vasPlatformGetNetwork", "[{\"url\":\"/api/v1/pay/result/" + order.getString("orderId") + "\"}]");
        assertEquals(CloudPlans.PAID, new JSONObject(paid[1]).getInt("content"));
    }

    @Test
    public void aCloudPlayPausedAndSeekedPlaysOnFromThere() throws Exception {
        long start = Screens.back(40, 40).getTimeInMillis();
        CloudRecords.record(GARDEN, 1, start, start + 120_000, true);
        PBMNewPlaybackActivity playback = cloudTab("Garden");
        PlayBackTimeLineView timeline = playback.findViewById(com.dradatro.R.id.pbm_timeline_view);
        assertTrue(Screens.until(() -> timeline.getCurrentData().getTimeInMillis() > start + 3000
                && playback.getPlayState(playback.getCurSelectedImageView()) == 2, 30000));
        // paused, the picture stands
        StartPath.tap(playback.findViewById(com.dradatro.R.id.tv_play_pause));
        long paused = shown(timeline);
        assertEquals(paused, shown(timeline));
        // the time line let go a minute into the recording: it plays on from there
        Calendar seek = Calendar.getInstance();
        seek.setTimeInMillis(start + 60_000);
        playback.onMoveTimeShaftChangeUp(seek, false, false);
        assertTrue(Screens.until(() -> timeline.getCurrentData().getTimeInMillis() >= start + 63_000
                && timeline.getCurrentData().getTimeInMillis() < start + 80_000, 30000));
        playback.finish();
    }
}
