/*
 * Keeps one floating "LOG" button, and when switched on a console panel, on the activity in front
 * by adding them to its content FrameLayout and later finding and removing them by view tag.
 * BCLLogActivityLifecycleCallbacks calls attach as a screen resumes and detach as it pauses, so
 * the views move with the foreground screen. The weakly held current activity lets
 * toggleConsoleView redraw the console on the screen that has the button. The console flag is
 * shared by all screens, and the console text is read again from the end of the newest log file
 * each time it is drawn.
 */
package com.dranonix.bclloglibrary.floatingview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranonix.bclloglibrary.core.BCLLogReal;
import com.dranonix.bclloglibrary.core.BCLLogStrategy;
import com.dranonix.bclloglibrary.loginfo.BCLLogMenuActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

/**
 * The "LOG" button floating over the screens while logging is on, and the console panel that
 * shows the newest lines of the log file. The button opens BCLLogMenuActivity, whose first entry
 * toggles the console.
 */
public class BCLLogFloatingViewManager {

    /**
     * Tags let any root find and remove these views without the manager holding references to
     * them.
     */
    private static final String TAG_BUTTON = "bcllog_floating_button";
    private static final String TAG_CONSOLE = "bcllog_console";
    /**
     * The console reads at most this much of the end of the log file.
     */
    private static final int CONSOLE_TAIL_BYTES = 32 * 1024;

    private static final BCLLogFloatingViewManager INSTANCE = new BCLLogFloatingViewManager();

    /**
     * Held weakly so the singleton does not keep a left screen alive; detach clears it.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Survives screen changes, so a console turned on reappears on each screen attach reaches.
     */
    private boolean consoleShown;

    public static BCLLogFloatingViewManager get() {
        return INSTANCE;
    }

    private BCLLogFloatingViewManager() {
    }

    /**
     * Puts the button (and the console, when it is on) over the activity's content.
     */
    public void attach(Activity activity) {
        FrameLayout root = getRoot(activity);
        if (root == null) {
            return;
        }
        currentActivity = new WeakReference<>(activity);
        // Skips adding when a button is already there, so a second attach without a detach does
        // not stack two buttons.
        if (root.findViewWithTag(TAG_BUTTON) == null) {
            root.addView(createButton(activity), buttonParams(activity));
        }
        // Redrawing here re-reads the log file, so returning to a screen shows the current tail.
        updateConsole(activity);
    }

    public void detach(Activity activity) {
        FrameLayout root = getRoot(activity);
        if (root == null) {
            return;
        }
        removeByTag(root, TAG_BUTTON);
        removeByTag(root, TAG_CONSOLE);
        // The reference is cleared only when the leaving screen is the recorded one, so a late
        // pause of an older screen does not drop the newer one.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    /**
     * Shows the console if hidden, hides it if shown. It appears on the screen the button is
     * attached to.
     */
    public void toggleConsoleView() {
        // With no current screen only the flag changes, and the next attach draws or hides the
        // console.
        consoleShown = !consoleShown;
        Activity activity = currentActivity.get();
        if (activity != null) {
            updateConsole(activity);
        }
    }

    private void updateConsole(Activity activity) {
        FrameLayout root = getRoot(activity);
        if (root == null) {
            return;
        }
        // The old panel is always removed first, so redrawing never stacks panels and turning the
        // console off needs only this removal.
        removeByTag(root, TAG_CONSOLE);
        if (!consoleShown) {
            return;
        }
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        text.setTypeface(Typeface.MONOSPACE);
        text.setText(readConsoleText());
        ScrollView console = new ScrollView(activity);
        console.setTag(TAG_CONSOLE);
        console.setBackgroundColor(Color.parseColor("#B3000000"));
        console.addView(text);
        // Full width and a third of the display height at the bottom, e.g. 800 pixels on a
        // 2400-pixel-high display.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels / 3,
                Gravity.BOTTOM);
        root.addView(console, params);
        // Posted so the scroll runs after layout, when the scroll range is known and the newest
        // lines at the bottom can be shown.
        console.post(() -> console.fullScroll(View.FOCUS_DOWN));
        // The console was added after the button and covers it, so the button is raised to stay
        // visible and clickable.
        View button = root.findViewWithTag(TAG_BUTTON);
        if (button != null) {
            button.bringToFront();
        }
    }

    /**
     * The last lines of the newest file in the log directory.
     */
    private String readConsoleText() {
        BCLLogStrategy strategy = BCLLogReal.getInstance().getStrategy();
        if (strategy == null || strategy.getLogFileDir() == null) {
            return "";
        }
        File[] files = new File(strategy.getLogFileDir()).listFiles();
        if (files == null || files.length == 0) {
            return "";
        }
        // Picks the file with the latest modification time; on equal times the earlier one in the
        // listing is kept.
        File newest = files[0];
        for (File file : files) {
            if (file.lastModified() > newest.lastModified()) {
                newest = file;
            }
        }
        try (RandomAccessFile raf = new RandomAccessFile(newest, "r")) {
            // A 100,000-byte file gives start 67,232 and a 32,768-byte read; a smaller file is
            // read whole, so the first line shown may begin mid-line.
            long start = Math.max(0, raf.length() - CONSOLE_TAIL_BYTES);
            byte[] bytes = new byte[(int) (raf.length() - start)];
            raf.seek(start);
            raf.readFully(bytes);
            String text = new String(bytes, StandardCharsets.UTF_8);
            String[] lines = text.split("\n");
            int maxLines = strategy.getMaxLinesToShow();
            // Keeps only the last maxLines lines, e.g. 500 lines with a limit of 200 gives from
            // 300; a limit of zero or less shows all of them.
            int from = maxLines > 0 && lines.length > maxLines ? lines.length - maxLines : 0;
            StringBuilder sb = new StringBuilder();
            for (int i = from; i < lines.length; i++) {
                sb.append(lines[i]).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private TextView createButton(Activity activity) {
        TextView button = new TextView(activity);
        button.setTag(TAG_BUTTON);
        button.setText("LOG");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setBackgroundColor(Color.parseColor("#CC3F51B5"));
        button.setOnClickListener(v -> {
            // The view's context is the activity it was built with, so the menu opens from that
            // screen.
            Activity host = (Activity) v.getContext();
            host.startActivity(new Intent(host, BCLLogMenuActivity.class));
        });
        return button;
    }

    private FrameLayout.LayoutParams buttonParams(Activity activity) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                activity.getResources().getDisplayMetrics());
        // A 44 dp square against the end edge, vertically centred.
        return new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
    }

    private static FrameLayout getRoot(Activity activity) {
        // Null or finishing screens get no root, so attach, detach and redraws do nothing on them.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        // If the content view is not a FrameLayout, null is returned and nothing is shown on that
        // screen.
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    private static void removeByTag(FrameLayout root, String tag) {
        View view = root.findViewWithTag(tag);
        // Repeats until no view with the tag is left, so duplicates are removed too.
        while (view != null) {
            root.removeView(view);
            view = root.findViewWithTag(tag);
        }
    }
}
