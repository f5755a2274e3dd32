/*
 * Builds AssButtomSelectDialog through XPopup.Builder and sets the rows and current choice in the
 * onCreated callback. It then shows the popup and idles the looper, and checks that three rows are
 * bound. A tap on the third row, then Save, must pass index 2 to onOk and close the popup. Looper
 * idles after show and after Save let XPopup's posted work finish before the state is checked.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.commonlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bottom select popup opens with its choices, returns the tapped one on Save and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssButtomSelectDialogTest {

    @Test
    public void opensReturnsTheChosenRowAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> times = Arrays.asList("10 s", "20 s", "30 s");
        List<Integer> chosen = new ArrayList<>();
        // A one-element array lets the onCreated callback reach the dialog, which is assigned only
        // after the builder call returns.
        AssButtomSelectDialog[] dialog = new AssButtomSelectDialog[1];
        // Built as the settings screens build it: the rows and the current choice are set once the
        // popup is created.
        dialog[0] = (AssButtomSelectDialog) new XPopup.Builder(activity).setPopupCallback(new SimpleCallback() {
            @Override
            public void onCreated(BasePopupView popupView) {
                // onCreated runs after show, when dialog[0] has already been assigned.
                dialog[0].setDate(times, "20 s");
                dialog[0].setOkClick("Save");
            }
        }).asCustom(new AssButtomSelectDialog(activity));
        dialog[0].setSelectCallBack(new AssButtomSelectDialog.SelectCallBack() {
            @Override
            public void onOk(int tagId) {
                chosen.add(tagId);
            }

            @Override
            public void onCancel() {
                chosen.add(-1);
            }
        });

        dialog[0].show();
        // XPopup shows the popup through the main looper, so one second is idled before isShow is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(dialog[0].isShow());
        RecyclerView rows = dialog[0].findViewById(R.id.recyclerView);
        // One child for each of the three times.
        assertEquals(3, rows.getChildCount());
        assertEquals("30 s", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_buttom_select)).getText().toString());

        // The third row, index 2, is "30 s"; Save passes the index and not the text, and onCancel
        // would have added -1 instead.
        rows.getChildAt(2).performClick();
        dialog[0].findViewById(R.id.tv_save).performClick();
        // The dismissal runs on the looper as well, so it is idled again before isShow is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(Arrays.asList(2), chosen);
        assertFalse(dialog[0].isShow());
    }
}
