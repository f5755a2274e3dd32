/*
 * Launches the app fresh, finds the consent dialog's text, and clicks its first clickable span. It
 * then checks that the next screen is the protocol page, opened with tag 2 and showing the
 * user-agreement title.
 */
package com.mobile.main.authority;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dranonix.easylive.StartPath;
import com.dranonix.easylive.Screens;
import com.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The consent dialog's user-agreement link opens the protocol page. */
@RunWith(RobolectricTestRunner.class)
public class LoadHtmlActivityTest {

    @Before
    public void freshInstall() {
        StartPath.begin();
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void theUserAgreementOpens() {
        // On a fresh install the launch shows the consent dialog, read here as the latest dialog.
        StartPath.launch();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_txt_content);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The span is clicked directly rather than by touch; the first span in the text is the
        // user-agreement link.
        links[0].onClick(text);
        Intent next = Screens.next();
        // The intent must carry tag 2; 0 is returned only when the extra is missing.
        assertEquals(2, next.getIntExtra("tag", 0));
        LoadHtmlActivity page = StartPath.open(next);
        assertEquals(page.getString(R.string.lm_about_user_agreement),
                ((TextView) page.findViewById(R.id.text_title)).getText().toString());
    }
}
