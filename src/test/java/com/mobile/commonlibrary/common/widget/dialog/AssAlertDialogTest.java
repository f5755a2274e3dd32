/*
 * showAlert builds an AssAlertDialog on a fresh Activity with a listener that records "ok" or
 * "cancel" in choices, shows it, and returns the dialog ShadowDialog saw last. Each test clicks
 * one button and checks that exactly one choice was recorded and that the dialog closed.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.mobile.commonlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The two-button alert shows its title and text and returns the tapped choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssAlertDialogTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty in every test.
     */
    private final List<String> choices = new ArrayList<>();

    private Dialog showAlert() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AssAlertDialog alert = new AssAlertDialog(activity, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                choices.add("ok");
            }

            @Override
            public void onCancel() {
                choices.add("cancel");
            }
        }, "Delete device", "The device will be removed.");
        alert.show();
        assertTrue(alert.isShowing());
        // The views are looked up on the latest dialog, which is the alert just shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmReturnsOkAndCloses() {
        Dialog dialog = showAlert();
        assertEquals("Delete device", ((TextView) dialog.findViewById(R.id.title_info)).getText().toString());
        assertEquals("The device will be removed.", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        dialog.findViewById(R.id.dialog_ok).performClick();

        // Exactly one entry: the click called onOk once and did not call onCancel.
        assertEquals(List.of("ok"), choices);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelReturnsCancel() {
        Dialog dialog = showAlert();

        dialog.findViewById(R.id.cancel).performClick();

        assertEquals(List.of("cancel"), choices);
        assertFalse(dialog.isShowing());
    }
}
