/*
 * Drives the landscape alarm popups under Robolectric by showing each one through the XPopup
 * builder in a bare FragmentActivity and then letting the main looper run. The first test plugs in
 * a delegate that logs which callback fires and ends the refresh itself, triggers a refresh from
 * code, and checks the call log and the final refresh state. The second test lays out the date
 * popup and checks how its week strip and confirm button share their column.
 */
package com.ixmedex.alarmtab.menu.hormenu;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ixmedex.R;
import com.lxj.xpopup.XPopup;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The landscape alarm list refreshes: a pull asks its delegate for the list, which ends the refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMAlarmHorListPopupViewTest {

    @Test
    public void aPullRefreshesTheListAndFinishes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AMAlarmHorListPopupView popup = new AMAlarmHorListPopupView(activity);
        // Logs each delegate callback by name, so a load-more fired by mistake would show up as an
        // extra "more" entry.
        List<String> calls = new ArrayList<>();
        // The alarm tab is the popup's delegate: it reloads the alarms and then ends the refresh.
        popup.setAlarmHorListViewDelegate(new AMAlarmHorListPopupView.AlarmHorListViewDelegate() {
            @Override
            public void onClickShowRecordType() {
            }

            @Override
            public void onClickShowDatePopView() {
            }

            @Override
            public void onClickDateAdd() {
            }

            @Override
            public void onClickDateSub() {
            }

            @Override
            public void rm_onClickCloseMore() {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                calls.add("refresh");
                // Ending the refresh inside the callback is what brings the layout back to
                // RefreshState.None; without it the final state check fails.
                popup.finishRefresh();
            }

            @Override
            public void onHorLoadMore(@NonNull RefreshLayout refreshLayout) {
                calls.add("more");
            }
        });
        new XPopup.Builder(activity).asCustom(popup).show();
        // One second of looper time lets the popup show, inflate and lay out before its views are
        // looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SmartRefreshLayout refreshLayout = popup.findViewById(R.id.smartRefreshLayout);

        // autoRefresh returns false when it cannot start a refresh, so this also proves the layout
        // was ready.
        assertTrue(refreshLayout.autoRefresh());
        // Three seconds of looper time lets the refresh start, the delegate run and the finish
        // take effect before the checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(List.of("refresh"), calls);
        assertEquals(RefreshState.None, refreshLayout.getState());
    }

    @Test
    public void theLandscapeDatePopupsWeekStripTakesOnlyItsOwnHeight() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AMAlarmHorTimeDateSelectPopupView popup = new AMAlarmHorTimeDateSelectPopupView(activity);
        new XPopup.Builder(activity).asCustom(popup).show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CalendarWeekView week = popup.findViewById(R.id.calendarWeekView);

        // the strip sits at the top of the popup's column and leaves room for the confirm button below it
        View column = (View) week.getParent();
        // The message carries both heights so a failure shows how tall the strip grew; a zero
        // height, or half the column or more, fails.
        assertTrue(week.getHeight() + " of " + column.getHeight(), week.getHeight() > 0 && week.getHeight() < column.getHeight() / 2);
        // A button whose top is at or past the column's height has been pushed out below the
        // strip.
        assertTrue(popup.findViewById(R.id.tv_select_time_confirm).getTop() < column.getHeight());
    }
}
