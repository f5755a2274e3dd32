/*
 * Tests the device search screen, opened through its ARouter path in a signed-in session that each
 * test starts and ends. Typing into the input runs the search, and a short wait lets it settle
 * before the result list, the result area and the no-data view are checked.
 */
package com.belrotor.search.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The device search opened from the device list's search button. */
@RunWith(RobolectricTestRunner.class)
public class DMDeviceSearchViewControllerTest {

    @Before
    public void start() throws Exception {
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
    }

    @Test
    public void aNameFindsItsDeviceAndANameWithNoMatchShowsTheEmptyView() {
        SignedIn.addDevice("1234567890123456789012", "Front door", 1);
        SignedIn.addDevice("2234567890123456789012", "Garden", 1);
        DMDeviceSearchViewController search =
                Screens.open(ARouter.getInstance().build("/devicemodule/search/DMDeviceSearchViewController"));
        EditText input = search.findViewById(R.id.edt_search_input);
        RecyclerView devices = search.findViewById(R.id.rv_search_device);

        // The lowercase "front" still finds "Front door", so the match here ignores letter case.
        input.setText("front");
        // A condition that never holds makes this call a plain 200 ms wait, which gives the search
        // time to run.
        Screens.until(() -> false, 200);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result).getVisibility());
        // Of the two devices, only "Front door" matches, so the adapter holds exactly one row.
        assertEquals(1, devices.getAdapter().getItemCount());

        input.setText("Kitchen");
        Screens.until(() -> false, 200);
        // With no match, the no-data view is shown and the result area is hidden completely.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_file_no_data).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_result).getVisibility());
    }

    @Test
    public void aCameraNotSeenOnlineIsFoundLabelledOfflineWithNoPlayButton() {
        SignedIn.addDevice("1234567890123456789012", "Front door", 1);
        DMDeviceSearchViewController search =
                Screens.open(ARouter.getInstance().build("/devicemodule/search/DMDeviceSearchViewController"));
        RecyclerView devices = search.findViewById(R.id.rv_search_device);
        ((EditText) search.findViewById(R.id.edt_search_input)).setText("front");
        Screens.until(() -> false, 200);
        // The list is given an exact size and laid out so that it creates its row views; without
        // this, getChildAt(0) would find no row.
        devices.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 720, 2000);
        View row = devices.getChildAt(0);
        // The device has never reported itself online, so its row is labelled offline and its play
        // button is hidden.
        assertEquals(search.getString(R.string.dm_device_state_offline),
                ((TextView) row.findViewById(R.id.tv_device_state)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.rl_start_play).getVisibility());
    }
}
