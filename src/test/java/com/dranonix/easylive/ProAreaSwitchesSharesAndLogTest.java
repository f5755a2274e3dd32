/*
 * Drives the signed-in home screen, through Robolectric, across the two cameras' advanced-settings
 * switches, the list's gesture guide, the share screens, the public-square terms dialog and the
 * account's operation log. Before each test, firstStart builds the home screen with
 * ProAreaCamerasTest.signedIn, and close calls StartPath.end after it. Each test moves by finger
 * through StartPath taps and touches, opens each next screen with Screens.next, and polls with
 * Screens.until until a view or the CloudState stub shows the expected result. The private helpers
 * chain: row waits until both cameras are listed online, fromRow taps one of that row's buttons,
 * and advancedOf goes one screen further. The back helper pauses and resumes a screen, as happens
 * when the screen above it closes.
 */
package com.dranonix.easylive;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.braleria.sharedevice.view.SMPublicVisionActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stubs.cloud.CloudState;

import static com.belrotor.manager.view.DMManagerDeviceFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start in the United States with an account that holds two P2P-V3 cameras: their advanced settings' switches, the
 * list's gesture guide, the share screen after a cancel, the public square's terms and the account's operation log, as a
 * finger meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaSwitchesSharesAndLogTest {

    /**
     * The serial that CloudState is queried with for the camera captioned Porch: a 17-character
     * serial number followed by a 5-character code.
     */
    private static final String PORCH = "N1234567890123456" + "12345";

    /**
     * Replaced before every test, so no test sees another test's screen.
     */
    private HMHomeActivity home;

    @Before
    public void firstStart() throws Exception {
        // Every test starts from this signed-in home screen.
        home = ProAreaCamerasTest.signedIn(null);
    }

    @After
    public void close() {
        // Ends the start after each test so that the next firstStart begins again from scratch.
        StartPath.end();
    }

    /**
     * Two visits turn the alarm on and then off, and a third visit checks that the switch reads
     * the cloud's value back.
     */
    @Test
    public void theOfflineAlarmSwitchedOnAndOffIsReadBackAtEachVisitWithNoFailure() {
        // The toast text of a failed read of the offline alarm; no visit may show it.
        String failed = home.getString(com.LorsaLix.R.string.p2pv3_dcm_acquire_offline_enable_fail);
        // With enable 1, the first visit expects the switch off and turns it on; with enable 0,
        // the second visit expects it on, as read back, and turns it off.
        for (int enable : new int[]{1, 0}) {
            Activity advanced = advancedOf("Porch");
            AssSwitchButton alarm = advanced.findViewById(com.LorsaLix.R.id.asb_offline_alarm);
            assertTrue(Screens.until(alarm::isShown, 30000));
            // The condition never holds, so the call only waits out its two seconds, giving a
            // failed read time to raise its toast.
            Screens.until(() -> false, 2000);
            assertNotEquals(failed, StartPath.toast());
            // With enable 1, enable == 0 is false, so the switch must start unchecked; with enable
            // 0, it must show the on state left by the first visit.
            assertEquals(enable == 0, alarm.isChecked());
            StartPath.touch(alarm);
            // The cloud's stored value, not the switch's look, proves that the touch was sent.
            assertTrue(Screens.until(() -> CloudState.get().offlineAlarmEnable(PORCH) == enable, 30000));
            // Leaving makes the next advancedOf open a new screen, which has to read the value
            // again.
            StartPath.leave(advanced);
        }
        // After the loop the cloud holds 0, so a fresh visit must show the switch off.
        AssSwitchButton again = advancedOf("Porch").findViewById(com.LorsaLix.R.id.asb_offline_alarm);
        Screens.until(() -> false, 2000);
        assertFalse(again.isChecked());
        assertNotEquals(failed, StartPath.toast());
    }

    /**
     * A touch on either switch flips that switch and leaves the other one as it was.
     */
    @Test
    public void voiceAutoAndDeviceCallEachTurnByAFingerOnItsOwnSwitch() {
        Activity advanced = advancedOf("Porch");
        AssSwitchButton voice = advanced.findViewById(com.LorsaLix.R.id.st_voice_auto);
        AssSwitchButton call = advanced.findViewById(com.LorsaLix.R.id.st_device_call);
        // Both switches are waited for, because the screen shows them only after its settings
        // load.
        assertTrue(Screens.until(() -> voice.isShown() && call.isShown(), 30000));
        // A settled pause, so that a late load cannot flip a state after it has been recorded.
        Screens.until(() -> false, 2000);
        boolean voiceWas = voice.isChecked();
        boolean callWas = call.isChecked();
        StartPath.touch(voice);
        assertTrue(Screens.until(() -> voice.isChecked() != voiceWas, 30000));
        // The voice touch must not have changed the call switch.
        assertEquals(callWas, call.isChecked());
        StartPath.touch(call);
        assertTrue(Screens.until(() -> call.isChecked() != callWas, 30000));
        // The voice switch keeps the flipped value from the first touch.
        assertEquals(!voiceWas, voice.isChecked());
    }

    @Test
    public void theListsGestureGuideShowsItsHandArrowAndWord() {
        // The live view opens from the Porch row on home, and the guide overlay is then searched
        // for on home's whole window.
        ProAreaStartTest.oldLiveView(home);
        assertTrue(ProAreaStartTest.playsLive(row("Porch"), PORCH));
        View screen = home.getWindow().getDecorView();
        // The guide's confirm button is the sign that the overlay is up.
        assertTrue(Screens.until(() -> ProAreaStartTest.shownView(screen, com.belrotor.R.id.tv_i_know) != null, 30000));
        for (int id : new int[]{com.belrotor.R.id.iv_hand, com.belrotor.R.id.iv_guide_arrow}) {
            ImageView image = (ImageView) ProAreaStartTest.shownView(screen, id);
            assertNotNull(image);
            // Each image needs a drawable, a laid-out height and a visible area that is not empty,
            // so a zero-size or clipped image fails.
            assertTrue(image.getDrawable() != null && image.getHeight() > 0 && !Screens.shown(image).isEmpty());
        }
        TextView word = (TextView) ProAreaStartTest.shownView(screen, com.belrotor.R.id.tv_slide_bottom_to_top);
        // The hint text must be non-empty and at least partly visible.
        assertTrue(word != null && word.getText().length() > 0 && !Screens.shown(word).isEmpty());
    }

    @Test
    public void afterACancelTheShareScreenDropsTheAccountAtOnce() {
        // A second account that the share can target.
        CloudState.get().register("ann@example.com", StartPath.PASSWORD, true, "1");
        Activity share = fromRow("Porch", com.belrotor.R.id.ll_dev_share);
        StartPath.tap(share.findViewById(com.braleria.R.id.ll_share_by_account));
        Activity phone = StartPath.open(Screens.next());
        RecyclerView rights = phone.findViewById(com.braleria.R.id.recyclerView);
        // The rights list loads from the cloud, so typing waits until it has rows.
        assertTrue(Screens.until(() -> rights.getAdapter().getItemCount() > 0, 30000));
        StartPath.type(phone, com.braleria.R.id.edt_contact, "ann@example.com");
        StartPath.tap(phone.findViewById(com.braleria.R.id.tv_sure));
        // The phone screen finishing means that the share was accepted.
        assertTrue(Screens.until(phone::isFinishing, 30000));
        // Resuming the share screen makes it show the new share list.
        back(share);
        // The label as the screen shows it with one account shared, with "(1/2)" after the string
        // resource.
        String one = share.getString(com.braleria.R.string.sm_have_share_account) + "(1/2)";
        View screen = share.getWindow().getDecorView();
        assertTrue(Screens.until(() -> StartPath.texts(screen).contains(one), 30000));
        // Cancels every share to ann from the share screen.
        ProAreaCamerasTest.cancelAllShares(share, "ann@example.com");
        // Closes the screen that the cancel left on top.
        StartPath.leave(StartPath.top());
        // Resumes the share screen again; the label with one share must then disappear without a
        // restart.
        back(share);
        assertTrue(Screens.until(() -> !StartPath.texts(screen).contains(one), 30000));
    }

    /** Drawn as on a phone (in the host's plain graphics the time list lays out no row); the period's time handed back by Save. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCustomShareTimesTimeIsChangedByAFingerOnIt() {
        // Opens the share by account from the Porch row's share button.
        StartPath.tap(fromRow("Porch", com.belrotor.R.id.ll_dev_share).findViewById(com.braleria.R.id.ll_share_by_account));
        Activity phone = StartPath.open(Screens.next());
        RecyclerView rights = phone.findViewById(com.braleria.R.id.recyclerView);
        // Touching the play permission needs the rights list to be loaded first.
        assertTrue(Screens.until(() -> rights.getAdapter().getItemCount() > 0, 30000));
        StartPath.touch(phone.findViewById(com.braleria.R.id.cl_share_permissions_play));
        Activity time = StartPath.open(Screens.next());
        StartPath.touch(time.findViewById(com.braleria.R.id.rl_custom_time_enable));
        RecyclerView rows = time.findViewById(com.braleria.R.id.rv_custom_time);
        // Enabling custom time adds one period row; only that single row is edited below.
        assertTrue(Screens.until(() -> rows.getChildCount() == 1, 5000));
        // Opens the start-time dialog; confirming it is expected to open the end-time dialog, as
        // the loop below relies on.
        StartPath.touch(rows.getChildAt(0).findViewById(com.braleria.R.id.rl_auth_time_change));
        // the start's and then the end's hour and minute wheels, each dialog's OK
        for (int[] chosen : new int[][]{{8, 0}, {18, 30}}) {
            // The dialog's content root: child 1 holds the hour and minute wheels, and child 2
            // holds the buttons, whose second child is OK.
            ViewGroup picker = (ViewGroup) ((ViewGroup) StartPath.dialogOf(time).findViewById(android.R.id.content)).getChildAt(0);
            ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(chosen[0]);
            ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(1)).setValue(chosen[1]);
            // Confirms the shown dialog, so the next pass finds the following one.
            StartPath.touch(((ViewGroup) picker.getChildAt(2)).getChildAt(1));
        }
        TextView value = rows.getChildAt(0).findViewById(com.braleria.R.id.tv_auth_time_value);
        // Start {8, 0} and end {18, 30}, zero-padded and joined by a tilde.
        assertEquals("08:00~18:30", value.getText().toString());
        // Save, with its word, hands the time back
        TextView save = time.findViewById(com.braleria.R.id.tv_save);
        StartPath.touch(save);
        // Save's label is checked after the touch, since the screen may already be closing.
        assertEquals("Save", save.getText().toString());
        // If the screen is not finishing, the toast text becomes the failure message.
        assertTrue(StartPath.toast(), time.isFinishing());
    }

    @Test
    public void thePublicSquaresTermsAreTickedByTheirBox() {
        // The terms dialog that ProAreaCamerasTest.squareTerms opens on the public-vision screen
        // reached from the share button.
        DialogFragment terms = ProAreaCamerasTest.squareTerms(fromRow("Porch", com.belrotor.R.id.ll_dev_share));
        SMPublicVisionActivity vision = (SMPublicVisionActivity) terms.getActivity();
        View box = terms.getView().findViewById(com.mobile.commonlibrary.R.id.iv_select);
        // The tick box must be laid out with height, or a finger could not reach it.
        assertTrue(box.getHeight() > 0);
        // The terms text is shown in the dialog.
        assertTrue(StartPath.texts(terms.getView()).contains(vision.getString(com.mobile.commonlibrary.R.string.pay_tips)));
        // Ticking the box before the confirm button is what lets the confirm turn public sharing
        // on.
        StartPath.touch(box);
        StartPath.tap(terms.getView().findViewById(com.mobile.commonlibrary.R.id.st_pay));
        AssSwitchButton shared = vision.findViewById(com.braleria.R.id.asb_public_vision);
        // The public-vision switch turning on shows that the terms were accepted.
        assertTrue(Screens.until(shared::isChecked, 30000));
    }

    @Test
    public void theOperationLogsTitleAndWholeClearStandApartAndItsEmptyStateOfANewAccountSaysSo() {
        // Opens the mine tab, then account management.
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_my));
        StartPath.tap(home.findViewById(com.bravobex.R.id.ll_account_manage));
        Activity account = StartPath.open(Screens.next());
        View entry = account.findViewById(com.brirevio.login.R.id.ll_operation_log);
        // The operation-log entry must be visible to be touched.
        assertEquals(View.VISIBLE, entry.getVisibility());
        StartPath.touch(entry);
        Activity log = StartPath.open(Screens.next());
        // The title's and clear button's visible rectangles must not overlap.
        assertFalse(Rect.intersects(Screens.shown(log.findViewById(com.brirevio.login.R.id.text_title)), Screens.shown(log.findViewById(com.brirevio.login.R.id.txt_clear))));
        // clear's word, on as many lines as it takes, lies whole within its bar
        TextView clear = log.findViewById(com.brirevio.login.R.id.txt_clear);
        // The wrapped text's layout height fits inside the view's height minus its vertical
        // padding, so no line is cut off.
        assertTrue(clear.getLayout().getHeight() <= clear.getHeight() - clear.getPaddingTop() - clear.getPaddingBottom());
        // A visible height equal to the full height means that nothing clips the view.
        assertEquals(clear.getHeight(), Screens.shown(clear).height());
        // The clear button lies wholly within its bar.
        assertTrue(Screens.place((View) clear.getParent()).contains(Screens.place(clear)));
        View empty = log.findViewById(com.brirevio.login.R.id.ll_no_data);
        // A new account has no log entries, so the empty state appears once loading is done.
        assertTrue(Screens.until(() -> empty.getVisibility() == View.VISIBLE, 30000));
        // The empty state carries some text.
        assertFalse(StartPath.texts(empty).isEmpty());
    }

    /** The camera's advanced settings, from its settings, from its row once it is online. */
    private Activity advancedOf(String caption) {
        // Opens the camera's settings from its row, then taps the advanced entry and opens that
        // screen.
        StartPath.tap(fromRow(caption, com.belrotor.R.id.ll_dev_config).findViewById(com.LorsaLix.R.id.rl_advanced_configuration));
        return StartPath.open(Screens.next());
    }

    /** The screen that a button of the camera's row opens. */
    private Activity fromRow(String caption, int button) {
        // Taps the given button inside the row and opens whatever screen the tap started.
        StartPath.tap(row(caption).itemView.findViewById(button));
        return StartPath.open(Screens.next());
    }

    /** The camera's row of the device list, once both cameras are online. */
    private DeviceManagerViewHolder row(String caption) {
        RecyclerView list = home.findViewById(com.belrotor.R.id.rv_device_list);
        // Waits until both captions are listed and at least two rows read online, so a tap never
        // hits an offline camera.
        assertTrue(Screens.until(() -> shown(list).containsAll(Arrays.asList("Porch", "Garden"))
                && shown(list).stream().filter("Device state online"::equals).count() >= 2, 30000));
        // Only attached children are searched, so the row has to be laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            DeviceManagerViewHolder row = (DeviceManagerViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (StartPath.texts(row.itemView).contains(caption)) {
                return row;
            }
        }
        // No laid-out row carries the caption.
        throw new AssertionError(caption + " is not listed");
    }

    /** The user comes back to the screen from the one above it. */
    private static void back(Activity screen) {
        // Pause and resume run on the main thread, where the framework expects activity callbacks
        // to run.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        });
    }
}
