package com.dranonix.easylive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens screens the way the program does, through ARouter, in tests that share one Robolectric sandbox:
 * ARouter and the utility library's Utils keep the Application they first saw, so each test points them at its own.
 */
public final class Screens {

    private Screens() {
    }

    /** The Application of the test that last called useThisApplication: each test has its own. */
    private static Application lastApplication;

    /** Points ARouter and Utils (already initialised by an earlier test, or not yet) at this test's Application. */
    public static void useThisApplication() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != lastApplication) {
            lastApplication = app;
            // a new process's event bus: an earlier test's screens, never destroyed, stay subscribed to the default
            // bus and answer this test's events (a home list left with a row's more panel open toasts over the toast
            // of My shares' cancellation)
            try {
                Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        Utils.init(app);
        ARouter.init(app);
        try {
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field context = router.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
            // the program's last tap, long ago as in a new process (whose clock counts from 1970): the main looper's
            // clock, the program's System.currentTimeMillis, starts again at 100 ms in each test, and an earlier test's
            // later tap, or none at 0, would make this test's first taps double taps (AppUtils.isContinuousClick)
            for (Class<?> utils : new Class<?>[]{com.mobile.commonlibrary.common.utils.AppUtils.class,
                    com.mobile.commonlibrary.common.util.AppUtils.class}) {
                Field last = utils.getDeclaredField("lastClickTime");
                last.setAccessible(true);
                last.set(null, Long.MIN_VALUE / 2);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The settings store's files as an earlier test left them, while a test runs on fresh settings. */
    private static Map<Object, Object> keptSettings;

    /**
     * Gives this test the settings of a fresh install: the settings store (TDLocalSandboxManage) keeps the preferences
     * files of the Application it first saw, an earlier test's; this makes it use this test's. Call it before the test
     * stores settings (what the Application's start stored through it is not seen), and restoreSettings after it.
     */
    public static void freshSettings() {
        Map<Object, Object> files = settingsFiles();
        keptSettings = new HashMap<>(files);
        files.clear();
    }

    /** Puts back the settings store's files as they were before freshSettings, so that later tests don't see this one's. */
    public static void restoreSettings() {
        Map<Object, Object> files = settingsFiles();
        files.clear();
        if (keptSettings != null) {
            files.putAll(keptSettings);
            keptSettings = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> settingsFiles() {
        try {
            Field kept = TDLocalSandboxManage.class.getDeclaredField("SP_UTILS_MAP");
            kept.setAccessible(true);
            return (Map<Object, Object>) kept.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Navigates as a caller does and builds the screen that it starts. */
    public static <T extends Activity> T open(Postcard postcard) {
        postcard.navigation();
        return build(next());
    }

    /** The next screen the program started (ARouter may start it from a worker thread), or null after 5 s. */
    public static Intent next() {
        return next(5000);
    }

    public static Intent next(long ms) {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ms);
        return started[0];
    }

    /** The screen the program opens next (within ms), past a permission prompt that a home screen behind may meanwhile open. */
    public static Intent nextPastPermissions(long ms) {
        Intent next = next(ms);
        while (next != null && next.getComponent().getClassName().endsWith("UtilsTransActivity")) {
            next = next(ms);
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T build(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, StartPath.handed(intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The same, keeping the screen's controller in screens, which the test closes at its end. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T build(Intent intent, List<ActivityController<?>> screens) {
        try {
            ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), StartPath.handed(intent));
            screens.add(screen);
            return screen.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that a route names, with its extras, built and kept in screens as above. */
    public static <T extends Activity> T build(Postcard postcard, List<ActivityController<?>> screens) {
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination());
        return build(postcard.getExtras() == null ? intent : intent.putExtras(postcard.getExtras()), screens);
    }

    /**
     * The time this many minutes back, on a scale that keeps the span (minutes back) within today: early in the
     * day, the times keep their order and proportions between a minute past midnight and now.
     */
    public static Calendar back(int minutes, int span) {
        Calendar now = Calendar.getInstance();
        Calendar midnight = (Calendar) now.clone();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long day = Math.min(span * 60000L, now.getTimeInMillis() - midnight.getTimeInMillis() - 60000L);
        now.setTimeInMillis(now.getTimeInMillis() - day * minutes / span);
        return now;
    }

    /** Runs the main looper (and lets worker threads and the cloud stand-in answer) until done, for at most ms. */
    public static boolean until(BooleanSupplier done, long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /**
     * What a user can't tap on the screen under root: each control (clickable, or with a click listener) that is
     * shown with no size, cut off by a parent that doesn't scroll, or drawn over another control that is not its
     * parent or child, where the part they share lies under no view that hides it, or lying under a view that takes
     * a finger's touch at its middle. Each line names the control's id
     * and its rectangle on the screen.
     */
    public static List<String> untappable(View root) {
        List<View> controls = new ArrayList<>();
        controls(root, controls);
        List<String> found = new ArrayList<>();
        for (View view : controls) {
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                found.add(name(view) + " has no size");
            } else if ((!view.getGlobalVisibleRect(shown) || shown.width() < view.getWidth()
                    || shown.height() < view.getHeight()) && !scrolled(view)) {
                found.add(name(view) + " is cut off, shows " + shown);
            } else {
                View over = over(view);
                if (over != null) {
                    found.add(name(over) + " lies over " + name(view) + " and takes its touches");
                }
            }
        }
        for (int i = 0; i < controls.size(); i++) {
            for (int j = i + 1; j < controls.size(); j++) {
                View one = controls.get(i), other = controls.get(j);
                Rect shared = shown(one);
                if (!within(one, other) && !within(other, one) && shared.intersect(shown(other))
                        && !hidden(one, shared) && !hidden(other, shared)) {
                    found.add(name(one) + " and " + name(other) + " are drawn over each other");
                }
            }
        }
        return found;
    }

    private static void controls(View view, List<View> controls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.isClickable() || view.hasOnClickListeners()) {
            controls.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                controls(((ViewGroup) view).getChildAt(i), controls);
            }
        }
    }

    /**
     * Whether a parent scrolls the view into sight the way it is cut off (sideways, up or down): one that scrolls that
     * way, itself with a size and shown whole or scrolled. A ViewPager2's list scrolls sideways only.
     */
    private static boolean scrolled(View view) {
        Rect shown = new Rect();
        boolean none = !view.getGlobalVisibleRect(shown);
        boolean sideways = none || shown.width() < view.getWidth(), upOrDown = none || shown.height() < view.getHeight();
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (scrolls(parent, true) && sideways || scrolls(parent, false) && upOrDown) {
                View scroller = (View) parent;
                shown = shown(scroller);
                return scroller.getWidth() > 0 && scroller.getHeight() > 0 && (shown.width() == scroller.getWidth()
                        && shown.height() == scroller.getHeight() || scrolled(scroller));
            }
        }
        return false;
    }

    /** Whether the view scrolls sideways (across) or up and down; a RecyclerView as its layout manager does. */
    private static boolean scrolls(Object view, boolean across) {
        if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager manager = ((RecyclerView) view).getLayoutManager();
            return manager != null && (across ? manager.canScrollHorizontally() : manager.canScrollVertically());
        }
        return across ? view instanceof HorizontalScrollView || view instanceof ViewPager
                : view instanceof ScrollView || view instanceof AbsListView || view instanceof ScrollingView;
    }

    /** A view drawn after the control, not its parent or child, that takes a finger's touch at the middle of the control's shown part. */
    private static View over(View control) {
        Rect at = shown(control);
        if (at.isEmpty() || hidden(control, new Rect(at.centerX(), at.centerY(), at.centerX() + 1, at.centerY() + 1))) {
            return null;
        }
        for (View child = control; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View taker = taker(parent.getChildAt(i), at.centerX(), at.centerY());
                if (taker != null) {
                    return taker;
                }
            }
        }
        return null;
    }

    /** The view under this one (or itself) shown at that point that takes touches: a control, or a list or pane that scrolls. */
    private static View taker(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !shown(view).contains(x, y)) {
            return null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View taker = taker(((ViewGroup) view).getChildAt(i), x, y);
            if (taker != null) {
                return taker;
            }
        }
        return view.isClickable() || view.hasOnClickListeners() || scrolls(view, true) || scrolls(view, false) ? view : null;
    }

    /** Whether a view drawn after it, with a background that lets nothing through, lies over that part of it. */
    private static boolean hidden(View view, Rect shown) {
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                if (covers(parent.getChildAt(i), shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean covers(View view, Rect shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getBackground() != null && view.getBackground().getOpacity() == PixelFormat.OPAQUE && shown(view).contains(shown)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (covers(((ViewGroup) view).getChildAt(i), shown)) {
                return true;
            }
        }
        return false;
    }

    private static boolean within(View view, View parent) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }

    /** The part of the view on the screen that its parents don't clip (a list's row half scrolled under a bar shows its part above it). */
    static Rect shown(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) ? shown : new Rect();
    }

    /** Where the whole view lies on the screen. */
    public static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * The colour a word stands on, once its screen is scrolled to it: its window drawn, the pixel at the word's top left
     * corner, away from a scroll bar at the right (needs native graphics).
     */
    public static int ground(View word) {
        word.requestRectangleOnScreen(new Rect(0, 0, word.getWidth(), word.getHeight()), true);
        until(() -> false, 500);
        View window = word.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        word.getLocationInWindow(at);
        return drawn.getPixel(at[0], at[1]);
    }

    private static String name(View view) {
        String id = view.getClass().getSimpleName();
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            // a view without an id, or with one that the program made, goes by its type
        }
        return id + " " + place(view).toShortString();
    }
}
