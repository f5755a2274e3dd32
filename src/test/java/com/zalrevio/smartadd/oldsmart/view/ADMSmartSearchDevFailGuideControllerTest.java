/*
 * Opens the smart add's "search failed" guide from a bare intent with no extras and reads the tip
 * text. The tip inside the SearchDevFail view must be the "no camera found" string. The controller
 * is kept in a field so teardown can take it through its lifecycle before signing out.
 */
package com.zalrevio.smartadd.oldsmart.view;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dranonix.easylive.SignedIn;
import com.zalrevio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * The smart add's "search failed" guide: the tip names what failed, and the screen opens also when it is given
 * no extras (getBundleData treats missing extras as allowed).
 */
@RunWith(RobolectricTestRunner.class)
public class ADMSmartSearchDevFailGuideControllerTest {

    /**
     * Held so stop() can pause, stop and destroy the activity. It stays null if the test failed
     * before building it.
     */
    private ActivityController<ADMSmartSearchDevFailGuideController> guide;

    @Before
    public void start() throws Exception {
        SignedIn.start();
    }

    @After
    public void stop() {
        // The null check covers a test that fails before the activity is built, so teardown still
        // signs out.
        if (guide != null) {
            guide.pause().stop().destroy();
        }
        SignedIn.stop();
    }

    @Test
    public void opensWithoutExtrasAndKeepsTheNoCameraFoundTip() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries no extras. setup() running through create, start and resume without
        // throwing is part of what is tested.
        guide = Robolectric.buildActivity(ADMSmartSearchDevFailGuideController.class,
                new Intent(app, ADMSmartSearchDevFailGuideController.class)).setup();
        // The lookup is scoped to the SearchDevFail container, so the tipString found is the one
        // in that part of the layout.
        TextView tip = guide.get().findViewById(R.id.SearchDevFail).findViewById(R.id.tipString);
        assertEquals(app.getString(R.string.no_camera_found), tip.getText().toString());
    }
}
