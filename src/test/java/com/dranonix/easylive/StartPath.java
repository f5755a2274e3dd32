package com.dranonix.easylive;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.branevio.checkupdate.DUMCheckUpdateThread;
import com.bravobex.areaselection.MMAreaSelectionActivity;
import com.brirevio.login.view.UMUserLoginActivity;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.widget.LockView;
import com.mobile.main.guide.LMGuideActivity;
import com.mobile.network.OkHttpTool;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudSettings;
import stubs.cloud.CloudState;
import stubs.cloud.ShadowBusinessJNIAPI;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start path as a user goes through it, for the start-path tests and for the start command's -Dlogin: the
 * launcher as the system starts it, the consent dialog, the area page, the log-in screen; the screens it opened are
 * closed again at the end, as when the process ends.
 */
public final class StartPath {

    public static final String ACCOUNT = "user@example.com";
    public static final String PASSWORD = "Secret123";

    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();
    /** Whether this start reaches the cloud stand-in (beginOnCloud). */
    private static boolean onCloud;

    private StartPath() {
    }

    /** A fresh install: no stored settings kept by an earlier test, an empty cloud stand-in. */
    public static void begin() {
        try {
            Field kept = TDLocalSandboxManage.class.getDeclaredField("SP_UTILS_MAP");
            kept.setAccessible(true);
            ((Map<?, ?>) kept.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // screens an earlier test left open (the welcome screen closes itself while a home screen is open)
        InitApplication.getInstance().removeALLActivity();
        ShadowBusinessJNIAPI.reset();
        CloudState.reset();
        forgetFirmwareChecks();
        Screens.useThisApplication();
        stubs.host.PhoneSounds.play(RuntimeEnvironment.getApplication());
    }

    /** The firmware check keeps what it learnt in one instance for the whole program: a new process starts a new one. */
    public static void forgetFirmwareChecks() {
        try {
            Field instance = DUMCheckUpdateThread.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh install whose program reaches the cloud stand-in, as the start command starts them: the stand-in on the
     * port that the code joins its servers' names with (else a free one), and a new process's data SDK and P2P-Pro
     * HTTP client, not an earlier test's.
     */
    public static void beginOnCloud() throws java.io.IOException {
        begin();
        onCloud = true;
        SignedIn.freshProClient();
        TDDataSDK.getInstance().reset();
        CloudServer.stop();
        try {
            CloudServer.start();
        } catch (java.io.IOException portTaken) {
            System.setProperty("cloud.port", "0");
            CloudServer.start();
            System.clearProperty("cloud.port");
        }
        CloudSettings.pointServersAt(RuntimeEnvironment.getApplication());
    }

    /** Closes the screens this class opened, as when the process ends; the stored settings stay. */
    public static void closeAll() {
        // the screens' web requests end while the screens are open, as their answers expect
        okhttp3.Dispatcher web = OkHttpTool.getInstance().getOkHttpClient().dispatcher();
        Screens.until(() -> web.runningCallsCount() == 0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the program already
            }
        }
        OPENED.clear();
        Screens.until(() -> false, 200);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the closed screens started is gone with them
        }
    }

    public static void end() {
        closeAll();
        // the process ends, and with it the application's logoff of the devices due once it went to the background
        io.reactivex.disposables.Disposable logoff = org.robolectric.util.ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "disposable");
        if (logoff != null) logoff.dispose();
        // the devices, the cloud stand-in and the data SDK's cached device list as SignedIn leaves them
        SignedIn.stop();
        if (onCloud) {
            // and the data SDK of a new process, not one for the area of the P2P-Pro server
            TDDataSDK.getInstance().reset();
            onCloud = false;
        }
    }

    /**
     * Builds the screen an intent names, as the system starts it. A single-task screen that is open already gets the
     * intent instead (onNewIntent), once the screens opened above it are closed, as the system clears its task to it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent sent) {
        Intent intent = handed(sent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            Application app = RuntimeEnvironment.getApplication();
            if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = OPENED.size() - 1; i >= 0; i--) {
                    ActivityController<T> open = (ActivityController<T>) OPENED.get(i);
                    if (open.get().getClass() == type && !open.get().isFinishing() && !open.get().isDestroyed()) {
                        for (ActivityController<? extends Activity> above : new ArrayList<>(OPENED.subList(i + 1, OPENED.size()))) {
                            if (above.get().isDestroyed()) continue;
                            above.get().finish();
                            try {
                                above.pause().stop().destroy();
                            } catch (RuntimeException alreadyGone) {
                                // destroyed by the program already
                            }
                        }
                        // left when the screens above it opened, it gets the intent and comes back
                        return open.pause().stop().newIntent(intent).restart().resume().get();
                    }
                }
            }
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            OPENED.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent as the started screen gets it: the system passes it through a Parcel, so the screen holds copies of
     *  the sender's extras (a List comes back an ArrayList), read with the program's class loader. */
    public static Intent handed(Intent sent) {
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent intent = Intent.CREATOR.createFromParcel(parcel);
            intent.setExtrasClassLoader(StartPath.class.getClassLoader());
            return intent;
        } finally {
            parcel.recycle();
        }
    }

    /** The user leaves a screen that this class opened: it finishes and the system destroys it. */
    public static void leave(Activity screen) {
        screen.finish();
        for (ActivityController<? extends Activity> opened : OPENED) {
            if (opened.get() == screen) opened.pause().stop().destroy();
        }
    }

    /** The dialog showing over a screen, or null. */
    public static Dialog dialogOf(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == screen ? dialog : null;
    }

    /** The last screen opened that is still open, or null. */
    public static Activity top() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            Activity screen = OPENED.get(i).get();
            if (!screen.isFinishing() && !screen.isDestroyed()) {
                return screen;
            }
        }
        return null;
    }

    /** The launcher screen, as the system starts the program. */
    public static <T extends Activity> T launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        return open(new Intent(main).setClassName(app, found.get(0).activityInfo.name));
    }

    /** The next start: the screens are closed (the process ended), the launcher opens again. */
    public static <T extends Activity> T restart() {
        closeAll();
        return launch();
    }

    /** The consent dialog's agree button; the screen the program opens next. */
    public static Intent agree() {
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(com.mobile.main.R.id.dlg_text_sure).performClick();
        return Screens.next(30000);
    }

    /** Opens the area page the welcome screen asked for, picks the area and saves; the screen opened next. */
    public static Intent chooseArea(Intent areaPage, String areaName) {
        return chooseArea((MMAreaSelectionActivity) open(areaPage), areaName);
    }

    public static Intent chooseArea(MMAreaSelectionActivity page, String areaName) {
        Activity caller = OPENED.get(OPENED.size() - 2).get();
        RecyclerView list = page.findViewById(com.bravobex.R.id.rv_select_area);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(areaName)) {
                list.getChildAt(i).findViewById(com.bravobex.R.id.ll_area_item).performClick();
            }
        }
        page.findViewById(com.bravobex.R.id.ll_save).performClick();
        // the system hands the page's result to the screen that asked for it
        shadowOf(caller).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return Screens.next(30000);
    }

    /** Types the account (an e-mail address or a phone number, switching the screen to phone log-in for one) and the
     *  password, and taps log in. */
    public static void logIn(UMUserLoginActivity login, String account, String password) {
        boolean phone = !account.contains("@");
        View phoneField = login.findViewById(com.brirevio.login.R.id.ll_phone_num_login);
        if (phone && phoneField.getVisibility() != View.VISIBLE) {
            login.findViewById(com.brirevio.login.R.id.ll_login_type_phone).performClick();
        }
        type(login, phone ? com.brirevio.login.R.id.edt_login_phone_num : com.brirevio.login.R.id.edt_login_email, account);
        type(login, com.brirevio.login.R.id.edt_login_password, password);
        tap(login.findViewById(com.brirevio.login.R.id.text_login));
    }

    /** A first start up to the log-in screen (agree, choose the area), with its agreement box ticked. */
    public static UMUserLoginActivity toLogIn() {
        return toLogIn("United States");
    }

    /** The same in the country of the given name, whose area the program takes from the cloud's list. */
    public static UMUserLoginActivity toLogIn(String country) {
        launch();
        UMUserLoginActivity login = open(chooseArea(agree(), country));
        login.findViewById(com.brirevio.login.R.id.rl_register_select).performClick();
        return login;
    }

    /** A first start that logs in with an account the cloud already holds; the home screen the program opens. */
    public static Intent signIn() {
        return signIn("United States");
    }

    /** The same in the country of the given name. */
    public static Intent signIn(String country) {
        CloudState.get().register(ACCOUNT, PASSWORD, true, "1");
        logIn(toLogIn(country), ACCOUNT, PASSWORD);
        return Screens.next(30000);
    }

    /** A user's tap: not within half a second of the last one, which the program drops as a double tap
     *  (AppUtils.isContinuousClick). */
    public static void tap(View view) {
        pause();
        view.performClick();
    }

    /**
     * Half a second of the machine's clock and of the program's (the main looper's, by which the program tells a double
     * tap), which a loaded machine advances slower than its own.
     */
    private static void pause() {
        long start = SystemClock.uptimeMillis();
        Screens.until(() -> false, 500);
        Screens.until(() -> SystemClock.uptimeMillis() - start >= 500, 5000);
    }

    /** A finger's tap (down and up) at the middle of the view where the screen shows it, once its screen is scrolled to it. */
    public static void touch(View view) {
        float[] at = middle(view);
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        pause();
    }

    /** Drags a finger from the view's middle dx pixels sideways: down, five moves, up. */
    public static void drag(View view, int dx) {
        drag(view, dx, 0);
    }

    /** Drags a finger from the view's middle dx pixels sideways and dy down: down, five moves, up. */
    public static void drag(View view, int dx, int dy) {
        float[] at = middle(view);
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, at[0] + dx * i / 5f, at[1] + dy * i / 5f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy, 0));
    }

    /** Scrolls the view into sight and gives its middle's place in its window. */
    private static float[] middle(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Screens.until(() -> false, 500);
        // where the screen laid itself out anew meanwhile (a pane filled in above), the eye finds the control again
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        view.getRootView().getLocationOnScreen(origin);
        return new float[]{at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f};
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of the last toast (the utility library shows it in its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        List<String> texts = texts(toast.getView());
        return texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : texts.get(0);
    }

    /** Draws a pattern on the lock view with a finger: down on the first dot, over the others, up on the last. */
    public static void draw(LockView lock, int... dots) {
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = cell * (dots[i] % 3) + cell / 2;
            float y = cell * (dots[i] / 3) + cell / 2;
            lock.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** The visible texts of a view and its children. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * What a user does on the screen the program stopped on, for the start command's -Dlogin=account:password:
     * agrees to the consent, picks an area, starts from the guide, logs in (the cloud stand-in holds the account),
     * allows the permissions the home screen asks for. Returns the screen the program opens next, or null when there
     * is nothing to do here.
     */
    public static Intent actAsUser(Activity screen, String account, String password) {
        Dialog dialog = dialogOf(screen);
        if (screen instanceof com.mobile.main.welcome.view.LMWelcomeActivity && dialog != null
                && dialog.findViewById(com.mobile.main.R.id.dlg_text_sure) != null) {
            return agree();
        }
        if (screen instanceof MMAreaSelectionActivity) {
            return chooseArea((MMAreaSelectionActivity) screen, "United States");
        }
        if (screen instanceof LMGuideActivity) {
            screen.findViewById(com.mobile.main.R.id.tv_start).performClick();
            return Screens.next();
        }
        if (screen instanceof com.zenbeto.main.HMHomeActivity && dialog != null
                && dialog.findViewById(com.mobile.main.R.id.dlg_text_sure) != null) {
            // the home screen's first notice about the permissions it asks for
            dialog.findViewById(com.mobile.main.R.id.dlg_text_sure).performClick();
            return Screens.next(2000);
        }
        if (screen instanceof com.blankj.utilcode.util.UtilsTransActivity) {
            // the system's permission prompt that the utility library opens: allow
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (asked == null || screen.isFinishing()) {
                return null;
            }
            shadowOf(screen).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            return Screens.next(1000);
        }
        if (screen instanceof UMUserLoginActivity) {
            // the cloud holds the account (it answers "exists" if it does already)
            CloudState.get().register(account, password, account.contains("@"), "1");
            screen.findViewById(com.brirevio.login.R.id.rl_register_select).performClick();
            logIn((UMUserLoginActivity) screen, account, password);
            return Screens.next();
        }
        return null;
    }

    /**
     * The phone turned ("land" or "port") as the system turns it: a screen that declares the turn in the manifest handles
     * it, another is made again. Returns the screen shown after it.
     */
    public static Activity turn(Activity screen, String orientation) {
        RuntimeEnvironment.setQualifiers("+" + orientation);
        for (ActivityController<? extends Activity> opened : OPENED) {
            if (opened.get() == screen) {
                opened.configurationChange();
                Screens.until(() -> false, 1000);
                return opened.get();
            }
        }
        throw new AssertionError(screen + " was not opened here");
    }
}
