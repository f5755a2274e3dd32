/*
 * Opens the country code screen by route and waits for four rows, then types "king" into the
 * search field and waits for a single row. Tapping that row must finish the screen with RESULT_OK
 * and a CountryInfoBean under "selectCountryInfo" whose code is "44". The settings fixture is
 * started and stopped around the test.
 */
package com.bravobex.codeselection;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.dranonix.easylive.Screens;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The country code choice, as registration opens it: a search narrows the list and the country picked goes back. */
@RunWith(RobolectricTestRunner.class)
public class MMCountryCodeSelectionActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void aSearchedCountryIsPicked() {
        MMCountryCodeSelectionActivity screen = Screens.open(ARouter.getInstance().build("/minemodule/codeselection/MMCountryCodeSelectionActivity"));
        RecyclerView countries = screen.findViewById(R.id.rv_select_area);
        // Exactly four rows must appear within 2000 ms before any filter applies.
        assertTrue(Screens.until(() -> countries.getChildCount() == 4, 2000));

        ((EditText) screen.findViewById(R.id.et_location_search_input)).setText("king");
        assertTrue(Screens.until(() -> countries.getChildCount() == 1, 2000));
        countries.getChildAt(0).findViewById(R.id.ll_area_item).performClick();

        // Picking a row ends the screen, so its result is read right after.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        CountryInfoBean picked = shadowOf(screen).getResultIntent().getParcelableExtra("selectCountryInfo");
        assertEquals("44", picked.getCode());
    }
}
