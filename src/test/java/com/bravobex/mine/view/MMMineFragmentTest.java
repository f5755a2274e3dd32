/*
 * Gets the mine fragment from its route and attaches it to a plain FragmentActivity. It checks
 * that the name row shows the stored user's name and that the description row is visible. It then
 * checks that the album and local settings rows start their activities.
 */
package com.bravobex.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.album.album.view.MMAlbumActivity;
import com.bravobex.localconfig.view.MMLocalConfigActivity;
import com.dranonix.easylive.Screens;
import com.mobile.commonlibrary.common.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The mine tab, as home shows it, shows the account that is logged in and opens its entries. */
@RunWith(RobolectricTestRunner.class)
public class MMMineFragmentTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void theTabShowsTheAccountAndOpensItsEntries() {
        // home takes the tab from its route and shows it
        Fragment mine = (Fragment) ARouter.getInstance().build("/minemodule/mine/MMMineFragment").navigation();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists on the next lines.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // A condition that never holds makes until use its whole 100 ms, letting pending work
        // finish before the view is read; its false result is ignored.
        Screens.until(() -> false, 100);

        View tab = mine.getView();
        // The expected name is read from the same LoginUtils store the tab uses.
        String account = LoginUtils.getUserInfo(RuntimeEnvironment.getApplication()).getUserName();
        assertEquals(account, ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_desc).getVisibility());

        tab.findViewById(R.id.ll_my_album).performClick();
        // Each tap is followed by taking its intent, so the second Screens.next() sees the local
        // settings screen and not the album.
        Intent album = Screens.next();
        assertEquals(MMAlbumActivity.class.getName(), album.getComponent().getClassName());
        tab.findViewById(R.id.ll_local_config).performClick();
        assertEquals(MMLocalConfigActivity.class.getName(), Screens.next().getComponent().getClassName());
    }
}
