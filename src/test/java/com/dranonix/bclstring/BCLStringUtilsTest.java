/*
 * Checks that BCLStringUtils reads text from the app's resources, and that text set through
 * setEntryMap under a resource's name wins until clearMap. The map is static state, so the After
 * hook clears it and no test's entries reach the next one.
 */
package com.dranonix.bclstring;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BCLStringUtilsTest {

    @After
    public void clear() {
        BCLStringUtils.clearMap();
    }

    @Test
    public void readsTheAppResourcesAndTheEntryMapOverrides() {
        assertEquals("App name", BCLStringUtils.getString(R.string.app_name));
        // The entry map is keyed by the resource entry name ("app_name"), not by its integer id,
        // so the lookup goes from the id to its name.
        BCLStringUtils.setEntryMap(Collections.singletonMap("app_name", "Entry text"));
        assertEquals("Entry text", BCLStringUtils.getString(R.string.app_name));
        BCLStringUtils.clearMap();
        assertEquals("App name", BCLStringUtils.getString(R.string.app_name));
    }

    @Test
    public void formatFillsTheArgumentsOfTheResourceOrOfItsEntryText() {
        int resId = com.mobile.commonlibrary.R.string.cl_pay_readtime;
        assertEquals("Pay readtime 3 days", BCLStringUtils.getString(resId, "3 days"));
        // The entry text carries its own %1$s placeholder, so the arguments are filled into
        // whichever text wins, not only into the resource's.
        BCLStringUtils.setEntryMap(Collections.singletonMap("cl_pay_readtime", "Read within %1$s"));
        assertEquals("Read within 3 days", BCLStringUtils.getString(resId, "3 days"));
    }

    @Test
    public void readsAStringArray() {
        String[] days = BCLStringUtils.getStringArray(com.mobile.commonlibrary.R.array.cl_cloud_record_strategy_array);
        assertEquals(7, days.length);
        assertEquals("Monday", days[0]);
        assertEquals("Sunday", days[6]);
    }
}
