/*
 * Exercises the alarm tab fragment. The tests cover listing a camera's alarms, filtering them by
 * type through the type popup, and marking selected alarms read and then deleting them. A fourth
 * test checks that the date popup drops a time that was picked but never confirmed. openWithAlarms
 * raises alarms on the cloud state, attaches the tab to a bare FragmentActivity and waits until
 * the list holds one entry per raised type. Tests then act through click, and through shown, which
 * finds views inside whichever popup dialog is showing.
 */
package com.ixmedex.alarmlist.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.ixmedex.R;
import com.mobile.easysdk.sdk.LocalCamera;
import com.mobile.tddatasdk.bean.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import stubs.cloud.CloudState;

import java.time.Duration;

import static com.mobile.easysdk.sdk.LocalCamera.ID;
import static com.mobile.easysdk.sdk.LocalCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm tab of home, with the alarms a camera raised on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class AMAlarmManagerFragmentTest {

    /**
     * Set by openWithAlarms; click and the assertions read it, so each test must call
     * openWithAlarms before either.
     */
    private AMAlarmManagerFragment tab;

    @After
    public void clear() {
        LocalCamera.remove();
    }

    /** The camera raises alarms of the given types; the tab opens as home opens it and lists them. */
    private void openWithAlarms(int... types) throws Exception {
        // Every alarm is raised on the first channel of a single camera.
        Host host = LocalCamera.add(1);
        for (int type : types) {
            CloudState.get().raiseAlarm(ID, host.getChannels().get(0).getStrId(), type, "", "");
        }
        tab = (AMAlarmManagerFragment) ARouter.getInstance().build("/ixmedex/alarmlist/view/AMAlarmManagerFragment").navigation();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // One alarm is expected per entry in types, duplicates included; the tab loads
        // asynchronously, hence the wait.
        await(() -> tab.getDataList().size() == types.length);
    }

    private void click(int id) {
        tab.getView().findViewById(id).performClick();
    }

    @Test
    public void theCamerasAlarmsAreListedAndFilteredByType() throws Exception {
        openWithAlarms(1, 2, 3);
        assertEquals("Front door", ((TextView) tab.getView().findViewById(R.id.txt_alarm_select_host)).getText().toString());

        click(R.id.rl_alarm_select_type);
        // Idling the main looper lets the type popup show before the shown dialogs are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = null;
        // Several dialogs may have been shown; the one still showing that holds rv_alarm_select is
        // the type list, and the last match wins.
        for (Dialog popup : ShadowDialog.getShownDialogs()) {
            if (popup.isShowing() && popup.findViewById(R.id.rv_alarm_select) != null) {
                types = popup.findViewById(R.id.rv_alarm_select);
            }
        }
        assertNotNull(types);
        View motion = null;
        // Rows are matched by their displayed name rather than their position, so reordering the
        // type list does not break the test.
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView name = types.getChildAt(i).findViewById(R.id.tv_alarm_type_name);
            if ("Type motion alarm".contentEquals(name.getText())) {
                motion = types.getChildAt(i);
            }
        }
        assertNotNull(motion);
        motion.findViewById(R.id.ll_select_alarm).performClick();

        // The filter reloads the list: of the alarms of types 1, 2 and 3, only type 1 remains.
        await(() -> tab.getDataList().size() == 1);
        assertEquals(1, tab.getDataList().get(0).getiAlarmTypeId());
        assertEquals("Type motion alarm", ((TextView) tab.getView().findViewById(R.id.txt_alarm_select_type)).getText().toString());
    }

    @Test
    public void selectedAlarmsAreMarkedReadThenDeletedLeavingTheEmptyView() throws Exception {
        openWithAlarms(1);
        String id = tab.getDataList().get(0).getStrId();

        // Selection mode is entered, all rows are selected and the read action is applied; the
        // same three steps are repeated below for delete.
        click(R.id.ll_alarm_multiple_select);
        click(R.id.ll_alarm_select_all);
        click(R.id.ll_alarm_select_read);
        await(() -> tab.getDataList().get(0).getiHaveRead() == 1);
        // The read mark must reach the cloud record, not only the local list.
        assertEquals(1, CloudState.get().alarmById(id).getJSONObject("content").getInt("haveRead"));

        click(R.id.ll_alarm_multiple_select);
        click(R.id.ll_alarm_select_all);
        click(R.id.ll_alarm_select_del);
        // Delete asks for confirmation first; the ok button from the common library's dialog
        // carries it out.
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        await(() -> tab.getDataList().isEmpty());
        // Afterwards the cloud holds none of the camera's alarms, and the recycler's first child
        // is the empty-data view.
        assertEquals(0, CloudState.get().alarmsOf(ID, null, 0, 0, 0).getJSONArray("content").length());
        RecyclerView list = tab.getView().findViewById(R.id.alarmList);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cl_nodata).getVisibility());
    }

    /** The view of the given id in the popup that is showing, once the popups have settled. */
    private static View shown(int popupId, int id) {
        // Settling first gives a popup opened by the previous click time to be showing before the
        // scan.
        settle();
        for (Dialog popup : ShadowDialog.getShownDialogs()) {
            if (popup.isShowing() && popup.findViewById(popupId) != null) {
                return popup.findViewById(id);
            }
        }
        // Reached only when no showing dialog holds popupId.
        throw new AssertionError("no popup showing");
    }

    private static void settle() {
        // Advances the main looper by one second, running pending tasks and those posted within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aTimePickedButLeftUnconfirmedIsNotAppliedWhenTheDateIsConfirmedLater() throws Exception {
        openWithAlarms(1);
        click(R.id.rl_alarm_select_time);
        // A first confirm applies the date popup's default choice before the unconfirmed-time case
        // is set up.
        shown(R.id.calendar, R.id.tv_select_time_confirm).performClick();
        settle();

        // The time is picked in the time picker, then the user leaves the date popup for another tab.
        click(R.id.rl_alarm_select_time);
        // tv_select_time opens the time picker (pv_hour); its confirm returns to the date popup
        // without confirming the date.
        shown(R.id.calendar, R.id.tv_select_time).performClick();
        shown(R.id.pv_hour, R.id.tv_select_time_confirm).performClick();
        shown(R.id.calendar, R.id.tv_select_time);
        // Switching to the type popup leaves the date popup with its time unconfirmed.
        click(R.id.rl_alarm_select_type);
        shown(R.id.rv_alarm_select, R.id.rv_alarm_select);

        click(R.id.rl_alarm_select_time);
        // On reopening, the picked time is gone and the label shows the not-set text.
        assertEquals("Device alarm time not set", ((TextView) shown(R.id.calendar, R.id.tv_select_time)).getText().toString());
        shown(R.id.calendar, R.id.tv_select_time_confirm).performClick();
        settle();

        // Confirming the date applies the whole day, so endTime ends at 23:59:59 rather than at
        // the abandoned time; endTime also serves as the failure message.
        assertTrue(tab.endTime, tab.endTime.endsWith(" 23:59:59"));
        assertEquals("Filemanage today", ((TextView) tab.getView().findViewById(R.id.tv_alarm_select_time)).getText().toString());
    }
}
