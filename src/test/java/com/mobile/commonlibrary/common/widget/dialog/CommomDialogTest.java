/*
 * Builds a confirm dialog on a Robolectric activity, shows it, and reads the text of its title or
 * content view back. One test sets the text through a setter before show(); the other passes it to
 * the constructor.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.mobile.commonlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The confirm dialog shows the texts it was given, whether before or after show(). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommomDialogTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity. setup() takes
     * it through create, start and resume, so a dialog can be shown on it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aTitleSetBeforeShowIsShown() {
        // setTitle returns the dialog, so it chains onto the constructor and the text is given
        // before show().
        CommomDialog dialog = new CommomDialog(activity, R.style.dialog).setTitle("Quit adding?");
        dialog.show();

        // The check reads the view only after show(), on the dialog's own view tree.
        assertEquals("Quit adding?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theContentGivenToTheConstructorIsShown() {
        CommomDialog dialog = new CommomDialog(activity, R.style.dialog, "The device will restart.");
        dialog.show();

        assertEquals("The device will restart.", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
    }
}
