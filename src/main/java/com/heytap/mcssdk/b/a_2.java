/*
 * Creates one notification channel on Android 8.0 (API 26) and later, where NotificationChannel
 * exists. The public method hands a Runnable to f.a. That Runnable returns early when e.c().a() is
 * true. Otherwise it resolves the channel name, creates the channel through the private helper and
 * passes the boolean result to e.c().a(boolean).
 */
package com.heytap.mcssdk.b;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.mcssdk.R;
import com.heytap.mcssdk.utils.e;
import com.heytap.mcssdk.utils.f;

public class a_2 {

    private static final String b = "System Default Channel";
    private static final int c = 3;
    public static final String a = "Heytap PUSH";

    /**
     * Returns false without creating anything when the context is null or no NotificationManager
     * is available. Otherwise it registers a channel with the given id, name and importance and
     * returns true.
     */
    private boolean a(Context context, String channelId, String channelName, int channelImportance) {

        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }

        NotificationChannel channel = new NotificationChannel(channelId, channelName, channelImportance);
        notificationManager.createNotificationChannel(channel);
        return true;
    }

    public void a(final Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            f.a(new Runnable() {
                @Override
                public void run() {

                    if (e.c().a()) {
                        return;
                    }

                    String channelName = context.getString(R.string.system_default_channel);

                    // An empty string resource falls back to the fixed English name in b.
                    if (TextUtils.isEmpty(channelName)) {
                        channelName = b;
                    }

                    // The channel id comes from a and the importance from c. The value 3 equals
                    // NotificationManager.IMPORTANCE_DEFAULT.
                    boolean success = a_2.this.a(context, a, channelName, c);

                    e.c().a(success);
                }
            });
        }
    }

}
