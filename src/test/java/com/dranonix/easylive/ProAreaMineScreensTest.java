/*
 * Drives the mine tab's screens under Robolectric from a signed-in home activity, touching views
 * as a finger would. StartPath opens each started intent and types into fields, and Screens waits
 * on conditions, gives views' on-screen rectangles and lists untappable views. Each test sets
 * `home` itself, and the instance helpers mine(), localSettings() and transferred() read it, so it
 * must be set before they run. close() undoes the global state a test may change: the RxJava
 * scheduler hooks, the cloud plan stub and the saved theme colour id. Layout checks compare
 * on-screen rectangles for containment and overlap.
 */
package com.dranonix.easylive;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.album.album.view.MMAlbumActivity;
import com.bravobex.mine.view.MMMineFragment;
import com.brirevio.mine.UMAccountLogoutSuccessActivity;
import com.brirevio.mine.UMUserManagerActivity;
import com.dranonix.pluginmodule.CustomCordovaWebView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.renvoro.payment.view.CardPaymentActivity;
import com.renvoro.points.VSMPointsCenterFragment;
import com.zalrevio.wificonnect.setting.WifiResetController;
import com.zenbeto.main.HMHomeActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.cloud.CloudPlans;
import stubs.cloud.CloudState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab's screens, from the start in the United States with an account that holds two P2P-V3 cameras, on the
 * tests' phone, touched as a finger does: the album's edit mode, the local settings' popups and rows, the theme, the
 * device search, the gesture, feedback, download and transfer screens, the points tab, the account's cancellation
 * and the Wi-Fi configuration's scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class ProAreaMineScreensTest {

    /**
     * Prefix of the code handed to the Wi-Fi scanner's callback; the test appends fixed fields to
     * it.
     */
    private static final String SHED = "N3344556677889900" + "11223";
    /**
     * The second account, registered in the cloud stub, that the batch transfer moves both cameras
     * to.
     */
    private static final String FRIEND = "friend@example.com";

    /**
     * The home screen of the current test; mine(), localSettings() and transferred() touch views
     * in it, so each test assigns it first.
     */
    private HMHomeActivity home;

    @After
    public void close() {
        // Removes the computation scheduler handler that the theme test installs, so later tests
        // get real schedulers even if that test fails before its own reset.
        RxJavaPlugins.reset();
        // Clears the orders and packages that the payment tests add to the plan stub.
        CloudPlans.reset();
        // The theme test saves colour id 2; putting 0 back keeps later tests from starting in that
        // theme.
        CommonUtil.setThemeColorId(RuntimeEnvironment.getApplication(), 0);
        StartPath.end();
    }

    @Test
    public void theAlbumsEditControlsShowOnALongPressThenSelectDeleteAndLeaveAndAPicturesDetailsShowItsPhotoApart() throws Exception {
        // Signed in with the two cameras, on the home screen.
        home = ProAreaCamerasTest.signedIn(null);
        // Two saved pictures, at minutes 10 and 11, so the album's list reaches two entries and
        // one can be deleted.
        picture("porch-1.jpg", 10);
        picture("porch-2.jpg", 11);
        StartPath.touch(mine().getView().findViewById(com.bravobex.R.id.ll_my_album));
        MMAlbumActivity album = StartPath.open(Screens.next());
        // MMAlbumActivity.list is a static field filled as the album loads; the wait polls it for
        // up to 30000 ms.
        assertTrue(Screens.until(() -> MMAlbumActivity.list.size() == 2, 30000));
        View bar = album.findViewById(com.bravobex.R.id.rl_bottom_edit), cancel = album.findViewById(com.bravobex.R.id.tv_cancel);
        // Before any long press, neither the edit bar nor Cancel is shown.
        assertFalse(bar.isShown() || cancel.isShown());
        assertEquals("Search", text(album, com.bravobex.R.id.tv_filemanage_search));

        // Takes the first shown expandable list from the window, so a hidden list on another page
        // is skipped.
        ExpandableListView files = shownList(album.getWindow().getDecorView());
        // The list's second child is the row used as the first picture.
        View first = files.getChildAt(1);
        // A held finger, not a tap, is what brings up the edit bar and Cancel.
        press(first);
        assertTrue(bar.isShown() && cancel.isShown());
        // Touching the row while in edit mode selects it for deletion.
        StartPath.touch(first);
        assertEquals("Delete", text(album, com.bravobex.R.id.img_file_select_del));
        StartPath.touch(album.findViewById(com.bravobex.R.id.img_file_select_del));
        // Delete asks for confirmation in a dialog; its OK button carries out the deletion.
        StartPath.touch(ShadowDialog.getLatestDialog().findViewById(com.bravobex.R.id.dialog_ok));
        assertTrue(Screens.until(() -> MMAlbumActivity.list.size() == 1, 30000));
        assertTrue(cancel.isShown());
        assertEquals("Cancel", text(album, com.bravobex.R.id.tv_cancel));
        // Cancel leaves edit mode, hiding both controls again.
        StartPath.touch(cancel);
        assertFalse(bar.isShown() || cancel.isShown());
        // the picture left, touched, opens its details: the photo with nothing over it, delete and back apart from it
        StartPath.touch(files.getChildAt(1));
        Activity details = StartPath.open(Screens.next());
        View photo = details.findViewById(com.bravobex.R.id.pager_activity_filedetails);
        assertTrue(photo.getHeight() > 0);
        for (int id : new int[]{com.bravobex.R.id.img_showimgview_bottom_delete, com.bravobex.R.id.rl_showimgview_titlemenu_back}) {
            // Compares the photo's on-screen rectangle with delete's and back's; any overlap
            // fails.
            assertFalse(Rect.intersects(Screens.place(photo), Screens.place(details.findViewById(id))));
        }
        assertEquals(Collections.emptyList(), Screens.untappable(details.getWindow().getDecorView()));
        StartPath.leave(details);
        // The title's first child serves as back; touching it finishes the album.
        StartPath.touch(((ViewGroup) album.findViewById(com.bravobex.R.id.title)).getChildAt(0));
        assertTrue(album.isFinishing());
    }

    @Test
    public void theLocalSettingsDiskReserveIsSetByAFingerAndTheThemeSavedByOneColoursTheCheckedTabsDot() throws Exception {
        home = ProAreaCamerasTest.signedIn(null);
        Activity settings = localSettings();
        StartPath.touch(settings.findViewById(com.bravobex.R.id.ll_disk_reserved));
        // The disk reserve popup is held in a private field, so it is read by reflection under
        // that exact name.
        PopupWindow spaces = ReflectionHelpers.getField(settings, "csButtomDialog");
        assertNotNull(spaces.getContentView().getBackground());
        RecyclerView list = spaces.getContentView().findViewById(com.mobile.commonlibrary.R.id.recycleview);
        View three = null;
        // Picks the row whose only text is "3"; if several match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartPath.texts(list.getChildAt(i)).equals(Collections.singletonList("3"))) three = list.getChildAt(i).findViewById(com.mobile.commonlibrary.R.id.tv_item);
        }
        // On failure the message lists every text in the popup's list.
        assertNotNull(StartPath.texts(list).toString(), three);
        StartPath.touch(three);
        // The chosen value reaches the SDK's system config as the number 3 and the row's label as
        // the text "3".
        assertEquals(3, TDDataSDK.getInstance().getSystemConfig().getDisk_reserved_space());
        assertEquals("3", text(settings, com.bravobex.R.id.tv_disk_reserved));
        // the stutter log's switch sits in its row
        Rect row = Screens.place(settings.findViewById(com.bravobex.R.id.rl_log_caton));
        // The switch's rectangle must lie wholly inside its row's rectangle.
        assertTrue(row.contains(Screens.place(settings.findViewById(com.bravobex.R.id.st_log_caton))));

        // the program restarts itself a second after the new theme is saved: not within this test
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
        StartPath.touch(settings.findViewById(com.bravobex.R.id.ll_theme_color_set));
        Activity theme = StartPath.open(Screens.next());
        RecyclerView colours = theme.findViewById(com.bravobex.R.id.recyclerView);
        // The theme screen offers two colour rows; the test waits up to 30000 ms for both.
        assertTrue(Screens.until(() -> colours.getChildCount() == 2, 30000));
        assertEquals(Collections.emptyList(), Screens.untappable(theme.getWindow().getDecorView()));
        // The row at index 1 is the one chosen; the check below shows it saves colour id 2.
        StartPath.touch(colours.getChildAt(1));
        assertEquals("Save", text(theme, com.bravobex.R.id.tv_save));
        StartPath.touch(theme.findViewById(com.bravobex.R.id.tv_save));
        // Saving asks for confirmation, accepted here with the dialog's OK.
        StartPath.touch(ShadowDialog.getLatestDialog().findViewById(com.bravobex.R.id.dialog_ok));
        assertEquals(2, CommonUtil.getThemeColorId(theme));
        // the program, started again (its application sets the saved theme), draws the checked tab's dot in the theme's colour, as its word
        RxJavaPlugins.reset();
        // Calls the application's private theme setup by reflection, as a fresh start would, so it
        // reads the saved id 2.
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "initSupportThemeAsy");
        // Waits up to 10000 ms for the applied theme to match theme 2.
        assertTrue(Screens.until(() -> ThemeUtils.getAppTheme() == ThemeUtils.getThemeById(2), 10000));
        StartPath.restart();
        HMHomeActivity again = StartPath.open(Screens.next(30000));
        RadioButton device = again.findViewById(com.zenbeto.R.id.bv_rad_device);
        assertTrue(device.isChecked());
        // The tab colour is read from the theme attribute of the restarted home.
        int colour = ThemeUtils.getThemeColor(again, com.zenbeto.R.attr.Style_Color);
        assertNotEquals(0xFF43A047, colour);
        assertEquals(colour, ((TextView) again.findViewById(com.zenbeto.R.id.bv_txt_device)).getCurrentTextColor());
        // The checked button's current drawable is cast to GradientDrawable; its fill colour must
        // equal the theme colour, like the tab's word.
        assertEquals(colour, ((android.graphics.drawable.GradientDrawable) device.getButtonDrawable().getCurrent()).getColor().getDefaultColor());
    }

    @Test
    public void aSearchWithNoMatchShowsNoDevice() throws Exception {
        home = ProAreaCamerasTest.signedIn(null);
        // The search button on home opens the device search screen.
        StartPath.touch(home.findViewById(com.belrotor.R.id.btn_search_right));
        Activity search = StartPath.open(Screens.next());
        EditText input = search.findViewById(com.belrotor.R.id.edt_search_input);
        RecyclerView devices = search.findViewById(com.belrotor.R.id.rv_search_device);
        // "Porch" matches one of the two cameras, so the list shows exactly one row.
        input.setText("Porch");
        assertTrue(Screens.until(() -> devices.isShown() && devices.getChildCount() == 1, 30000));
        // A text that matches no device hides the list rather than showing it empty.
        input.setText("zzq");
        assertTrue(Screens.until(() -> !devices.isShown(), 30000));
    }

    @Test
    public void theGestureTipFeedbackFieldsDownloadTabsAndTransferDoneEachLieApart() throws Exception {
        home = ProAreaCamerasTest.signedIn(null);
        Activity settings = localSettings();
        StartPath.touch(settings.findViewById(com.bravobex.R.id.ll_gesture_pwd));
        Activity gesture = StartPath.open(Screens.next());
        // The gesture tip's rectangle must not overlap the lock pattern's.
        assertFalse(Rect.intersects(Screens.place(gesture.findViewById(com.bravobex.R.id.tv_setting_gesturepassword_tip)),
                Screens.place(gesture.findViewById(com.bravobex.R.id.lock_view))));
        StartPath.leave(gesture);
        StartPath.leave(settings);

        // From the mine tab, help leads to feedback.
        StartPath.touch(mine().getView().findViewById(com.bravobex.R.id.ll_help));
        Activity help = StartPath.open(Screens.next());
        StartPath.touch(help.findViewById(com.bravobex.R.id.ll_feedback));
        Activity feedback = StartPath.open(Screens.next());
        assertEquals(Collections.emptyList(), Screens.untappable(feedback.getWindow().getDecorView()));
        StartPath.leave(feedback);
        StartPath.leave(help);

        StartPath.touch(mine().getView().findViewById(com.bravobex.R.id.ll_my_download));
        Activity downloads = StartPath.open(Screens.next());
        // A condition that never holds makes until a plain wait of 1000 ms; its false result is
        // ignored.
        Screens.until(() -> false, 1000);
        assertEquals(Collections.emptyList(), Screens.untappable(downloads.getWindow().getDecorView()));
        StartPath.leave(downloads);

        // Runs the whole transfer of both cameras and returns its result screen.
        Activity result = transferred();
        assertEquals("Done", text(result, com.bravobex.R.id.tv_done));
        assertEquals(Collections.emptyList(), Screens.untappable(result.getWindow().getDecorView()));
        StartPath.touch(result.findViewById(com.bravobex.R.id.tv_done));
        // Done finishes the result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePointsTabShowsItsPageWithPointsChecked() throws Exception {
        // Native graphics mode lets drawn() capture real pixels for the tab icons.
        home = ProAreaCamerasTest.signedIn(null);
        mine();
        View points = home.findViewById(com.zenbeto.R.id.cl_points);
        // The points entry may appear late; the test waits up to 30000 ms for it to show.
        assertTrue(Screens.until(points::isShown, 30000));
        StartPath.touch(points);
        RadioButton checked = home.findViewById(com.zenbeto.R.id.bv_rad_points), unchecked = home.findViewById(com.zenbeto.R.id.bv_rad_my);
        assertTrue(checked.isChecked());
        assertFalse(unchecked.isChecked());
        // Mine's icon and word go back to what the unchecked tabs show; Points' icon is drawn otherwise
        int[] plain = drawn(home.findViewById(com.zenbeto.R.id.bv_rad_alarm));
        // The mine tab, unchecked once points is chosen, must match the reference pixel for pixel.
        assertArrayEquals(plain, drawn(unchecked));
        assertFalse(Arrays.equals(plain, drawn(checked)));
        TextView mine = home.findViewById(com.zenbeto.R.id.bv_txt_my), device = home.findViewById(com.zenbeto.R.id.bv_txt_device);
        assertEquals(device.getCurrentTextColor(), mine.getCurrentTextColor());
        // The mine tab's word no longer uses the theme colour, only the colour the device tab's
        // word uses.
        assertNotEquals(ThemeUtils.getThemeColor(home, com.zenbeto.R.attr.Style_Color), mine.getCurrentTextColor());
        Fragment page = null;
        // Keeps the last points fragment among home's fragments.
        for (Fragment shown : home.getSupportFragmentManager().getFragments()) {
            if (shown instanceof VSMPointsCenterFragment) page = shown;
        }
        ViewGroup web = page.getView().findViewById(com.renvoro.R.id.fl_web_container);
        assertTrue(Screens.until(() -> web.isShown() && web.getChildCount() > 0, 30000));
        // the host's web view draws no page: the points page is the one that it loads
        String url = shadowOf(((CustomCordovaWebView) web.getChildAt(0)).getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("index.html#/PointsCenter?"));
        ViewPager pages = home.findViewById(com.zenbeto.R.id.home_viewpager);
        // The centre of the web container must fall inside the view pager's rectangle.
        assertTrue(Screens.place(pages).contains(Screens.place(web).centerX(), Screens.place(web).centerY()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAccountIsCancelledWithTheMailedCodeAndNotWithAWrongOne() throws Exception {
        // Begins on the cloud stub and signs in through the start path instead of the shared
        // signed-in helper.
        StartPath.beginOnCloud();
        home = StartPath.open(StartPath.signIn());
        StartPath.touch(mine().getView().findViewById(com.bravobex.R.id.ll_account_manage));
        UMUserManagerActivity account = StartPath.open(Screens.next());
        StartPath.touch(account.findViewById(com.brirevio.login.R.id.ll_account_logout));
        Activity delete = StartPath.open(Screens.next());
        StartPath.touch(delete.findViewById(com.brirevio.login.R.id.tv_account_logout));
        Activity verify = StartPath.open(Screens.next());
        // the code screen's title, field and Sure each stand apart, Sure with its word in the window
        TextView sure = verify.findViewById(com.brirevio.login.R.id.txt_sure);
        assertEquals("Sure", sure.getText().toString());
        // Sure's rectangle must lie wholly inside the window's.
        assertTrue(Screens.place(verify.getWindow().getDecorView()).contains(Screens.place(sure)));
        Rect title = Screens.place(verify.findViewById(com.brirevio.login.R.id.txt_title));
        Rect field = Screens.place(verify.findViewById(com.brirevio.login.R.id.edt_valicate_code));
        assertFalse(Rect.intersects(title, Screens.place(verify.findViewById(com.brirevio.login.R.id.ll_back))));
        // The code field overlaps neither Sure nor the title.
        assertFalse(Rect.intersects(field, Screens.place(verify.findViewById(com.brirevio.login.R.id.txt_sure))) || Rect.intersects(field, title));
        assertEquals(Collections.emptyList(), Screens.untappable(verify.getWindow().getDecorView()));
        StartPath.touch(verify.findViewById(com.brirevio.login.R.id.ll_get_valicate_code));
        // Asking for a code makes the cloud stub send one; the test waits up to 30000 ms for it to
        // be recorded.
        assertTrue(Screens.until(() -> CloudState.get().lastCodeSentTo(StartPath.ACCOUNT) != null, 30000));
        String code = CloudState.get().lastCodeSentTo(StartPath.ACCOUNT);
        // Types a code sure to differ from the sent one: if "000000" was sent, "111111" is typed,
        // otherwise "000000".
        StartPath.type(verify, com.brirevio.login.R.id.edt_valicate_code, code.equals("000000") ? "111111" : "000000");
        // Sure, once a code is typed, has its white word on a ground that it can be read on
        int ground = ((BitmapDrawable) sure.getBackground()).getBitmap().getPixel(0, 0);
        // The word-to-ground contrast ratio must be at least 4.5.
        assertTrue(ColorUtils.calculateContrast(sure.getCurrentTextColor(), ground) >= 4.5);
        StartPath.touch(verify.findViewById(com.brirevio.login.R.id.txt_sure));
        // A fixed 3000 ms wait lets a wrong code's rejection settle before the account is checked.
        Screens.until(() -> false, 3000);
        // After a wrong code the account still exists and the code screen stays open.
        assertNotNull(CloudState.get().accountIdOf(StartPath.ACCOUNT));
        assertFalse(verify.isFinishing());
        StartPath.type(verify, com.brirevio.login.R.id.edt_valicate_code, code);
        StartPath.touch(verify.findViewById(com.brirevio.login.R.id.txt_sure));
        // The correct code leads to the success screen, whose intent is found past any permission
        // screens within 10000 ms.
        assertEquals(UMAccountLogoutSuccessActivity.class.getName(), Screens.nextPastPermissions(10000).getComponent().getClassName());
        // The cloud stub then no longer knows an account id for that address.
        assertTrue(Screens.until(() -> CloudState.get().accountIdOf(StartPath.ACCOUNT) == null, 30000));
    }

    @Test
    public void theWifiConfigurationsCodeOfAWifiCameraOpensItsResetScreen() throws Exception {
        home = ProAreaCamerasTest.signedIn(null);
        // Sets up a back camera for the scanner, using the helper of the QR code scanner tests.
        com.zalrevio.add.qrcode.ADMScanQRCodeActivityTest.backCamera();
        StartPath.touch(mine().getView().findViewById(com.bravobex.R.id.ll_mm_wifi_config));
        com.bravobex.qrcode.MMWifiConfigScanQRCodeActivity scanner = StartPath.open(Screens.next());
        TextView help = scanner.findViewById(com.bravobex.R.id.txt_qrcode_help);
        Rect frame = new Rect();
        com.mobile.commonlibrary.common.qrcode.base.ViewfinderView finder = scanner.findViewById(com.bravobex.R.id.viewfinderView);
        // The frame spans the finder's left and right padding across, and from 0 down to the
        // frame's bottom, in the finder's own coordinates.
        frame.set((int) finder.getFramePaddingLeft(), 0, (int) finder.getFramePaddingRight(), (int) finder.getFrameBottom());
        // The help text begins at or below the frame's bottom.
        assertTrue(Screens.place(help).top >= frame.bottom);
        // its words lie whole on either side of the frame's edge
        Screens.until(() -> false, 500);
        // Makes the frame square by moving its top up by its width: left 100, right 500, bottom
        // 900 give top 500.
        frame.top = frame.bottom - (frame.right - frame.left);
        // Shifts the frame by the finder's on-screen corner so it can be compared with other
        // views' on-screen rectangles.
        frame.offset(Screens.place(finder).left, Screens.place(finder).top);
        for (int id : new int[]{com.bravobex.R.id.rl_qrcode_back, com.bravobex.R.id.rl_openpic, com.bravobex.R.id.other_tip_text, com.bravobex.R.id.light_lin}) {
            View view = scanner.findViewById(id);
            Rect word = Screens.place(view);
            // Each view must have a height and lie wholly inside the frame or wholly outside it;
            // straddling the edge fails.
            assertTrue(word.toShortString(), view.getHeight() > 0 && (frame.contains(word) || !Rect.intersects(frame, word)));
        }
        assertEquals(Collections.emptyList(), Screens.untappable(scanner.getWindow().getDecorView()));
        // Hands the code straight to the scanner's result callback, so no camera frame has to be
        // decoded.
        scanner.onScanResultCallBack(SHED + "01" + "001" + "000" + "03" + "001");
        // The next started intent, awaited up to 10000 ms, must be the Wi-Fi reset screen.
        android.content.Intent reset = Screens.next(10000);
        assertEquals(WifiResetController.class.getName(), reset.getComponent().getClassName());
        Activity screen = StartPath.open(reset);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePaymentScreenOfAnOrderWaitingForPaymentShowsItsControlsApartInTheWindow() throws Exception {
        home = ProAreaCamerasTest.signedIn(null);
        // An order on the porch camera, stored in the plan stub as waiting for payment; its id is
        // returned.
        String order = CloudPlans.get().addOrder(LoginUtils.getUserId(home), "pku-365", ProAreaCamerasTest.PORCH, CloudPlans.WAITING_FOR_PAYMENT);
        // nothing in the program reaches the payment screen from the start: its own entry opens it
        com.renvoro.payment.view.PaymentActivity.startPaymentActivity(ProAreaCamerasTest.PORCH, order, "TD", "199", 0, false);
        Activity pay = StartPath.open(Screens.next());
        // the cloud's channels for the US (every area's): Alipay's card
        assertTrue(Screens.until(() -> pay.findViewById(com.renvoro.R.id.cv_ali_pay).isShown(), 5000));
        // The order number row ends with the id that the plan stub returned.
        assertTrue(text(pay, com.renvoro.R.id.tv_order_number).endsWith(order));
        // the status row has no words (the screen never sets them) and the WeChat card isn't offered in the US
        apart(pay, new int[]{com.renvoro.R.id.text_title, com.renvoro.R.id.ll_back, com.renvoro.R.id.tv_order_number,
                com.renvoro.R.id.cl_wait_to_pay, com.renvoro.R.id.tv_price, com.renvoro.R.id.cv_ali_pay}, "payment");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCardPaymentShowsItsFieldsBrandsTipsAndPayApartInsideTheWindow() throws Exception {
        home = ProAreaCamerasTest.signedIn(null);
        // Adds a package to the plan stub so that the order below refers to one it knows.
        CloudPlans.get().addPackage("pku-30", "CLOUD_DISK", "30 days", 30f, 19.9f, 1, 7);
        // The first host in sort order 0 becomes the order's camera.
        String host = TDDataSDK.getInstance().getAllHostsBySortType(0).get(0).getStrId();
        String order = CloudPlans.get().addOrder(LoginUtils.getUserInfo(home).getStrId(), "pku-30", host, CloudPlans.WAITING_FOR_PAYMENT);
        // opened by its route: nothing in the program opens the card payment (its pay provider hands cards to the pay SDK)
        ARouter.getInstance().build(ARouterInterface.MM_ACTIVITY_CARD_PAYMENT).withString("payType", "5")
                .withString("orderId", order).withString("hostId", host).withString("payPalOrderId", "PP-" + order).navigation();
        CardPaymentActivity pay = StartPath.open(Screens.next());
        int[] shown = {com.renvoro.R.id.ll_back, com.renvoro.R.id.text_title, com.renvoro.R.id.txt_card_pay, com.renvoro.R.id.card_number_input,
                com.renvoro.R.id.card_expirydate_input, com.renvoro.R.id.et_cvc_input, com.renvoro.R.id.et_name_input, com.renvoro.R.id.rv_card_brands};
        // The base views, checked with the name "empty", which prefixes each failure message.
        apart(pay, shown, "empty");
        // a number that fails its check shows its error mark and tip; a Mastercard its brand and the Maestro tip; a
        // touch of pay with the other fields empty marks each of them
        StartPath.touch(pay.findViewById(com.renvoro.R.id.card_number_input));
        // This number fails the card number check, so the error icon and tip show.
        StartPath.type(pay, com.renvoro.R.id.card_number_input, "4242424242424241");
        assertEquals("Invalid card number", text(pay, com.renvoro.R.id.tv_error_tip));
        apart(pay, shown, "invalid", com.renvoro.R.id.iv_error, com.renvoro.R.id.ll_error_tip);
        // A number that passes, after which the error tip hides.
        StartPath.type(pay, com.renvoro.R.id.card_number_input, "5555555555554444");
        // Touching pay with expiry, CVC and name empty marks each with its own error icon.
        StartPath.touch(pay.findViewById(com.renvoro.R.id.txt_card_pay));
        assertFalse(pay.findViewById(com.renvoro.R.id.tv_error_tip).isShown());
        apart(pay, shown, "mastercard", com.renvoro.R.id.iv_card_brand, com.renvoro.R.id.ll_maestro_tip, com.renvoro.R.id.iv_expirydate_error,
                com.renvoro.R.id.iv_cvc_error, com.renvoro.R.id.iv_name_error);
    }

    /** The screen's views of these ids and more shown, each with a size inside the window, none over another, none untappable. */
    private static void apart(Activity screen, int[] ids, String name, int... more) {
        Screens.until(() -> false, 500);
        View window = screen.getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        for (int id : ids) views.add(screen.findViewById(id));
        for (int id : more) views.add(screen.findViewById(id));
        for (int i = 0; i < views.size(); i++) {
            Rect one = Screens.place(views.get(i));
            // The message carries the name and the failing rectangle.
            assertTrue(name + " " + one, views.get(i).isShown() && !one.isEmpty() && Screens.place(window).contains(one));
            for (int j = i + 1; j < views.size(); j++) assertFalse(name + " " + one + " " + Screens.place(views.get(j)), Rect.intersects(one, Screens.place(views.get(j))));
        }
        assertEquals(Collections.emptyList(), Screens.untappable(window));
    }

    /** A picture of the porch's camera as live view saves and registers it, taken at that minute. */
    private static void picture(String name, int minute) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.year = 2024;
        time.month = 5;
        time.day = 4;
        time.hour = 10;
        time.minute = minute;
        TDDataSDK.getInstance().addRecordFile("Porch-Channel1", file.getPath(), time, time, (int) file.length(),
                "1000000000000000000006" + "0", 1, file.getPath());
    }

    /** Both cameras moved to another account by the batch transfer tool: the result screen. */
    private Activity transferred() {
        CloudState.get().register(FRIEND, StartPath.PASSWORD, true, "1");
        RecyclerView tools = mine().getView().findViewById(com.bravobex.R.id.rv_tools);
        // Taps every tools row whose texts include the transfer tool's label.
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (StartPath.texts(tools.getChildAt(i)).contains("Device transfer device")) {
                StartPath.tap(tools.getChildAt(i).findViewById(com.bravobex.R.id.ll_function));
            }
        }
        Activity list = StartPath.open(Screens.next());
        RecyclerView devices = list.findViewById(com.bravobex.R.id.rv_device_list);
        // The list must show both cameras, checked through its adapter's item count, before select
        // all.
        assertTrue(Screens.until(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2, 30000));
        StartPath.tap(list.findViewById(com.bravobex.R.id.tv_select_all));
        StartPath.tap(list.findViewById(com.bravobex.R.id.tv_next));
        Activity account = StartPath.open(Screens.next());
        StartPath.type(account, com.bravobex.R.id.et_target_account, FRIEND);
        StartPath.tap(account.findViewById(com.bravobex.R.id.tv_next));
        StartPath.tap(ShadowDialog.getLatestDialog().findViewById(com.bravobex.R.id.dialog_ok));
        Activity verify = StartPath.open(Screens.next());
        StartPath.tap(verify.findViewById(com.bravobex.R.id.ll_get_valicate_code));
        // The code goes to the signed-in account, not to the target account.
        assertTrue(Screens.until(() -> CloudState.get().lastCodeSentTo(StartPath.ACCOUNT) != null, 30000));
        StartPath.type(verify, com.bravobex.R.id.et_valicate_code, CloudState.get().lastCodeSentTo(StartPath.ACCOUNT));
        StartPath.tap(verify.findViewById(com.bravobex.R.id.tv_confirm));
        return StartPath.open(Screens.next(5000));
    }

    /** A finger held on the view past a long press, then lifted. */
    private static void press(View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        view.getRootView().getLocationOnScreen(origin);
        // The centre relative to the root view: a view at screen (100, 300), sized 200 by 80,
        // under a root at (0, 50), gives x 200 and y 290.
        float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Screens.until(() -> false, 1500);
        long later = SystemClock.uptimeMillis();
        // The up event keeps the down time, so the gesture spans from down to the later event
        // time.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, later, MotionEvent.ACTION_UP, x, y, 0));
        Screens.until(() -> false, 500);
    }

    /** What the view draws, pixel by pixel. */
    private static int[] drawn(View view) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        int[] pixels = new int[view.getWidth() * view.getHeight()];
        picture.getPixels(pixels, 0, view.getWidth(), 0, 0, view.getWidth(), view.getHeight());
        return pixels;
    }

    /** The album's list of the page shown. */
    private static ExpandableListView shownList(View view) {
        if (view instanceof ExpandableListView && view.isShown()) return (ExpandableListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ExpandableListView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The view of that id must be a TextView, or the cast throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The mine tab's local settings. */
    private Activity localSettings() {
        StartPath.touch(mine().getView().findViewById(com.bravobex.R.id.ll_local_config));
        return StartPath.open(Screens.next());
    }

    /** The mine tab, as home's tab bar shows it, touched. */
    private MMMineFragment mine() {
        StartPath.touch(home.findViewById(com.zenbeto.R.id.bv_lin_my));
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof MMMineFragment) {
                Screens.until(() -> false, 500);
                return (MMMineFragment) page;
            }
        }
        throw new AssertionError("no mine tab");
    }
}
