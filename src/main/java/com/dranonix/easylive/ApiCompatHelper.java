/*
 * Static pass-through helpers gather a few platform calls in one place: each overload forwards
 * registerReceiver or setAutofillHints to the object it is given, and createNotificationChannel
 * builds a channel from the three values passed in. There is one overload per concrete receiver
 * type, so a caller picks a helper by the static type of its object. None of the helpers keep
 * state or check their arguments, so a null target throws as soon as it is called, and each result
 * is just what the forwarded call returns.
 */
package com.dranonix.easylive;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.garsavia.realplay.RPMNewRealPlayActivity;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.braleria.sharedevice.view.SMShareDeviceController;
import com.braleria.sharewechat.view.SMShareWeChatActivity;
import com.renvoro.utils.CompliantCardNumberEditText;
import com.renvoro.utils.CvcEditText;
import com.renvoro.utils.ExpiryDateEditText;

/**
 * 针对API兼容性问题进行封装统一处理
 */
public final class ApiCompatHelper {

    // --------------------- registerReceiver --------------------

    public static Intent registerReceiver(RPMNewRealPlayActivity call, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Gives back the platform's result unchanged: the first sticky broadcast that matches the
        // filter, or null if there is none.
        return call.registerReceiver(receiver, filter, flags);
    }

    public static Intent registerReceiver(RPMRealPlayActivity call, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return call.registerReceiver(receiver, filter, flags);
    }


    public static Intent registerReceiver(SMShareDeviceController call, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return call.registerReceiver(receiver, filter, flags);
    }


    public static Intent registerReceiver(SMShareWeChatActivity call, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return call.registerReceiver(receiver, filter, flags);
    }


    // --------------------- setAutofillHints --------------------


    public static void setAutofillHints(CvcEditText call, String[] hints) {
        call.setAutofillHints(hints);
    }

    public static void setAutofillHints(CompliantCardNumberEditText call, String[] hints) {
        call.setAutofillHints(hints);
    }

    public static void setAutofillHints(ExpiryDateEditText call, String[] hints) {
        call.setAutofillHints(hints);
    }


    // --------------------- NotificationChannel --------------------

    public static NotificationChannel createNotificationChannel(String channelId, CharSequence name, int importance ) {
       // The NotificationChannel constructor exists only from API 26 (Android 8.0), so callers
       // must check the SDK level before calling this, as AppApplication does.
       return new NotificationChannel(channelId,name,importance);
    }
}
