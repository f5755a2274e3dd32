package com.dranonix.bclloglibrary.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonix.bclloglibrary.R;
import com.dranonix.bclloglibrary.loginfo.BCLLogFileListActivity;
import com.dranonix.bclloglibrary.logprint.BCLLogPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
        int blocks = (int) (freeMegabytes * 1024 * 1024 / BLOCK);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
        BCLLogStrategy strategy = new BCLLogStrategy();
        strategy.setLogFileDir(logDir.getPath());
        strategy.setCrashLogFileDir(crashDir.getPath());
        strategy.setEnableCrashLog(true);
        BCLLog.init(app, strategy, false);
        BCLLog.getLogPrintConfig().setLog2FileSwitch(true);
    }

    /** Waits until the printer's writer thread has written every line handed to it. */
    private static void flushPrinter() throws Exception {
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
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("E/Login") && text.contains("login failed: wrong password"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BCLLog.openLogFileListPage(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        BCLLogFileListActivity list = Robolectric.buildActivity(BCLLogFileListActivity.class, started).setup().get();
        ListView listView = list.findViewById(R.id.lv_log_file);
        assertEquals(1, listView.getAdapter().getCount());
        TextView name = listView.getAdapter().getView(0, null, listView).findViewById(android.R.id.text1);
        assertEquals(files[0].getName(), name.getText().toString());
    }

    @Test
    public void withLessThan500MegabytesFreeTheLineIsDropped() throws Exception {
        startLog(100);

        BCLLog.e("Login", "login failed: wrong password");
        flushPrinter();

        File[] files = logDir.listFiles();
        assertEquals(0, files == null ? 0 : files.length);
    }

    @Test
    public void anUncaughtExceptionIsRecordedInTheCrashFolder() throws Exception {
        startLog(1024);

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("device list broke");
        });
        worker.start();
        worker.join();

        File[] crashes = crashDir.listFiles();
        assertEquals(1, crashes.length);
        String text = new String(Files.readAllBytes(crashes[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("java.lang.IllegalStateException: device list broke"));
    }
}
