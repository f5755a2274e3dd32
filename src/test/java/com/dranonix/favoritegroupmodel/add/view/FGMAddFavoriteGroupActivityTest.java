/*
 * Drives the add-favourite-group flow end to end under Robolectric. It picks devices on a chooser
 * screen started for a result, renames the group on a second result screen and saves, then checks
 * that a separately hosted group list fragment shows the new name. answer() plays each
 * caller-to-callee round trip through the shadow activity, and names() lays a RecyclerView out so
 * its rows exist before their text is read. SignedIn.start() runs before each test and
 * SignedIn.stop() after it.
 */
package com.dranonix.favoritegroupmodel.add.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.dranonix.favoritegroupmodel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A favourite group made from chosen devices on the screens the device home page opens, then listed on the groups page. */
@RunWith(RobolectricTestRunner.class)
public class FGMAddFavoriteGroupActivityTest {

    @Before
    public void start() throws Exception {
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
    }

    /** Opens the screen that the caller started for a result, and hands its result back to the caller. */
    private static void answer(FGMAddFavoriteGroupActivity caller, View button, Consumer<Activity> use) {
        // The click must start the screen for a result; otherwise there is no queued
        // IntentForResult and started is null.
        button.performClick();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity screen = Screens.build(started.intent);
        use.accept(screen);
        // The callee has to finish itself first, so that its result code and result intent are
        // final before they are handed back.
        assertTrue(screen.isFinishing());
        // Robolectric matches the intent to the request code it was started with, so the caller's
        // onActivityResult sees the same code it used.
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The texts of the list's rows, once laid out on a screen. */
    private static List<String> names(RecyclerView list) {
        // A RecyclerView that is never measured and laid out creates no child rows, so
        // getChildCount() would be 0; a 720 by 2000 pixel area leaves room for the rows, and any
        // row past 2000 pixels would not be collected.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), names);
        }
        return names;
    }

    /**
     * Walks depth first in child order: a TextView, or a subclass such as EditText, adds its text
     * and is not entered, while any other ViewGroup is searched recursively.
     */
    private static void collect(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void aGroupOfChosenDevicesIsNamedSavedAndListed() {
        SignedIn.addDevice("1234567890123456789012", "Front door", 2);
        FGMAddFavoriteGroupActivity add =
                Screens.open(ARouter.getInstance().build("/favoritegroupmodel/view/FGMAddFavoriteGroupActivity"));

        // Tapping tv_choose_device opens the device chooser, which must list the device added
        // above.
        answer(add, add.findViewById(R.id.tv_choose_device), choose -> {
            RecyclerView devices = choose.findViewById(R.id.rv_device_list);
            assertTrue(names(devices).contains("Front door"));
            // Row 0 is taken to be the camera row, because it is the only device added.
            devices.getChildAt(0).performClick(); // the camera row: it and both its channels
            choose.findViewById(R.id.tv_save).performClick();
        });
        // Choosing that one row yields two entries in the group's list.
        assertEquals(2, ((RecyclerView) add.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // v_bg_1 opens the rename screen, whose saved name comes back as the group's name.
        answer(add, add.findViewById(R.id.v_bg_1), rename -> {
            ((EditText) rename.findViewById(R.id.et_name)).setText("Downstairs");
            rename.findViewById(R.id.tv_save).performClick();
        });
        add.findViewById(R.id.tv_save).performClick();
        // Saving finishes the screen asynchronously, so the test polls isFinishing rather than
        // checking it once.
        assertTrue(Screens.until(add::isFinishing, 30000));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment groups = (Fragment) ARouter.getInstance().build("/favoritegroupmodel/view/FGMGroupListViewFragment").navigation();
        // commitNow attaches the fragment at once, so getView() is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, groups).commitNow();
        RecyclerView list = groups.getView().findViewById(R.id.rv);
        // The list may fill after the fragment attaches, so the row texts are polled until the
        // renamed group appears.
        assertTrue(Screens.until(() -> names(list).contains("Downstairs"), 30000));
    }
}
