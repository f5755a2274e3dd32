package com.bravobex.localthemecolor.view;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.dranonix.easylive.Screens;
import com.mobile.commonlibrary.common.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

/**
 * The theme colour: the current one gives the screen's message, another one is kept for the next start of
 * the app (which the screen then restarts; the restart, which ends the process, is held back here).
 */
@RunWith(RobolectricTestRunner.class)
public class MMThemeColorSetActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
    }

    @After
    public void clear() {
        RxJavaPlugins.reset();
        CommonUtil.setThemeColorId(org.robolectric.RuntimeEnvironment.getApplication(), 0);
        SettingsFixture.stop();
    }

    @Test
    public void aNewThemeColourIsKeptAndTheCurrentOneIsRefused() {
        // from the local settings' theme colour row
        MMThemeColorSetActivity screen = Screens.open(ARouter.getInstance().build("/localthemecolor/MMThemeColorSetActivity"));
        RecyclerView colours = screen.findViewById(R.id.recyclerView);
        Screens.until(() -> colours.getChildCount() == 2, 2000);

        // green, the app's default, is the current colour
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.mm_current_theme_color_hint), SettingsFixture.latestToast());

        colours.getChildAt(1).performClick();
        screen.findViewById(R.id.tv_save).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_ok).performClick();

        assertEquals(2, CommonUtil.getThemeColorId(screen));
    }
}
