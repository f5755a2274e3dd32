package com.dranonix.easylive;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altemex.cloud.SpeechUtility;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudSettings;
import stubs.tts.TtsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host: Robolectric builds the Application from the manifest, the cloud stand-in and the TTS
 * stand-in are started and the program's server settings are pointed at them, this class opens the launcher screen (or the screen named by
 * -Dscreen=ARouter path or class name, with -Dextras=key=value,...), lets the program's own code go from screen to
 * screen, then prints the visible texts of the screen it ends on and writes a PNG of it to target/screen.png.
 * With -Dlogin=account:password a user goes through the first start (StartPath.actAsUser: agree, area, log in with
 * that account, which the cloud stand-in holds), and the program is then started a second time, as the next start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final int MAX_SCREENS = 24;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        stubs.host.PhoneSounds.play(app);
        try {
            CloudServer.start();
        } catch (java.io.IOException portTaken) {
            // another start on this machine has the port: any free one does, the settings name it
            System.setProperty("cloud.port", "0");
            CloudServer.start();
        }
        if (System.getProperty("screen", "").isEmpty()) {
            // a fresh install, whose area the user picks from the cloud's list
            CloudSettings.pointServersAt(app);
        } else {
            CloudSettings.pointAt(app);
        }
        // and the TTS stand-in (on a free port), which the program's TTS server setting then names
        SpeechUtility.createUtility(app).setParameter("tts_server_key", new TtsServer().url());
        String[] login = System.getProperty("login", "").split(":", 2);
        boolean user = login.length == 2;
        boolean restarted = false;
        Intent intent = firstIntent(app);
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            if (intent.getComponent() == null) {
                // a screen of another app (the system's permission prompt, settings, a browser): not this host's
                System.out.println("other app: " + intent.getAction());
            } else {
                System.out.println("screen: " + intent.getComponent().getClassName());
                if (open(intent) == null) {
                    break;
                }
                settle();
            }
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null && user) {
                intent = StartPath.actAsUser(StartPath.top(), login[0], login[1]);
                if (intent == null && !restarted && StartPath.top() instanceof HMHomeActivity) {
                    System.out.println("next start");
                    restarted = true;
                    StartPath.closeAll();
                    intent = firstIntent(app);
                }
            }
        }
        Activity screen = StartPath.top();
        if (screen == null) {
            System.out.println("no screen opened");
            return;
        }
        settle();
        Dialog dialog = StartPath.dialogOf(screen);
        boolean withDialog = dialog != null;
        View root = withDialog ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        System.out.println("ends on: " + screen.getClass().getName() + (withDialog ? " (with a dialog)" : ""));
        List<String> texts = StartPath.texts(screen.getWindow().getDecorView());
        if (withDialog) {
            texts.addAll(StartPath.texts(root));
        }
        for (String text : texts) {
            System.out.println("text: " + text.trim());
        }
        writePng(root, new File("target/screen.png"));
    }

    private static Intent firstIntent(Application app) throws ClassNotFoundException {
        String screen = System.getProperty("screen", "");
        Intent intent = new Intent();
        if (screen.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            intent.setClassName(app, found.get(0).activityInfo.name);
        } else if (screen.startsWith("/")) {
            Postcard postcard = ARouter.getInstance().build(screen);
            LogisticsCenter.completion(postcard);
            intent.setClassName(app, postcard.getDestination().getName());
        } else {
            intent.setClassName(app, Class.forName(screen).getName());
        }
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** Opens an activity as the system does, or a fragment in a plain activity (then nothing follows it). */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        if (Fragment.class.isAssignableFrom(type)) {
            FragmentActivity host = StartPath.open(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
            try {
                Fragment fragment = (Fragment) type.getDeclaredConstructor().newInstance();
                fragment.setArguments(intent.getExtras());
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return null;
        }
        return StartPath.open(intent);
    }

    /** Runs what the screens posted, with their delays (splash timers, timeouts), and lets worker threads and the
     *  cloud stand-in answer: ten seconds of the program's time, about two of the host's. */
    private static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Screens.until(() -> false, 50);
        }
    }

    private static void writePng(View root, File file) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
