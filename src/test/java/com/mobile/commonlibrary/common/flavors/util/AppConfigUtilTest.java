/*
 * Checks that AppConfigUtil reads the bundled app configuration once InitApplication holds a
 * context, and that a read without a context gives null and succeeds later. The singleton instance
 * and the context are static, so both are reset before and after each test, and neither test
 * depends on the order they run in.
 */
package com.mobile.commonlibrary.common.flavors.util;

import android.app.Application;

import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.SkinColor;
import com.mobile.commonlibrary.common.init.InitApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app configuration is read from assets/AppConfig.json, as AppApplication reads it at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigUtilTest {

    /**
     * Both annotations run this reset around every test, so each test starts with no singleton and
     * no context.
     */
    @Before
    @After
    public void forgetConfig() throws Exception {
        // Reflection nulls the private static instance; otherwise getInstance would return the
        // object built in an earlier test together with what it had already read.
        Field instance = AppConfigUtil.class.getDeclaredField("uniqueInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        InitApplication.getInstance().setContext(null);
    }

    @Test
    public void readsTheAppConfiguration() {
        InitApplication.getInstance().setContext(RuntimeEnvironment.getApplication());

        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();

        assertEquals("EasyLive", info.getAboutName());
        assertEquals(1, info.getFunctionStatus().getSupportThemeColorSet());
        assertTrue(AppConfigUtil.getInstance().isSupportApAdd());
        SkinColor skin = info.getSkinColors().get(0);
        assertEquals(1, skin.getIsDefaultSkin());
        assertEquals(1, skin.getThemeId());
    }

    @Test
    public void anUnreadableConfigIsReadAgainLater() {
        // With no context the configuration cannot be read, so the result is null.
        assertNull(AppConfigUtil.getInstance().getAppConfigInfo());

        InitApplication.getInstance().setContext(RuntimeEnvironment.getApplication());

        // getInstance returns the same singleton as before, so a non-null result here shows the
        // earlier failed read was not cached.
        assertNotNull(AppConfigUtil.getInstance().getAppConfigInfo());
    }
}
