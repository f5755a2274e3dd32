/*
 * Checks that ARouter, started on a bare Robolectric Application, resolves a known path to its
 * activity class and rejects a path with no route. Each test completes a postcard directly instead
 * of navigating, so only the lookup is tested.
 */
package com.dranonix.easylive;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brirevio.login.view.UMUserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** ARouter registers the checked-in route tables under this host, which has no dex files to scan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTablesTest {

    /**
     * Runs before each test, so every lookup below sees ARouter's route tables loaded.
     */
    @Before
    public void init() {
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCheckedInRouteResolvesToItsClass() {
        Postcard postcard = ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity");
        // Looks the path up in the loaded tables and sets the postcard's destination.
        LogisticsCenter.completion(postcard);
        assertEquals(UMUserLoginActivity.class, postcard.getDestination());
    }

    @Test(expected = NoRouteFoundException.class)
    public void aPathNoTableNamesIsNotFound() {
        // Same group as the route above, but no route carries this path, so completion throws.
        LogisticsCenter.completion(ARouter.getInstance().build("/usermodule/nothing/Here"));
    }
}
