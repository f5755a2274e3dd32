/*
 * Robolectric tests of the start in Germany with a classic P2P camera and a classic P2P recorder.
 * They cover sign-in, live view and log-out, the recorder's arming switch and alarm outputs, face
 * control libraries and a face upload, and the share screens with their contrast.
 * signedInWithARecorder prepares the cloud directly with an account and a bound recorder, logs out
 * there, and only then signs in through the app. recorderSettings, faceControlWithALibraryPicked
 * and classicCamerasShareScreen start from home and open screens by touches. DeviceBackend is
 * seeded with device answers before a screen reads them, and afterwards it is checked for the sets
 * the app sent. Results between screens are handed back with receiveResult.
 */
package com.dranonix.easylive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brirevio.login.view.UMUserLoginActivity;
import com.brirevio.mine.UMUserManagerActivity;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start in Germany, whose area of the cloud's list the plain server serves (P2P server type 0). */
@RunWith(RobolectricTestRunner.class)
public class PlainAreaStartTest {

    /** A classic P2P camera's id. */
    private static final String CLASSIC = "1234567890123456789012";
    /** A classic P2P recorder's id. */
    private static final String RECORDER = "1234567890123456789077";
    /** Another, for a job that needs its own face libraries. */
    private static final String OTHER_RECORDER = "1234567890123456789078";

    @Before
    public void freshInstall() throws Exception {
        StartPath.beginOnCloud();
        // Granted up front, so no screen stops on a notification permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void aUserLogsInWatchesAnAddedClassicCameraLiveAndLogsOut() {
        HMHomeActivity home = StartPath.open(StartPath.signIn("Germany"));
        // The area config read from home confirms which server the Germany sign-in chose: this
        // domain and a P2P server type of 0.
        assertEquals("europe.cloud.example", AreaUtil.getAreaConfig(home).getRealDomain());
        assertEquals(0, AreaUtil.getAreaConfig(home).getP2pServerType());
        // The SDK must report a logged-in session here and must stop reporting it after the
        // log-out below.
        assertTrue(TDDataSDK.getInstance().isLogin());

        // The camera is added on the cloud after home opened, so the list's auto refresh on the
        // next line is what brings it in.
        SignedIn.addDevice(CLASSIC, "Front door", 1);
        ((SmartRefreshLayout) home.findViewById(com.belrotor.R.id.bgrl_device_list_refresh)).autoRefresh();
        // playsLive and onlineRow come from ProAreaStartTest: the camera's online row has to reach
        // live play.
        assertTrue(ProAreaStartTest.playsLive(ProAreaStartTest.onlineRow(home), CLASSIC));

        home.findViewById(com.zenbeto.R.id.bv_lin_my).performClick();
        home.findViewById(com.bravobex.R.id.ll_account_manage).performClick();
        UMUserManagerActivity account = StartPath.open(Screens.next());
        // Log-out asks first, and the confirm dialog's OK is what ends the session.
        account.findViewById(com.brirevio.login.R.id.txt_user_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        Intent next = Screens.next();
        // The screen started after the log-out is the log-in screen, read from the intent's
        // component class name.
        assertEquals(UMUserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TDDataSDK.getInstance().isLogin());
    }

    @Test
    public void aClassicRecordersArmingSwitchArmsItsChannelsAndTheNextVisitReadsItBack() {
        HMHomeActivity home = signedInWithARecorder(RECORDER);
        Activity settings = recorderSettings(home);
        AssSwitchButton armed = settings.findViewById(com.torreZa.R.id.st_is_plan_management);
        // For a freshly bound recorder the arming switch starts off.
        assertFalse(armed.isChecked());
        StartPath.tap(settings.findViewById(com.torreZa.R.id.rl_is_plan_management));
        // Tapping the arming row raises a confirm dialog, and only its OK sends the change.
        StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok));
        // The device's answer has up to 30 seconds to turn the switch on.
        assertTrue(Screens.until(armed::isChecked, 30000));
        StartPath.leave(settings);
        // Settings opened anew read the armed state back from the device, not from the closed
        // screen's switch.
        AssSwitchButton again = recorderSettings(home).findViewById(com.torreZa.R.id.st_is_plan_management);
        assertTrue(Screens.until(again::isChecked, 30000));
    }

    @Test
    public void aClassicRecordersAlarmOutputsListAsItHoldsThemAndEachSwitchSendsOneSetThatTheNextVisitReadsBack() {
        // the recorder's two alarm outputs: 1 off, 2 on
        DeviceBackend.putConfig(RECORDER, 65, 1, "{\"status\":[{\"alarmoutchn\":1,\"stat\":0},{\"alarmoutchn\":2,\"stat\":1}]}");
        StartPath.tap(recorderSettings(signedInWithARecorder(RECORDER)).findViewById(com.torreZa.R.id.rl_advanced_configuration));
        Activity more = StartPath.open(Screens.next());
        Activity outputs = alarmOutputs(more, 2);
        // The listed states follow the config above, in output order.
        assertEquals(Arrays.asList(false, true), alarmOutputStates(outputs));
        ProAreaAlarmSettingsFingerTest.switchesBesideNames(outputs.findViewById(com.torreZa.R.id.lv_alarm_output));
        // Listing the outputs alone sends no set.
        assertTrue(DeviceBackend.alarmOutputSets(RECORDER).isEmpty());
        StartPath.tap(alarmOutputSwitch(outputs, 0));
        // One tap per output flips both: output 1 on, output 2 off.
        StartPath.tap(alarmOutputSwitch(outputs, 1));
        assertTrue(Screens.until(() -> DeviceBackend.alarmOutputSets(RECORDER).size() == 2, 30000));
        assertEquals(Arrays.asList(true, false), alarmOutputStates(outputs));
        StartPath.leave(outputs);
        assertEquals(Arrays.asList(true, false), alarmOutputStates(alarmOutputs(more, 2)));
        // Each set reads as output number, '=', new state, in tap order: output 1 to 1, then
        // output 2 to 0.
        assertEquals(Arrays.asList("1=1", "2=0"), DeviceBackend.alarmOutputSets(RECORDER));
    }

    /** The alarm output screen, opened from a device's more settings, once it lists that many outputs. */
    static Activity alarmOutputs(Activity more, int count) {
        View row = more.findViewById(com.torreZa.R.id.rl_alarm_out);
        // The alarm output row becomes visible only once the device's answer arrives, within 30
        // seconds.
        assertTrue(Screens.until(() -> row.getVisibility() == View.VISIBLE, 30000));
        StartPath.tap(row);
        Activity outputs = StartPath.open(Screens.next());
        // Returns only once exactly count outputs are listed, so the caller reads a full list.
        assertTrue(Screens.until(() -> alarmOutputStates(outputs).size() == count, 30000));
        return outputs;
    }

    /** Whether each output that the alarm output screen lists shows on, in order. */
    static List<Boolean> alarmOutputStates(Activity outputs) {
        List<Boolean> states = new ArrayList<>();
        // Walks indexes from 0 until alarmOutputSwitch returns null, so an empty list yields an
        // empty result. Each index lays the list out twice, once for the check and once for the
        // read.
        for (int i = 0; alarmOutputSwitch(outputs, i) != null; i++) {
            states.add(alarmOutputSwitch(outputs, i).isChecked());
        }
        return states;
    }

    /** The switch of the alarm output screen's row at that index, or null. */
    static AssSwitchButton alarmOutputSwitch(Activity outputs, int index) {
        ListView list = outputs.findViewById(com.torreZa.R.id.lv_alarm_output);
        // An exact 1080 by 1920 measure and layout makes the ListView build its rows outside a
        // drawn window. Only rows that fit in 1920 pixels become children, so only those are
        // counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // An index at or past the child count gives null, which ends the loop in
        // alarmOutputStates.
        return index < list.getChildCount() ? list.getChildAt(index).findViewById(com.torreZa.R.id.asb_alarm_output_enable) : null;
    }

    @Test
    public void aClassicRecordersMoreSettingsOpenFaceControlWhereALibraryIsAddedAndPicked() {
        Activity deployment = faceControlWithALibraryPicked(RECORDER);
        // The library picked on the library page, which the helper named "Staff", shows on the
        // face control.
        assertEquals("Staff", ((TextView) deployment.findViewById(com.LorsaLix.R.id.tv_face_library)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPersonsFacePickedOnAClassicRecordersFaceControlIsUploadedIntoItsLibrary() throws Exception {
        int[] noise = new int[300 * 300];
        Random random = new Random(54);
        for (int i = 0; i < noise.length; i++) {
            // The fixed seed gives the same picture on each run, and OR-ing 0xFF000000 makes every
            // pixel fully opaque.
            noise[i] = random.nextInt() | 0xFF000000;
        }
        File face = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        // A 300 by 300 JPEG at quality 100 goes into the cache dir, and try-with-resources closes
        // the stream before the file is picked.
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(noise, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Storage permissions are granted so the picture step can go ahead without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // The program's storage root (AppMacro.APP_PATH) and the file provider's roots are kept from the first test in
        // this JVM that reads them, in its own external storage: this test's external storage is put where the root is.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(
                java.nio.file.Paths.get(com.mobile.commonlibrary.common.common.AppMacro.APP_PATH).getParent().getParent().getParent());
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // The helper adds a new library on each call, here for OTHER_RECORDER.
        Activity deployment = faceControlWithALibraryPicked(OTHER_RECORDER);
        StartPath.tap(deployment.findViewById(com.LorsaLix.R.id.img_face_photo));
        // The photo tap offers a dialog, and choosing a picture there starts the next screen.
        StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.torreZa.R.id.txt_select_picture));
        // The first started screen is answered with the face file's URI, as a picker would answer.
        shadowOf(deployment).receiveResult(Screens.next(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(face)));
        // The screen started after it is answered with OK and no data.
        shadowOf(deployment).receiveResult(Screens.next(), Activity.RESULT_OK, null);
        StartPath.type(deployment, com.LorsaLix.R.id.et_face_name, "Ann");
        StartPath.tap(deployment.findViewById(com.LorsaLix.R.id.tv_face_submit));
        // The face control closes once submitting succeeds, within 30 seconds.
        assertTrue(Screens.until(deployment::isFinishing, 30000));
        // The last toast shown must be the upload success string.
        assertEquals(deployment.getString(com.torreZa.R.string.dcm_face_upload_success), StartPath.toast());
    }

    /** The recorder's face control, from its more settings, once a library added on its library page is picked there. */
    private static Activity faceControlWithALibraryPicked(String recorder) {
        StartPath.tap(recorderSettings(signedInWithARecorder(recorder)).findViewById(com.torreZa.R.id.rl_advanced_configuration));
        Activity more = StartPath.open(Screens.next());
        View face = more.findViewById(com.torreZa.R.id.rl_face_setting);
        // The face setting row becomes visible only once the device's answer arrives.
        assertTrue(Screens.until(() -> face.getVisibility() == View.VISIBLE, 30000));
        StartPath.tap(face);
        Activity deployment = StartPath.open(Screens.next());
        StartPath.tap(deployment.findViewById(com.LorsaLix.R.id.tv_face_library));
        Activity libraries = StartPath.open(Screens.next());
        ListView list = libraries.findViewById(com.LorsaLix.R.id.lv_remote_setting_timer_zone);
        StartPath.tap(libraries.findViewById(com.LorsaLix.R.id.txt_add));
        // Adding a library opens a dialog, whose name and note fields are filled on the next
        // lines.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(com.LorsaLix.R.id.edit_lib_name)).setText("Staff");
        ((EditText) add.findViewById(com.LorsaLix.R.id.edit_lib_text)).setText("Doors");
        StartPath.tap(add.findViewById(com.LorsaLix.R.id.dlg_sure));
        // The library list must hold exactly the one library just added.
        assertTrue(Screens.until(() -> list.getAdapter().getCount() == 1, 30000));
        // A click on position 0 with a null view picks that library as a user would.
        list.performItemClick(null, 0, 0);
        // The library page's result is handed to the face control by hand, since Robolectric does
        // not pass activity results between screens on its own.
        shadowOf(deployment).receiveResult(libraries.getIntent(), shadowOf(libraries).getResultCode(), shadowOf(libraries).getResultIntent());
        return deployment;
    }

    /** The first start with an account that holds a classic recorder of four channels (as it reports them); home after the log-in. */
    private static HMHomeActivity signedInWithARecorder(String id) {
        // The recorder's config answer reports 4 channels, the count the share test below waits
        // for.
        DeviceBackend.putConfig(id, 15, 0, "{\"num\":4}");
        CloudState cloud = CloudState.get();
        // The account is registered and the recorder bound straight on the cloud state, not
        // through the app's screens.
        cloud.register(StartPath.ACCOUNT, StartPath.PASSWORD, true, "1");
        cloud.login(StartPath.ACCOUNT, StartPath.PASSWORD);
        Host recorder = new Host();
        recorder.setStrId(id);
        recorder.setStrCaption("Shop");
        recorder.setUsername("admin");
        recorder.setPassword("123456");
        recorder.setiConnType(Enum.ConnType.P2P.getValue());
        cloud.bindHost(recorder);
        // Logging out on the cloud leaves the app's own sign-in below to open a session.
        cloud.logout();
        return StartPath.open(StartPath.signIn("Germany"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aClassicRecordersShareToAnAccountShowsShareReadableOnItsGroundOnceAChannelIsChosen() {
        StartPath.tap(ProAreaStartTest.onlineRow(signedInWithARecorder(RECORDER)).itemView.findViewById(com.belrotor.R.id.ll_dev_share));
        Activity share = StartPath.open(Screens.next());
        StartPath.tap(share.findViewById(com.braleria.R.id.ll_share_by_account));
        Activity channels = StartPath.open(Screens.next());
        RecyclerView list = channels.findViewById(com.braleria.R.id.rv_share);
        // The list shows four channel rows, the recorder's reported count, and the third one
        // (index 2) is then chosen.
        assertTrue(Screens.until(() -> list.getChildCount() == 4, 30000));
        StartPath.touch(list.getChildAt(2));
        TextView shareButton = channels.findViewById(com.braleria.R.id.tv_share);
        // The share button's background must be a BitmapDrawable, or the cast fails. Its top-left
        // pixel serves as the ground the text is read on.
        int ground = ((BitmapDrawable) shareButton.getBackground()).getBitmap().getPixel(0, 0);
        // With a channel chosen, the button's text must reach a contrast ratio of 4.5 against that
        // pixel.
        assertTrue(ColorUtils.calculateContrast(shareButton.getCurrentTextColor(), ground) >= 4.5);
    }

    /** The recorder's settings, from its row on home, once its arming row shows. */
    private static Activity recorderSettings(HMHomeActivity home) {
        StartPath.tap(ProAreaStartTest.onlineRow(home).itemView.findViewById(com.belrotor.R.id.ll_dev_config));
        Activity settings = StartPath.open(Screens.next());
        // Returns only once the plan management row is visible, so callers can touch the screen's
        // rows.
        assertTrue(Screens.until(() -> settings.findViewById(com.torreZa.R.id.rl_plan_management).getVisibility() == View.VISIBLE, 30000));
        return settings;
    }

    /** The share screen of a classic camera added on the cloud, from its row on home after the log-in. */
    private static Activity classicCamerasShareScreen() {
        HMHomeActivity home = StartPath.open(StartPath.signIn("Germany"));
        // The camera is added after home opened, and the forced refresh brings its row into the
        // list.
        SignedIn.addDevice(CLASSIC, "Front door", 1);
        ((SmartRefreshLayout) home.findViewById(com.belrotor.R.id.bgrl_device_list_refresh)).autoRefresh();
        StartPath.tap(ProAreaStartTest.onlineRow(home).itemView.findViewById(com.belrotor.R.id.ll_dev_share));
        return StartPath.open(Screens.next());
    }

    @Test
    public void aClassicCamerasShareScreenGetsItsPublicSquareShareState() {
        Activity share = classicCamerasShareScreen();
        View square = share.findViewById(com.braleria.R.id.cl_share_public_vision);
        // The public square block appears once the share state arrives, and its tip stays GONE.
        assertTrue(Screens.until(() -> square.getVisibility() == View.VISIBLE, 30000));
        assertEquals(View.GONE, share.findViewById(com.braleria.R.id.tv_vision_tip).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aClassicCamerasPublicSquareTermsAndTickReadOnTheirGroundTickedTheirAgreeToShareOnItsOwnAndSoTheStatus() {
        // squareTerms, from ProAreaCamerasTest, opens the public square terms dialog over this
        // share screen.
        DialogFragment dialog = ProAreaCamerasTest.squareTerms(classicCamerasShareScreen());
        View terms = dialog.getView();
        // The title, delay, pay tip and agree texts each need a contrast of 4.5 against their own
        // ground.
        for (int id : new int[]{com.mobile.commonlibrary.R.id.text_title, com.mobile.commonlibrary.R.id.st_delay,
                com.mobile.commonlibrary.R.id.tv_pay_tips, com.mobile.commonlibrary.R.id.st_pay}) {
            TextView word = terms.findViewById(id);
            assertTrue(word.getText().toString(), ColorUtils.calculateContrast(word.getCurrentTextColor(), Screens.ground(word)) >= 4.5);
        }
        ImageView tick = terms.findViewById(com.mobile.commonlibrary.R.id.iv_select);
        // The pay tip's ground serves as the dialog's ground for the tick.
        int ground = Screens.ground(terms.findViewById(com.mobile.commonlibrary.R.id.tv_pay_tips));
        // the tick's own colour, drawn at its corner, in each state
        int unticked = Screens.ground(tick);
        StartPath.touch(tick);
        int ticked = Screens.ground(tick);
        // The ticked and unticked colours must differ, and each must reach a contrast ratio of 3
        // on that ground.
        assertTrue(unticked != ticked && ColorUtils.calculateContrast(unticked, ground) >= 3 && ColorUtils.calculateContrast(ticked, ground) >= 3);
        TextView agree = terms.findViewById(com.mobile.commonlibrary.R.id.st_pay);
        // Once ticked, the agree text reads the agree-to-share string.
        assertEquals(terms.getContext().getString(com.mobile.commonlibrary.R.string.cl_agree_to_share), agree.getText().toString());
        assertTrue(ColorUtils.calculateContrast(agree.getCurrentTextColor(), Screens.ground(agree)) >= 4.5);
        TextView status = dialog.getActivity().findViewById(com.braleria.R.id.tv_review_status);
        StartPath.touch(agree);
        // Touching agree makes the share screen's review status show the agreed string, within 30
        // seconds.
        assertTrue(Screens.until(() -> status.isShown() && status.getContext().getString(com.braleria.R.string.sm_share_device_agree).contentEquals(status.getText()), 30000));
        assertTrue(ColorUtils.calculateContrast(status.getCurrentTextColor(), Screens.ground(status)) >= 4.5);
    }
}
