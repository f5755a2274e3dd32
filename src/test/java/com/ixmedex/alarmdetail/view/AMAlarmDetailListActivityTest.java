/*
 * Drives the alarm detail screen through each route that opens it, under Robolectric. One test
 * raises an alarm on the cloud state, records video around it with DeviceBackend, and lists it in
 * the alarm tab. It then taps the row and follows the intents queued in Screens into the detail
 * screen and then the playback screen. Two tests build the detail from an ARouter postcard
 * carrying a notification's extras, and one delivers a second alarm to an open
 * AMAlarmDetailActivity through newIntent. Each test adds a camera first.
 */
package com.ixmedex.alarmdetail.view;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dranonix.easylive.Screens;
import com.ixmedex.R;
import com.ixmedex.alarmlist.view.AMAlarmManagerFragment;
import com.ixmedex.playback.MfrmAlarmRemotePlayController;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.easysdk.sdk.LocalCamera;
import com.mobile.tddatasdk.bean.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static com.mobile.easysdk.sdk.LocalCamera.ID;
import static com.mobile.easysdk.sdk.LocalCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * An alarm's detail, opened from the alarm tab (its record, and its clip through the alarm playback screen)
 * or from a pushed alarm's notification (the alarm fetched by its id from the cloud).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class AMAlarmDetailListActivityTest {

    @After
    public void clear() {
        // Runs after every test, whether it passed or failed, so a camera added by one test is
        // gone before the next test starts.
        LocalCamera.remove();
    }

    @Test
    public void aTappedAlarmShowsItsRecordAndPlaysItsClip() throws Exception {
        // One camera with one channel; its ID is the host id used both to raise the alarm and to
        // record.
        Host host = LocalCamera.add(1);
        Screens.useThisApplication();
        // Type 1 is the alarm the detail later names "Type motion alarm"; the returned JSON
        // carries the alarm's dtTime, which the recording window is built around.
        JSONObject raised = CloudState.get().raiseAlarm(ID, host.getChannels().get(0).getStrId(), 1, "", "");
        // the camera recorded the minute around the alarm
        Calendar at = Calendar.getInstance();
        at.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(raised.getString("dtTime")));
        // The recording spans 60 seconds either side of the alarm. With dtTime at 10:00:30, from
        // becomes 09:59:30, and adding 120 seconds gives an end of 10:01:30. The same pattern is
        // used to parse and to format, so both strings keep dtTime's layout.
        at.add(Calendar.SECOND, -60);
        String from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(at.getTime());
        at.add(Calendar.SECOND, 120);
        DeviceBackend.record(ID, 1, from, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(at.getTime()));
        // The tab is obtained through the router as home would obtain it, then attached to a bare
        // FragmentActivity with commitNow so its view exists before the list is read.
        AMAlarmManagerFragment tab = (AMAlarmManagerFragment) ARouter.getInstance().build("/ixmedex/alarmlist/view/AMAlarmManagerFragment").navigation();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The list fills asynchronously, so reading it before this point could find it empty.
        await(() -> tab.getDataList().size() == 1);
        RecyclerView list = tab.getView().findViewById(R.id.alarmList);
        // Only children holding an alarm row are clicked, so any other child in the recycler is
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.rl_alarm_list) != null) {
                list.getChildAt(i).performClick();
            }
        }

        // Robolectric does not start the launched activity by itself, so the click's intent is
        // taken from Screens and built into the real screen.
        AMAlarmDetailListActivity detail = Screens.build(Screens.next());
        // The detail fills in after it loads, so the test waits for the name view before reading
        // it.
        await(() -> detail.findViewById(R.id.tv_alarmpicture_bottom_devicename) != null);
        assertEquals("Front door", ((TextView) detail.findViewById(R.id.tv_alarmpicture_bottom_devicename)).getText().toString());
        assertEquals("Type motion alarm", ((TextView) detail.findViewById(R.id.tv_alarmpicture_bottom_alarmname)).getText().toString());

        // The playback entry must pass on the same alarm, which is checked by its string id in the
        // serialized "Alarm" extra.
        detail.findViewById(R.id.rl_palyback).performClick();
        Intent toPlayback = Screens.next();
        assertNotNull(toPlayback);
        assertEquals(MfrmAlarmRemotePlayController.class.getName(), toPlayback.getComponent().getClassName());
        assertEquals(tab.getDataList().get(0).getStrId(), ((Alarm) toPlayback.getSerializableExtra("Alarm")).getStrId());
        // the alarm's clip: the playback screen finds the recording and plays it from its first frame
        MfrmAlarmRemotePlayController clip = Screens.build(toPlayback);
        SeekBar progress = clip.findViewById(R.id.seekBar_alarm_remote);
        TextView state = clip.findViewById(R.id.text_alarm_play_status);
        // Playback counts as running once the seek bar is enabled and the status text is empty.
        await(() -> progress.isEnabled() && state.getText().length() == 0);
    }

    /** The detail screen as a tapped alarm notification opens it (OpenClickActivity's extras). */
    private static AMAlarmDetailListActivity openPushed(JSONObject alarm, boolean face) throws Exception {
        // The extras copy those of a notification tap: fromType 2, zero times and windows, and
        // isFaceAlarm, which picks between the port layout and the face layout.
        Postcard postcard = ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                .withString("id", alarm.getString("id")).withString("hostId", ID)
                .withInt("alarmTypeId", alarm.getInt("alarmTypeId")).withLong("alarmUtcTime", 0)
                .withInt("beforeAlarm", 0).withInt("afterAlarm", 0).withInt("alarmSubTypeId", 0)
                .withInt("fromType", 2).withBoolean("isFaceAlarm", face);
        // completion resolves the path to its destination class and fills the extras; the Intent
        // built below needs both.
        LogisticsCenter.completion(postcard);
        // setup runs create, start and resume, so the screen begins fetching the alarm by its id
        // straight away.
        return Robolectric.buildActivity(AMAlarmDetailListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras())).setup().get();
    }

    @Test
    public void aPushedPortAlarmOpensItsDetailFromTheCloud() throws Exception {
        Host host = LocalCamera.add(1);
        JSONObject alarm = CloudState.get().raiseAlarm(ID, host.getChannels().get(0).getStrId(), 5, "", "");
        AMAlarmDetailListActivity detail = openPushed(alarm, false);
        TextView device = detail.findViewById(R.id.tv_alarmpicture_bottom_devicename);
        // The device name appears only after the alarm is fetched from the cloud, so the test
        // waits for it rather than asserting at once.
        await(() -> "Front door".contentEquals(device.getText()));
        // The channel is shown as "1" for the camera's first channel.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_alarmpicture_bottom_alarmchannel)).getText().toString());
        // read as it was opened
        await(() -> CloudState.get().alarmById(alarm.getString("id")).getJSONObject("content").getInt("haveRead") == 1);
    }

    @Test
    public void aPushedFaceAlarmOpensTheFaceDetail() throws Exception {
        Host host = LocalCamera.add(1);
        // Type 15 with isFaceAlarm true; faceAlarmInfo is then put on the returned JSON object
        // before the screen opens.
        JSONObject alarm = CloudState.get().raiseAlarm(ID, host.getChannels().get(0).getStrId(), 15, "", "");
        // what the camera recognised
        alarm.put("faceAlarmInfo", new JSONObject().put("faceAlarmType", 1).put("baseLibName", "Family").put("similar", 92)
                .put("faceAlarmTime", alarm.getString("dtTime")));
        AMAlarmDetailListActivity detail = openPushed(alarm, true);
        // The face layout uses other view ids, and this view may be null until the layout is
        // inflated; the null check keeps the wait from failing early.
        TextView device = detail.findViewById(R.id.txt_alarm_device_name);
        await(() -> device != null && "Front door".contentEquals(device.getText()));
        // The similar value 92 is shown with a percent sign.
        assertEquals("92%", ((TextView) detail.findViewById(R.id.txt_compare_similarity)).getText().toString());
    }

    @Test
    public void aNewAliAlarmReachingAnOpenDetailIsTheOneShown() throws Exception {
        // No cloud alarm is raised here: both alarms are built locally and travel in the intent.
        LocalCamera.add(1);
        Alarm first = new Alarm();
        first.setStrHostId(ID);
        first.setDtTime("2026-01-02 10:00:00");
        Alarm second = new Alarm();
        second.setStrHostId(ID);
        second.setDtTime("2026-01-03 11:30:00");
        // The alarm travels as the "alarm" extra, with fromType FROM_ALI_ALARM.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AMAlarmDetailActivity.class)
                .putExtra("fromType", AMAlarmDetailActivity.FROM_ALI_ALARM).putExtra("alarm", first);
        ActivityController<AMAlarmDetailActivity> detail = Robolectric.buildActivity(AMAlarmDetailActivity.class, open).setup();
        // newIntent delivers a copy of the opening intent with only the alarm replaced, as a
        // second push would reach a running screen. The time shown must then be the second
        // alarm's, formatted by AppUtils.formatSpecialDate.
        detail.newIntent(new Intent(open).putExtra("alarm", second));
        assertEquals(AppUtils.formatSpecialDate(second.getDtTime(), detail.get()),
                ((TextView) detail.get().findViewById(R.id.tv_alarmpicture_bottom_alarmtime)).getText().toString());
    }
}
