package com.dranonix.easylive;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the content providers that the manifest declares, as the system does when the app's process starts
 * (Robolectric makes a provider only when something first asks for it). Among them is ML Kit's start, which the
 * QR-code scanners need before they open. The tests of one sandbox share its static state, as one process would, so
 * the providers are started once a sandbox.
 */
public final class Providers {

    private static boolean started;

    private Providers() {
    }

    public static synchronized void start() throws PackageManager.NameNotFoundException {
        if (started) {
            return;
        }
        started = true;
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority);
            if (client != null) {
                client.close();
            }
        }
    }
}
