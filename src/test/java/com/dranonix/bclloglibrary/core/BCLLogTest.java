/*
 * Exercises BCLLog end to end under Robolectric, with startLog setting the log and crash folders
 * and registering a chosen amount of free external storage with ShadowStatFs. Log writes finish on
 * background executors, so the tests drain them through reflection before reading files. The tests
 * check that a line reaches its file and the list screen, that low storage drops the line, and
 * that an older file survives under the total-size limit for one phone brand. A last test checks
 * that an uncaught thread exception lands in the crash folder. setUp saves the default uncaught
 * handler, and tearDown restores it together with the file switch, console output and StatFs
 * stats.
 */
package com.dranonix.bclloglibrary.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonix.bclloglibrary.R;
import com.dranonix.bclloglibrary.action.BCLLogVivoAction;
import com.dranonix.bclloglibrary.action.BCLogViVoPrinter;
import com.dranonix.bclloglibrary.loginfo.BCLLogFileListActivity;
import com.dranonix.bclloglibrary.logprint.BCLLogPrinter;
import com.dranonix.bclloglibrary.util.BCLLogDateUtil;
import com.dranonix.bclloglibrary.util.BCLLogLimitTotalSizeUtil;
import com.dranonix.bclloglibrary.util.BCLLogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BCLLog writes its lines and crashes to files, and the log list screen lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BCLLogTest {

    /**
     * Block size used to turn megabytes into a block count for ShadowStatFs.
     */
    private static final int BLOCK = 4096;

    private Application app;
    private File logDir;
    private File crashDir;
    private Thread.UncaughtExceptionHandler handlerBefore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        logDir = new File(app.getFilesDir(), "log");
        crashDir = new File(app.getFilesDir(), "crash");
        // The crash test relies on the crash log catching uncaught exceptions, so the prior
        // default handler is kept for tearDown to put back.
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        BCLLog.getLogPrintConfig().setLog2FileSwitch(false);
        BCLLogPrinter.setLog2Console(true);
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
        ShadowStatFs.reset();
    }

    /** Starts the log as InitApplication.initBCLLog does, with this much free external storage. */
    private void startLog(long freeMegabytes) {
        // For example, 1024 MB gives 1 073 741 824 / 4096 = 262 144 blocks; the total is
        // registered as twice that, with free and available blocks equal to it.
        int blocks = (int) (freeMegabytes * 1024 * 1024 / BLOCK);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
        BCLLogStrategy strategy = new BCLLogStrategy();
        strategy.setLogFileDir(logDir.getPath());
        strategy.setCrashLogFileDir(crashDir.getPath());
        strategy.setEnableCrashLog(true);
        BCLLog.init(app, strategy, false);
        // File output is switched on only after init; tearDown switches it off again.
        BCLLog.getLogPrintConfig().setLog2FileSwitch(true);
    }

    /** Waits until the printer's writer thread has written every line handed to it. */
    private static void flushPrinter() throws Exception {
        // Reads the printer's private static executor; the empty task queues behind the pending
        // writes, and get blocks until it has run.
        Field executor = BCLLogPrinter.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(null)).submit(() -> { }).get();
    }

    @Test
    public void aLogLineIsWrittenToItsFileAndTheListScreenListsIt() throws Exception {
        startLog(1024);

        BCLLog.e("Login", "login failed: wrong password");
        flushPrinter();

        File[] files = logDir.listFiles();
        // A single line yields exactly one file in the log folder.
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("E/Login") && text.contains("login failed: wrong password"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // This call only starts an intent, so the list activity is built from that intent by hand.
        BCLLog.openLogFileListPage(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        BCLLogFileListActivity list = Robolectric.buildActivity(BCLLogFileListActivity.class, started).setup().get();
        ListView listView = list.findViewById(R.id.lv_log_file);
        assertEquals(1, listView.getAdapter().getCount());
        // Each row's text1 shows the file's name.
        TextView name = listView.getAdapter().getView(0, null, listView).findViewById(android.R.id.text1);
        assertEquals(files[0].getName(), name.getText().toString());
    }

    @Test
    public void withLessThan500MegabytesFreeTheLineIsDropped() throws Exception {
        // 100 MB free is below the 500 MB the test name gives, so nothing is written.
        startLog(100);

        BCLLog.e("Login", "login failed: wrong password");
        flushPrinter();

        File[] files = logDir.listFiles();
        // listFiles returns null when the folder was never created, which counts as zero files.
        assertEquals(0, files == null ? 0 : files.length);
    }

    @Test
    public void onAVivoPhoneAnEarlierLogStaysWhileAllLogsAreUnderTheLimit() throws Exception {
        // The brand is set before startLog so the library takes its per-brand path.
        ShadowBuild.setBrand("vivo");
        try {
            startLog(1024);
            // the log folders hold yesterday's log and today's only, 1000 bytes each
            File[] earlier = BCLLogLimitTotalSizeUtil.getAllLogFiles();
            for (File file : earlier == null ? new File[0] : earlier) {
                file.delete();
            }
            File vivoDir = new File(app.getExternalFilesDir(null), "bcllogvivo");
            vivoDir.mkdirs();
            File yesterday = new File(vivoDir, "yesterday.txt");
            Files.write(yesterday.toPath(), new byte[1000]);
            // Dated a day back so it is the oldest file.
            yesterday.setLastModified(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
            File today = new File(vivoDir, BCLLogDateUtil.getDateOfTodayString() + ".txt");
            Files.write(today.toPath(), new byte[1000]);
            // all logs may take 3000 bytes; over that, the oldest go until 1500 are left
            BCLLogReal.getInstance().getStrategy().setAllLogFileMaxLength(3000);
            BCLLogReal.getInstance().getStrategy().setRemainFileSize(1500);
            // Started again after the limits are set, with the same false flag init gets.
            BCLLog.startLog(false);

            BCLLog.e("Login", "login failed: wrong password");
            // The line passes through two executors, the printer's and then the action's pool;
            // each is drained in that order with an empty task.
            Field executor = BCLogViVoPrinter.class.getDeclaredField("EXECUTOR");
            executor.setAccessible(true);
            ((ExecutorService) executor.get(BCLogViVoPrinter.getInstance())).submit(() -> { }).get();
            Field writer = BCLLogVivoAction.class.getDeclaredField("cachedThreadPool");
            writer.setAccessible(true);
            ((ExecutorService) writer.get(BCLLogVivoAction.getInstance())).submit(() -> { }).get();

            String text = new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("login failed: wrong password"));
            assertTrue(today.length() + yesterday.length() < 3000);
            assertTrue(yesterday.exists());
        } finally {
            // Runs even when an assertion fails, stopping the log and clearing the brand flag so
            // later tests don't take the per-brand path.
            BCLLog.stopLog();
            BCLLogUtil.isVivo = false;
        }
    }

    @Test
    public void anUncaughtExceptionIsRecordedInTheCrashFolder() throws Exception {
        startLog(1024);

        // On its own thread the exception reaches the default uncaught handler without failing the
        // test thread; join returns after that thread, handler included, has ended.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("device list broke");
        });
        worker.start();
        worker.join();

        File[] crashes = crashDir.listFiles();
        // One crash gives one file, which holds the exception's toString line.
        assertEquals(1, crashes.length);
        String text = new String(Files.readAllBytes(crashes[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("java.lang.IllegalStateException: device list broke"));
    }
}
