/*
 * Tests the historical power screen with a plain Application and no fixture. The test builds the
 * screen and calls updateHistoricalUseDuration directly, as the presenter would. It checks that
 * the chart shows and the empty view hides, and that each entry and its day label can be read
 * back. After laying out and drawing the chart, it checks which taps leave a highlight.
 */
package com.LorsaLix.ipcconfig.view;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.LorsaLix.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The historical power screen's bar chart shows the daily usage entries its presenter hands it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PV3DCMHistoricalPowerActivityTest {

    @Test
    public void theUsageChartShowsItsEntries() {
        // No host is registered under this id; the data is handed to the screen directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PV3DCMHistoricalPowerActivity.class)
                .putExtra("hostId", "DEV0001");
        P2PV3DCMHistoricalPowerActivity screen =
                Robolectric.buildActivity(P2PV3DCMHistoricalPowerActivity.class, intent).setup().get();
        // Seven day labels line up with seven hour values by index: index 3 is "05.04" with 3.5
        // hours.
        String[] days = {"05.01", "05.02", "05.03", "05.04", "05.05", "05.06", "05.07"};
        float[] hours = {1.5F, 0F, 2F, 3.5F, 0F, 1F, 4F};
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < hours.length; i++) {
            // Each entry takes its index as x and its hours as y.
            entries.add(new BarEntry(i, hours[i]));
        }

        // What the presenter hands the screen once the device's usage per day has arrived.
        screen.updateHistoricalUseDuration(days, entries);

        BarChart chart = screen.findViewById(R.id.usage_barChart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.usage_layoutEmpty).getVisibility());
        // All 7 entries are counted, including the two days with 0 hours.
        assertEquals(7, chart.getData().getEntryCount());
        assertEquals(3.5F, chart.getData().getDataSetByIndex(0).getEntryForIndex(3).getY(), 0F);
        // The x-axis formatter turns index 3 into the fourth label, "05.04".
        assertEquals("05.04", chart.getXAxis().getValueFormatter().getFormattedValue(3F));
        // Measured, laid out and drawn at 720 by 480, so the chart has a size before highlights
        // are set.
        chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 720, 480);
        chart.draw(new Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)));

        // A tapped bar is highlighted; a tapped empty day is not.
        chart.highlightValue(new Highlight(3, 3.5F, 0), true);
        // The bar at index 3 with 3.5 hours stays highlighted.
        assertTrue(chart.valuesToHighlight());
        chart.highlightValue(new Highlight(1, 0F, 0), true);
        // The day at index 1 has 0 hours, and highlighting it leaves nothing highlighted.
        assertFalse(chart.valuesToHighlight());
    }
}
