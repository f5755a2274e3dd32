/*
 * Drives the home screen through StartPath: each test signs in, opens HMHomeActivity and reads
 * which fragment class the home ViewPager shows. One test taps the bottom bar's device, alarm and
 * mine entries in turn and checks the page after each tap. The other closes the home screen, sets
 * off a network check and then reads the device fragment's netSubscribe field by reflection.
 * StartPath.begin before each test and StartPath.end after it bracket that shared setup.
 */
package com.zenbeto.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrotor.manager.view.DMManagerDeviceHomeFragment;
import com.bravobex.mine.view.MMMineFragment;
import com.dranonix.easylive.StartPath;
import com.ixmedex.alarmlist.view.AMAlarmManagerFragment;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.zenbeto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home screen after a log-in: the device, alarm and mine tabs, switched from the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class HMHomeActivityTest {

    @Before
    public void signIn() {
        StartPath.begin();
    }

    @After
    public void close() {
        StartPath.end();
    }

    /**
     * Asks the pager's adapter for the item at the current index and returns only its class, which
     * is all the assertions compare; the cast needs the pager's adapter to be a
     * FragmentPagerAdapter.
     */
    private static Class<?> page(HMHomeActivity home) {
        ViewPager pages = home.findViewById(R.id.home_viewpager);
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getClass();
    }

    @Test
    public void theTabsSwitchPages() {
        HMHomeActivity home = StartPath.open(StartPath.signIn());
        // Right after sign-in the device page is the current one.
        assertEquals(DMManagerDeviceHomeFragment.class, page(home));
        assertTrue(StartPath.texts(home.findViewById(R.id.home_bottom_tab)).containsAll(
                java.util.Arrays.asList(home.getString(R.string.res_tab_alarm), home.getString(R.string.res_tab_mine))));

        // Each tap is checked by the page it leaves current, and the final tap back to the device
        // entry shows that switching also returns to the first page.
        StartPath.tap(home.findViewById(R.id.bv_lin_alarm));
        assertEquals(AMAlarmManagerFragment.class, page(home));
        StartPath.tap(home.findViewById(R.id.bv_lin_my));
        assertEquals(MMMineFragment.class, page(home));
        StartPath.tap(home.findViewById(R.id.bv_lin_device));
        assertEquals(DMManagerDeviceHomeFragment.class, page(home));
    }

    @Test
    public void theDevicePageOfAClosedHomeNoLongerWatchesTheNetwork() {
        HMHomeActivity home = StartPath.open(StartPath.signIn());
        Fragment devices = null;
        // Keeps the last DMManagerDeviceHomeFragment among the attached fragments, looked up while
        // the home is still open; if there is none, devices stays null.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof DMManagerDeviceHomeFragment) devices = page;
        }
        StartPath.leave(home);

        // the connection changes after the home has closed
        NetworkUtils.checkNetworkAndCallback(RuntimeEnvironment.getApplication());
        // Passes when the field was never set or its subscription is disposed; a live, undisposed
        // subscription means the closed page still follows the network.
        Disposable polling = ReflectionHelpers.getField(devices, "netSubscribe");
        assertTrue(polling == null || polling.isDisposed());
    }
}
