package com.zenbeto.main;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;
import com.renvoro.points.VSMPointsCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud offers the points centre (the gray-release configuration that its system configuration points to): the
 * home screen shows the points tab, which opens the points centre's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HMHomeActivityPointsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HMHomeActivity> homeScreen;

    @Before
    public void init() throws Exception {
        Screens.freshSettings();
        SettingsFixture.start();
    }

    @After
    public void clear() {
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
        SettingsFixture.stop();
        Screens.restoreSettings();
    }

    @Test
    public void thePointsTabOpensThePointsCentre() {
        // the system configuration as the welcome screen asks for it at start, and its gray-release switches
        new LMWelcomePresenter(app, null).getServerSysConfigWithResourcesType();
        assertTrue(Screens.until(AppUtils::isSupportPointsCenter, 30000));
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        homeScreen = Robolectric.buildActivity(HMHomeActivity.class).setup();
        HMHomeActivity home = homeScreen.get();
        View points = home.findViewById(com.zenbeto.R.id.cl_points);
        assertEquals(View.VISIBLE, points.getVisibility());

        points.performClick();
        ViewPager pages = home.findViewById(com.zenbeto.R.id.home_viewpager);
        androidx.fragment.app.Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        assertEquals(VSMPointsCenterFragment.class, page.getClass());
        // the points centre's H5 page, from the pages the system configuration names
        Screens.until(() -> page.getView() != null, 2000);
        assertTrue(((ViewGroup) page.getView().findViewById(com.renvoro.R.id.fl_web_container)).getChildCount() > 0);
    }
}
