/*
 * Checks that a skin theme stored with ThemeUtils.setAppTheme colours the next MMWebActivity, read
 * from the Style_Color attribute both as an int and as a hex string, and that the theme is Green
 * with no stored choice or with an unknown id. The choice is kept in the "THEME" SharedPreferences
 * file, which is cleared after each test so the second test sees no choice.
 */
package com.mobile.commonlibrary.common.utils;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.bravobex.web.MMWebActivity;
import com.mobile.commonlibrary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The chosen skin theme is applied by every BaseActivity screen and gives its colour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeUtilsTest {

    @After
    public void forgetTheme() {
        // clear(true) commits at once, so the next test never reads the blue choice.
        SPUtils.getInstance("THEME").clear(true);
    }

    @Test
    public void theChosenThemeColoursTheNextScreen() {
        ThemeUtils.setAppTheme(ThemeUtils.getThemeById(ThemeUtils.THEME_ID_BLUE));

        MMWebActivity screen = Robolectric.buildActivity(MMWebActivity.class).setup().get();

        // 0xFF1E88E5 is the opaque ARGB int; the string form leaves out the alpha and reads
        // "#1E88E5".
        assertEquals(0xFF1E88E5, ThemeUtils.getThemeColor(screen, R.attr.Style_Color));
        assertEquals("#1E88E5", ThemeUtils.getThemeColorStr(screen, R.attr.Style_Color));
    }

    @Test
    public void withoutAChoiceOrWithAnUnknownIdTheThemeIsGreen() {
        assertEquals(R.style.SkinTemplateTheme_Green, ThemeUtils.getAppTheme());
        // 99 is not a theme id here, so getThemeById falls back to Green, the same as having no
        // stored choice.
        assertEquals(R.style.SkinTemplateTheme_Green, ThemeUtils.getThemeById(99));
    }
}
