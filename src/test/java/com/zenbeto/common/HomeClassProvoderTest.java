package com.zenbeto.common;

import android.view.View;

import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

/** The home provider that the common library asks for the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeClassProvoderTest {

    @Test
    public void hidingTheBottomBarWithoutAHomeScreenDoesNothing() {
        assertNull(HMHomeActivity.getInstanceActivity());

        new HomeClassProvoder().setBottomBarHide(View.GONE);
    }
}
