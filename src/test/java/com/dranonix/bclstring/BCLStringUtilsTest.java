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
        BCLStringUtils.setEntryMap(Collections.singletonMap("app_name", "Entry text"));
        assertEquals("Entry text", BCLStringUtils.getString(R.string.app_name));
        BCLStringUtils.clearMap();
        assertEquals("App name", BCLStringUtils.getString(R.string.app_name));
    }
}
